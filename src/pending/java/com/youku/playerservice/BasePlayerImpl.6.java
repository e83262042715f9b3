package com.youku.playerservice;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.alixplayer.model.Period;
import com.youku.alixplayer.model.Playlist;
import com.youku.player.util.LogUtil;
import com.youku.playerservice.data.PlaybackStream;
import com.youku.playerservice.data.SdkVideoInfo;
import com.youku.playerservice.error.PlayErrorInfo;
import com.youku.playerservice.player.IBaseMediaPlayer;
import com.youku.playerservice.util.PlayerLog;
import com.youku.playerservice.util.PlayerLog2;
import com.youku.playerservice.util.PlayerUtil;
import com.youku.uplayer.LogTag;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 播放器转发类
 */
public class BasePlayerImpl implements Player, PlayEventListener, PlayStatisticListener {

    /**
     * When a replacement for a method is registered, AndroidInstantRuntime.support returns true
     * and the call goes to ipChange.ipc$dispatch with this instance and the boxed arguments. The
     * method's own body is then skipped, so every method below has two exits and must return right
     * after the dispatch.
     */
    private static transient IpChange $ipChange;

    public static String TAG = "BasePlayerImpl";
    protected PlayVideoInfo currentVideoInfo;
    private IBaseMediaPlayer mediaPlayer;

    protected VideoInfoRequest videoInfoRequest;

    /**
     * 播放状态
     */
    private int currentState = 0;
    private int requestCount;
    private int playTimeout;
    private PlayerExternalInterceptor externalInterceptor;
    private PlayerContext2 variableGroup;
    private boolean isRealVideoStarted;
    /**
     * Wraps the video info that decides audio handling, subtitles and data source URLs in the
     * methods below.
     */
    private com.youku.playerservice.player.PlayerVideoInfo infoProxy = new com.youku.playerservice.player
            .PlayerVideoInfo(basicVideoInfo);
    /**
     * This is the last view handed to the player, held weakly. It is null after the surface
     * callback is removed or a fake surface listener is set.
     */
    private WeakReference<View> refreshViewRef;
    private boolean seeking;

