/*
 * Placeholder view shown when the device picker has no devices. update() picks title, info and
 * button texts from the connectivity type: Wi-Fi gives the no-device texts with a search button;
 * no network or any other type gives its own texts with a Wi-Fi settings button. A button click
 * searches on Wi-Fi and otherwise opens Wi-Fi settings. setCaller must be called before any click,
 * because the listener reads the caller's page state.
 */
package com.yunos.tvhelper.ui.trunk.devpicker.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renretra.tv.lib.ali_tvsharelib.all.utils.AssertEx;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.ConnectivityMgr;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.SettingsUtil;
import com.yunos.tvhelper.ui.app.activity.BaseFragment;
import com.yunos.tvhelper.ui.trunk.R;
import com.yunos.tvhelper.youku.dlna.api.DlnaApiBu;

public class DevpickerEmptyView extends LinearLayout {
    private BaseFragment caller;
    private boolean initialized;
    private TextView emptyButton;

    public DevpickerEmptyView(Context context) {
        super(context);
        initViews();
    }

    public DevpickerEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public DevpickerEmptyView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        this.setOrientation(LinearLayout.VERTICAL);
        this.setGravity(Gravity.CENTER);
        this.setBackgroundResource(R.drawable.app_content);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The flag ensures the button is looked up and wired only once.
        if (!initialized) {
            initialized = true;

            // The layout must contain a TextView with this id.
            emptyButton = (TextView) findViewById(R.id.devpicker_empty_btn);
            emptyButton.setOnClickListener(clickListener);
        }
    }

    public void setCaller(BaseFragment caller) {
        // The caller must be non-null and can be set only once.
        AssertEx.check(null != caller);
        AssertEx.check(null == this.caller);
        this.caller = caller;
    }

    /**
     * Defaults equal the Wi-Fi texts. Title and info are set on the first two children by
     * position, so the layout must keep those two TextViews first; the button is found by id. Must
     * run after inflation, since emptyButton is set in onFinishInflate.
     */
    public void update() {
        int tipTitleId = R.string.devpicker_empty_nodev_title;
        int tipInfoId = R.string.devpicker_empty_nodev_info;
        int btnTextId = R.string.devpicker_empty_btn_search;

        if (ConnectivityMgr.ConnectivityType.WIFI == ConnectivityMgr.getInstance().getConnectivityType()) {
            tipTitleId = R.string.devpicker_empty_nodev_title;
            tipInfoId = R.string.devpicker_empty_nodev_info;
            btnTextId = R.string.devpicker_empty_btn_search;
        } else {
            // Reads the type again; any type other than WIFI or NONE gets the mobile texts.
            ConnectivityMgr.ConnectivityType type = ConnectivityMgr.getInstance().getConnectivityType();
            if (ConnectivityMgr.ConnectivityType.NONE == type) {
                tipTitleId = R.string.devpicker_empty_nonetwork_title;
                tipInfoId = R.string.devpicker_empty_nonetwork_info;
                btnTextId = R.string.devpicker_empty_btn_wifisetting;
            } else {
                tipTitleId = R.string.devpicker_empty_mobile_title;
                tipInfoId = R.string.devpicker_empty_mobile_info;
                btnTextId = R.string.devpicker_empty_btn_wifisetting;
            }
        }

        ((TextView) this.getChildAt(0)).setText(tipTitleId);
        ((TextView) this.getChildAt(1)).setText(tipInfoId);
        emptyButton.setText(btnTextId);
    }

    // ------ INTERNAL ------

    private OnClickListener clickListener = new OnClickListener() {

        @Override
        public void onClick(View view) {

            // Ignores clicks once the caller's page has no view; throws if setCaller was never
            // called.
            if (!caller.page().stat().haveView()) {
                return;
            }

            if (emptyButton == view) {
                searchOrOpenNetworkSettings();
            }
        }

        private void searchOrOpenNetworkSettings() {
            // Checks connectivity at click time rather than trusting the label set by update(). If
            // the network changed since then, the action follows the current state.
            if (ConnectivityMgr.ConnectivityType.WIFI == ConnectivityMgr.getInstance().getConnectivityType()) {
                DlnaApiBu.api().devs().search();
            } else {
                // The cast requires the view's context to be an Activity.
                SettingsUtil.openWifiSettings((Activity)getContext());
            }
        }
    };
}
