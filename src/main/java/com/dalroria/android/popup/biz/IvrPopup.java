/*
 * Decides whether and how to present an IVR prompt on the home screen, and plays its voice.
 * loadData asks the network service for the "home" IVR entry at most once per half hour and wraps
 * the result, which is empty when the fetch is skipped or fails. show then picks a full-screen
 * dialog, a timed banner or voice alone by showType, and reports exposure. It then plays a cached
 * or downloaded audio clip, or falls back to text-to-speech. lastFetchTime is the only state kept
 * between calls.
 */
package com.dalroria.android.popup.biz;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.taobao.downloader.request.DefaultDownloadListener;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.yc.buss.kidshome.NewHomeVideoKeys;
import com.yc.buss.kidshome.popup.base.BasePopup;
import com.yc.buss.kidshome.popup.base.PopupManager;
import com.yc.foundation.framework.network.MtopException;
import com.yc.foundation.framework.network.MtopResultCallback;
import com.yc.foundation.framework.network.MtopTask;
import com.yc.foundation.framework.network.dto.HLWBaseMtopPojo;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.foundation.util.AppInfo2;
import com.yc.foundation.util.DeviceUtil;
import com.yc.foundation.util.FileUtils2;
import com.yc.foundation.util.Logger2;
import com.yc.module.simplebase.speech.TtsManager;
import com.yc.sdk.business.service.IResourceService;
import com.yc.sdk.business.service.IUTBase;
import com.yc.sdk.module.route.RouterUtils;
import com.dalroria.android.NetApiService;
import com.dalroria.android.R;
import com.dalroria.android.dto.huluwa.IVRDTO;
import com.dalroria.android.home.ivr.IVRFullScreenDialog;
import com.dalroria.android.resource.AudioPlayer;
import com.dalroria.android.resource.ResourceFileUtil;
import com.dalroria.android.resource.ResourcePaths;

import java.util.HashMap;

/**
 * IVR入口控制Popup
 */
public class IvrPopup extends BasePopup<IvrPopup.IvrPopupData> {
    /**
     * Log tag for the audio download callbacks.
     */
    public static final String TAG = "c";

    /**
     * Epoch millis of the last request started by loadData; it starts at 0, so the first call
     * always fetches.
     */
    private long lastFetchTime;


    public IvrPopup(int popupId) {
        super(popupId);
    }

    @Override
    public void show(PopupManager.PopupManagerDelegate delegate, IvrPopupData data) {
        final IVRDTO ivrdto = data.ivrData;
        // Expects a non-null ivrData, which is what shouldShow checks. "fullScreen" opens the
        // dialog and "tts" shows nothing and only speaks. Any other type goes to the banner path,
        // where exposure is tracked even when showBanner finds no layout and returns early.
        if ("fullScreen".equals(ivrdto.showType)) {//全屏
            showFullScreen(delegate, ivrdto);
            trackExposure(ivrdto, delegate);
        } else if (!"tts".equals(ivrdto.showType)) {//banner
            showBanner(ivrdto, delegate);
            trackExposure(ivrdto, delegate);
        }
        // Voice plays for every showType, after any view is shown.
        playVoice(ivrdto);
    }

