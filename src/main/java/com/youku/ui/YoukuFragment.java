/*
 * Base fragment implementing the app's action interface and keeping its host activity as a
 * Context.
 */
package com.youku.ui;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.youku.config.YoukuAction;

public class YoukuFragment extends Fragment implements YoukuAction{

    private Context mContext;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // mContext stays null until this callback runs and then holds the hosting activity.
        mContext = getActivity();
    }

}
