/*
 * Holds the state that the player-service classes share: event and statistics listener lists, one
 * interceptor list per playback stage, tag maps, the player config, the video-info request
 * factory, tracking objects and single callbacks. Each list is a CopyOnWriteArrayList returned
 * live by its getter, so callers register by adding to the returned list. An add or remove during
 * an iteration does not disturb that iteration, which walks a snapshot. Most accessors are
 * package-private, so only this package sets the collaborators, and each stays null until set.
 */
package com.youku.playerservice;

import com.youku.playerservice.data.PlaybackStream;
import com.youku.playerservice.data.SdkVideoInfo;
import com.youku.playerservice.statistics.PlayTimeTrack;
import com.youku.uplayer.OnCombineVideoListener;
import com.youku.uplayer.OnScreenShotFinishListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class PlayerContext2 {

    /**
     * Set only through the package-private setter below and null until then, as is true of every
     * single-object field here.
     */
    private RemoveBlackListener removeBlackListener;

    private RemoveCoverListener removeCoverListener;

    /**
     * Both tracking objects are visible only inside this package, through getPlayTimeTrack and
     * getPlayerTrack.
     */
    private PlayTimeTrack playTimeTrack;

    private IPlayerTrack mPlayerTrack;

    private PlayerConfig mPlayerConfig;

    private VideoInfoRequest.Factory videoInfoRequestFactory;

    /**
     * Set and read only within this package, via setDataSourceProcessor and
     * getDataSourceProcessor.
     */
    private IDataSourceProcessor dataSourceProcessor;

    /**
     * Exposed read-only through the public getStatus.
     */
    private int status;
    /**
     * 播放事件监听器列表
     */
    private List<PlayEventListener> playEventListeners = new CopyOnWriteArrayList<>();
    /**
     * 播放统计数据的监听器列表
     */
    private List<PlayStatisticListener> playStatisticListeners = new CopyOnWriteArrayList<>();
    /**
     * 请求视频信息后的拦截器列表
     */
    private List<Interceptor<SdkVideoInfo>> videoInfoInterceptors = new CopyOnWriteArrayList<>();
    /**
     * prepare前的拦截器
     */
    private CopyOnWriteArrayList<Interceptor<Void>> prepareInterceptors = new CopyOnWriteArrayList<>();
    /**
     * seek前的拦截器列表
     */
    private List<Interceptor<Void>> seekInterceptors = new CopyOnWriteArrayList<>();
    /**
     * 缓冲进度百分比的处理拦截器
     */
    private List<Interceptor<Integer>> bufferInterceptors = new CopyOnWriteArrayList<>();
    /**
     * 选择码流后的处理拦截器
     */
    private List<Interceptor<PlayerMessage>> streamInterceptors = new CopyOnWriteArrayList<>();
    /**
     * 切换码流的拦截器
     */
    private List<Interceptor<PlayerMessage>> switchStreamInterceptors = new CopyOnWriteArrayList<>();
    /**
     * 暂停/继续的拦截器
     */
    private List<Interceptor<Void>> pauseInterceptors = new CopyOnWriteArrayList<>();
    /**
     * Run on resume, as the counterpart of pauseInterceptors above.
     */
    private List<Interceptor<Void>> resumeInterceptors = new CopyOnWriteArrayList<>();

    /**
     * 选择拟选码流的拦截器列表
     */
    private List<Interceptor<PlaybackStream>> streamSelectInterceptors = new CopyOnWriteArrayList<>();
    /**
     * 播放器扩展参数拦截器
     */
    private List<Interceptor<Map<String, Object>>> paramInterceptors = new CopyOnWriteArrayList<>();
    /**
     * 播放视频信息拦截器
     */
    private List<Interceptor<PlayVideoInfo>> playVideoInterceptors = new CopyOnWriteArrayList<>();
    /**
     * 播放器释放拦截器列表
     */
    private List<Interceptor<Void>> releaseInterceptors = new CopyOnWriteArrayList<>();
    /**
     * 切换视频清晰度的拦截器列表
     */
    private List<Interceptor<PlaybackStream>> qualityInterceptors = new CopyOnWriteArrayList<>();
    /**
     * 缓存到本地的拦截器列表
     */
    private List<Interceptor<PlaybackStream>> cacheInterceptors = new CopyOnWriteArrayList<>();

    private List<Interceptor<Void>> startInterceptors = new CopyOnWriteArrayList<>();

    private List<Interceptor<Void>> loadInterceptors = new CopyOnWriteArrayList<>();

    private List<Interceptor<PlaybackStream>> dataSourceInterceptors = new CopyOnWriteArrayList<>();

    private List<Interceptor<PlaybackStream>> dataSourceCheckInterceptors = new CopyOnWriteArrayList<>();

    /**
     * Both tag maps are plain HashMaps returned live. Unlike the lists, they take no copy-on-write
     * snapshot, so iterating one while another thread writes to it can throw
     * ConcurrentModificationException.
     */
    private Map<String, Object> mTags = new HashMap<>();

    private Map<String, String> stringTags = new HashMap<>();

    /**
     * 截图的监听回调
     */
    private OnScreenShotFinishListener screenShotFinishListener;

    /**
     * 合成视频的监听回调
     */
    private OnCombineVideoListener combineVideoListener;

    PlayTimeTrack getPlayTimeTrack() {
        return playTimeTrack;
    }

    IPlayerTrack getPlayerTrack() {
        return mPlayerTrack;
    }

    /**
     * Public, and returns the live list, so adding to it or removing from it changes what this
     * context holds.
     */
    public List<PlayEventListener> getPlayEventListeners() {
        return playEventListeners;
    }

    List<PlayStatisticListener> getPlayStatisticListeners() {
        return playStatisticListeners;
    }

    /**
     * Typed as CopyOnWriteArrayList rather than List, so callers can use that class's own methods,
     * such as addIfAbsent, on the prepare chain.
     */
    CopyOnWriteArrayList<Interceptor<Void>> getPrepareInterceptors() {
        return prepareInterceptors;
    }

    /**
     * Public like the event listener and param lists, so code outside the package can reach it;
     * the other interceptor getters are package-private.
     */
    public List<Interceptor<SdkVideoInfo>> getVideoInfoInterceptors() {
        return videoInfoInterceptors;
    }

    List<Interceptor<Void>> getSeekInterceptors() {
        return seekInterceptors;
    }

    List<Interceptor<Integer>> getBufferInterceptors() {
        return bufferInterceptors;
    }

    List<Interceptor<PlayerMessage>> getStreamInterceptors() {
        return streamInterceptors;
    }

    List<Interceptor<PlayerMessage>> getSwitchStreamInterceptors() {
        return switchStreamInterceptors;
    }

    List<Interceptor<Void>> getPauseInterceptors() {
        return pauseInterceptors;
    }

    List<Interceptor<Void>> getResumeInterceptors() {
        return resumeInterceptors;
    }

    List<Interceptor<PlaybackStream>> getStreamSelectInterceptors() {
        return streamSelectInterceptors;
    }

    public List<Interceptor<Map<String, Object>>> getParamInterceptors() {
        return paramInterceptors;
    }

    List<Interceptor<PlayVideoInfo>> getPlayVideoInterceptors() {
        return playVideoInterceptors;
    }

    List<Interceptor<Void>> getReleaseInterceptors() {
        return releaseInterceptors;
    }

    List<Interceptor<PlaybackStream>> getQualityInterceptors() {
        return qualityInterceptors;
    }

    List<Interceptor<PlaybackStream>> getCacheInterceptors() {
        return cacheInterceptors;
    }

    List<Interceptor<Void>> getStartInterceptors() {
        return startInterceptors;
    }

    List<Interceptor<Void>> getLoadInterceptors() {
        return loadInterceptors;
    }

    List<Interceptor<PlaybackStream>> getDataSourceInterceptors() {
        return dataSourceInterceptors;
    }

    List<Interceptor<PlaybackStream>> getDataSourceCheckInterceptors() {
        return dataSourceCheckInterceptors;
    }

    RemoveCoverListener getRemoveCoverListener() {
        return removeCoverListener;
    }

    RemoveBlackListener getRemoveBlackListener() {
        return removeBlackListener;
    }

    VideoInfoRequest.Factory getVideoInfoRequestFactory() {
        return videoInfoRequestFactory;
    }

    PlayerConfig getPlayerConfig() {
        return mPlayerConfig;
    }

    /**
     * Returns the live map, so entries put through it are seen by every holder of this context.
     */
    Map<String, Object> getTags() {
        return mTags;
    }

    Map<String, String> getStringTags() {
        return stringTags;
    }

    void setPlayTimeTrack(PlayTimeTrack playTimeTrack) {
        this.playTimeTrack = playTimeTrack;
    }

    void setPlayerTrack(IPlayerTrack mPlayerTrack) {
        this.mPlayerTrack = mPlayerTrack;
    }

    /**
     * Stores the result of config.copy() rather than the passed object; a null config throws
     * NullPointerException.
     */
    void setPlayerConfig(PlayerConfig config) {
        mPlayerConfig = config.copy();
    }

    void setVideoInfoRequestFactory(VideoInfoRequest.Factory videoInfoRequestFactory) {
        this.videoInfoRequestFactory = videoInfoRequestFactory;
    }

    void setRemoveCoverListener(RemoveCoverListener removeCoverListener){
        this.removeCoverListener = removeCoverListener;
    }

    void setRemoveBlackListener(RemoveBlackListener removeBlackListener){
        this.removeBlackListener = removeBlackListener;
    }

    /**
     * The screenshot callback has a public getter and setter, unlike the package-private setters
     * above.
     */
    public OnScreenShotFinishListener getScreenShotFinishListener() {
        return screenShotFinishListener;
    }

    public void setScreenShotFinishListener(OnScreenShotFinishListener screenShotFinishListener) {
        this.screenShotFinishListener = screenShotFinishListener;
    }


    public void setCombineVideoListener(OnCombineVideoListener combineVideoListener) {
        this.combineVideoListener = combineVideoListener;
    }

    void setDataSourceProcessor(IDataSourceProcessor dataSourceProcessor) {
        this.dataSourceProcessor = dataSourceProcessor;
    }

    IDataSourceProcessor getDataSourceProcessor() {
        return dataSourceProcessor;
    }


    public int getStatus() {
        return status;
    }
}