    /**
     * 播放音频
     */
    private void playVoice(final IVRDTO voiceData) {

        if (TextUtils.isEmpty(voiceData.voiceUrl)) {//为空直接走tts
            playTtsContent(voiceData);
        } else {
            // The cache name is the short MD5 of the URL, so the same voiceUrl reuses one file in
            // the resource directory instead of downloading again.
            String fileName = DeviceUtil.getShortMd5(voiceData.voiceUrl) + ".aac";
            String parentPath = ResourcePaths.getResourceDir();
            final String filePath = parentPath + fileName;

                /*下载失败,播放tts*/
            IResourceService.ResourceCallbackAdapter playRawAudioCallBack = new IResourceService.ResourceCallbackAdapter() {
                // When the player calls this failure hook, the text is spoken instead so the
                // prompt is not silent.
                @Override
                public void onFindRemoteResourceFail() {
                    playTtsContent(voiceData);
                }
            };
            if (FileUtils2.isFileExist(filePath)) {
                AudioPlayer.getInstance().playFile(filePath, fileName, playRawAudioCallBack);
            } else {
                // Downloads into parentPath under fileName, so filePath is where the finished file
                // lands; a finished download plays the file and an error falls back to TTS.
                ResourceFileUtil.download2(voiceData.voiceUrl, parentPath, fileName, new DefaultDownloadListener() {
                    @Override
                    public void onDownloadError(String s, int i, String s1) {
                        Logger2.debug(TAG, "onDownloadError: " + s + "  " + s1 + " " + i);
                        // Removes any partial file so a later show does not find it through
                        // isFileExist and try to play a broken clip.
                        FileUtils2.deleteFile(filePath);
                        playTtsContent(voiceData);
                    }

                    @Override
                    public void onDownloadFinish(String url, String aFilePath) {
                        Logger2.debug(TAG, "onDownloadFinish url:" + url + " aFilePath:" + aFilePath);
                        // Plays the precomputed filePath rather than aFilePath, relying on the
                        // download landing at parentPath + fileName.
                        AudioPlayer.getInstance().playFile(filePath, fileName, playRawAudioCallBack);
                    }
                });
            }
        }
    }

    private void playTtsContent(IVRDTO ivrdto) {
        // English text wins when present; otherwise ttsText is used, and if that is empty too,
        // playTTS does nothing.
        if (!TextUtils.isEmpty(ivrdto.ttsTextEn)) {
            playTTS(ivrdto.ttsTextEn);
            Logger2.error("iVRPopup english " + ivrdto.ttsTextEn);
        } else {
            playTTS(ivrdto.ttsText);
            Logger2.error("iVRPopup " + ivrdto.ttsText);
        }
    }

    private void playTTS(String content) {
        if (!TextUtils.isEmpty(content))
            TtsManager.getInstance().playTTS(content);
    }

    /**
     * Sends the "showcontent" exposure event with spm and a JSON trackInfo of jumpUrl, showType
     * and showText, tagged with the delegate's page name.
     */
    private void trackExposure(IVRDTO ivrdto, PopupManager.PopupManagerDelegate delegate) {
        HashMap<String, String> map = new HashMap<>();
        map.put("spm", NewHomeVideoKeys.ipContentSpm);
        JSONObject object = new JSONObject();
        object.put("jumpUrl", ivrdto.jumpUrl);
        object.put("showType", ivrdto.showType);
        object.put("showText", ivrdto.showText);
        map.put("trackInfo", object.toJSONString());
        ServiceManager.getService(IUTBase.class).utSendExposure(delegate.getUTPageName(), "showcontent", map);
    }

    /**
     * Maps a banner showType to its layout. For example, "bannerBook" gives the book layout, while
     * an unrecognised value gives -1, which makes showBanner skip the banner.
     */
    private int getLayoutRes(String showType) {
        switch (showType) {
            case "banner":
                return R.layout.ivr_dialog_style_common_new;
            case "bannerBook":
                return R.layout.ivr_dialog_style_book_new;
            case "bannerShow":
                return R.layout.ivr_dialog_style_video_new;
            default:
                return -1;
        }
    }


    /**
     * Same payload as trackExposure but sent under the clickIpContent event name; it is called on
     * each banner click.
     */
    private void trackBannerExposure(IVRDTO ivrdto, PopupManager.PopupManagerDelegate delegate) {
        HashMap<String, String> map = new HashMap<>();
        map.put("spm", NewHomeVideoKeys.ipContentSpm);
        JSONObject object = new JSONObject();
        object.put("jumpUrl", ivrdto.jumpUrl);
        object.put("showType", ivrdto.showType);
        object.put("showText", ivrdto.showText);
        map.put("trackInfo", object.toJSONString());
        ServiceManager.getService(IUTBase.class).utSendExposure(delegate.getUTPageName(), NewHomeVideoKeys.clickIpContent, map);
    }

