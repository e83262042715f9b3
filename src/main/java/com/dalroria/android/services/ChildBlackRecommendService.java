/*
 * Handles long presses on show, video, history and star items, and Flutter requests, by opening
 * blacklist dialogs, and also offers direct ways to open those dialogs. Every long-press and
 * Flutter handler first checks FeatureFlags.featureOne, and when it is off, returns true without
 * showing anything. Otherwise an item that cannot be blocked returns false, and a shown dialog
 * returns true; examples are an item with no show ID, an audio-only item, or a star without an ID.
 * Show-level blocking chooses between a single-show dialog and a series dialog, depending on
 * whether a series ID is present.
 */
package com.dalroria.android.services;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.module.common.blacklist.BlackListManager;
import com.yc.sdk.base.FeatureFlags;
import com.yc.sdk.base.IBlackRecommendDialog;
import com.yc.sdk.business.black.OnOperatingBlackRecommendListener;
import com.yc.sdk.business.common.dto.ChildHistoryDTO;
import com.yc.sdk.business.common.dto.ChildShowDTO;
import com.yc.sdk.business.common.dto.ChildStarBasicDTO;
import com.yc.sdk.business.common.dto.ChildStarDTO;
import com.yc.sdk.business.common.dto.ChildVideoDTO;
import com.yc.sdk.util.ChildUtils;
import com.yc.sdk.widget.dialog.confirm.ChildBaseDialog;
import com.yc.sdk.widget.dialog.util.DialogBuilder;
import com.dalroria.android.R;
import com.dalroria.android.dialog.ChildBlackRecommondDialog;

public class ChildBlackRecommendService implements IBlackRecommendDialog {
    private static transient IpChange $ipChange;

