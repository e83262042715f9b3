/*
 * Shows the VIP variant of the classify child page, with a title bar that changes with the user's
 * login and VIP state. loadData registers the fragment with EventBus, then finds the three VIP
 * views and restyles the inherited title views. The open button sends the user to purchase, to the
 * login screen or to a refresh of the bar. VipInfoState events refresh the bar until onDestroy
 * unregisters.
 */
package com.dalroria.android.Classify.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.draralor.utils.UTUtils;
import com.dalroria.android.R;
import com.youku.usercenter.passport.activity.LoginActivity;
import com.dalroria.android.User.Utils.UserUtil;
import com.dalroria.android.User.Utils.VipInfoState;
import com.dalroria.android.Utils.Utils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class VipClassifyChildFragment extends ClassifyChildFragment {

    private TextView vipOpenButton;
    private TextView vipHintView;
    private TextView vipWelcomeView;

    @Override
    public void loadData() {
        // Registration happens before super.loadData, and onDestroy undoes it, so VipInfoState
        // events reach this fragment only between these two calls.
        EventBus.getDefault().register(this);
        super.loadData();
        loadAgeFilter();
    }

    public void loadAgeFilter() {
        vipOpenButton = (TextView) findChildView(R.id.vip_open);
        vipHintView = (TextView) findChildView(R.id.hint_classify_vip);
        vipWelcomeView = (TextView) findChildView(R.id.hint_vip_welcome);
        // titleView and titleBackView are inherited, so super.loadData has to run before they are
        // restyled here.
        titleView.setTextColor(getResources().getColor(R.color.classify_title_vip));
        titleBackView.setBackground(getResources().getDrawable(R.drawable.yellow_back_selector));
        vipOpenButton.setOnClickListener(this);
        setupTitleBar();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.vip_open) {
            // There are three cases: logged in without VIP opens purchase and sends a tracking
            // hit; not logged in opens the login screen; logged in with VIP only refreshes the
            // bar.
            if (UserUtil.getInstance().isLoggedIn() && !UserUtil.getInstance().isVip()) {
                Utils.openVipPurchase(getActivity());
                UTUtils.sendControlHit("page_xxykvipcategory", "pay", "a2h19.vipcategory.pay");
            } else if (!UserUtil.getInstance().isLoggedIn()) {
                showLoadingState();
            } else {
                setupTitleBar();
            }
        } else {
            super.onClick(v);
        }
    }

    /**
     * The hint always shows, and the welcome text and the open button swap visibility. For
     * example, a logged-in VIP sees the welcome text and no button.
     */
    private void setupTitleBar() {
        vipHintView.setVisibility(View.VISIBLE);
        if (UserUtil.getInstance().isLoggedIn() && UserUtil.getInstance().isVip()) {
            vipWelcomeView.setVisibility(View.VISIBLE);
            // INVISIBLE keeps the button's layout space, so the bar does not shift when the VIP
            // state changes.
            vipOpenButton.setVisibility(View.INVISIBLE);
        } else {
            vipWelcomeView.setVisibility(View.INVISIBLE);
            vipOpenButton.setVisibility(View.VISIBLE);
        }
    }

    private void showLoadingState() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        intent.setClass(getSafeContext(), LoginActivity.class);
        // The hosting activity's simple class name is turned into the page name and spm that are
        // passed to the login screen as prePageName and prePageSpm.
        String simpleName = getActivity().getClass().getSimpleName();
        bundle.putString("prePageName", UTUtils.getPageName(simpleName));
        bundle.putString("prePageSpm", UTUtils.getSpmByActivity(simpleName));
        intent.putExtras(bundle);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Subscribe
    public void onVipInfoEvent(VipInfoState event) {
        setupTitleBar();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