    @Override
    public void setVideoRendMove(float width, float height) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4817")) {
            ipChange.ipc$dispatch("4817", new Object[]{this, Float.valueOf(width), Float.valueOf(height)});
            return;
        }
        // If no media player is attached, the call is silently ignored.
        if (mediaPlayer != null) {
            this.mediaPlayer.setVideoRendMove(width, height);
        }
    }

    @Override
    public void setVideoOrientation(int rotation) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4814")) {
            ipChange.ipc$dispatch("4814", new Object[]{this, Integer.valueOf(rotation)});
            return;
        }
        // If no media player is attached, the rotation is silently ignored.
        if (mediaPlayer != null) {
            this.mediaPlayer.setVideoOrientation(rotation);
        }
    }

    @Override
    public void setPlaybackParam(int type, String param) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4567")) {
            ipChange.ipc$dispatch("4567", new Object[]{this, Integer.valueOf(type), param});
        } else if (mediaPlayer != null) {
            this.mediaPlayer.setPlaybackParam(type, param);
        }
    }

    @Override
    public void addProperty(Integer key, String value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2239")) {
            ipChange.ipc$dispatch("2239", new Object[]{this, key, value});
        } else if (mediaPlayer != null) {
            this.mediaPlayer.addProperty(key, value);
        }
    }

    @Override
    public void setTag(String key, Object obj) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4743")) {
            ipChange.ipc$dispatch("4743", new Object[]{this, key, obj});
            return;
        }
        // Tags are stored in the shared variable group, not on the media player, so they stay in
        // place when the player changes.
        variableGroup.getTagMap().put(key, obj);
    }

    @Override
    public Object getTag(String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3418")) {
            return ipChange.ipc$dispatch("3418", new Object[]{this, key});
        }
        // Reads from the same shared tag map that setTag writes to.
        return variableGroup.getTagMap().get(key);
    }

    @Override
    public int getVoiceStatus() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3459")) {
            return ((Integer) ipChange.ipc$dispatch("3459", new Object[]{this})).intValue();
        }
        return this.mediaPlayer.getVoiceStatus();
    }

    @Override
    public void setRequestTimeout(int requestTimeout) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4588")) {
            ipChange.ipc$dispatch("4588", new Object[]{this, Integer.valueOf(requestTimeout)});
        } else {
            this.requestCount = requestTimeout;
        }
    }

    @Override
    public void setPlayTimeout(int playTimeout) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4563")) {
            ipChange.ipc$dispatch("4563", new Object[]{this, Integer.valueOf(playTimeout)});
        } else {
            // The value is only stored here and is not passed to the media player.
            this.playTimeout = playTimeout;
        }
    }

    @Override
    public void addPlayEventListener(final PlayEventListener playEventListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2195")) {
            ipChange.ipc$dispatch("2195", new Object[]{this, playEventListener});
        } else if (playEventListener != null) {
            // A null listener is logged and dropped, so iterating over the listeners never hits a
            // null added through this method. The same listener added twice is notified twice.
            variableGroup.getPlayEventListeners().add(playEventListener);
        } else {
            LogUtil.e(TAG, "error! addPlayEventListener() playEventListener == null ");
        }
    }

    @Override
    public void addFirstPlayEventListener(final PlayEventListener playEventListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2182")) {
            ipChange.ipc$dispatch("2182", new Object[]{this, playEventListener});
        } else {
            // Inserting at index 0 makes this listener the first to be notified. A later call to
            // this method puts its listener ahead of this one.
            variableGroup.getPlayEventListeners().add(0, playEventListener);
        }
    }

    @Override
    public void removePlayEventListener(PlayEventListener playerEventListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4239")) {
            ipChange.ipc$dispatch("4239", new Object[]{this, playerEventListener});
        } else if (variableGroup.getPlayEventListeners().contains(playerEventListener)) {
            // Only one occurrence is removed, so a listener added twice stays registered once.
            // Removing a listener that is not registered does nothing.
            variableGroup.getPlayEventListeners().remove(playerEventListener);
        }
    }

    @Override
    public void removePlayStatisticListener(PlayStatisticListener playStatisticListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4273")) {
            ipChange.ipc$dispatch("4273", new Object[]{this, playStatisticListener});
        } else if (variableGroup.getPlayStatisticListeners().contains(playStatisticListener)) {
            // Only one occurrence is removed. A listener that is not registered is ignored.
            variableGroup.getPlayStatisticListeners().remove(playStatisticListener);
        }
    }

    @Override
    public void addPlayStatisticListener(PlayStatisticListener playerStatisticListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2196")) {
            ipChange.ipc$dispatch("2196", new Object[]{this, playerStatisticListener});
        } else {
            variableGroup.getPlayStatisticListeners().add(playerStatisticListener);
        }
    }

    @Override
    public boolean realStarted() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4193")) {
            return ((Boolean) ipChange.ipc$dispatch("4193", new Object[]{this})).booleanValue();
        }
        // This is the stored flag. It is not asked of the media player.
        return isRealVideoStarted;
    }

    @Override
    public void addPendingStartInterceptor(Interceptor<Void> interceptor) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2192")) {
            ipChange.ipc$dispatch("2192", new Object[]{this, interceptor});
        } else {
            // Adding an interceptor that is already present keeps a single entry. The other add
            // methods here append even when the interceptor is already present.
            variableGroup.getPendingStartInterceptors().addIfAbsent(interceptor);
        }
    }

    @Override
    public void removePendingStartInterceptor(Interceptor<Void> interceptor) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4235")) {
            ipChange.ipc$dispatch("4235", new Object[]{this, interceptor});
        } else if (variableGroup.getPendingStartInterceptors().contains(interceptor)) {
            // Removing an interceptor that is not registered does nothing.
            variableGroup.getPendingStartInterceptors().remove(interceptor);
        }
    }

    public void addInfoInterceptor(Interceptor<SdkVideoInfo> videoInfoInterceptor) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2185")) {
            ipChange.ipc$dispatch("2185", new Object[]{this, videoInfoInterceptor});
        } else {
            variableGroup.getVideoInfoInterceptors().add(videoInfoInterceptor);
        }
    }

    public void addLoadInterceptor(Interceptor<Void> videoLoadInterceptor) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2298")) {
            ipChange.ipc$dispatch("2298", new Object[]{this, videoLoadInterceptor});
        } else {
            variableGroup.getLoadInterceptors().add(videoLoadInterceptor);
        }
    }

    public void addDataSourceInterceptor(Interceptor<PlaybackStream> dataSourceInterceptor) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2243")) {
            ipChange.ipc$dispatch("2243", new Object[]{this, dataSourceInterceptor});
        } else {
            variableGroup.getDataSourceInterceptors().add(dataSourceInterceptor);
        }
    }

    public void addDataSourceCheckInterceptor(Interceptor<PlaybackStream> dataSourceCheckInterceptor) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2284")) {
            ipChange.ipc$dispatch("2284", new Object[]{this, dataSourceCheckInterceptor});
        } else {
            variableGroup.getDataSourceCheckInterceptors().add(dataSourceCheckInterceptor);
        }
    }

    @Override
    public void addStartInterceptor(Interceptor<Void> interceptor) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2328")) {
            ipChange.ipc$dispatch("2328", new Object[]{this, interceptor});
        } else {
            variableGroup.getStartInterceptors().add(interceptor);
        }
    }

    @Override
    public void addSeekInterceptor(Interceptor<Integer> seekInterceptor) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2326")) {
            ipChange.ipc$dispatch("2326", new Object[]{this, seekInterceptor});
        } else {
            variableGroup.getSeekInterceptors().add(seekInterceptor);
        }
    }

    @Override
    public void addErrorInterceptor(Interceptor<ErrorInfo> errorInterceptor) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2180")) {
            ipChange.ipc$dispatch("2180", new Object[]{this, errorInterceptor});
        } else {
            variableGroup.getErrorInterceptors().add(errorInterceptor);
        }
    }

    @Override
    public void addNetworkErrorInterceptor(Interceptor<ErrorInfo> networkErrorInterceptor) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2190")) {
            ipChange.ipc$dispatch("2190", new Object[]{this, networkErrorInterceptor});
        } else {
            variableGroup.getNetworkErrorInterceptors().add(networkErrorInterceptor);
        }
    }

    @Override
    public void addRequestInterceptor(Interceptor<PlayVideoInfo> playerVideoInfoInterceptor) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2322")) {
            ipChange.ipc$dispatch("2322", new Object[]{this, playerVideoInfoInterceptor});
        } else {
            variableGroup.getRequestInterceptors().add(playerVideoInfoInterceptor);
        }
    }

    @Override
    public void notifyGetVideoInfoFailed(PlayErrorInfo playError) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3652")) {
            ipChange.ipc$dispatch("3652", new Object[]{this, playError});
            return;
        }
        // An externally reported failure takes the same path as a failed video info request.
        onGetVideoInfoFailed(playError);
    }

    @Override
    public int getCurrentState() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3229")) {
            return ((Integer) ipChange.ipc$dispatch("3229", new Object[]{this})).intValue();
        }
        // This is the locally kept state, which starts at 0. The media player is not asked.
        return currentState;
    }

    @Override
    public void addSurfaceCallback(SurfaceView surfaceView) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2334")) {
            ipChange.ipc$dispatch("2334", new Object[]{this, surfaceView});
            return;
        }
        // Only a weak reference to the view is kept, so holding it here does not stop the view
        // from being collected. The media player itself is registered as the holder callback.
        refreshViewRef = new WeakReference<>(surfaceView);
        surfaceView.getHolder().addCallback(this.mediaPlayer);
    }

    @Override
    public void removeSurfaceCallback(SurfaceView surfaceView) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4278")) {
            ipChange.ipc$dispatch("4278", new Object[]{this, surfaceView});
            return;
        }
        // The reference is cleared before the callback is removed, so nothing here points at a
        // view that is being detached.
        refreshViewRef = null;
        surfaceView.getHolder().removeCallback(this.mediaPlayer);
    }

    @Override
    public void setSurfaceTextureListener(TextureView textureView) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4713")) {
            ipChange.ipc$dispatch("4713", new Object[]{this, textureView});
            return;
        }
        // The listener is set before the player is handed the view. If the two calls are swapped,
        // surface events may arrive before the player knows its view.
        refreshViewRef = new WeakReference<>(textureView);
        textureView.setSurfaceTextureListener(this.mediaPlayer);
        this.mediaPlayer.setTextureView(textureView);
    }

    @Override
    public void setFakeSurfaceTextureListener(ISurfaceTextureEventListener surfaceTextureEventListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4505")) {
            ipChange.ipc$dispatch("4505", new Object[]{this, surfaceTextureEventListener});
            return;
        }
        // No real view backs a fake surface, so any earlier view reference is dropped. A null
        // listener still clears the reference but registers nothing.
        refreshViewRef = null;
        if (surfaceTextureEventListener != null) {
            surfaceTextureEventListener.setSurfaceTextureListener(this.mediaPlayer);
        }
    }

    @Override
    public void switchDataSource(int status) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4929")) {
            ipChange.ipc$dispatch("4929", new Object[]{this, Integer.valueOf(status)});
        } else if (infoProxy != null && infoProxy.getVideoInfo() != null) {
            // The stream is read once, before the chain starts. Every interceptor and the final
            // step get this same object, even if the video info is replaced while the chain runs.
            final PlaybackStream playbackStream = infoProxy.getVideoInfo().getPlaybackStream();
            // The registered interceptors are copied into a new list before the final step is
            // appended. This leaves the shared list unchanged, so repeated switches do not pile up
            // extra final steps.
            List<Interceptor<PlaybackStream>> interceptors = new ArrayList<>(variableGroup.getSwitchDataSourceInterceptors());
            interceptors.add(new Interceptor<PlaybackStream>() {
                private static transient IpChange $ipChange;

                @Override
                public void intercept(Chain<PlaybackStream> chain) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "772")) {
                        ipChange.ipc$dispatch("772", new Object[]{this, chain});
                        return;
                    }
                    // Video info is read again here, when the chain reaches this step, not when
                    // the switch was requested. If it is null by then, the basic info is used for
                    // the URL, and if both are null an empty URL is passed on.
                    boolean showSubtitle = PlayerUtil.showSubtitle(infoProxy.getVideoInfo());
                    String url = "";
                    if (infoProxy.getVideoInfo() != null) {
                        url = mediaPlayer.getDataSourceProcessor().getUrl(infoProxy.getVideoInfo());
                    } else if (infoProxy.getBasicVideoInfo() != null) {
                        url = mediaPlayer.getDataSourceProcessor().getUrl(infoProxy.getBasicVideoInfo());
                    }
                    applyDataSourceUrl(url, showSubtitle, playbackStream);
                }
            });
            // The chain starts at index 0, so the registered switch interceptors run first, in the
            // order they were added. The appended step that actually switches the source runs only
            // if the chain reaches it.
            new RealInterceptionChain(interceptors, 0, playbackStream).proceed();
        }
    }

    @Override
    public void switchDataSource(PlaybackStream playbackStream) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4935")) {
            ipChange.ipc$dispatch("4935", new Object[]{this, playbackStream});
        } else if (infoProxy != null && infoProxy.getVideoInfo() != null) {
            // The registered interceptors are copied first, so appending the final step below
            // never changes the shared list.
            List<Interceptor<PlaybackStream>> interceptors = new ArrayList<>(variableGroup.getSwitchDataSourceInterceptors());
            interceptors.add(new Interceptor<PlaybackStream>() {
                private static transient IpChange $ipChange;

                @Override
                public void intercept(Chain<PlaybackStream> chain) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "810")) {
                        ipChange.ipc$dispatch("810", new Object[]{this, chain});
                        return;
                    }
                    // Whether subtitles show is decided from the requested stream together with
                    // the current video info, not from the stream chosen for the current video.
                    boolean showSubtitle = PlayerUtil.showSubtitleForStream(playbackStream, infoProxy.getVideoInfo());
                    Playlist playlist = getDataSourceProcessor().getPlaylist(infoProxy.getVideoInfo(), playbackStream, 1);
                    applyPlaylist(playlist, showSubtitle, playbackStream);
                }
            });
            // The chain is seeded with the caller's stream, so interceptors see the requested
            // stream rather than the current one.
            new RealInterceptionChain(interceptors, 0, playbackStream).proceed();
        }
    }

    private void applyPlaylist(Playlist playlist, boolean showSubtitle, PlaybackStream playbackStream) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4991")) {
            ipChange.ipc$dispatch("4991", new Object[]{this, playlist, Boolean.valueOf(showSubtitle), playbackStream});
            return;
        }
        // The subtitle flag is set on the player before the switch call, so it is already in place
        // when the new source is applied.
        mediaPlayer.setShowSubtitleForSwitchDataSource(showSubtitle);
        mediaPlayer.switchDataSource(playlist, -1, playbackStream);
    }

    private void applyDataSourceUrl(String url, boolean showSubtitle, PlaybackStream playbackStream) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4996")) {
            ipChange.ipc$dispatch("4996", new Object[]{this, url, Boolean.valueOf(showSubtitle), playbackStream});
            return;
        }
        // Same order as applyPlaylist: the subtitle flag is set first, then the URL switch.
        mediaPlayer.setShowSubtitleForSwitchDataSource(showSubtitle);
        mediaPlayer.switchDataSource(url, -1, playbackStream);
    }

    @Override
    public void onPreparing() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3780")) {
            ipChange.ipc$dispatch("3780", new Object[]{this});
            return;
        }
        getPlayTimeTrack().addTrace("onPreparing");
        logWithSessionId("onPreparing");
        PlayerLog.begin("onPreparing");
        // Setup runs before listeners are told, so they see the state it prepares.
        setupAfterVideo(0);
        // Listeners are notified through runTask rather than inline. They are called in list
        // order, so ones added with addFirstPlayEventListener come first. The player track below
        // is updated in this call either way.
        runTask(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "825")) {
                    ipChange.ipc$dispatch("825", new Object[]{this});
                    return;
                }
                for (PlayEventListener listener : variableGroup.getPlayEventListeners()) {
                    listener.onPreparing();
                }
            }
        });
        variableGroup.getPlayerTrack().onPreparing();
        // This end closes the PlayerLog.begin above, so the timing covers setup, scheduling the
        // listener task and the track update.
        PlayerLog.end("onPreparing");
    }

    @Override
    public void setMidADDataSource(String uri) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4517")) {
            ipChange.ipc$dispatch("4517", new Object[]{this, uri});
            return;
        }
        //音频不走中插广告逻辑
        if (!infoProxy.isAudio()) {
            LogUtil.d(LogTag.TAG_PLAYER, "setMidADDataSource:" + uri);
            logWithSessionId("setMidADDataSource:" + uri);
            mediaPlayer.setMidADDataSource(uri);
        }
    }

    @Override
    public void setMidADDataSource(Period period) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4518")) {
            ipChange.ipc$dispatch("4518", new Object[]{this, period});
        } else {
            // Unlike the String overload, this one has no audio check and always passes the period
            // to the player.
            logWithSessionId("setMidADDataSource:" + period);
            mediaPlayer.setMidADDataSource(period);
        }
    }

    @Override
    public void setMidAdUrl(String adUrl) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4519")) {
            ipChange.ipc$dispatch("4519", new Object[]{this, adUrl});
            return;
        }
        LogUtil.d(LogTag.TAG_PLAYER, "setMidAdUrl:" + adUrl);
        logWithSessionId("setMidAdUrl:" + adUrl);
        mediaPlayer.setMidAdUrl(adUrl);
    }

    @Override
    public void setBinocularMode(boolean isActive) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4479")) {
            ipChange.ipc$dispatch("4479", new Object[]{this, Boolean.valueOf(isActive)});
            return;
        }
        mediaPlayer.setBinocularMode(isActive);
    }

    @Override
    public void resetPanoramic() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4302")) {
            ipChange.ipc$dispatch("4302", new Object[]{this});
            return;
        }
        mediaPlayer.resetPanoramic();
    }

    @Override
    public void setRotationMatrix(int rotationMode, float[] mat) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4593")) {
            ipChange.ipc$dispatch("4593", new Object[]{this, Integer.valueOf(rotationMode), mat});
        } else {
            mediaPlayer.setRotationMatrix(rotationMode, mat);
        }
    }

    @Override
    public boolean isSeeking() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3586")) {
            return ((Boolean) ipChange.ipc$dispatch("3586", new Object[]{this})).booleanValue();
        }
        // This is the locally kept flag. The media player is not asked.
        return seeking;
    }

    @Override
    public void onAdInteract() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3663")) {
            ipChange.ipc$dispatch("3663", new Object[]{this});
            return;
        }
        LogUtil.d(LogTag.TAG_PLAYER, "mCurrentPlayer.onAdInteract");
        logWithSessionId("mCurrentPlayer.onAdInteract");
        mediaPlayer.onAdInteract();
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOnWhilePlaying) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4600")) {
            ipChange.ipc$dispatch("4600", new Object[]{this, Boolean.valueOf(screenOnWhilePlaying)});
            return;
        }
        LogUtil.d(LogTag.TAG_PLAYER, "setScreenOnWhilePlaying:" + screenOnWhilePlaying);
        mediaPlayer.setScreenOnWhilePlaying(screenOnWhilePlaying);
    }

    @Override
    public void addSwitchDataSourceInterceptor(Interceptor<PlaybackStream> switchDataSourceInterceptor) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2336")) {
            ipChange.ipc$dispatch("2336", new Object[]{this, switchDataSourceInterceptor});
        } else {
            variableGroup.getSwitchDataSourceInterceptors().add(switchDataSourceInterceptor);
        }
    }

    @Override
    public void addPreloadInterceptor(Interceptor<Map<String, Object>> preloadInterceptor) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2235")) {
            ipChange.ipc$dispatch("2235", new Object[]{this, preloadInterceptor});
        } else {
            variableGroup.getPreloadInterceptors().add(preloadInterceptor);
        }
    }

    @Override
    public void setIsFeedsMode(boolean isFeedsMode) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4510")) {
            ipChange.ipc$dispatch("4510", new Object[]{this, Boolean.valueOf(isFeedsMode)});
        } else {
            mediaPlayer.setIsFeedsMode(isFeedsMode);
        }
    }

    @Override
    public boolean isFeedsMode() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3557")) {
            return ((Boolean) ipChange.ipc$dispatch("3557", new Object[]{this})).booleanValue();
        }
        return mediaPlayer.isFeedsMode();
    }

    @Override
    public void prepareMidAD() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4151")) {
            ipChange.ipc$dispatch("4151", new Object[]{this});
            return;
        }
        LogUtil.d(LogTag.TAG_PLAYER, "prepareMidAD");
        PlayerLog2.playLog("prepareMidAD");
        mediaPlayer.prepareMidAD();
    }

    @Override
    public void playMidADConfirm(int curVideoPos, int midAdPos) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3947")) {
            ipChange.ipc$dispatch("3947", new Object[]{this, Integer.valueOf(curVideoPos), Integer.valueOf(midAdPos)});
            return;
        }
        // Audio content returns before logging, so no confirmation reaches the player.
        if (infoProxy.isAudio()) {
            return;
        }
        // Both positions are logged before they are forwarded, so the log shows exactly what the
        // player was asked to do.
        LogUtil.d(LogTag.TAG_PLAYER, "playMidADConfirm videoTime:" + curVideoPos + " adTime:" + midAdPos);
        logWithSessionId("playMidADConfirm videoTime:" + curVideoPos + " adTime:" + midAdPos);
        mediaPlayer.playMidADConfirm(curVideoPos, midAdPos);
    }

    @Override
    public void skipCurPreAd() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4904")) {
            ipChange.ipc$dispatch("4904", new Object[]{this});
            return;
        }
        LogUtil.d(LogTag.TAG_PLAYER, "skipCurPreAd");
        logWithSessionId("skipCurPreAd");
        mediaPlayer.skipCurPreAd();
    }

    @Override
    public void switchPlayerMode(int playerMode, int vrType) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5037")) {
            ipChange.ipc$dispatch("5037", new Object[]{this, Integer.valueOf(playerMode), Integer.valueOf(vrType)});
            return;
        }
        logWithSessionId("switchPlayerMode mode:" + playerMode + " vrType:" + vrType);
        mediaPlayer.switchPlayerMode(playerMode, vrType);
    }

    @Override
    public void setGyroscopeActive(boolean isActive) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4508")) {
            ipChange.ipc$dispatch("4508", new Object[]{this, Boolean.valueOf(isActive)});
            return;
        }
        mediaPlayer.setGyroscopeActive(isActive);
    }
}
