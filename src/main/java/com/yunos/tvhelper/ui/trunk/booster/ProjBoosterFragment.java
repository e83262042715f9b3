/*
 * Shows a page built from a JSON parameter carried in the launching intent's URI. The page has a
 * web view and a round-ended button that sends the parameter's video to a device. onViewCreated
 * parses the parameter first and closes the activity if it is missing or invalid. Otherwise it
 * styles the button and registers a layout listener and a connectivity listener, both removed in
 * onDestroyView. A click opens the device picker; the picker callback starts a detail or live-room
 * screen by projection mode, finishes this activity and commits a tracking event. Every listener
 * reads the shared param field, so none of them may run before parsing succeeds.
 */
package com.yunos.tvhelper.ui.trunk.booster;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renretra.tv.lib.ali_tvsharelib.all.utils.AssertEx;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.ColorUtil;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.ConnectivityMgr;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.JsonUtil;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.LogEx;
import com.youku.multiscreen.Client;
import com.yunos.tvhelper.support.api.SupportApiBu;
import com.yunos.tvhelper.support.api.UtPublic;
import com.yunos.tvhelper.ui.api.UiApiBu;
import com.yunos.tvhelper.ui.api.UiApiDef;
import com.yunos.tvhelper.ui.app.UiAppDef;
import com.yunos.tvhelper.ui.app.activity.PageFragment;
import com.yunos.tvhelper.ui.app.uielem.titleelem.TitleElem_back;
import com.yunos.tvhelper.ui.app.view.WebviewContainer;
import com.yunos.tvhelper.ui.trunk.R;
import com.yunos.tvhelper.youku.dlna.api.DlnaPublic;

import java.util.Properties;

public class ProjBoosterFragment extends PageFragment {
    private WebviewContainer webview;
    private TextView boosterButton;
    /**
     * Set by parseBoosterParam from the URI's param query value and used only after checkValid has
     * passed.
     */
    private UiApiDef.ProjBoosterParam param;


    private String tag() {
        return LogEx.tag(this);
    }


    @Override
    protected UtPublic.UtPage getUtPage() {
        return UtPublic.UtPage.PROJ_BOOSTER;
    }


    @Override
    protected void onCreatePageContentView(LayoutInflater inflater, ViewGroup activityRootView) {
        super.onCreatePageContentView(inflater, activityRootView);
        inflater.inflate(R.layout.fragment_proj_booster, activityRootView);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Without a valid parameter there is nothing to show, so the activity closes and none of
        // the views or listeners below are set up. onDestroyView relies on boosterButton staying
        // null in that case.
        if (!parseBoosterParam()) {
            activity().finish();

            return;
        }

        titlebar().setElemAt(new TitleElem_back(), UiAppDef.TitlebarRoomId.LEFT_1);

        webview = (WebviewContainer) view.findViewById(R.id.proj_booster_webview);
        boosterButton = (TextView) view.findViewById(R.id.proj_booster_btn);
        boosterButton.setOnClickListener(boosterClickListener);
        boosterButton.setText(param.btnText);
        // Color.BLACK is passed as the fallback for btnColorFg.
        boosterButton.setTextColor(ColorUtil.parseColor(param.btnColorFg, Color.BLACK));
        // The background's corner radius depends on the button height, which is only known after
        // layout, so layoutChangeListener draws it.
        boosterButton.addOnLayoutChangeListener(layoutChangeListener);

        // The web page is loaded from connectivityListener, when a connection type other than NONE
        // is reported.
        ConnectivityMgr.getInstance().addConnectivityListener(connectivityListener);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // the button and the listeners are set up only when the param was valid
        if (null != boosterButton) {
            boosterButton.removeOnLayoutChangeListener(layoutChangeListener);

            ConnectivityMgr.getInstance().removeConnectivityListener(connectivityListener);
        }
    }


    private View.OnClickListener boosterClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // Drops clicks that arrive after the view is gone.
            if(!stat().haveView())
                return;

            if(R.id.proj_booster_btn != view.getId())
                return;

            UiApiDef.DevpickerOpt opt = new UiApiDef.DevpickerOpt();
            // Asks the picker to reuse the last device when it is available.
            opt.mUseLastDevIfAvailable = true;
            UiApiBu.getTrunk().openDevpicker(activity(), opt, devpickerListener);

