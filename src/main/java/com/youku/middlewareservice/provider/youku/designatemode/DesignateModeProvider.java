/*
 * Declares the contract for designated app modes: mode ids and names exposed by getters, per-mode
 * checks, reading and switching the current mode, and the adolescent-mode guides and dialogs. All
 * methods except the constant getters take a Context.
 */
package com.youku.middlewareservice.provider.youku.designatemode;

import android.app.Dialog;
import android.content.Context;

import androidx.annotation.NonNull;

import java.util.Map;

public interface DesignateModeProvider {
    String getDesignateOldModeConst();
    String getDesignateNewModeConst();
    String getDesignateModeSwitchActionConst();
    int getNormalModeConst();
    int getElderModeConst();
    int getAdolescentModeConst();
    int getPureModeConst();
    int getBrowseModeConst();
    int getOverseaModeConst();
    boolean isBrowseMode(Context context);
    boolean isPureMode(Context context);
    boolean isElderMode(Context context);
    boolean isAdolescentMode(Context context);
    boolean isNormalMode(Context context);
    boolean isOpenAdolescentGuide(Context context);
    boolean isOpenAdolescentHomeGuide(Context context);
    int getMode(Context context);

    void switchMode(Context context, int mode);

    /**
     * Overload of switchMode that reports its outcome to the given callback, since both overloads
     * return nothing.
     */
    void switchMode(Context context, int mode, IDesignateModeCallBack callBack);

    /**
     * Both callbacks receive a raw Map, so result keys and value types are set by the
     * implementation and not checked here.
     */
    interface IDesignateModeCallBack {
        void onSuccess(Map map);

        void onFail(Map map);
    }


    Dialog createHomePageTipDialog(Context context);

    boolean isShowAdolescentModeDialog(Context context);

    void showAdolescentModeTipDialog(Context context);

    void onHomePageCreate(Context context);

    String getForbiddenTipText(@NonNull Context context);
}
