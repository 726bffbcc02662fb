package fragment;

import androidx.fragment.app.Fragment;

/**
 * Stand-in for androidx.fragment's Fragment under the copied name the SDK's fragments extend;
 * the served Fragment keeps its animation state private, so this holds it (ui DispatchRunnable 10).
 */
public class BaseFragment extends Fragment {
    public Object state;

    public Object ensureState() {
        if (state == null) {
            state = new Object();
        }
        return state;
    }
}
