package util;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.nfc.NfcAdapter;
import android.nfc.tech.IsoDep;

/** NFC dispatch for the reading screens, and which chip results a new attempt may fix. */
public final class ResultCodes {
    private ResultCodes() {
    }

    /** Sends IsoDep chips tapped while the activity is in front to the activity's onNewIntent. */
    public static void enableForegroundDispatch(Activity activity, NfcAdapter adapter) {
        Intent intent = new Intent(activity, activity.getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(activity, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        IntentFilter[] filters = {new IntentFilter(NfcAdapter.ACTION_TECH_DISCOVERED)};
        String[][] techLists = {{IsoDep.class.getName()}};
        adapter.enableForegroundDispatch(activity, pendingIntent, filters, techLists);
    }

    /**
     * The code gives no list of the core's result codes that a new attempt may fix, so none is
     * treated as one: a failed read ends the screen.
     */
    public static boolean isRetryable(int code) {
        return false;
    }
}
