/*
 * Fetches an IVR prompt for a scene from the network and presents it at most once per fetch, as a
 * full-screen dialog, an inline banner added to rootView, or speech only. loadData stores the
 * result, and refreshDisplay shows it only while the host is resumed, so a result that arrives
 * during a pause waits for the next onResume. The host must forward onResume, onPause and
 * onDestroy, and context must be an Activity (a ChildBaseActivity for tracking). onResume also
 * triggers a refetch once loaded data is more than half an hour old, and a shared Handler drives
 * the five-second auto-dismiss of the inline banner.
 */
package com.dalroria.android.home.ivr;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.yc.buss.kidshome.NewHomeVideoKeys;
import com.yc.foundation.framework.network.MtopException;
import com.yc.foundation.framework.network.MtopResultCallback;
import com.yc.foundation.framework.network.MtopTask;
import com.yc.foundation.framework.network.dto.HLWBaseMtopPojo;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.foundation.util.Logger2;
import com.yc.module.simplebase.speech.TtsManager;
import com.yc.sdk.base.activity.ChildBaseActivity;
import com.yc.sdk.business.service.IUTBase;
import com.yc.sdk.module.route.RouterUtils;
import com.dalroria.android.NetApiService;
import com.dalroria.android.R;
import com.dalroria.android.dto.huluwa.IVRDTO;
import com.dalroria.android.voice.IActivityLife;

import java.util.HashMap;

public class IvrPopupHelper implements IActivityLife {

    /**
     * Sent as the request key; the value ipCenter switches display to speech only.
     */
    private String scene;
    private Context context;
    private View rootView;

    /**
     * Set in the network callback even when the request fails, so a failed fetch is not retried
     * until the age check in refreshDisplay clears it.
     */
    private boolean dataLoaded;
    private IVRDTO ivrInfo;
    private long loadTime; // 记录数据加载时间
    /**
     * Keeps one payload from being shown twice; only the age-based refetch resets it.
     */
    private boolean shown = false;
    private View contentView;
    private IVRFullScreenDialog fullScreenDialog;
    /**
     * Built with the no-argument Handler constructor, so it posts to the constructing thread's
     * Looper; the helper must be created on a thread that has one.
     */
    private Handler handler;
    /**
     * Tracks host visibility; display is deferred while this is false.
     */
    private boolean isResume;

    public IvrPopupHelper(String scene, View rootView, Context context){
        this.scene = scene;
        this.rootView = rootView;
        this.context = context;
        handler = new Handler();
    }

