/*
 * Debug panel that shows the orange config for the MULTISCREEN namespace. Its button fetches a
 * debug string from the support API's orange service and writes it into a text view.
 */
package com.yunos.tvhelper.ui.trunk.debug;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yunos.tvhelper.support.api.OrangePublic;
import com.yunos.tvhelper.support.api.SupportApiBu;
import com.yunos.tvhelper.ui.app.activity.BaseFragment;
import com.yunos.tvhelper.ui.trunk.R;

public class DebugUnit_orange extends BaseFragment {

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup activityRootView,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.debugunit_orange, activityRootView, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view().findViewById(R.id.debug_get_orange).setOnClickListener(clickListener);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if(!stat().haveView())
                return;

            // Ignores clicks from any view other than the fetch button.
            if(R.id.debug_get_orange != view.getId())
                return;

            showOrangeConfig();
        }
    };

    private void showOrangeConfig() {
        // Fetched fresh on each press, so the text shows the config as it is at the time of the
        // click.
        String s = SupportApiBu.api().orange().getCfgDebugStr(OrangePublic.OrangeNamespace.MULTISCREEN);
        // Looked up on each call rather than cached; the click listener only reaches here while
        // the view exists.
        final TextView text = (TextView)view().findViewById(R.id.debug_orange_cfg);
        text.setText(s);
    }

}
