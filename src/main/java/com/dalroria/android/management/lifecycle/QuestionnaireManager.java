/*
 * Shows a prompt dialog for a questionnaire: the list is fetched once from a remote service, and
 * the questionnaire the user answered or dismissed is remembered. show() first loads the
 * suppression state from preferences, starts the fetch if the list is not loaded yet, then picks
 * the first valid entry that is not suppressed. The fetch is asynchronous, so on the first call
 * the dialog appears only when its success callback calls show() again. The dialog buttons write
 * the suppression state both to preferences and to the in-memory fields that later selections
 * read.
 */
package com.dalroria.android.management.lifecycle;

import android.app.Activity;
import android.app.Dialog;

import com.yc.foundation.framework.network.MtopException;
import com.yc.foundation.framework.network.MtopResultCallback;
import com.yc.foundation.framework.network.MtopTask;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.foundation.util.DeviceUtil;
import com.yc.foundation.util.Logger2;
import com.yc.sdk.business.AppPreferences;
import com.yc.sdk.module.route.RouterUtils;
import com.yc.sdk.widget.dialog.confirm.ChildBaseDialog;
import com.yc.sdk.widget.dialog.util.DialogBuilder;
import com.dalroria.android.mtop.ChildApiService;
import com.dalroria.android.vo.QuestionnaireDTO;

import java.util.List;

/***
 * 调查问卷
 */

public class QuestionnaireManager {
    /**
     * Stays null until a fetch succeeds; a failed fetch leaves it null, so a later show() tries
     * again.
     */
    private List<QuestionnaireDTO> questionnaires;
    /**
     * Blocks a second request while one is in flight, and is reset on both success and failure.
     */
    private boolean isLoading = false;
    private boolean loaded = false;
    /**
     * Together with noLongerShowId this suppresses exactly one questionnaire id; false and -1 mean
     * nothing is suppressed.
     */
    private boolean noLongerShowing = false;
    private long noLongerShowId = -1;
    private boolean isInit = false;

    private ChildBaseDialog dialog;

    private QuestionnaireManager() {
    }

    private static final class SingletonHolder {
        private static final QuestionnaireManager instance = new QuestionnaireManager();
    }

    public static QuestionnaireManager getInstance() {
        return SingletonHolder.instance;
    }

    public void show(final Activity activity) {
        // Preferences must be read before getValidQuestionnaire consults the suppression fields.
        if (!isInit){
            loadPreferences();
            isInit= true;
        }

        if (!loaded) {
            fetchQuestionnaires(activity);
        }
        QuestionnaireDTO dto = getValidQuestionnaire();
        if (dto != null) {
            showDialog(activity, dto);
        }
    }

    public void dismissDialog(){
        if (dialog != null){
            dialog.dismiss();
            dialog= null;
        }
    }

    private void fetchQuestionnaires(final Activity activity) {
        if (!(loaded)
                && (!isLoading)
                && DeviceUtil.hasInternet()) {
            isLoading = true;

            // On success the callback sets loaded before calling show(), so the re-entered show()
            // skips fetching and goes straight to picking a questionnaire.
            ServiceManager.getService(ChildApiService.class).questionnairelist().executeWithCallback(activity, new MtopResultCallback<List<QuestionnaireDTO>>() {
                @Override
                public void onFinish(boolean success, List<QuestionnaireDTO> data,
                                     MtopTask task, MtopException exception) {
                    if (success) {
                        loaded = true;
                        questionnaires = data;
                        show(activity);
                    }
                    isLoading = false;
                }
            });
        }
    }

    private boolean isDialogShowing() {
        return dialog != null && dialog.isShowing();
    }

    /**
     * Returns the first non-null entry that reports itself valid and is not the suppressed id, so
     * list order decides which questionnaire is shown.
     */
    private QuestionnaireDTO getValidQuestionnaire() {
        if (questionnaires != null) {
            for (QuestionnaireDTO dto : questionnaires) {
                if (dto != null && dto.isValid() && !isSuppressed(dto.id)) {
                    return dto;
                }
            }
        }
        Logger2.debug("QuestionnaireManager", "no valid url; noLongerShowing " + noLongerShowing
                +" noLongerShowId "+ noLongerShowId);
        return null;
    }

    private boolean isSuppressed(long id){
        return noLongerShowing && id == noLongerShowId;
    }

    private void showDialog(final Activity activity, final QuestionnaireDTO dto) {
        if (isDialogShowing()) {
            return;
        }

        dialog= DialogBuilder.create(activity)
                .setTitle(dto.name)
                .setContentText(dto.description)
                .setTitleTexts("不再提示", "前往填写")
                .setDialogCallback(new ChildBaseDialog.IDialogCallback() {
                    @Override
                    public void onConfirm(final Dialog dialog) {
                        jumpToUrl(activity, dto.jumpUrl);
                        // Both buttons suppress this questionnaire for the rest of the process,
                        // but the flag they persist differs: false here and true on cancel.
                        // loadPreferences restores the suppression after a restart only when that
                        // flag was true.
                        saveShowState(dto, false);
                        dialog.dismiss();
                    }

                    @Override
                    public void onCancel(final Dialog dialog) {
                        saveShowState(dto, true);
                    }

                    @Override
                    public void onClose(Dialog dialog) {

                    }
                })
                .show();
    }

    private void loadPreferences() {
        // These keys must match the ones written by saveShowState.
        noLongerShowId = AppPreferences.getPrefs().getLong("questionnaire_id", -1);
        noLongerShowing = AppPreferences.getPrefs().getBoolean("questionnaire_show", false);
    }

    private void saveShowState(final QuestionnaireDTO dto, boolean show) {
        AppPreferences.getPrefs().putLong("questionnaire_id", dto.id);
        AppPreferences.getPrefs().putBoolean("questionnaire_show", show);
        noLongerShowing = true;
        noLongerShowId = dto.id;
    }

    private void jumpToUrl(final Activity activity, final String url) {
        RouterUtils.openWebViewWithFlag(activity, url, null, 7);
    }

}