    /**
     * Kept as one instance so removeContentView can cancel the pending auto-dismiss by reference.
     */
    private Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            removeContentView();
        }
    };

    public void loadData() {
        // Skips the request while a payload is loaded or already shown; the age branch in
        // refreshDisplay clears both flags before calling again.
        if(dataLoaded || shown) return;

        ServiceManager.getService(NetApiService.class).getIVRInfo(scene).executeWithCallback(null, new MtopResultCallback<HLWBaseMtopPojo<IVRDTO>>() {
            @Override
            public void onFinish(boolean isSuccess, HLWBaseMtopPojo<IVRDTO> resultDTO, MtopTask mtopTask, MtopException e) {
                dataLoaded = true;
                // Recorded before the success check, so the 30-minute age counts from any
                // completed attempt.
                loadTime = System.currentTimeMillis();

                if(isSuccess && resultDTO != null && resultDTO.getResult() != null){
                    ivrInfo = resultDTO.getResult();
                    // Shows at once only if the host is already resumed; otherwise the next
                    // onResume shows it.
                    refreshDisplay();
                }
            }
        });
    }

    private void refreshDisplay() {
        // All four conditions must hold; any miss falls through to the age check below.
        if(!shown && isResume && dataLoaded && ivrInfo!=null){
            // ipCenter 场景只播放 TTS
            if("ipCenter".equals(scene)){
                playTtsIfNeeded();
                shown = true;
                return;
            }

            showPopupForScene();
            shown = true;
        } else if(dataLoaded && (System.currentTimeMillis() - loadTime) > 1800000L){
            // 数据加载超过30分钟后重新获取数据
            // 重置dataLoaded以支持再次展示
            dataLoaded = false;
            // Both flags are cleared because loadData returns early when either is set.
            shown = false;
            // 清除以前的消息
            handler.removeCallbacksAndMessages(null);
            loadData();
        }
    }

    /**
     * Maps a showType to its inline banner layout; -1 marks null or any type without one, and
     * showInlineContent then shows nothing.
     */
    private int getLayoutRes(String aType) {
        if(aType == null) return -1;
        switch (aType){
            case "banner":
                return R.layout.ivr_dialog_style_common_new;
            case "bannerBook":
                return R.layout.ivr_dialog_style_book_new;
            case "bannerShow":
                return R.layout.ivr_dialog_style_video_new;
        }

        return -1;
    }

    /**
     * 播放Tts如果需要
     */
    private void playTtsIfNeeded() {
        if("tts".equals(ivrInfo.showType)){
            playIvrTts(ivrInfo);
        }
    }

    /**
     * fullScreen opens the dialog, tts shows nothing visual, and any other value tries an inline
     * banner; only the visual paths send an exposure event, and speech is played afterwards in
     * every case.
     */
    private void showPopupForScene() {
        if("fullScreen".equals(ivrInfo.showType)){
            showFullScreenDialog();
            // IVR曝光统计
            trackExposure();
        }else if("tts".equals(ivrInfo.showType)){

        }else{
            showInlineContent();
            // IVR曝光统计
            trackExposure();
        }

        playIvrTts(ivrInfo);
    }

    private void showFullScreenDialog() {
        // A dialog from an earlier payload is dismissed so only one stays open.
        if(fullScreenDialog != null){
            fullScreenDialog.dismiss();
        }
        fullScreenDialog = new IVRFullScreenDialog((Activity) context, ivrInfo);
        fullScreenDialog.show();

    }

    /**
     * Sends a showcontent exposure whose trackInfo is a JSON string of jump URL, show type and
     * show text, using the host page name.
     */
    private void trackExposure() {
        HashMap<String, String> properties = new HashMap<>();
        properties.put("spm", NewHomeVideoKeys.ipContentSpm);

        JSONObject trackInfoJson = new JSONObject();
        trackInfoJson.put("jumpUrl", ivrInfo.jumpUrl);
        trackInfoJson.put("showType", ivrInfo.showType);
        trackInfoJson.put("showText", ivrInfo.showText);
        properties.put("trackInfo", trackInfoJson.toJSONString());

        ServiceManager.getService(IUTBase.class).utSendExposure(((ChildBaseActivity)context).getUTPageName(), "showcontent", properties);
    }

    /**
     * Same payload as trackExposure but with the click event name; sent on every banner tap.
     */
    private void trackClickExposure() {
        HashMap<String, String> properties = new HashMap<>();
        properties.put("spm", NewHomeVideoKeys.ipContentSpm);

        JSONObject trackInfoJson = new JSONObject();
        trackInfoJson.put("jumpUrl", ivrInfo.jumpUrl);
        trackInfoJson.put("showType", ivrInfo.showType);
        trackInfoJson.put("showText", ivrInfo.showText);
        properties.put("trackInfo", trackInfoJson.toJSONString());

        ServiceManager.getService(IUTBase.class).utSendExposure(((ChildBaseActivity)context).getUTPageName(), NewHomeVideoKeys.clickIpContent, properties);
    }

    /**
     * 在rootView中显示内嵌的IVR内容
     */
    private void showInlineContent() {
        int layoutId = getLayoutRes(ivrInfo.showType);
        // Unsupported types stop here, before any existing banner is removed.
        if(layoutId == -1) return;
        // Clears an earlier banner and its pending dismiss before adding a new one.
        removeContentView();

        // Inflated without attaching so the explicit layout params below decide its size; rootView
        // must be a ViewGroup.
        contentView = LayoutInflater.from(context).inflate(layoutId, (ViewGroup) rootView, false);
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no jump URL the banner stays until the timer removes it, but the tap is
                // still tracked.
                if(ivrInfo.jumpUrl != null){
                    RouterUtils.openRoute(context, ivrInfo.jumpUrl);
                    removeContentView();
                }
                // ivr内容被点击
                trackClickExposure();
            }
        });

        // 设置图片和文字
        ViewGroup.LayoutParams contentViewParams = new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            context.getResources().getDimensionPixelSize(R.dimen.child_normal_dp84)
        );
        
        // Each of the three banner layouts must contain views with these two ids.
        TUrlImageView img = contentView.findViewById(com.yc.module.player.R.id.img);
        img.setImageUrl(ivrInfo.picUrl);

        TextView title = contentView.findViewById(com.yc.childpbplayer.R.id.title);
        title.setText(ivrInfo.showText);
        
        ((ViewGroup) rootView).addView(contentView, contentViewParams);
        // 5秒后自动消失
        handler.postDelayed(dismissRunnable, 5000L);
    }

    private void playIvrTts(IVRDTO ivrInfo) {
        // The English text wins when non-empty; otherwise ttsText is used, and playTTS ignores it
        // if empty.
        if(!TextUtils.isEmpty(ivrInfo.ttsTextEn)){
            playTTS(ivrInfo.ttsTextEn);
            Logger2.error("iVRPopup english " + ivrInfo.ttsTextEn);
        }else {
            playTTS(ivrInfo.ttsText);
            Logger2.error("iVRPopup " + ivrInfo.ttsText);
        }
    }

    /**
     * TTS播放
     */
    private void playTTS(String text) {
        if(!TextUtils.isEmpty(text)){
            TtsManager.getInstance().playTTS(text);
        }
    }

    private void removeContentView() {
        // Leaves the view tree untouched when the banner was never added or is already detached.
        if(contentView != null && contentView.getParent() != null){
            ((ViewGroup)contentView.getParent()).removeView(contentView);
        }
        handler.removeCallbacks(dismissRunnable);
    }

    @Override
    public void onPause() {
        isResume = false;
        // Stops speech so it does not continue after the host leaves the foreground.
        TtsManager.getInstance().stopTTS();
    }

    @Override
    public void onResume() {
        isResume = true;
        // Resuming is the trigger for both showing deferred data and the age-based refetch.
        refreshDisplay();
    }

    @Override
    public void onDestroy() {
        // Drops the pending auto-dismiss and any other queued message on this handler.
        handler.removeCallbacksAndMessages(null);
        if(fullScreenDialog != null){
            fullScreenDialog.dismiss();
        }
    }
}
