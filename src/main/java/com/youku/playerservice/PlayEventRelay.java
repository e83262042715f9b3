/*
 * Supplies a do-nothing base for both PlayEventListener and PlayStatisticListener, so a subclass
 * can override only some callbacks. Every method has the same shape: it reads the shared static
 * $ipChange handler and asks AndroidInstantRuntime.support whether that handler takes the method's
 * own string key. If it does, the call goes to ipc$dispatch as an Object array holding this, then
 * the arguments in parameter order. Otherwise void methods end with no effect and boolean methods
 * return false. There is no instance state, so the callbacks need no particular call order.
 */
package com.youku.playerservice;

import android.media.MediaPlayer;
import android.os.Message;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.mediaplayer.IMediaPlayer;
import com.youku.playerservice.data.SdkVideoInfo;
import com.youku.playerservice.error.PlayErrorInfo;

/**
 * Empty implementation of the play event and statistic listeners.
 */
public class PlayEventRelay implements PlayEventListener, PlayStatisticListener {
    /**
     * Shared by all instances and copied into a local at the top of every method, so the support
     * check and the dispatch below it use the same handler reference even if the field is
     * reassigned between them.
     */
    private static transient IpChange $ipChange;

    /**
     * Keys are distinct across the methods of this class, so a key fixes both the callback and its
     * argument layout: here element 0 is this and element 1 is delay, boxed to Integer.
     */
    @Override
    public void onAd302Delay(int delay) {
        IpChange ipChange = $ipChange;
        // When support returns false the method falls through and ends with no effect, which is
        // the default behaviour for every void callback here.
        if (AndroidInstantRuntime.support(ipChange, "8228")) {
            ipChange.ipc$dispatch("8228", new Object[]{this, delay});
        }
    }