    @Override
    public boolean longClickShowDTO(ChildShowDTO dto, Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "32079")) {
            return ((Boolean) ipChange.ipc$dispatch("32079", new Object[]{this, dto, context})).booleanValue();
        }
        if (!FeatureFlags.featureOne) {
            return true;
        }
        // A show with no ID cannot be blocked, and audio-only shows are excluded, so both cases
        // return false without a dialog.
        if (TextUtils.isEmpty(dto.showId)) {
            return false;
        }
        if (dto.audioOnly) {
            return false;
        }
        // A null or zero series ID means the show is blocked as type "show" by its show ID. Any
        // other value, such as 42, opens the "showseries" dialog with "42" as the entity and the
        // show ID alongside.
        if (dto.seriesId == null || dto.seriesId.longValue() == 0) {
            ChildBlackRecommondDialog.showBlackDialog(context, "show", dto.showId);
        } else {
            ChildBlackRecommondDialog.showAddBlackDialog(context, "showseries", String.valueOf(dto.seriesId), dto.showId);
        }
        return true;
    }

    @Override
    public boolean longClickVideoDTO(ChildVideoDTO dto, Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "32082")) {
            return ((Boolean) ipChange.ipc$dispatch("32082", new Object[]{this, dto, context})).booleanValue();
        }
        if (!FeatureFlags.featureOne) {
            return true;
        }
        if (TextUtils.isEmpty(dto.showId)) {
            return false;
        }
        if (dto.audioOnly) {
            return false;
        }
        // Videos are blocked at show level by their show ID; there is no series branch here.
        ChildBlackRecommondDialog.showBlackDialog(context, "show", dto.showId);
        return true;
    }

    @Override
    public boolean longClickBasicStarDTO(final ChildStarBasicDTO dto, final Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "32075")) {
            return ((Boolean) ipChange.ipc$dispatch("32075", new Object[]{this, dto, context})).booleanValue();
        }
        if (!FeatureFlags.featureOne) {
            return true;
        }
        // The context is cast to Activity, so this handler requires an Activity context. Unlike
        // the other star path, it builds the confirm dialog itself instead of delegating to
        // ChildBlackRecommondDialog.
        DialogBuilder.create((Activity) context).setTitle((CharSequence) context.getString(R.string.child_dialog_black_title)).setContentText(context.getString(R.string.child_addBlack_star_desc)).setStyleTwo().setDialogCallback(new ChildBaseDialog.EmptyDialogCallback() {
            private static transient IpChange $ipChange;

            @Override
            public void onConfirm(Dialog dialog) {
                IpChange ipChange = $ipChange;
                if (!AndroidInstantRuntime.support(ipChange, "32043")) {
                    // Without network and login, the dialog is closed and no request is sent.
                    if (!BlackListManager.checkNetworkAndLogin(context)) {
                        dialog.dismiss();
                        return;
                    }
                    // The star is added under type "star", keyed by its numeric ID as text. The
                    // listener only reports the outcome with a success or failure tip.
                    BlackListManager.getInstance().addBlack(String.valueOf(dto.id), "star", new OnOperatingBlackRecommendListener() {
                        private static transient IpChange $ipChange;

                        @Override
                        public void onOperatingResult(boolean addSuccess) {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "32120")) {
                                ipChange.ipc$dispatch("32120", new Object[]{this, Boolean.valueOf(addSuccess)});
                            } else if (addSuccess) {
                                // Tips are shown through the captured context, which stays
                                // referenced until the add request reports back.
                                ChildUtils.showTipsFromResId(context, R.string.child_addBlack_star_success);
                            } else {
                                ChildUtils.showTipsFromResId(context, R.string.child_addBlack_fail);
                            }
                        }
                    });
                } else {
                    ipChange.ipc$dispatch("32043", new Object[]{this, dialog});
                }
            }
        }).show();
        return true;
    }

    @Override
    public boolean longClickStarDTO(ChildStarDTO dto, Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "32081")) {
            return ((Boolean) ipChange.ipc$dispatch("32081", new Object[]{this, dto, context})).booleanValue();
        }
        if (!FeatureFlags.featureOne) {
            return true;
        }
        // Both the nested basic record and its ID must be present, since that ID is what the
        // dialog blocks.
        if (dto.starBasic == null || dto.starBasic.id == null) {
            return false;
        }
        ChildBlackRecommondDialog.showStarBlackDialog(context, String.valueOf(dto.starBasic.id));
        return true;
    }

    @Override
    public boolean longClickHistoryDTO(ChildHistoryDTO dto, Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "32077")) {
            return ((Boolean) ipChange.ipc$dispatch("32077", new Object[]{this, dto, context})).booleanValue();
        }
        if (!FeatureFlags.featureOne) {
            return true;
        }
        if (TextUtils.isEmpty(dto.showId)) {
            return false;
        }
        if (dto.audioOnly) {
            return false;
        }
        // Here the series ID is a string, so only null or empty text selects the single-show
        // dialog. Any non-empty text, including "0", takes the series path.
        if (TextUtils.isEmpty(dto.seriesId)) {
            ChildBlackRecommondDialog.showBlackDialog(context, "show", dto.showId);
        } else {
            ChildBlackRecommondDialog.showAddBlackDialog(context, "showseries", String.valueOf(dto.seriesId), dto.showId);
        }
        return true;
    }

    /**
     * The direct entry points skip the feature flag and item checks, and pass their arguments
     * straight to the dialog helper.
     */
    @Override
    public void showStarBlackDialog(Context context, String id) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "32085")) {
            ipChange.ipc$dispatch("32085", new Object[]{this, context, id});
        } else {
            ChildBlackRecommondDialog.showStarBlackDialog(context, id);
        }
    }

    @Override
    public void showBlackRecommendDialog(Context context, String type, String entityId, String showId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "32083")) {
            ipChange.ipc$dispatch("32083", new Object[]{this, context, type, entityId, showId});
        } else {
            ChildBlackRecommondDialog.showAddBlackDialog(context, type, entityId, showId);
        }
    }

    @Override
    public void showBlackRecommendDialog(Context context, String type, String entityId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "32084")) {
            ipChange.ipc$dispatch("32084", new Object[]{this, context, type, entityId});
        } else {
            ChildBlackRecommondDialog.showBlackDialog(context, type, entityId);
        }
    }

    @Override
    public boolean handleFlutterBlackAction(Context context, JSONObject jsonObject) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "32073")) {
            return ((Boolean) ipChange.ipc$dispatch("32073", new Object[]{this, context, jsonObject})).booleanValue();
        }
        if (!FeatureFlags.featureOne) {
            return true;
        }
        // The payload needs a non-empty type and entityId, while showId is passed through as read,
        // possibly null. For example, {type: "show", entityId: "9"} opens the add dialog with a
        // null show ID, and a missing entityId returns false without a dialog.
        String dialogType = jsonObject.getString("type");
        if (TextUtils.isEmpty(dialogType)) {
            return false;
        }
        String showId = jsonObject.getString("showId");
        String entityId = jsonObject.getString("entityId");
        if (!TextUtils.isEmpty(entityId)) {
            ChildBlackRecommondDialog.showAddBlackDialog(context, dialogType, entityId, showId);
            return true;
        }
        return false;
    }
}
