/*
 * Builds pay-prompt data for a video from an SdkVideoInfo. The constructor reads the pay_scenes
 * JSON from the VIP pay info into a trial-end scene and a trial-playing scene, and collects audio
 * languages from the video info. The numbered component getters then choose one of those two
 * scenes from the scene act they are given and return one component of it. All state is filled
 * during construction, though the public initPayScenes can overwrite the scenes later.
 */
package com.yc.module.player.data;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.yc.module.player.data.pay.BuyComponents;
import com.youku.playerservice.data.SdkVideoInfo;
import com.youku.upsplayer.module.AudioLang;
import com.youku.upsplayer.module.Component;
import com.youku.upsplayer.module.Dvd;
import com.youku.upsplayer.module.PayScene;
import com.youku.upsplayer.module.Scene;
import com.youku.upsplayer.module.VideoInfo;
import com.youku.upsplayer.module.VipPayInfo;

import java.util.ArrayList;

public class PlayerPayScenes {
    private final SdkVideoInfo sdkVideoInfo;
    /**
     * Scene named exactly BuyComponents.trialEnd; every component getter falls back to it.
     */
    private BuyComponents firstPayScene;
    /**
     * Scene named exactly BuyComponents.trialPlaying; used only when the requested act matches
     * that name ignoring case.
     */
    private BuyComponents secondPayScene;
    private VideoInfo videoInfo;
    /**
     * Filled once from the Dvd audio languages; stays empty when there is no video info or Dvd.
     */
    private ArrayList<Language> languages = new ArrayList<>();

    public PlayerPayScenes(SdkVideoInfo sdkVideoInfo) {
        this.sdkVideoInfo = sdkVideoInfo;
        if (sdkVideoInfo != null) {
            VideoInfo videoInfo = sdkVideoInfo.getVideoInfo();
            if (videoInfo != null) {
                setVideoInfo(videoInfo);
                VipPayInfo vipPayInfo = sdkVideoInfo.getVipPayInfo();
                if (vipPayInfo != null && vipPayInfo.get("result") != null) {
                    Object object = vipPayInfo.get("result");
                    if (object instanceof JSONObject) {
                        JSONObject jsonObject = (JSONObject) object;
                        // The pay scenes come as a nested fastjson object, so they are written
                        // back to JSON text and parsed again to bind them to PayScene.
                        String payScene = jsonObject.get("pay_scenes").toString();
                        initPayScenes(JSON.parseObject(payScene, PayScene.class));
                    }
                }
            }
        }
    }

    /**
     * Returns -1 when the chosen scene has no buy button or the button has no action.
     */
    public int getActionMode(String sceneAct) {
        Component buyButton = this.getFirstComponent(sceneAct);
        if (buyButton != null && buyButton.action != null) {
            return buyButton.action.mode;
        }
        return -1;
    }

    /**
     * All six getters share this rule. A case-insensitive match on trialPlaying picks the
     * trial-playing scene if it exists. Any other act, or a missing trial-playing scene, falls
     * back to the trial-end scene. Null comes back only when that scene is missing too.
     */
    public Component getFirstComponent(String sceneAct) {
        if (BuyComponents.trialPlaying.equalsIgnoreCase(sceneAct)) {
            if(null != secondPayScene)
                return secondPayScene.getBuyButton();
        }
        if (firstPayScene != null) {
            return firstPayScene.getBuyButton();
        }
        return null;
    }

    public Component getSecondComponent(String sceneAct) {
        if (BuyComponents.trialPlaying.equalsIgnoreCase(sceneAct)) {
            if(null != secondPayScene)
                return secondPayScene.getBuyButtonField();
        }
        if (firstPayScene != null) {
            return firstPayScene.getBuyButtonField();
        }
        return null;
    }

    public Component getThirdComponent(String sceneAct) {
        if (BuyComponents.trialPlaying.equalsIgnoreCase(sceneAct)) {
            if(null != secondPayScene)
                return secondPayScene.getBuyOptionOrBuy();
        }
        if (firstPayScene != null) {
            return firstPayScene.getBuyOptionOrBuy();
        }
        return null;
    }

    public Component getFourthComponent(String sceneAct) {
        if (BuyComponents.trialPlaying.equalsIgnoreCase(sceneAct)) {
            if(null != secondPayScene)
                return secondPayScene.getBuyOption();
        }
        if (firstPayScene != null) {
            return firstPayScene.getBuyOption();
        }
        return null;
    }

    public Component getFifthComponent(String sceneAct) {
        if (BuyComponents.trialPlaying.equalsIgnoreCase(sceneAct)) {
            if(null != secondPayScene)
                return secondPayScene.getSubtitle();
        }
        if (firstPayScene != null) {
            return firstPayScene.getSubtitle();
        }
        return null;
    }

    public Component getSixthComponent(String sceneAct) {
        if (BuyComponents.trialPlaying.equalsIgnoreCase(sceneAct)) {
            if(null != secondPayScene)
                return secondPayScene.getLogo();
        }
        if (firstPayScene != null) {
            return firstPayScene.getLogo();
        }
        return null;
    }

    /**
     * Scene names are compared exactly, unlike the getters. Null entries and other names are
     * skipped, a repeated name keeps the last scene, and an unmatched slot keeps its earlier
     * value.
     */
    public void initPayScenes(PayScene mPayScene) {
        if (mPayScene == null) {
            return;
        }

        Scene[] scenes = mPayScene.scenes;
        if (scenes == null || (scenes.length <= 0)) {
            return;
        }

        for (Scene scene : scenes) {
            if (scene != null && BuyComponents.trialEnd.equals(scene.scene)) {
                firstPayScene = new BuyComponents(scene);
            } else if (scene != null && BuyComponents.trialPlaying.equals(scene.scene)) {
                secondPayScene = new BuyComponents(scene);
            }
        }

    }

    private void setVideoInfo(VideoInfo videoInfo) {
        this.videoInfo = videoInfo;
        loadLanguages(videoInfo.getDvd());
    }

    /**
     * Entries are appended, not replaced, so this runs once from the constructor.
     */
    private void loadLanguages(Dvd dvd) {
        if (dvd == null)
            return;
        AudioLang[] list = dvd.audiolang;
        if (list != null) {
            for (int i = 0; i < list.length; i++) {
                Language lang = new Language();
                lang.langCode = list[i].langcode;
                lang.lang = list[i].lang;
                lang.vid = list[i].vid;
                languages.add(lang);
            }
        }
    }

    /**
     * Returns the field itself, so changes a caller makes show up here.
     */
    public ArrayList<Language> getLanguages(){
        return this.languages;
    }

    public SdkVideoInfo getSdkVideoInfo() {
        return sdkVideoInfo;
    }

    /**
     * Null when the video info or its video part is absent.
     */
    public String getLogo(){
        if(videoInfo!=null && videoInfo.getVideo()!=null){
            return videoInfo.getVideo().logo;
        }
        return null;
    }
}
