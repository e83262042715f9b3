/*
 * Exposes the app's designate-mode state to the middleware provider interface, mostly by
 * delegating to DesignateModeManager and related utilities. Modes are plain ints, and the
 * get...Const methods publish the values callers compare against: 0 normal, 1 adolescent, 2
 * oversea, 4 pure, 6 elder and 7 browse. The mode checks read the current mode through
 * DesignateModeManager on each call, and switchMode adapts the provider's callback type to the
 * manager's.
 */
package com.youku.middlewareservice_impl.provider.youku.designatemode;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.youku.middlewareservice.provider.youku.designatemode.DesignateModeProvider;
import com.youku.phone.boot.utils.StartupManagerUtil;
import com.youku.phone.designatemode.DesignateModeManager;
import com.youku.phone.designatemode.adolescent.HomePageTipDialog;
import com.youku.phone.designatemode.callback.DesignateModeCallBack;
import com.youku.phone.designatemode.utils.Utils;
import com.youku.runtimepermission.BrowseModeUtil;
import com.dalroria.android.R;

import java.util.Map;

/**
 * 青少年模式、
 */
@Keep
public class DesignateModeProviderImpl implements DesignateModeProvider{

    @Override
    public int getMode(Context context) {
        return DesignateModeManager.getMode(context);
    }

    @Override
    public boolean isNormalMode(Context context) {
        return DesignateModeManager.isNormalMode(context);
    }

    @Override
    public boolean isAdolescentMode(Context context) {
        return DesignateModeManager.isAdolescentMode(context);
    }

    @Override
    public boolean isPureMode(Context context) {
        // Compares against the literal 4, the same value getPureModeConst returns.
        return DesignateModeManager.getMode(context) == 4;
    }

    @Override
    public boolean isElderMode(Context context) {
        // Goes through getElderModeConst (6), so this check and the published constant cannot
        // drift apart.
        return DesignateModeManager.getMode(context) == getElderModeConst();
    }

    @Override
    public boolean isBrowseMode(Context context) {
        // Mode 7 alone is not enough when the app was started from an activity URI: that URI must
        // also match a browse URI. With no original URI, the mode value decides on its own.
        boolean isBrowseMode = DesignateModeManager.getMode(context) == 7;
        Uri uri = StartupManagerUtil.getOriginalActivityUri();
        if (uri != null) {
            boolean matchesBrowseUri = BrowseModeUtil.matchesBrowseUri(uri);
            return isBrowseMode && matchesBrowseUri;
        }
        return isBrowseMode;
    }

    @Override
    public boolean isShowAdolescentModeDialog(Context context) {
        return Utils.isShowAdolescentModeDialog(context);
    }

    @Override
    public void showAdolescentModeTipDialog(Context context) {
        DesignateModeManager.showAdolescentModeTipDialog(context);
    }

    @Override
    public boolean isOpenAdolescentGuide(Context context) {
        return DesignateModeManager.isOpenAdolescentGuide(context);
    }

    @Override
    public boolean isOpenAdolescentHomeGuide(Context context) {
        return DesignateModeManager.isOpenAdolescentHomeGuide(context);
    }

    @Override
    public void onHomePageCreate(Context context) {
        DesignateModeManager.onHomePageCreate(context);
    }
    @Override
    public String getForbiddenTipText(@NonNull Context context){
        // The text comes from the app's string resources, so it follows the context's locale.
        return context.getString(R.string.forbiden_tip_text);
    }

    @Override
    public String getDesignateModeSwitchActionConst() {
        // The action name and the two mode key names are returned as fixed literals; any component
        // that compares against them must use exactly these strings.
        return "designate_mode_switch_action";
    }

    @Override
    public String getDesignateOldModeConst() {
        return "OLD_MODE";
    }

    @Override
    public String getDesignateNewModeConst() {
        return "NEW_MODE";
    }

    @Override
    public int getAdolescentModeConst() {
        return 1;
    }

    @Override
    public void switchMode(Context context, int switchMode) {
        DesignateModeManager.switchMode(context, switchMode);
    }

    @Override
    public void switchMode(Context context, int targetMode, final IDesignateModeCallBack callBack) {
        // With a null callBack the manager receives null instead of a wrapper; otherwise each
        // result map is passed straight through to the caller's onSuccess or onFail.
        DesignateModeCallBack designateModeCallBack = null;
        if (callBack != null) {
            designateModeCallBack = new DesignateModeCallBack() {
                @Override
                public void onSuccess(Map map) {
                    callBack.onSuccess(map);
                }

                @Override
                public void onFail(Map map) {
                    callBack.onFail(map);
                }
            };
        }
        DesignateModeManager.switchMode(context, targetMode, designateModeCallBack);
    }

    @Override
    public Dialog createHomePageTipDialog(Context context){
        return HomePageTipDialog.create(context);
    }

    @Override
    public int getNormalModeConst() {
        // The mode constants 0, 2, 4, 6 and 7 here, with 1 from getAdolescentModeConst, are the
        // values getMode is compared against; 3 and 5 have no constant in this class.
        return 0;
    }

    @Override
    public int getOverseaModeConst() {
        return 2;
    }

    @Override
    public int getPureModeConst() {
        return 4;
    }

    @Override
    public int getElderModeConst() {
        return 6;
    }

    @Override
    public int getBrowseModeConst() {
        return 7;
    }
}