    /**
     * 显示小banner
     */
    private void showBanner(final IVRDTO ivrdto, final PopupManager.PopupManagerDelegate delegate) {
        int res = getLayoutRes(ivrdto.showType);
        if (res == -1) {
            return;
        }
        final ViewGroup ivrLayout = delegate.getIVRLayout();
        // Inflated without attaching so the fixed params below can be given at addView:
        // wrap-content width and the child_normal_dp84 height.
        final View bannerView = LayoutInflater.from(delegate.getActivity()).inflate(res, ivrLayout, false);
        bannerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a jumpUrl the click only records tracking, and the banner stays until
                // the timer removes it.
                if (ivrdto.jumpUrl != null) {
                    RouterUtils.openRoute(delegate.getActivity(), ivrdto.jumpUrl);
                    removeBanner(bannerView);
                }
                trackBannerExposure(ivrdto, delegate);
            }
        });
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                AppInfo2.getApplication().getResources()
                        .getDimensionPixelSize(R.dimen.child_normal_dp84));

        ((TUrlImageView) bannerView.findViewById(com.yc.module.player.R.id.img))
                .setImageUrl(ivrdto.picUrl);
        ((TextView) bannerView.findViewById(com.yc.childpbplayer.R.id.title)).setText(ivrdto.showText);
        ivrLayout.addView(bannerView, layoutParams);

        // Reported as shown only after the view is in the layout.
        listener.onShow(this);

        // Auto-dismiss 5000 ms later on the delegate's handler, whether or not a click already
        // removed it.
        delegate.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                removeBanner(bannerView);
            }
        }, 5000);

    }

    private void removeBanner(View bannerView) {
        ViewGroup parent = (ViewGroup) bannerView.getParent();
        // A null parent means the banner was already detached, for example by a click before the
        // timer fires, so only the hide notice runs.
        if (parent != null) {
            parent.removeView(bannerView);
        }
        listener.onHide(this);
    }

    /**
     * 显示全屏 IVR
     */
    private void showFullScreen(PopupManager.PopupManagerDelegate delegate, IVRDTO ivrdto) {
        IVRFullScreenDialog ivrFullScreenDialog = new IVRFullScreenDialog(delegate.getActivity(), ivrdto);
        // Hide is reported when the dialog is dismissed, pairing with the onShow after show().
        ivrFullScreenDialog.setDismissListener(new IVRFullScreenDialog.DisimissListener() {
            @Override
            public void onDismiss() {
                listener.onHide(IvrPopup.this);
            }
        });
        ivrFullScreenDialog.show();
        listener.onShow(this);

    }

    /**
     * 使用 半小时获取一次 IVR入口接口
     */
    @Override
    public void loadData(final PopupManager.PopupCallback<IvrPopupData> callback) {

        // Throttle of 30 * 60 * 1000 = 1,800,000 ms. With lastFetchTime at 0 the first call
        // passes; a call 10 minutes after a fetch gets empty data.
        if (System.currentTimeMillis() - lastFetchTime > 30 * 60 * 1000) {

            // Stamped before the request, so a failed request still blocks another try for half an
            // hour.
            lastFetchTime = System.currentTimeMillis();


            ServiceManager.getService(NetApiService.class).getIVRInfo("home").executeWithCallback(null, new MtopResultCallback<HLWBaseMtopPojo<IVRDTO>>() {
                @Override
                public void onFinish(boolean success, HLWBaseMtopPojo<IVRDTO> pojo, MtopTask task, MtopException e) {
                    Logger2.error("IVRPopup", task.getResultString());

                    // A failure or a missing result yields data whose shouldShow is false rather
                    // than an error, so the callback is answered on both paths.
                    if (!success || pojo == null || pojo.getResult() == null) {
                        callback.onData(new IvrPopupData(null));
                    } else {

                        final IVRDTO result = pojo.getResult();

                        IvrPopupData data = new IvrPopupData(result);
                        callback.onData(data);

                    }
                }
            });
        } else {
            // Inside the throttle window the callback still gets an answer, just with no entry.
            callback.onData(new IvrPopupData(null));
        }

    }

    @Override
    public boolean isDisabled() {
        return false;
    }

    @Override
    public boolean isAutoShow() {
        return true;
    }

    /**
     * Holder for one fetched IVR entry; a null entry means there is nothing to show.
     */
    public static class IvrPopupData implements PopupManager.IPopupData {
        private IVRDTO ivrData;

        public IvrPopupData(IVRDTO ivrData) {
            this.ivrData = ivrData;
        }

        @Override
        public boolean shouldShow() {
            return ivrData != null;
        }
    }
}
