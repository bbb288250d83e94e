/*
 * Adds one helper that returns the hosting activity cast to BaseActivity, which throws
 * ClassCastException if the host is any other type.
 */
package app.ui;

import androidx.fragment.app.Fragment;

import dk.jaldedex.common.activities.BaseActivity;

public class BaseFragment extends Fragment {
    public BaseActivity getBaseActivity() {
        return (BaseActivity)getActivity();
    }
}
