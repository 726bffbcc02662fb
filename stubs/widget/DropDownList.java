package widget;

import android.content.Context;
import android.widget.ListView;

/**
 * Stand-in for appcompat's DropDownListView (package-private in the served library): the list of
 * a drop-down popup, with the hover update it has pending.
 */
public class DropDownList extends ListView {
    public Runnable pendingHoverRunnable;

    public DropDownList(Context context) {
        super(context);
    }

    @Override
    public void drawableStateChanged() {
        super.drawableStateChanged();
    }
}
