/*
 * Shows a debug panel with version and tracking details. It fills a string resource template with
 * those values, writes the result to the log and puts it in the panel's TextView.
 */
package com.yunos.tvhelper.ui.trunk.debug;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renretra.tv.lib.ali_tvsharelib.all.utils.LogEx;
import com.yunos.lego.LegoApp;
import com.yunos.tvhelper.support.api.SupportApiBu;
import com.yunos.tvhelper.ui.app.activity.BaseFragment;
import com.yunos.tvhelper.ui.trunk.R;

public class DebugUnit_verInfo extends BaseFragment {

    private String tag() {
        return LogEx.tag(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {
        // The view is returned unattached (false); the fragment framework adds it to the
        // container.
        return inflater.inflate(R.layout.debugunit_verinfo, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);

        // Fills the template's placeholders in this order: a fixed literal, version name, version
        // code, the ut utdid, then the ut bucket. The order must match the resource.
        final String info = LegoApp.getApplication().getString(
                R.string.debug_verinfo, "2.0.61.0", LegoApp.getVersionName(),
                LegoApp.getVersionCode(),
                SupportApiBu.api().ut().utdid(),
                SupportApiBu.api().ut().bucket());

        LogEx.i(tag(), "ver info: " + info);

        // Shows exactly the string that was just logged.
        view(TextView.class).setText(info);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
