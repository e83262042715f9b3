/*
 * Home-screen taps become route openings and UT reports through the IUTBase service, and every
 * report is filed under the page name from getPageName. Click reports go through utClickEvent with
 * a single spm parameter, and exposures go out as "showcontent" events through sendExposure or
 * sendtEvent. The presenter keeps no state beyond the activity and view handed to its constructor,
 * and its lifecycle and view callbacks do nothing.
 */
package com.dalroria.android.home.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.yc.buss.kidshome.NewHomeVideoKeys;
import com.yc.buss.kidshome.interfaces.IHomePresenter;
import com.yc.buss.kidshome.interfaces.IHomeView;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.module.simplebase.ChildLockDialog;
import com.yc.sdk.business.service.IAudioBar;
import com.yc.sdk.business.service.ILock;
import com.yc.sdk.business.service.IUTBase;
import com.yc.sdk.module.route.RouterUtils;
import com.yc.sdk.widget.dialog.util.DialogDisplay;
import com.dalroria.android.parent.dto.ParentMsgDTO;
import com.dalroria.android.parent.manager.ParentMessageManager;

import java.util.HashMap;

/**
 * The home screen's actions: opening the user center, search and the parent center (behind the
 * child lock), and the home page's click and exposure reports.
 */
public class HomePresenter implements IHomePresenter {
    /**
     * The activity every route is opened from and the child lock dialog is shown over.
     */
    private final Activity activity;
    private final IHomeView homeView;

    public HomePresenter(Activity activity, IHomeView homeView) {
        this.activity = activity;
        this.homeView = homeView;
    }

    @Override
    public void goUserCenter() {
        RouterUtils.openRoute(activity, "youku://child/user_center");
        // The spm reported here is the user center entry spm, the same one exposureHomeComponent
        // reports as shown.
        utClickEvent(NewHomeVideoKeys.clickUserCenter, NewHomeVideoKeys.userCenterEnterSpm);
    }

    @Override
    public void goSearch() {
        RouterUtils.openRoute(activity, "youku://search");
        utClickEvent(NewHomeVideoKeys.clickSearchButton, NewHomeVideoKeys.searchButtonSpm);
    }

    @Override
    public void goVoiceSearch() {
        RouterUtils.openRoute(activity, "youku://child/search_voice");
        // The audio bar's audio is released after the route call; unlike the other entries, this
        // one sends no click report of its own.
        ServiceManager.getService(IAudioBar.class).releaseAudio();
    }

    /**
     * The parent center opens only after the child lock is passed. It opens the jump URL of the
     * current parent message when that URL is valid, and then marks the message read.
     */
    @Override
    public void showChildLock() {
        // The message is read when the dialog is built, so the target URL is fixed at that moment
        // and not when the lock is passed.
        ParentMsgDTO msg = ParentMessageManager.getInstance().getParentMsg();
        // With no message, or a message whose jump URL is not valid, the parent home route is used
        // instead.
        final String parentUrl = msg != null && msg.isJumpUrlValid() ? msg.jumpUrl : "youku://parent/home";
        ChildLockDialog dialog = new ChildLockDialog(activity);
        dialog.setVertifyCallback(new ILock.IVertifyCallback() {
            @Override
            public void onSuccess() {
                RouterUtils.routeWithFlow(activity, parentUrl, 1003, null, false);
                // The message marked read is fetched again at success time, so it is whatever the
                // manager holds then, not necessarily the one whose URL was opened.
                ParentMessageManager manager = ParentMessageManager.getInstance();
                manager.markMsgRead(manager.getParentMsg());
            }

            // A failed or closed check does nothing, so the parent center stays closed.
            @Override
            public void onFail() {
            }

            @Override
            public void onClose() {
            }
        });
        DialogDisplay.showImmersive(dialog, activity);
        // The click is reported as soon as the dialog shows, whether or not the lock is later
        // passed.
        utClickEvent(NewHomeVideoKeys.clickParent, NewHomeVideoKeys.parentButtonSpm);
    }

    @Override
    public void goActivityCenter() {
        // The IP rabbit click is reported first, then the voice search path runs, so this entry
        // ends in voice search with its audio release.
        utClickEvent(NewHomeVideoKeys.clickIpRabbit, NewHomeVideoKeys.ipRabbitSpm);
        goVoiceSearch();
    }

    @Override
    public void onClickTab(String tabName) {
        // For a tab named "anim", arg1 is "Click_anim" and the spm is pageSpmPrefix followed by
        // "anim".
        utClickEvent("Click_" + tabName, NewHomeVideoKeys.pageSpmPrefix + tabName);
    }

    @Override
    public void utClickEvent(String arg1, String spm) {
        // A new map per call holds only the spm, and the page name always comes from getPageName.
        HashMap<String, String> params = new HashMap<>();
        params.put("spm", spm);
        ServiceManager.getService(IUTBase.class).utControlClick(getPageName(), arg1, params);
    }

    /**
     * Reports the user center and parent center entries as shown.
     */
    @Override
    public void exposureHomeComponent() {
        sendExposure(NewHomeVideoKeys.userCenterEnterSpm);
        sendExposure(NewHomeVideoKeys.parentButtonSpm);
    }

    private void sendExposure(String spm) {
        // Each exposure event carries one spm in its own map.
        HashMap<String, String> params = new HashMap<>();
        params.put("spm", spm);
        ServiceManager.getService(IUTBase.class).utSendExposure(getPageName(), "showcontent", params);
    }

    @Override
    public void sendtEvent(HashMap<String, String> mapGlobal) {
        // The caller's map is passed on as the event's params as it stands; no spm is added.
        ServiceManager.getService(IUTBase.class).utSendExposure(getPageName(), "showcontent", mapGlobal);
    }

    @Override
    public void onCreate(Bundle savedInstance) {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestory() {
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public HashMap<String, String> getUtProperties() {
        // Callers get null here, not an empty map.
        return null;
    }

    @Override
    public String getSpm() {
        return NewHomeVideoKeys.pageSpm;
    }

    @Override
    public String getPageName() {
        return NewHomeVideoKeys.PAGE_NAME;
    }

    @Override
    public void onViewCreate() {
    }

    @Override
    public void onViewDestroy() {
    }
}
