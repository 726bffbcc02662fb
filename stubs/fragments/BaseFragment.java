package fragments;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

/** Stand-in for androidx.fragment's Fragment under its copied name, whose child manager and saved state the served class keeps private (ActionTask 7). */
public class BaseFragment extends Fragment {
    public final ChildManager childManager = new ChildManager();
    public Bundle savedState;
}
