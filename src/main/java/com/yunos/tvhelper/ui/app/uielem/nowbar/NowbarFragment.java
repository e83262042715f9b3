/*
 * Inflates the nowbar layout as this fragment's view and adds no other behavior.
 */
package com.yunos.tvhelper.ui.app.uielem.nowbar;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renretra.tv.lib.ali_tvsharelib.all.utils.Logger2;
import com.dalroria.android.R;
import com.yunos.tvhelper.ui.app.activity.BaseFragment;

public class NowbarFragment extends BaseFragment {

    private String tag() {
        return Logger2.tag(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {

        // Passing the container lets the root's layout params resolve against it, while false
        // leaves attaching the view to the fragment machinery.
        View view = inflater.inflate(R.layout.nowbar_view, container, false);
        return view;
    }

}
