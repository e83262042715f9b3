/*
 * Manages a list of blocked shows. checkForbidden asks the user to confirm in a two-button dialog,
 * then addForbidden sends the add or remove request for the show to the server. On success,
 * clearForbidden fetches the list from the server and overwrites the locally stored copy through
 * ForbiddenUtils. That local copy is the shared state: both checkForbidden and addForbidden read
 * it to refuse adding a show that is already listed. When the user is logged out, the request
 * waits on a login listener while the login screen is opened.
 */
package com.dalroria.android.manager.forbidden;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.draralor.entity.YoukuShowAllBaseRBO;
import com.draralor.mtop.IMtopRequestCallBack;
import com.draralor.service.forbidden.IForbidden;
import com.dalroria.android.CustomUI.NormalDialog;
import com.dalroria.android.Forbidden.ForbiddenUtils;
import com.dalroria.android.Forbidden.mtop.BlackListYoukuMtopRequest;
import com.dalroria.android.Forbidden.mtop.ForbiddenYoukuMtopRequest;
import com.dalroria.android.R;
import com.youku.usercenter.passport.activity.LoginActivity;
import com.dalroria.android.User.Utils.LoginInListenerManager;
import com.dalroria.android.User.Utils.UserUtil;
import com.dalroria.android.User.netBeans.UserBabyInfoResult;
import com.dalroria.android.Utils.Utils;

import java.util.List;

public class ForbiddenManagerImpl extends ForbiddenManager{


    @Override
    public void checkForbidden(final Context context,final String showId,final boolean isAdd, final IForbidden.OnForbiddenCallBack callback) {
        // Only an add is refused for a show already stored locally; a remove request always goes
        // on to the dialog.
        if (ForbiddenUtils.isForbidden(context, showId) && isAdd) {
            Utils.showToastRes(R.string.black_list_is_exist);
            return;
        }
        NormalDialog.DialogInfo dialogInfo;
        if (isAdd) {
            dialogInfo = new NormalDialog.DialogInfo(context.getString(R.string.black_list_dialog_info), NormalDialog.DialogType.TYPE_TWO_BUTTON);
        }else {
            dialogInfo = new NormalDialog.DialogInfo(context.getString(R.string.black_list_dialog_info2), NormalDialog.DialogType.TYPE_TWO_BUTTON);
        }
        final NormalDialog dialog = new NormalDialog(context, dialogInfo);
        dialog.show();
        dialog.setButtonTexts(context.getString(R.string.cancel),context.getString(R.string.confirm));
        dialog.setButtonListeners(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }

        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When logged out, the request is deferred to a listener that runs on the next
                // login state change, whatever login info it receives, and the login activity is
                // then started.
                if (!UserUtil.getInstance().isLoggedIn()) {
                    LoginInListenerManager.getInstance().setListener(new LoginInListenerManager.OnLoginStateChangeListener() {
                        @Override
                        public void onLoginStateChanged(UserBabyInfoResult loginInfo) {
                            addForbidden(dialog,context, showId, isAdd, callback);
                        }
                    });
                    Intent intent = new Intent();
                    intent.setClass(context, LoginActivity.class);
                    context.startActivity(intent);
                }else{
                    addForbidden( dialog,context, showId,isAdd ,callback);
                }
                // The dialog closes at once in both branches, so in the logged-out case
                // addForbidden later receives a dialog that has already been dismissed.
                dialog.dismiss();
            }

        });
    }

    /**
     * The already-listed check is repeated here because this can also run from the login listener,
     * after the local list may have changed. On success it notifies the callback, refreshes the
     * local list and shows a toast only for adds. On failure it notifies the callback and shows
     * the same failure toast for both adds and removes.
     */
    void addForbidden(NormalDialog dialog, final Context context, final String showId, final boolean isAdd, final OnForbiddenCallBack callback) {
        if (ForbiddenUtils.isForbidden(context, showId) && isAdd) {
            Utils.showToastRes(R.string.black_list_is_exist);
            return;
        }
        new ForbiddenYoukuMtopRequest(context, showId , isAdd).startRequest(new IMtopRequestCallBack() {
            @Override
            public void onResult(boolean isSuccess, Object result, int id) {
                if (isSuccess){
                    if (callback != null){
                        callback.onSuccess(showId);
                    }
                    // Reloading the list from the server lets later isForbidden checks see the
                    // change that just succeeded.
                    clearForbidden(context);
                    if (isAdd){
                        Utils.showToastRes(R.string.black_list_add_success);
                    }
                } else {
                    if (callback != null){
                        callback.onFailure(showId);
                    }
                    Utils.showToastRes(R.string.black_list_add_fail);
                }
            }
        });
    }

    @Override
    public void clearForbidden(final Context context) {
        // The stored list is replaced only when the request succeeds; on failure the local copy
        // stays as it was.
        new BlackListYoukuMtopRequest(context).startRequest(new IMtopRequestCallBack<List<YoukuShowAllBaseRBO>>() {
            @Override
            public void onResult(boolean isSuccess, List<YoukuShowAllBaseRBO> youkuShowAllBaseRBO, int id) {
                if (isSuccess) {
                    ForbiddenUtils.replaceAllShows(context, youkuShowAllBaseRBO);
                }
            }
        });
    }

    @Override
    public List<YoukuShowAllBaseRBO> getForbiddenItems(Context context) {
        // Reads only the locally stored list; no request is sent.
        return ForbiddenUtils.loadAllShows(context);
    }

    @Override
    public void loadForbidden(Context context) {
        // No request is sent here. clearForbidden is the method that refills the local list from
        // the server.
        ForbiddenUtils.clearShows(context); //清空先
    }
}
