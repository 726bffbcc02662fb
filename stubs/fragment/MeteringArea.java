package fragment;

import android.content.DialogInterface;

/** Stand-in for androidx.fragment DialogFragment's dismiss runnable state (ui DispatchRunnable 9): its listener and dialog. */
public final class MeteringArea {
    public DialogInterface.OnDismissListener dismissListener;
    public DialogInterface dialog;
}