            // Tracking properties are built from param into a fresh Properties object on each
            // click.
            final Properties prop = param.toUtProp(new Properties());
            SupportApiBu.api().ut().commitEvt("tp_projbooster_clk", prop);
        }
    };

    private View.OnLayoutChangeListener layoutChangeListener = new View.OnLayoutChangeListener() {

        @Override
        public void onLayoutChange(View view, int l, int t, int r, int b, int oldl, int oldt, int oldr, int oldb) {
            AssertEx.check(view == boosterButton);

            // Rebuilt on every layout change so the radius stays half the current height, which
            // gives round ends; for example, a 96 px tall button gets a 48 px radius. Red is the
            // fallback for btnColorBg.
            final GradientDrawable gd = new GradientDrawable();
            gd.setColor(ColorUtil.parseColor(param.btnColorBg, Color.RED));
            gd.setCornerRadius((float)boosterButton.getHeight() / 2);
            boosterButton.setBackground(gd);
        }
    };

    private UiApiDef.IDevpickerListener devpickerListener = new UiApiDef.IDevpickerListener() {

        @Override
        public void onDevsSelected(@Nullable final Client firstDev, UiApiDef.DevpickerSource source) {
            // The picker can report back after this page has lost its activity, and the screen
            // starts and finish below need one.
            if(!stat().isActivityAttached()) {
                LogEx.w(tag(), "no activity attached");

                return;
            }

            // NORMAL_2 opens the detail screen by class name with the video id and isNoAdv set;
            // LIVE_WEEX opens an ilproom URI carrying the id. Any other mode starts nothing, but
            // the page still closes.
            if(DlnaPublic.DlnaProjMode.NORMAL_2 == param.projMode) {
                final Bundle bundle = new Bundle();
                bundle.putString("video_id", param.vid);
                bundle.putBoolean("isNoAdv", true);
                if(null != firstDev) {
                    // The device UUID is added only when a device was picked; without one, the
                    // target screen gets just the video id.
                    bundle.putString("to_proj_dev", firstDev.getDeviceUuid());
                }
                activity().startActivity(new Intent().setClassName(getContext(),
                        "com.youku.ui.activity.DetailActivity").putExtras(bundle));
            }
            else if(DlnaPublic.DlnaProjMode.LIVE_WEEX == param.projMode) {
                final Uri.Builder uriB = new Uri.Builder().scheme("youku")
                        .authority("ilproom").appendQueryParameter("id", param.vid);
                if(null != firstDev) {
                    // ilptype autoTV is set only together with a picked device.
                    uriB.appendQueryParameter("ilptype", "autoTV")
                        .appendQueryParameter("to_proj_dev", firstDev.getDeviceUuid());
                }
                activity().startActivity(new Intent(Intent.ACTION_VIEW, uriB.build()));
            }

            // always finish self
            activity().finish();

            // With a device, its properties are merged under dev_info and the dev_selected event
            // is sent. Without one, the no_dev_selected event carries only the param properties.
            final Properties prop = param.toUtProp(new Properties());
            if(null != firstDev) {
                final Properties devProp = firstDev.toUtProp(prop, "dev_info");

                SupportApiBu.api().ut().commitEvt("tp_projbooster_dev_selected", devProp);
            }
            else {
                SupportApiBu.api().ut().commitEvt("tp_projbooster_no_dev_selected", prop);
            }
        }
    };

    private ConnectivityMgr.IConnectivityListener connectivityListener = new ConnectivityMgr.IConnectivityListener() {

        @Override
        public void onConnectivityChanged(ConnectivityMgr.ConnectivityType type) {
            // Any connection type reloads the page from param.url, so each reconnect refreshes it;
            // losing the connection leaves the current page in place.
            if(ConnectivityMgr.ConnectivityType.NONE != type) {
                webview.loadUrl(param.url);
            }
        }
    };


    private boolean parseBoosterParam() {
        // The parameter is JSON in the param query value of the launching intent's data URI; a
        // missing URI fails at once.
        final Uri data = activity().getIntent().getData();
        if(null == data) {
            return false;
        }

        LogEx.i(tag(), "uri: " + data.toString());

        // A null parse result and a failed checkValid both make the method return false.
        param = JsonUtil.safeParseObj(data.getQueryParameter("param"), UiApiDef.ProjBoosterParam.class);
        if(null == param || !param.checkValid()) {
            LogEx.e(tag(), "invalid proj booster param");

            return false;
        }

        LogEx.i(tag(), "booster param: " + param.toString());

        return true;
    }

}
