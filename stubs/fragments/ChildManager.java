package fragments;

import android.os.Bundle;

/** Stand-in for androidx.fragment's child FragmentManager under its copied name: the store its saved state is restored into (ActionTask 7). */
public final class ChildManager {
    public final StateStore stateStore = new StateStore();

    public static final class StateStore {
        public Bundle restored;

        public void restoreState(Bundle savedState) {
            restored = savedState;
        }
    }
}
