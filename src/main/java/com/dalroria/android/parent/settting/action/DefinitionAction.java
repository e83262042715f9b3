/*
 * Lets the user pick the download quality from three labelled choices. The stored code is kept
 * under the preference key "definition" and falls back to OrangeConfig's cache resolution. Codes
 * 5, 1 and 7 map to the labels 标清, 高清 and 超清 and to dialog indices 0, 1 and 2. A choice is saved
 * in both PreferenceUtils and DownloadUtils, then the row label is refreshed, a click event is
 * tracked and the dialog closes. Without internet, nothing is saved and the dialog stays open.
 */
package com.dalroria.android.parent.settting.action;

import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.yc.foundation.util.PreferenceUtils;
import com.yc.sdk.base.activity.ChildBaseActivity;
import com.yc.sdk.base.ut.IUtPageFragment;
import com.yc.sdk.util.ChildUtils;
import com.dalroria.android.R;
import com.dalroria.android.config.OrangeConfig;
import com.dalroria.android.parent.settting.SettingData;
import com.dalroria.android.parent.settting.base.SettingItemView;
import com.dalroria.android.playback.download.util.DownloadUtils;
import com.youku.service.util.NetworkUtils2;

import java.util.HashMap;

public class DefinitionAction extends SettingPresenter implements View.OnClickListener {

    private SettingItemView item;

    public DefinitionAction(SettingData settingData,
                            IUtPageFragment fragment,
                            SettingItemView v) {
        super(settingData, fragment);
        this.item = v;
        init();
    }

    private void init() {
        refreshDefinitionLabel();
        item.setOnClickListener(this);
    }

    private void refreshDefinitionLabel() {
        int def = PreferenceUtils.getPreferenceInt("definition", OrangeConfig.getCacheResolution());
        // Any code other than 5, 1 or 7 leaves the right-hand label unchanged.
        switch (def) {
            case 5:
                item.setRight("标清");
                break;
            case 1:
                item.setRight("高清");
                break;
            case 7:
                item.setRight("超清");
                break;
        }
    }


    @Override
    public void onClick(View v) {
        String[] items = new String[] { "标清", "高清", "超清"};
        // The preselected item comes from getCurrentDefinitionIndex, which can return -1 so that
        // no item starts checked.
        AlertDialog dialog = new AlertDialog.Builder(v.getContext()).setSingleChoiceItems(items, getCurrentDefinitionIndex(),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 检测网络
                        if(NetworkUtils2.hasInternet()){
                            switch (which) {
                                case 0:
                                    PreferenceUtils.savePreferenceInt("definition", 5);
                                    DownloadUtils.savePreference("definition", 5);
                                    refreshDefinitionLabel();
                                    break;
                                case 1:
                                    PreferenceUtils.savePreferenceInt("definition", 1);
                                    DownloadUtils.savePreference("definition", 1);
                                    refreshDefinitionLabel();
                                    break;
                                case 2:
                                    PreferenceUtils.savePreferenceInt("definition", 7);
                                    DownloadUtils.savePreference("definition", 7);
                                    refreshDefinitionLabel();
                                    break;
                            }
                        }else{
                            // When offline, this shows a tip and returns early, so no event is
                            // tracked and the dialog is not dismissed.
                            ChildUtils.showTips(R.string.child_tip_noneternet);
                            return;
                        }
                        HashMap<String, String> map = new HashMap<String, String>();
                        // Reports the 1-based position, not the stored code. For example, which 2
                        // (超清) is sent as "3" rather than 7.
                        map.put("downloadquality", which + 1 + "");
                        trackClickWithParams("Click_downloadquality", "settings", "downloadquality", map);
                        dialog.dismiss();
                    }
                }).create();
        // The dialog is shown only through a ChildBaseActivity's fullscreen path; any other
        // context shows nothing.
        if(v.getContext() instanceof ChildBaseActivity){
            ((ChildBaseActivity)v.getContext()).showFullscreenDialog(dialog);
        }
    }

    private int getCurrentDefinitionIndex(){
        int def = PreferenceUtils.getPreferenceInt("definition", OrangeConfig.getCacheResolution());
        int cacheFormat = DownloadUtils.getDownloadFormat();
        // Brings DownloadUtils in line with the preference each time the dialog opens. For
        // example, a preference of 7 with a download format of 1 rewrites the download value to 7.
        if(cacheFormat != def){
            DownloadUtils.savePreference("definition", def);
        }
        int currDefinition;
        switch (def) {
            case 5:
                currDefinition = 0;
                break;
            case 1:
                currDefinition = 1;
                break;
            case 7:
                currDefinition = 2;
                break;
            // -1 means no choice is preselected in the dialog.
            default:
                currDefinition = -1;
                break;
        }
        return currDefinition;
    }
}
