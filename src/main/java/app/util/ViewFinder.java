/*
 * Abstract source of Views by index, with a flag telling whether it is ready.
 */
package app.util;

import android.view.View;

public abstract class ViewFinder {
    public abstract View getViewAt(int index);

    public abstract boolean isReady();
}
