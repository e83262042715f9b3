/*
 * Runs the player's language-switching panel. It builds the panel view when constructed, registers
 * on the player event bus, and gives the view a list of language names when playback really starts
 * or a language change succeeds. The names come from the player's language-list request when OP
 * video info exists, and otherwise from the pay-scenes data. The entry whose code matches the
 * current language becomes the view's selection. A row click maps its position back to a language
 * code, switches to it, saves it and reports a click statistic, while back presses, audio lock
 * changes and screen mode changes close the panel.
 */
package com.yc.module.player.plugin.language;

import com.yc.foundation.util.ListUtil;
import com.yc.foundation.util.Logger2;
import com.yc.module.player.R;
import com.yc.module.player.data.Language;
import com.yc.module.player.data.PlayerPayScenes;
import com.yc.module.player.plugin.ChildAbsPlugin;
import com.yc.module.player.util.ChildPlayerUtil;
import com.youku.kubus.Event;
import com.youku.kubus.Subscribe;
import com.youku.kubus.ThreadMode;
import com.youku.oneplayer.EventRequestHelper;
import com.youku.oneplayer.PlayerContext;
import com.youku.oneplayer.config.PluginConfig2;
import com.youku.oneplayer.videoinfo.NameCodePair;
import com.youku.oneplayer.videoinfo.OPVideoInfo;
import com.youku.oneplayer.view.ViewPlaceholder;
import com.youku.playerservice.Player;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChildLanguagePlugin extends ChildAbsPlugin implements ChildLanguageControlContract.Presenter {
    public final Player mPlayer;
    public ChildLanguageView view;
    /**
     * Names shown in the panel, rebuilt from scratch on each refreshData and null when no source
     * yields languages.
     */
    private List<String> languageNames;

    public ChildLanguagePlugin(PlayerContext playerContext, PluginConfig2 config) {
        super(playerContext, config);
        mPlayer = getPlayerContext().getPlayer();
        // initView is what creates the view, so it must run before bindPresenter.
        initView(playerContext);
        view.bindPresenter(this);
        mAttachToParent = true;
        getPlayerContext().getEventBus().register(this);

    }

    private void initView(PlayerContext playerContext) {
        // With a placeholder registered for this plugin's name, the view is built into it;
        // otherwise it is built from the layer manager and layer id only.
        ViewPlaceholder viewPlaceholder = playerContext.getPluginManager().getViewPlaceholder(mName);
        if (viewPlaceholder != null) {
            view = new ChildLanguageView(playerContext.getActivity(), playerContext.getLayerManager(), mLayerId, R.layout.child_plugin_language, viewPlaceholder, true);
        } else {
            view = new ChildLanguageView(playerContext.getActivity(), playerContext.getLayerManager(), mLayerId, R.layout.child_plugin_language, true);
        }
    }

    @Override
    public void onHide() {
        // Closing the panel posts a request on the event bus to show the small control.
        getPlayerContext().getEventBus().post(new Event("kubus://child/request/request_show_small_control"));

    }


    @Override
    public void refreshData() {
        languageNames = null;
        OPVideoInfo videoInfo= ChildPlayerUtil.getOpVideoInfo(mPlayerContext);
        if(videoInfo!=null){
            List<NameCodePair> languages = (List<NameCodePair>) EventRequestHelper.requestEventBody(mPlayerContext,new Event("kubus://player/request/get_language_list"));
            if (videoInfo != null && !languages.isEmpty()) {
                String currentCode = videoInfo.getLanguageCode();
                languageNames = new ArrayList<>();
                // i tracks the list position, so the entry whose code equals the current code
                // becomes the selection; for example, codes [a, b, c] with current code b give
                // setSelection(1). The view ignores setSelection until it is inflated.
                int i = 0;
                for (NameCodePair language : languages) {
                    languageNames.add(language.getName());
                    if (currentCode != null && currentCode.equals(language.getCode())) {
                        view.setSelection(i);
                    }
                    ++i;
                }
            }
        }
        else if (mPlayer.getVideoInfo() != null){
            PlayerPayScenes playerPayScenes = ChildPlayerUtil.getPlayerData(mPlayerContext);
            if (playerPayScenes != null) {
                List<Language> languages = playerPayScenes.getLanguages();
                if (languages != null && languages.size() != 0) {
                    String currentCode = mPlayer.getVideoInfo().getCurrentLanguage();
                    languageNames = new ArrayList<>();
                    int i = 0;
                    for (Language language : languages) {
                        languageNames.add(language.lang);
                        if (currentCode != null && currentCode.equals(language.langCode)) {
                            view.setSelection(i);
                        }
                        ++i;
                    }
                }
            }
        }

        // If neither branch builds a list, languageNames is null, and that is what the view gets.
        Logger2.error("ChildChangeLanguagePlugin", "mLanguage size=" + ListUtil.count(languageNames));
        // The selection was set inside the loop, before the list arrives, so rows bound from this
        // list already see it.
        view.setLanguages(languageNames);
    }

    /**
     * 真正开始播放时刷新语言列表
     */
    @Subscribe(eventType = "kubus://player/notification/on_real_video_start", priority = 1, threadMode = ThreadMode.POSTING, sticky = true)
    public void OnPlayerRealVideoStart(Event event) {
        // The subscription is sticky, so a start event posted before this plugin registered is
        // still delivered here.
        refreshData();
    }

    @Subscribe(eventType = "kubus://player/notification/on_language_change_finish", threadMode = ThreadMode.POSTING)
    public void onLanguageChangeFinish(Event event) {
        Map map = (Map) event.data;
        // Only a Boolean TRUE under "success" counts; a missing key or any other value leaves the
        // list as it was.
        boolean success = Boolean.TRUE.equals(map.get("success"));
        if (success) {
            refreshData();
        }
    }

    @Subscribe(eventType = "kubus://function/notification/change_language_show", priority = 1, threadMode = ThreadMode.POSTING)
    public void show(Event event) {
        view.show();
    }

    @Subscribe(eventType = "kubus://activity/notification/on_activity_back_press", priority = 240, threadMode = ThreadMode.POSTING)
    public void onBackPressed(Event event) {
        // The back press is released only when the panel was open and has just been closed;
        // otherwise nothing is done with the event.
        if (view.isShow()) {
            view.hide();
            onHide();
            mPlayerContext.getEventBus().release(event);
        }
    }

    @Override
    public void onItemClick(int index) {
        OPVideoInfo videoInfo= ChildPlayerUtil.getOpVideoInfo(mPlayerContext);
        // The clicked position is looked up in this list, not in languageNames, so a click maps to
        // the right code only while both lists share the same order; positions past its end are
        // ignored.
        List<NameCodePair> languages = ChildPlayerUtil.getLanguageList(mPlayerContext);
        if(videoInfo==null){
            return;
        }
        if(languages==null){
            return;
        }
        if (index < languages.size()) {
            NameCodePair code = languages.get(index);
            ChildPlayerUtil.changeLanguage(mPlayerContext,code.getCode());
            // The chosen code is applied to the player and also saved, then a click statistic is
            // sent carrying its name, code and spm/scm values.
            ChildPlayerUtil.saveLanguage(code.getCode());
            HashMap videoParams = getVideoParams();
            videoParams.put("language_name", code.getName());
            videoParams.put("language_code", code.getCode());
            videoParams.put("spm", getPageSpm() + ".click_language");
            videoParams.put("scm", getScmPrefix() + ".click_language");


            utControlClick(getPageName(), "click_language", videoParams);
        }
    }

    @Subscribe(eventType = "kubus://audio/request/response_lock_play_change")
    public void onAudioModeEnable(Event event) {
        // Any lock-play change closes the panel, whatever the event carries.
        view.hide();
        onHide();
    }

    @Override
    protected void onScreenModeChanged(int newMode) {
        // Any screen mode other than 0 hides the panel.
        if (newMode != 0 && view != null) {
            view.hide();
        }
    }
}
