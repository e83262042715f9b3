/*
 * Binds one home-screen tab node to a tile with an icon and a title, and handles taps and tracking
 * for it. On a tap it runs the click animation and reports the click. If TTS is enabled, it also
 * speaks the node's name, and then passes the tap to the adapter's listener with the position
 * fixed at construction. The TTS callback stops current playback when speech starts and
 * unregisters itself 500 ms after speech ends. Exposure and click reports both derive their spm
 * from the node's spm plus that position.
 */
package com.dalroria.android.home;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.module.cms.dto.NodeDTO;
import com.yc.module.common.tts.TtsPlayer;
import com.yc.sdk.util.UtTracker;
import com.yc.sdk.base.SdkHelper;
import com.yc.sdk.base.adapter.CommonAdapter;
import com.yc.sdk.base.card.UtBaseVH;
import com.yc.sdk.business.inls.AudioPlayerCallback;
import com.yc.sdk.business.service.IAppConfig;
import com.yc.sdk.business.service.IUTBase;
import com.yc.sdk.widget.ChildTextView;
import com.dalroria.android.PlaybackController;
import com.dalroria.android.R;

import java.util.HashMap;

public class HomeTabViewHolder extends UtBaseVH<NodeDTO> {

    private TUrlImageView homeTabIcon;// 频道icon
    private ChildTextView homeTabTitle;// 频道名称标题
    /**
     * Becomes true on the first reportExpose call, so each holder instance sends at most one
     * exposure.
     */
    private boolean isExpose = false;
    /**
     * Set once in the constructor and never changed by bindView; it feeds the control name, both
     * spm suffixes and the item-click callback.
     */
    private int position;
    private AudioPlayerCallback audioPlayerCallback;

    public HomeTabViewHolder(int position) {

        this.position = position;
    }

    @Override
    protected int itemViewId() {

        // Pads inflate a separate tab layout; every other device uses the phone layout.
        if (UtTracker.isPad()) {
            return R.layout.home_tab_pad;
        } else {
            return R.layout.home_tab;
        }
    }

    @Override
    protected void afterViewCreated() {

        homeTabIcon = (TUrlImageView) findById(R.id.home_tab_icon);
        homeTabTitle = (ChildTextView) findById(R.id.home_tab_title);
        // The flag passed here is true only when the app config does not mark the device as
        // low-end.
        homeTabIcon.dC(!ServiceManager.getService(IAppConfig.class).isLowDevice());

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Everything else a tap does is wrapped in this Runnable and handed to
                // playClickAnimation together with the clicked view.
                playClickAnimation(new Runnable() {
                    @Override
                    public void run() {

                        reportClick();
                        // 播放tts
                        if (SdkHelper.isTtsEnabled()) {
                            // Each click removes the previous callback, then makes a new one and
                            // overwrites the field, so at most one callback stays registered.
                            removePlayerCallback();
                            audioPlayerCallback = new AudioPlayerCallback() {
                                @Override
                                public void playStart() {
                                    // 停止当前播放
                                    PlaybackController.getInstance().stop();
                                    // 更改TTS播放状态
                                    com.dalroria.android.utils.SoundEffectPlayer.getInstance().onTtsStart();
                                }

                                @Override
                                public void playOver() {

                                    // 如果没有静音，则通知TTS播放结束，500ms 后移除回调
                                    if (!SdkHelper.getAudioConfig().isMuted()) {
                                        com.dalroria.android.utils.SoundEffectPlayer.getInstance().onTtsOver();
                                    }

                                    // The removal is posted to the main looper and reads the field
                                    // when it runs, so it unregisters whichever callback is
                                    // current at that moment.
                                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                        @Override
                                        public void run() {

                                            removePlayerCallback();
                                        }
                                    }, 500);
                                }
                            };
                            // The callback is registered before playTTS so that playStart is
                            // received for this utterance.
                            TtsPlayer.getInstance().addAudioPlayerCallback(audioPlayerCallback);
                            TtsPlayer.getInstance().playTTS(content.name);
                        }

                        // The listener receives this holder and the constructor position, not an
                        // adapter position.
                        if (onItemClickListener != null) {
                            onItemClickListener.onItemClick(HomeTabViewHolder.this, position);
                        }
                    }
                }, v);
            }
        });
    }

    private void removePlayerCallback() {

        // The field is still null until the first click with TTS enabled, so nothing is removed
        // before that.
        if (audioPlayerCallback != null) {
            TtsPlayer.getInstance().removeAudioPlayerCallback(audioPlayerCallback);
        }
    }

    @Override
    protected void bindView(NodeDTO content, CommonAdapter adapter) {

        this.content = content;
        if (this.content != null) {
            // The icon is set only when the extra attributes hold a non-empty "icon" string;
            // otherwise the image view is left as it was.
            if (this.content.getExtraAttribute() != null && !TextUtils.isEmpty((String) this.content.getExtraAttribute().get("icon"))) {

                homeTabIcon.setImageUrl((String) this.content.getExtraAttribute().get("icon"));
            }
            homeTabTitle.setText(this.content.getName());

            // ut的page每个tab自己的实现
            String spm = this.content.getSpm();
            // The page name is taken only from a two-part spm: "a.b" gives "b", while "a.b.c" or a
            // value with no dot leaves pageName unchanged.
            if (spm != null && spm.split("\\.").length == 2) {
                pageName = this.content.getSpm().split("\\.")[1];
            }
        }
    }


    @Override
    public void reportExpose() {
        // Later calls skip the send but still set the flag, so the exposure goes out only on the
        // first call.
        if (!this.isExpose) {
            ServiceManager.getService(IUTBase.class).utSendExposure(getPageName(), "showcontent", getUtCommonParam());
        }
        this.isExpose = true;
    }

    @Override
    public StringBuilder getControlName() {
        // For example, position 2 gives "Click_navigation_2".
        return new StringBuilder("Click_navigation_" + position);
    }

    @Override
    public HashMap<String, String> getUtCommonParam() {

        JSONObject object = new JSONObject();
        object.put("navigation_name", content.getName());

        HashMap<String, String> stringStringHashMap = new HashMap<>();
        // With spm "a.b" and position 2 this is "a.b.navigation_2.enter"; track_info is a JSON
        // object holding the node name under navigation_name.
        stringStringHashMap.put("spm", content.getSpm() + ".navigation_" + position + ".enter");
        stringStringHashMap.put("track_info", object.toJSONString());

        return stringStringHashMap;
    }

    @Override
    public void reportClick() {

        String name = getControlName().toString();
        if (!TextUtils.isEmpty(name)) {

            String message = "controlName:" + name;

            HashMap<String, String> stringStringHashMap = new HashMap<>();
            // Same spm shape as the exposure but ending in ".button", e.g.
            // "a.b.navigation_2.button".
            stringStringHashMap.put("spm", content.getSpm() + ".navigation_" + position + ".button");

            ServiceManager.getService(IUTBase.class).utControlClick(getPageName(), name, stringStringHashMap);
        }
    }
}
