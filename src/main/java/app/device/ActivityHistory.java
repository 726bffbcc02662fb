/*
 * Returns the process's recorded start reasons from the activity manager, capped at one entry.
 */
package app.device;

import android.app.ActivityManager;

import java.util.List;

public abstract class ActivityHistory {
    public static List getProcessStartReasons(ActivityManager activityManager) {
        return activityManager.getHistoricalProcessStartReasons(1);
    }
}
