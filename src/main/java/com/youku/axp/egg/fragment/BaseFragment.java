package com.youku.axp.egg.fragment;

import android.app.Fragment;

/**
 * Base of the player debug pages; they are shown in place of the activity's content.
 */
public class BaseFragment extends Fragment {
}
