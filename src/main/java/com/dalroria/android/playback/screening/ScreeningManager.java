/*
 * Casts the video playing in the app to a DLNA device and keeps one shared casting session.
 * openScreening copies the in-app player's video, quality, language and episode list into the
 * singleton and opens ScreeningActivity. selectDevice and playNextEpisode then call
 * requestVideoInfo, whose success callback stores the fetched video info and target device and
 * calls start. start picks a stream and hands a projection request to the DLNA API. Quality
 * changes may pass through a VIP check before projection restarts, refreshFloatView shows or
 * removes an overlay in other activities, and stop ends projection and drops the singleton.
 */
package com.dalroria.android.playback.screening;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.renretra.tv.lib.ali_tvsharelib.AppContext;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.LogExDef;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.Logger2;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.PackageUtils;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.ProcessUtils;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.ThreadUtils;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.foundation.util.AppInfo2;
import com.yc.foundation.util.ScreenUtils;
import com.yc.module.player.data.PlayerPayScenes;
import com.yc.module.player.frame.PlayerInstance;
import com.yc.module.player.frame.PlayerInstanceManager;
import com.yc.module.player.plugin.pay.PayUtil;
import com.yc.module.player.util.ChildPlayerUtil;
import com.yc.module.player.util.PrioritizedName;
import com.yc.module.player.util.VideoQualityUtil;
import com.yc.sdk.business.AppPreferences;
import com.yc.sdk.business.IVipCheck;
import com.yc.sdk.business.common.dto.ChildVideoDTO;
import com.yc.sdk.business.service.IAppConfig;
import com.yc.sdk.business.service.IUTBase;
import com.yc.sdk.util.UtTracker;
import com.youku.multiscreen.Client;
import com.youku.oneplayer.PlayerContext;
import com.youku.playerservice.PlayVideoInfo;
import com.youku.playerservice.PlayerConfig;
import com.youku.playerservice.VideoInfoRequest;
import com.youku.playerservice.data.SdkVideoInfo;
import com.youku.playerservice.error.PlayErrorInfo;
import com.youku.upsplayer.data.ConnectStat;
import com.youku.upsplayer.module.Stream;
import com.dalroria.android.R;
import com.yunos.lego.LegoApp;
import com.yunos.lego.LegoAppInfo;
import com.yunos.lego.LegoPublic;
import com.yunos.tvhelper.youku.dlna.api.DlnaApiBu;
import com.yunos.tvhelper.youku.dlna.api.DlnaPublic;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Mutable singleton whose fields are written by openScreening and the request callback and read by
 * start and the getters, so the order openScreening, then requestVideoInfo, then start is what
 * fills them.
 */
public class ScreeningManager {
    /**
     * Optional replacement handler: each method first asks AndroidInstantRuntime whether it
     * supports that method's key and, if so, forwards the call and its arguments to it and skips
     * the body below.
     */
    private static transient  IpChange $ipChange;

    /**
     * Created lazily by getInstance and set back to null by stop, so the next getInstance builds a
     * fresh session.
     */
    private static ScreeningManager instance;
    /**
     * Filled from the in-app player by openScreening and replaced after each successful request;
     * getQualities reports an empty list as null.
     */
    private List<PrioritizedName> qualities;
    /**
     * Wrapped result of the latest successful request; openScreening and stop reset it to null,
     * and start does nothing while it is null.
     */
    private PlayerPayScenes videoInfo;
    /**
     * Device being projected to: set when a request succeeds, or restored in openScreening by
     * matching the saved "client_id" preference against discovered devices.
     */
    private Client castClient;
    private PlayerConfig playerConfig;
    private PlayVideoInfo playVideoInfo;
    private String videoTitle;
    private String showName;
    /**
     * Priority value of the chosen quality, compared with PrioritizedName.getPriority in
     * switchQuality and used by StreamSelector to pick a stream.
     */
    private int quality;
    /**
     * Progress of the in-app player, applied only to the first response after openScreening, while
     * videoInfo is still null.
     */
    private int savedProgress;
    /**
     * Language passed to getCdnUrl; kept across requests and filled from a response only when
     * empty.
     */
    private String sourceId;
    private String playUrl;
    /**
     * Filled from playerInstance.getShowName() and handed to PayUtil.launchCashier when the VIP
     * check fails.
     */
    private String cashierUrl;
    /**
     * Copy of the player's video list; playNextEpisode finds the entry after the current video id
     * in it.
     */
    private List<ChildVideoDTO> episodes;