    @Override
    public void onAdConnectDelay(int delay) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8234")) {
            ipChange.ipc$dispatch("8234", new Object[]{this, delay});
        }
    }

    /**
     * The MediaPlayer reference is passed on unchanged as element 1 and percent is boxed as
     * element 2; nothing here reads or checks either, so a null mp is forwarded as is.
     */
    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8241")) {
            ipChange.ipc$dispatch("8241", new Object[]{this, mp, percent});
        }
    }

    @Override
    public void onCdnSwitch() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8244")) {
            ipChange.ipc$dispatch("8244", new Object[]{this});
        }
    }

    @Override
    public void onChangeLanguage(String vid, String language) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8247")) {
            ipChange.ipc$dispatch("8247", new Object[]{this, vid, language});
        }
    }

    /**
     * All three ints are boxed in parameter order, so a handler for this key sees four elements:
     * this, curVideoQuality, newVideoQuality and isGuideChange.
     */
    @Override
    public void onChangeVideoQuality(int curVideoQuality, int newVideoQuality, int isGuideChange) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8250")) {
            ipChange.ipc$dispatch("8250", new Object[]{this, curVideoQuality, newVideoQuality, isGuideChange});
        }
    }

    /**
     * error is forwarded as a boxed int; no error values are interpreted in this class.
     */
    @Override
    public void onCombineError(int error) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8260")) {
            ipChange.ipc$dispatch("8260", new Object[]{this, error});
        }
    }

    @Override
    public void onCombineProgress(int progress) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8265")) {
            ipChange.ipc$dispatch("8265", new Object[]{this, progress});
        }
    }

    @Override
    public void onCombineVideoFinish() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8267")) {
            ipChange.ipc$dispatch("8267", new Object[]{this});
        }
    }

    /**
     * Even callbacks with few arguments build a fresh array on each dispatched call, but nothing
     * is allocated when support returns false.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8268")) {
            ipChange.ipc$dispatch("8268", new Object[]{this, mp});
        }
    }

    @Override
    public void onCountUpdate(int count) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8269")) {
            ipChange.ipc$dispatch("8269", new Object[]{this, count});
        }
    }

    @Override
    public void onCpuUsage(int value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8270")) {
            ipChange.ipc$dispatch("8270", new Object[]{this, value});
        }
    }

    /**
     * curPos and total are forwarded independently; no relation between them, such as curPos not
     * exceeding total, is checked here.
     */
    @Override
    public void onCurrentPositionUpdate(int curPos, int total) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8271")) {
            ipChange.ipc$dispatch("8271", new Object[]{this, curPos, total});
        }
    }

    @Override
    public void onDropVideoFrames(int count) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8273")) {
            ipChange.ipc$dispatch("8273", new Object[]{this, count});
        }
    }

    @Override
    public void onEndLoading(Object extra) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8274")) {
            ipChange.ipc$dispatch("8274", new Object[]{this, extra});
        }
    }

    /**
     * Boolean callbacks cast the dispatched result to Boolean and unbox it, so a handler for this
     * key must return a non-null Boolean: null throws NullPointerException and any other type
     * throws ClassCastException.
     */
    @Override
    public boolean onEndPlayAD(int AD_priority) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8277")) {
            return ((Boolean) ipChange.ipc$dispatch("8277", new Object[]{this, AD_priority})).booleanValue();
        }
        // This is the default answer for every boolean callback here when the key is unsupported;
        // a subclass that needs another answer overrides the method.
        return false;
    }

    @Override
    public boolean onEndPlayMidAD(int AD_priority) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8278")) {
            return ((Boolean) ipChange.ipc$dispatch("8278", new Object[]{this, AD_priority})).booleanValue();
        }
        return false;
    }

    @Override
    public boolean onEndPlayPostAD(int AD_priority) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8283")) {
            return ((Boolean) ipChange.ipc$dispatch("8283", new Object[]{this, AD_priority})).booleanValue();
        }
        return false;
    }

    /**
     * This is the first of three onError overloads. The compiler tells them apart by parameter
     * types, and dispatch tells them apart by the keys 8289, 8295 and 8299. Only this overload and
     * the IMediaPlayer one return a value.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8289")) {
            return ((Boolean) ipChange.ipc$dispatch("8289", new Object[]{this, mp, what, extra})).booleanValue();
        }
        return false;
    }

    /**
     * The void overload forwards five values after this; errorType is boxed and obj goes in as the
     * last element untouched.
     */
    @Override
    public void onError(MediaPlayer mp, int what, int extra, int errorType, Object obj) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8295")) {
            ipChange.ipc$dispatch("8295", new Object[]{this, mp, what, extra, errorType, obj});
        }
    }

    /**
     * The Message is forwarded by reference; nothing here reads msg.what or its payload before the
     * handler gets it.
     */
    @Override
    public boolean onError(IMediaPlayer mp, Message msg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8299")) {
            return ((Boolean) ipChange.ipc$dispatch("8299", new Object[]{this, mp, msg})).booleanValue();
        }
        return false;
    }

    @Override
    public void onGetVideoInfoFailed(PlayErrorInfo error) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8304")) {
            ipChange.ipc$dispatch("8304", new Object[]{this, error});
        }
    }

    /**
     * The SdkVideoInfo reaches the handler as element 1; nothing here checks it for null.
     */
    @Override
    public void onGetVideoInfoSuccess(SdkVideoInfo videoInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8309")) {
            ipChange.ipc$dispatch("8309", new Object[]{this, videoInfo});
        }
    }

    /**
     * mediaCodecHandle is a long, so it is boxed to Long, not Integer; a handler unpacking element
     * 5 must cast accordingly.
     */
    @Override
    public void onInfo(int what, int extra, int type, Object obj, long mediaCodecHandle) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8315")) {
            ipChange.ipc$dispatch("8315", new Object[]{this, what, extra, type, obj, mediaCodecHandle});
        }
    }

    @Override
    public void onIsInitial(int initial) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8324")) {
            ipChange.ipc$dispatch("8324", new Object[]{this, initial});
        }
    }

    @Override
    public void onLoadingMidADStart() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8327")) {
            ipChange.ipc$dispatch("8327", new Object[]{this});
        }
    }

    /**
     * No field records the request, so this base keeps nothing between onNewRequest and later
     * callbacks; a subclass that needs the current request must store it itself.
     */
    @Override
    public void onNewRequest(PlayVideoInfo playVideoInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8330")) {
            ipChange.ipc$dispatch("8330", new Object[]{this, playVideoInfo});
        }
    }

    @Override
    public void onNoTrackEndLoading() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8332")) {
            ipChange.ipc$dispatch("8332", new Object[]{this});
        }
    }

    @Override
    public void onNoTrackStartLoading() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8336")) {
            ipChange.ipc$dispatch("8336", new Object[]{this});
        }
    }

    @Override
    public void onNotifyChangeVideoQuality() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8339")) {
            ipChange.ipc$dispatch("8339", new Object[]{this});
        }
    }

    /**
     * Lifecycle callbacks like this one take no arguments, so the dispatch array holds only this.
     */
    @Override
    public void onPause() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8341")) {
            ipChange.ipc$dispatch("8341", new Object[]{this});
        }
    }

    @Override
    public void onPlayerDestroy() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8350")) {
            ipChange.ipc$dispatch("8350", new Object[]{this});
        }
    }

    /**
     * The prepared MediaPlayer is element 1 of the dispatch array; this base keeps no player
     * reference, so nothing here needs releasing in onPlayerDestroy or onRelease.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8354")) {
            ipChange.ipc$dispatch("8354", new Object[]{this, mp});
        }
    }

    @Override
    public void onPreparing() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8386")) {
            ipChange.ipc$dispatch("8386", new Object[]{this});
        }
    }

    /**
     * what is typed Object, so any value, including null, is forwarded without inspection.
     */
    @Override
    public void onPreviewChange(Object what) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8387")) {
            ipChange.ipc$dispatch("8387", new Object[]{this, what});
        }
    }

    @Override
    public void onPreviewEnd() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8390")) {
            ipChange.ipc$dispatch("8390", new Object[]{this});
        }
    }

    @Override
    public void onQualityChangeSuccess() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8395")) {
            ipChange.ipc$dispatch("8395", new Object[]{this});
        }
    }

    @Override
    public void onQualitySmoothChangeFail() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8399")) {
            ipChange.ipc$dispatch("8399", new Object[]{this});
        }
    }

    @Override
    public void onRePlay() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8401")) {
            ipChange.ipc$dispatch("8401", new Object[]{this});
        }
    }

    @Override
    public void onRealVideoCompletion() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8403")) {
            ipChange.ipc$dispatch("8403", new Object[]{this});
        }
    }

    @Override
    public void onRealVideoStart() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8405")) {
            ipChange.ipc$dispatch("8405", new Object[]{this});
        }
    }

    /**
     * vid is forwarded as a String reference; a null or empty vid is not rejected here.
     */
    @Override
    public void onReceivePlayByPreload(String vid) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8409")) {
            ipChange.ipc$dispatch("8409", new Object[]{this, vid});
        }
    }

    @Override
    public void onRelease() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8411")) {
            ipChange.ipc$dispatch("8411", new Object[]{this});
        }
    }

    @Override
    public void onScreenShotError(int error) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8416")) {
            ipChange.ipc$dispatch("8416", new Object[]{this, error});
        }
    }

    @Override
    public void onScreenShotFinished() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8470")) {
            ipChange.ipc$dispatch("8470", new Object[]{this});
        }
    }

    @Override
    public void onScreenShotProgress(int progress) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8474")) {
            ipChange.ipc$dispatch("8474", new Object[]{this, progress});
        }
    }

    /**
     * mode is forwarded as a boxed Integer with no range check.
     */
    @Override
    public void onScreenShotVideoEncoderMode(int mode) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8515")) {
            ipChange.ipc$dispatch("8515", new Object[]{this, mode});
        }
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8518")) {
            ipChange.ipc$dispatch("8518", new Object[]{this, mp});
        }
    }

    /**
     * onSeekTo takes no arguments while onSeekComplete carries the player; they dispatch under
     * different keys, and neither relies here on the other being called first.
     */
    @Override
    public void onSeekTo() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8522")) {
            ipChange.ipc$dispatch("8522", new Object[]{this});
        }
    }

    @Override
    public void onSpeedUpdate(int speed) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8525")) {
            ipChange.ipc$dispatch("8525", new Object[]{this, speed});
        }
    }

    @Override
    public void onStart() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8527")) {
            ipChange.ipc$dispatch("8527", new Object[]{this});
        }
    }

    /**
     * The two onStartLoading overloads use separate keys, 8529 and 8530. A call to the no-argument
     * form reaches a different dispatch entry than a call passing extra, even when extra is null.
     */
    @Override
    public void onStartLoading() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8529")) {
            ipChange.ipc$dispatch("8529", new Object[]{this});
        }
    }

    @Override
    public void onStartLoading(Object extra) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8530")) {
            ipChange.ipc$dispatch("8530", new Object[]{this, extra});
        }
    }

    /**
     * Like the end-of-ad callbacks, the start-of-ad callbacks return false unless dispatched;
     * AD_priority is boxed as the only argument after this.
     */
    @Override
    public boolean onStartPlayAD(int AD_priority) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8534")) {
            return ((Boolean) ipChange.ipc$dispatch("8534", new Object[]{this, AD_priority})).booleanValue();
        }
        return false;
    }

    @Override
    public boolean onStartPlayMidAD(int AD_priority) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8536")) {
            return ((Boolean) ipChange.ipc$dispatch("8536", new Object[]{this, AD_priority})).booleanValue();
        }
        return false;
    }

    /**
     * This uses the same cast-and-unbox path as onStartPlayAD, so the handler's return for this
     * key must also be a non-null Boolean.
     */
    @Override
    public boolean onStartPlayPostAD(int AD_priority) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8590")) {
            return ((Boolean) ipChange.ipc$dispatch("8590", new Object[]{this, AD_priority})).booleanValue();
        }
        return false;
    }

    /**
     * No timeout details are passed; the call itself is the whole event.
     */
    @Override
    public void onTimeOut() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8595")) {
            ipChange.ipc$dispatch("8595", new Object[]{this});
        }
    }

    /**
     * This has the same shape as onAd302Delay: delay is boxed the same way under this method's own
     * key.
     */
    @Override
    public void onVideo302Delay(int delay) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8600")) {
            ipChange.ipc$dispatch("8600", new Object[]{this, delay});
        }
    }

    @Override
    public void onVideoConnectDelay(int delay) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8602")) {
            ipChange.ipc$dispatch("8602", new Object[]{this, delay});
        }
    }

    @Override
    public void onVideoCurrentIndexUpdate(int curIndex) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8608")) {
            ipChange.ipc$dispatch("8608", new Object[]{this, curIndex});
        }
    }

    @Override
    public void onVideoIndexUpdate(int startIndex, int endIndex) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8615")) {
            ipChange.ipc$dispatch("8615", new Object[]{this, startIndex, endIndex});
        }
    }

    /**
     * index and ip are boxed as elements 1 and 2 in that order; a call site that swaps them would
     * not be caught here.
     */
    @Override
    public void onVideoRealIpUpdate(int index, int ip) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8624")) {
            ipChange.ipc$dispatch("8624", new Object[]{this, index, ip});
        }
    }

    /**
     * width and height are forwarded as given, so zero or negative sizes reach the handler
     * unchanged.
     */
    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8638")) {
            ipChange.ipc$dispatch("8638", new Object[]{this, mp, width, height});
        }
    }

    @Override
    public void onVideoSliceEnd(int sliceNum, int totalSliceNum) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8648")) {
            ipChange.ipc$dispatch("8648", new Object[]{this, sliceNum, totalSliceNum});
        }
    }

    /**
     * sliceNum and totalSliceNum are boxed in that order, mirroring onVideoSliceEnd but under this
     * method's own key.
     */
    @Override
    public void onVideoSliceStart(int sliceNum, int totalSliceNum) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8664")) {
            ipChange.ipc$dispatch("8664", new Object[]{this, sliceNum, totalSliceNum});
        }
    }
}
