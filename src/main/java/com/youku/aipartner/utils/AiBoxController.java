/*
 * Drives an AI reply box on a chat page. It shows or hides an AIBoxView, feeds it reply text, and
 * routes audio through the shared VoicePlayer singleton. onVoiceReceived appends streamed voice
 * messages and hands them to the player's queue, while showAndPlay and playTextVoice each play a
 * single URL that drops the queue. clearContent stops audio but keeps the player usable, whereas
 * release frees the shared player, so VoicePlayer.init must run again before anything plays.
 */
package com.youku.aipartner.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.youku.aipartner.component.box.AIBoxView;
import com.youku.aipartner.fragment.ChildAiPartnerHomeFragment;
import com.youku.aipartner.fragment.ChildAiPartnerWikiFragment;
import com.youku.aipartner.listener.IVoicePlayListener;
import com.youku.arch.util.ViewUtils;
import com.youku.arch.v2.page.GenericFragment;
import com.youku.middlewareservice.provider.youku.analytics.AnalyticsProviderProxy;
import com.youku.resource.utils.JsonUtils;

import java.util.HashMap;

public class AiBoxController {
    private AIBoxView aiBoxView;
    private final GenericFragment genericFragment;

    /**
     * Either argument may be null. Methods that touch the view skip that work when it is null, and
     * analytics and the volume check are skipped for a null fragment.
     */
    public AiBoxController(AIBoxView AiBoxView, GenericFragment genericFragment) {
        this.aiBoxView = AiBoxView;
        this.genericFragment = genericFragment;
    }

    public void waiting() {
        if (aiBoxView != null) {
            ViewUtils.showView(aiBoxView);
            aiBoxView.waiting();
        }
        // The player is cleared even without a view, so a reply still queued or preparing from an
        // earlier turn stops before the new one arrives.
        VoicePlayer.getInstance().clear();
    }

    public void onVoiceReceived(JSONObject voice) {
        if (aiBoxView == null) {
            return;
        }
        ViewUtils.showView(aiBoxView);
        // All three values come from the same nested path that VoicePlayer reads. Duration goes to
        // the view with the text, while the URL is used here only for analytics, because playVoice
        // re-reads it from the whole object.
        String text = JsonUtils.getString3(voice, "extraData.extInfo.voice_content.voice_text");
        long duration = JsonUtils.getLong(voice, "extraData.extInfo.voice_content.voice_duration");
        String voiceUrl = JsonUtils.getString3(voice, "extraData.extInfo.voice_content.voice_url");
        aiBoxView.addText(text, duration);
        // The voice waits behind any streamed voice already active, or cuts off a one-off URL
        // playback that is still running.
        VoicePlayer.getInstance().playVoice(voice);

        // The two branches differ only in page name and spm: the home fragment reports under the
        // main page, the wiki fragment under the baike page, and any other fragment type reports
        // nothing.
        if (genericFragment != null) {
            HashMap<String, String> params = null;
            if (genericFragment instanceof ChildAiPartnerHomeFragment) {
                params = new HashMap<>();
                params.put("arg1", "a2h05.28793402");
                params.put("spm", "a2h05.28793402.audio.contentmain");
                if (!TextUtils.isEmpty(voiceUrl)) {
                    JSONObject track_info = new JSONObject();
                    track_info.put("content", "3-" + voiceUrl);
                    // The same map is reused for the text event below, so track_info is
                    // overwritten there. A voice with both a URL and text yields two events, one
                    // whose content is prefixed 3- and one prefixed 4-.
                    params.put("track_info", track_info.toJSONString());
                    AnalyticsProviderProxy.utCustomEvent("Page_aigrowuppartner_main",
                            19999, "", "", "", params);
                }

                if (!TextUtils.isEmpty(text)) {
                    JSONObject track_info = new JSONObject();
                    track_info.put("content", "4-" + text);
                    params.put("track_info", track_info.toJSONString());
                    AnalyticsProviderProxy.utCustomEvent("Page_aigrowuppartner_main",
                            19999, "", "", "", params);
                }
            } else if (genericFragment instanceof ChildAiPartnerWikiFragment) {
                params = new HashMap<>();
                params.put("arg1", "a2h05.28793474");
                params.put("spm", "a2h05.28793474.audio.contentbaike");
                if (!TextUtils.isEmpty(voiceUrl)) {
                    JSONObject track_info = new JSONObject();
                    track_info.put("content", "3-" + voiceUrl);
                    params.put("track_info", track_info.toJSONString());
                    AnalyticsProviderProxy.utCustomEvent("Page_aigrowuppartner_baike",
                            19999, "", "", "", params);
                }

                if (!TextUtils.isEmpty(text)) {
                    JSONObject track_info = new JSONObject();
                    track_info.put("content", "4-" + text);
                    params.put("track_info", track_info.toJSONString());
                    AnalyticsProviderProxy.utCustomEvent("Page_aigrowuppartner_baike",
                            19999, "", "", "", params);
                }
            }
        }

    }

    public void showAndPlay(String text, String voiceUrl, IVoicePlayListener listener) {
        if (null != aiBoxView) {
            // clearContent hides the view and empties the player's queue first, so showing the
            // view again right after leaves only the new text and audio.
            clearContent();
            ViewUtils.showView(aiBoxView);
            aiBoxView.setTextContent(text);
            // Marks this playback as preempting, so the next streamed voice stops it instead of
            // waiting. It also posts playing, error and complete status events to the page.
            VoicePlayer.getInstance().playUrlWithEvents(voiceUrl, listener);
            if (null != genericFragment) {
                if (genericFragment instanceof ChildAiPartnerHomeFragment) {
                    ((ChildAiPartnerHomeFragment) genericFragment).checkVolume();
                }
            }
        }

    }

    /**
     * Plays without touching the box view and without page status events, but it still empties the
     * player's queue.
     */
    public void playTextVoice(String url, IVoicePlayListener listener) {
        VoicePlayer.getInstance().playUrl(url, listener);
    }

    /**
     * Unlike release, this keeps the MediaPlayer, so later calls can play without init. Nothing
     * happens, not even the audio stop, when there is no view.
     */
    public void clearContent() {
        if (aiBoxView != null) {
            aiBoxView.clear();
            ViewUtils.hideView(aiBoxView);
            VoicePlayer.getInstance().clear();
        }
    }

    /**
     * Releases the process-wide VoicePlayer, so every other user of the singleton also loses its
     * player until init is called again.
     */
    public void release() {
        if(aiBoxView !=null) {
            aiBoxView.clear();
            VoicePlayer.getInstance().release();
        }
    }
}