    /**
     * Last non-screening activity showing the overlay; stop refreshes it, and it is cleared when
     * projection is idle.
     */
    private Activity currentActivity;

    /**
     * Set once by init and never cleared here; stop, refreshFloatView and the stop in
     * openScreening depend on it.
     */
    private static boolean initialized;

    /**
     * Runs init with the application; init does nothing when called off the main thread or when it
     * has already run.
     */
    private ScreeningManager() {
        init(AppInfo2.getApplication());
    }
    public static ScreeningManager getInstance(){
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11689")) {
            return (ScreeningManager) ipChange.ipc$dispatch("11689", new Object[0]);
        }
        // Builds the instance on first use and logs how many milliseconds construction took, which
        // includes the first init.
        if (instance == null){
            long time = System.currentTimeMillis();
            instance = new ScreeningManager();
            Log.d("ScreeningManager","getInstance " + (System.currentTimeMillis() - time));
        }
        return instance;
    }

    /**
     * Returns the current instance without creating one, so it is null before the first
     * getInstance and after stop.
     */
    public static ScreeningManager peekInstance() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "11723") ? (ScreeningManager) ipChange.ipc$dispatch("11723", new Object[0]) : instance;
    }

    /**
     * 开始投屏获取url
     * @param client 要投到哪个设备
     */
    protected void requestVideoInfo(final Context context, final Client client, final ScreeningGetVideoInfoListener listener){
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11779")) {
            ipChange.ipc$dispatch("11779", new Object[]{this, context, client, listener});
            return;
        }

        // The DRM type the target client supports is worked out before the request and passed to
        // ScreeningVideoRequest along with the player config saved by openScreening.
        final int drmType = StreamSelector.getClientDrmType(client);

        // Fetches info for playVideoInfo, whose video id playNextEpisode may have changed; the
        // result arrives in this callback.
        new ScreeningVideoRequest(context, playerConfig, drmType).request(playVideoInfo, new VideoInfoRequest.Callback(){
            private static transient IpChange $ipChange;


            @Override
            public void onSuccess(final SdkVideoInfo sdkVideoInfo) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "11369")) {
                    ipChange.ipc$dispatch("11369", new Object[]{this, sdkVideoInfo});
                    return;
                }
                // Only the first response after openScreening gets the in-app progress; later
                // responses, for a device switch or the next episode, keep the progress the
                // service returned.
                if (videoInfo == null)
                    sdkVideoInfo.setProgress(savedProgress);
                videoInfo = new PlayerPayScenes(sdkVideoInfo);
                // Qualities and the stored info are replaced before the stream check, so they
                // change even when the check below fails.
                qualities = VideoQualityUtil.getAvailableQualities(sdkVideoInfo);
                if (TextUtils.isEmpty(sourceId)){
                    sourceId = sdkVideoInfo.getCurrentLanguage();
                }

                // When no stream matches the current quality, the listener gets a failure and
                // castClient is left unchanged, so the previous device stays current.
                if (StreamSelector.selectStream(sdkVideoInfo, quality) == null){
                    if (listener!=null)
                        listener.getVideoInfoResult(false, "流数据有误，请选择其他视频进行投屏播放");
                    return ;
                }
                if (videoInfo == null){
                    return ;
                }
                castClient = client;
                // The device uuid is saved so a later openScreening can preselect the same device.
                AppPreferences.getPrefs().putString("client_id", client.getDeviceUuid());

                if (listener!=null)
                    listener.getVideoInfoResult(true, null);
                videoTitle = sdkVideoInfo.getTitle();

                // If the receiver is already playing, for example after switching device or
                // episode, playback resumes from the receiver's reported position; otherwise it
                // starts from the progress in the response.
                if (DlnaApiBu.getApi().proj().stat() == DlnaPublic.DlnaProjStat.PLAYING){
                    start(DlnaApiBu.getApi().proj().getPlayerProgress());
                }else{
                    start(sdkVideoInfo.getProgress());
                }
            }
            @Override
            public void onStat(ConnectStat connectStat) {
                // Connection stats are ignored unless the replacement handler takes the call.
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "11367")) {
                    ipChange.ipc$dispatch("11367", new Object[]{this, connectStat});
                }
            }
            @Override
            public void onFailure(PlayErrorInfo info) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "11366")) {
                    ipChange.ipc$dispatch("11366", new Object[]{this, info});
                    return;
                }
                // Without a listener the failure is dropped; two specific error codes are replaced
                // by string resources, and any other code keeps the service's message.
                if (listener!=null){
                    String msg = info.getErrorInfo();
                    if (info.getErrorCode() == -4008){
                        msg = AppInfo2.getApplication().getString(R.string.child_screening_ups_error_4008);
                    }
                    else if (info.getErrorCode() == -4001){
                        msg = AppInfo2.getApplication().getString(R.string.child_screening_ups_error_4001);
                    }

                    listener.getVideoInfoResult(false, msg);
                }
            }
        });
    }

    /**
     * Does nothing unless the context has a player, and opens ScreeningActivity only when a
     * PlayerInstance with core data exists.
     */
    public void openScreening(PlayerContext context){
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11682")) {
            ipChange.ipc$dispatch("11682", new Object[]{this, context});
        } else if (context != null && context.getPlayer() != null) {
            // Any ongoing projection is stopped before a new session is captured; the DLNA API is
            // touched only after init has run.
            if (initialized && DlnaApiBu.getApi().proj().stat() == DlnaPublic.DlnaProjStat.PLAYING) {
                DlnaApiBu.getApi().proj().stop();
            }

            // Clearing videoInfo makes the next successful request apply savedProgress.
            videoInfo = null;
            PlayerPayScenes playerData = ChildPlayerUtil.getPlayerData(context);
            StringBuffer buffer = new StringBuffer();
            PlayerInstance playerInstance = PlayerInstanceManager.getInstance(context);
            if (playerInstance != null && playerInstance.coreData != null) {
                String showName = playerInstance.coreData.showName;
                String showCategory = playerInstance.getShowCategory();
                // showName stays empty for one fixed show category or an empty name, so
                // getVideoTitle then adds no prefix.
                if (!"电影".equals(showCategory) && !TextUtils.isEmpty(showName)) {
                    buffer.append(showName);
                }

                this.showName = buffer.toString();
                this.cashierUrl = playerInstance.getShowName();
                // A new list is made, so clearing episodes in stop leaves the player's own list
                // untouched.
                this.episodes = new ArrayList(playerInstance.coreData.videoList);
                SdkVideoInfo sdkVideoInfo = playerData.getSdkVideoInfo();
                // Records the cast-screen click for the current video id.
                HashMap<String, String> map = new HashMap<>();
                map.put("spm", IUTBase.SITE + ".Page_Xkid_Playdetail.click_CastScreen");
                map.put("scm", "20140670.api.Page_Xkid_Playdetail.click_CastScreen");
                map.put("videoid", sdkVideoInfo.getVid());
                UtTracker.utControlClick("Page_Xkid_Playdetail", "click_CastScreen", map);
                this.playerConfig = context.getPlayerConfig();
                this.videoTitle = playerData.getSdkVideoInfo().getTitle();
                // Request for the same video id, marked as trial with source "tp"; autoplay
                // follows isClipped and the language code is carried over.
                this.playVideoInfo = (new PlayVideoInfo(sdkVideoInfo.getVid())).setTrial(true).setSrc("tp");
                this.playVideoInfo.setAutoPlay(sdkVideoInfo.isClipped());
                this.playVideoInfo.setLanguageCode(sdkVideoInfo.getLanguageCode());
                this.savedProgress = sdkVideoInfo.getProgress();
                this.sourceId = sdkVideoInfo.getCurrentLanguage();
                // Qualities and the current quality come from the player's live video info, not
                // from playerData.
                this.qualities = VideoQualityUtil.getAvailableQualities(context.getPlayer().getVideoInfo());
                this.quality = context.getPlayer().getVideoInfo().getCurrentQuality();
                // Preselects the previously used device only if it is among the devices discovered
                // now; when no uuid matches, castClient keeps its earlier value.
                List devs = DlnaApiBu.getApi().devs().devs();
                String uuid = AppPreferences.getPrefs().getString("client_id", "");
                if (!TextUtils.isEmpty(uuid)) {
                    Iterator iterator = devs.iterator();

                    while (iterator.hasNext()) {
                        Client dev = (Client) iterator.next();
                        if (TextUtils.equals(uuid, dev.getDeviceUuid())) {
                            this.castClient = dev;
                            break;
                        }
                    }
                }

                context.getActivity().startActivity(new Intent(context.getActivity(), ScreeningActivity.class));
            }
        }
    }

    /**
     * 开始投屏播放
     */
    protected void start(){
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11730")) {
            ipChange.ipc$dispatch("11730", new Object[]{this});
            return;
        }
        // Restarts at the progress stored in the current video info; without info nothing happens.
        if (videoInfo!=null && videoInfo.getSdkVideoInfo()!=null)
            start(videoInfo.getSdkVideoInfo().getProgress());
    }

    /**
     * @param startPos 投屏开始播放的位置
     */
    protected void start(int startPos){
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11732")) {
            ipChange.ipc$dispatch("11732", new Object[]{this, Integer.valueOf(startPos)});
            return;
        }
        // Needs both fetched video info and a target device; otherwise nothing is sent.
        if (videoInfo==null || videoInfo.getSdkVideoInfo()==null)
            return ;

        if (castClient == null)
            return ;

        // When no stream matches the current quality, nothing is sent.
        Stream stream = StreamSelector.selectStream(videoInfo.getSdkVideoInfo(), quality);
        if (stream!=null){
            // Devices the DLNA branding marks for MP4 get a CDN URL built from sourceId and the
            // stream type; other devices get the stream's m3u8 URL.
            if (DlnaApiBu.getApi().branding().shouldUseMp4(castClient)){
                playUrl = StreamSelector.getCdnUrl(videoInfo, sourceId, stream.stream_type);
            }else{
                playUrl = stream.m3u8_url;
            }

            int drmType = StreamSelector.getDrmCode(stream);
            String drmCopyrightKey = StreamSelector.buildStreamKey(videoInfo.getSdkVideoInfo(), stream);
            startProjection(castClient,
                    playUrl,
                    videoInfo.getSdkVideoInfo().getTitle(),
                    videoInfo.getSdkVideoInfo().getVid(),
                    videoInfo.getSdkVideoInfo().getDuration(),
                    startPos,
                    VideoQualityUtil.getQualityName(quality),
                    drmCopyrightKey,
                    drmType);
        }
    }

    /**
     * Builds a NORMAL_2 mode projection request from the given values and starts it; a null client
     * is ignored.
     */
    protected void startProjection(Client client,String playUrl,String title,String vid,int duration,int startPos,String definition,String drmCopyrightKey,int drmType){
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11760")) {
            ipChange.ipc$dispatch("11760", new Object[]{this, client, playUrl, title, vid, Integer.valueOf(duration), Integer.valueOf(startPos), definition, drmCopyrightKey, Integer.valueOf(drmType)});
        } else if (client != null) {
            DlnaPublic.DlnaProjReq req = (new DlnaPublic.DlnaProjReqBuilder()).setDev(client).setUrl(playUrl).setTitle(title).setMode(DlnaPublic.DlnaProjMode.NORMAL_2).setVid(vid).setDuration(duration).setStartPos(startPos).setDefinition(definition).setDrmType(drmType).setDrmCopyrightKey(drmCopyrightKey).build();
            DlnaApiBu.getApi().proj().start(req);
        }
    }

    protected void selectQuality(final Activity activity, final PrioritizedName quality){
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11775")) {
            ipChange.ipc$dispatch("11775", new Object[]{this, activity, quality});
            return;
        }

        // Tracking runs before the video info check and reads playVideoInfo's video id, so
        // playVideoInfo must already be set.
        HashMap<String, String> map = new HashMap<>();
        map.put("spm", IUTBase.SITE +".Page_Xkid_Cast_Screen.choose_quality");
        map.put("scm", "20140670.api.Page_Xkid_Cast_Screen.choose_quality");
        map.put("videoid", this.playVideoInfo.getVid());
        map.put("quality_name", quality.getName());
        UtTracker.utControlClick("Page_Xkid_Cast_Screen", "choose_quality", map);

        if (videoInfo == null || videoInfo.getSdkVideoInfo() == null)
            return ;
        // If the fetched info lacks a bitstream format for the chosen priority, a VIP check
        // decides: without VIP the cashier opens with request code 100, and with VIP the quality
        // switches as normal.
        if (!videoInfo.getSdkVideoInfo().hasBitStreamFormat(quality.getPriority()))
            ((IVipCheck)ServiceManager.getService(IVipCheck.class)).checkVip(new IVipCheck.Callback(){
                private static transient IpChange $ipChange;


                @Override
                public void onResult(boolean hasVip) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "10752")) {
                        ipChange.ipc$dispatch("10752", new Object[]{this, Boolean.valueOf(hasVip)});
                        return;
                    }
                    if (!hasVip) {
                        PayUtil.launchCashier(activity, cashierUrl, 100);
                    } else {
                        switchQuality(quality,activity);
                    }
                }
            });
        else
            switchQuality(quality,activity);

    }

    private void switchQuality(final PrioritizedName quality, final Activity activity){
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11727")) {
            ipChange.ipc$dispatch("11727", new Object[]{this, quality, activity});
            return;
        }
        // Choosing the current priority does nothing; otherwise, for example going from priority 2
        // to 3, quality becomes 3 and projection restarts at the receiver's position with the
        // stream for 3.
        if (quality.getPriority() != this.quality){
            this.quality = quality.getPriority();
            start(DlnaApiBu.getApi().proj().getPlayerProgress());
        }
    }

    protected void selectDevice(final Context context, final Client client, final ScreeningGetVideoInfoListener listener){
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11771")) {
            ipChange.ipc$dispatch("11771", new Object[]{this, context, client, listener});
            return;
        }
        // Needs a device and a session captured by openScreening.
        if (client == null || playVideoInfo == null)
            return ;

        HashMap<String, String> map = new HashMap<>();
        map.put("spm", IUTBase.SITE +".Page_Xkid_Cast_Screen.choose_device");
        map.put("scm", "20140670.api.Page_Xkid_Cast_Screen.click_device");
        map.put("videoid", playVideoInfo.getVid());
        map.put("device_name", client.getName());
        UtTracker.utControlClick("Page_Xkid_Cast_Screen", "choose_device", map);

        // Without fetched info or a current device this is the first request; the same device as
        // the current one is ignored, and a different device triggers a new request, since its DRM
        // type may differ.
        if (videoInfo == null || castClient == null){
            requestVideoInfo(context, client, listener);
            return;
        }

        if (TextUtils.equals(castClient.getDeviceUuid(), client.getDeviceUuid()))
            return ;

        requestVideoInfo(context,client,listener);

    }

    protected void playNextEpisode(final Activity activity, final ScreeningGetVideoInfoListener listener){
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11725")) {
            ipChange.ipc$dispatch("11725", new Object[]{this, activity, listener});
            return;
        }

        // Finds the current video id in episodes and requests the next one on the current device.
        // For [a, b, c] with b current, c is requested; with c current, or an id not in the list,
        // nothing happens.
        final String currentVid = playVideoInfo.getVid();
        int length = episodes.size();

        for (int i=0; i<length; i++){
            ChildVideoDTO epidose = episodes.get(i);
            if (TextUtils.equals(epidose.videoId, currentVid)){
                if (i == length-1){
                    return ;
                }

                // The video id is changed before the request, so the callback fetches the next
                // episode.
                playVideoInfo.setVid(episodes.get(i+1).videoId);
                requestVideoInfo(activity, castClient, listener);
                break;
            }
        }
    }

    public void stop(){
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11767")) {
            ipChange.ipc$dispatch("11767", new Object[]{this});
            return;
        }

        // Before init the DLNA API is not used, so stop does nothing.
        if (!initialized)
            return ;

        // Projection stops first, then the overlay in the last tracked activity is refreshed.
        DlnaApiBu.getApi().proj().stop();
        refreshFloatView(currentActivity);

        castClient = null;

        if (qualities != null){
            qualities.clear();
            qualities = null;
        }
        playVideoInfo = null;
        playerConfig = null;
        cashierUrl = null;
        videoInfo = null;

        if (episodes != null){
            episodes.clear();
            episodes = null;
        }

        // The next getInstance builds a new manager; fields not reset above, such as quality and
        // sourceId, remain only in this discarded object.
        instance = null;
    }

    protected Client getCastClient(){
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "11702") ? (Client) ipChange.ipc$dispatch("11702", new Object[]{this}) : castClient;
    }

    protected List<PrioritizedName> getQualities(){
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11693")) {
            return (List) ipChange.ipc$dispatch("11693", new Object[]{this});
        }
        // An empty list is reported as null, the same as no list.
        if (qualities!=null && qualities.size()>0)
            return qualities;
        return null;
    }

    public void refreshFloatView(Activity activity){
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11675")) {
            ipChange.ipc$dispatch("11675", new Object[]{this, activity});
            return;
        }
        // Skips a null activity, the time before init, and ScreeningActivity itself, which shows
        // no overlay.
        if (activity == null)
            return ;

        if (!initialized)
            return ;

        if (activity instanceof ScreeningActivity) {
            return ;
        }

        // When projection is idle the overlay is removed, if present, and no activity is tracked.
        if (DlnaApiBu.getApi().proj().stat() == DlnaPublic.DlnaProjStat.IDLE){
            currentActivity = null;
            FrameLayout hostView = (FrameLayout) activity.findViewById(android.R.id.content);
            View floatView = hostView.findViewById(R.id.child_screening_float);
            if (floatView != null)
                hostView.removeView(floatView);

            return ;
        }
        // Remembered so stop can remove the overlay from this activity.
        currentActivity = activity;

        FrameLayout hostView = (FrameLayout) activity.findViewById(android.R.id.content);
        View floatView = hostView.findViewById(R.id.child_screening_float);
        // The overlay is found by its id, so each activity's content view gets at most one.
        if (floatView == null){
            floatView = LayoutInflater.from(activity).inflate(R.layout.child_screening_float_view, null);
            floatView.setId(R.id.child_screening_float);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.BOTTOM;
            params.bottomMargin = ScreenUtils.dip2px(20.0f);
            // Places the overlay's left edge 24 dp left of screen center; on a 1080 px wide screen
            // where 24 dp is 72 px, that is 540 - 72 = 468 px.
            params.leftMargin = ScreenUtils.getCachedScreenWidth(activity)/2 - ScreenUtils.dip2px(24.0f);
            hostView.addView(floatView, params);

            floatView.setOnClickListener(new View.OnClickListener(){
                private static transient IpChange $ipChange;


                @Override
                public void onClick(View view) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "11820")) {
                        ipChange.ipc$dispatch("11820", new Object[]{this, view});
                        return;
                    }

                    // After stop has cleared the session, a tap does nothing.
                    if (playVideoInfo == null)
                        return ;

                    HashMap<String, String> map = new HashMap<>();
                    map.put("spm", IUTBase.SITE +".Page_Xkid_Cast_Screen.click_back2CastScreen");
                    map.put("scm", "20140670.api.Page_Xkid_Cast_Screen.click_back2CastScreen");
                    map.put("videoid", playVideoInfo.getVid());
                    UtTracker.utControlClick("Page_Xkid_Cast_Screen", "click_back2CastScreen", map);

                    activity.startActivity(new Intent(activity, ScreeningActivity.class));
                }
            });
        }
    }

    protected String getVideoId(){
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11706")) {
            return (String) ipChange.ipc$dispatch("11706", new Object[]{this});
        }
        // Returns an empty string rather than null when no session exists.
        if (playVideoInfo == null)
            return "";
        return playVideoInfo.getVid();
    }

    protected String getVideoTitle(){
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11714")) {
            return (String) ipChange.ipc$dispatch("11714", new Object[]{this});
        }
        // showName is added as a prefix unless it is empty or the literal "null"; showName "S" and
        // title "E1" give "S - E1".
        String videoTitle = this.videoTitle;
        if (!TextUtils.isEmpty(showName) && !"null".equals(showName))
            videoTitle = showName + " - " + videoTitle;
        return videoTitle;
    }

    protected PlayerPayScenes getVideoInfo2(){
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "11711") ? (PlayerPayScenes) ipChange.ipc$dispatch("11711", new Object[]{this}) : videoInfo;
    }


    /**
     * Sets up the DLNA library context once per process; the class lock keeps concurrent callers
     * from running setup twice.
     */
    public static synchronized void init(final Context ctx) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11718")) {
            ipChange.ipc$dispatch("11718", new Object[]{ctx});
            return;
        }
        // A null context or a call off the main thread returns without setting initialized, so a
        // later call can still run setup.
        if (ctx == null) {
            Logger2.e("", "null ctx");
            return;
        }
        if (!ThreadUtils.isMainThread()) {
            Logger2.e("", "not main thread");
            return;
        }

        if (initialized) {
            return;
        }
        // The flag is set before setup, so setup is not repeated if a later step throws.
        initialized = true;

        AppContext.init(ctx);

        LogExDef.Builder buider = new LogExDef.Builder();
        buider.setVerbose(com.yc.sdk.base.AppInfo2.isDebug());
        buider.setTag("youkukids");
        Logger2.setup(buider);

        Logger2.i("", "hit, process: " + ProcessUtils.getProcessName());

        LegoAppInfo info = new LegoAppInfo();
        // Application.class.cast throws ClassCastException if the application context is not an
        // Application.
        info.context = Application.class.cast(ctx.getApplicationContext());

        {
            PackageManager pm = ctx.getPackageManager();
            info.mAppName = pm.getApplicationLabel(ctx.getApplicationInfo()).toString();
        }

        if (ServiceManager.getService(IAppConfig.class).isXXYK()) {//小小优酷另起一个shortname
            info.shortName = "xxyk";
        } else {
            info.shortName = "youku";
        }

        info.icon = ctx.getApplicationInfo().icon;

        // Version code and name are read from this app's own package info.
        info.mVerCode = PackageUtils.getPackageInfo(ctx.getPackageName()).versionCode;
        info.mVerName = PackageUtils.getPackageInfo(ctx.getPackageName()).versionName;

        info.env = LegoPublic.LegoAppEnv.ONLINE;
        info.mChannelId = "unknown";
        info.mTtid = "unknown";

        // Of the listed modules, only "mtop" is marked available; the other five are marked NONE.
        info.modStats.put("okhttp3", LegoPublic.LegoModStat.NONE);
        info.modStats.put("mtop", LegoPublic.LegoModStat.AVAIL);
        info.modStats.put("secguard", LegoPublic.LegoModStat.NONE);
        info.modStats.put("asynsock", LegoPublic.LegoModStat.NONE);
        info.modStats.put("orange", LegoPublic.LegoModStat.NONE);
        info.modStats.put("tlog", LegoPublic.LegoModStat.NONE);

        LegoApp.init(info);

        // The multiscreen bundle config is loaded only after LegoApp.init has received the app
        // info.
        LegoApp.loadAsset("config/lego_bundles_multiscreen.json");
    }
}
