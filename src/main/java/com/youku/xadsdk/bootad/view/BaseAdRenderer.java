/*
 * Drives one splash ad on screen. The constructor picks a template from the bid's template id,
 * starts touch-point tracking, looks up the image views and, for aspect type 3, builds a blurred
 * full-screen backdrop with the original image centered on top. Templates call back into this
 * class for show start, show complete, countdown end, clicks and closes; these report expose
 * events and forward to the IRenderCallback. Completion flags are combined in checkAdFinished so
 * that play_end is reported at most once. stop disposes the template and merged bitmap once and
 * cancels the long-video timer.
 */
package com.youku.xadsdk.bootad.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alimm.xadsdk.AdSdkManager;
import com.alimm.xadsdk.base.expose.EffectiveTouchPoint;
import com.alimm.xadsdk.base.model.BidInfo;
import com.alimm.xadsdk.base.model.CreativeItem;
import com.alimm.xadsdk.base.utils.LogUtils;
import com.alimm.xadsdk.business.splashad.SplashAdModel;
import com.youku.arch.util.UIUtils;
import com.youku.phone.boot.task.BootMonitorTask;
import com.youku.xadsdk.DebugConfig;
import com.youku.xadsdk.base.util2.DeviceUtils;
import com.youku.xadsdk.bootad.SplashAdUtils;
import com.youku.xadsdk.bootad.view.component.AdAnimatableImageView;
import com.youku.xadsdk.bootad.view.template.BaseTemplate;
import com.youku.xadsdk.bootad.view.template.DefaultSplashTemplate;
import com.youku.xadsdk.bootad.view.template.ImmersiveCountDownTemplate;
import com.youku.xadsdk.bootad.view.template.ImmersiveSplashTemplate;
import com.youku.xadsdk.bootad.view.template.LongVideoTemplate;
import com.youku.xadsdk.bootad.view.template.ShakeCountDownTemplate;
import com.youku.xadsdk.bootad.view.template.ShakeInteractionTemplate;
import com.youku.xadsdk.bootad.view.template.RotateFlipClickTemplate;
import com.youku.xadsdk.bootad.view.template.SlideFlipClickTemplate;
import com.youku.xadsdk.bootad.view.template.SlideInteractionAnimationTemplate;
import com.youku.xadsdk.bootad.view.template.SlideInteractionTemplate;
import com.youku.xadsdk.bootad.view.template.SuperFocusShakeTemplate;
import com.youku.xadsdk.bootad.view.template.SuperFocusShakeTemplateNoAnim;
import com.youku.xadsdk.bootad.view.template.FocusSlideTemplate;
import com.youku.xadsdk.bootad.view.template.FocusShakeTemplate;
import com.youku.xadsdk.bootad.view.template.FocusTemplateV1;
import com.youku.xadsdk.bootad.view.template.TradeInteractionTemplate;
import com.youku.xadsdk.bootad.view.template.effect.EffectTemplate;
import com.youku.xadsdk.bootad.view.template.effect.InteractionEffectTemplate;
import com.youku.xadsdk.bootad.view.template.vote.VoteTemplate;
import com.dalroria.android.R;

/**
 * Base Presenter
 * <p></p>
 * This class implements the common workflow of rendering a splash ad.
 */

public abstract class BaseAdRenderer extends Handler {

    /**
     * Receives click, close, finish and close-request events; every elapsed time passed to it is
     * measured from startElapsedTime.
     */
    protected IRenderCallback adCallback;

    protected Context mContext;
    protected ViewGroup rootView;
    protected BidInfo mBidInfo;
    protected AdAnimatableImageView splashAdImageView;
    protected ImageView splashAdImageViewBack;
    protected boolean mIsColdStart;
    protected boolean stopped = false;
    /**
     * Aspect-fit type from SplashAdModel; the value 3 enables the merged bitmap, and the value 1
     * selects the effect templates for new-effect bids.
     */
    protected int aspect;
    protected Bitmap mBitmap;
    public EffectiveTouchPoint exposer;
    protected BaseTemplate template;

    private boolean adFinishedNotified = false;// 只回调一次广告完成

    private boolean contentShowComplete = false;// 广告视频播放完成
    private boolean countDownFinished = false;// 广告展示时间完成
    private boolean longVideoCounterFinished = false;// 长视频贴片广告展示时间完成
    private boolean playEndReported = false;// 只上报一次播放完成

    /**
     * 是否展现中
     */
    public boolean contentShowing = false;


    /**
     * Base for the elapsed times in click, close and finish callbacks, compared against
     * SystemClock.elapsedRealtime; this class reads it but never assigns it.
     */
    protected long startElapsedTime;

    public BaseAdRenderer(@NonNull IRenderCallback adCallback, @NonNull Context context, @NonNull ViewGroup rootView,
                          @NonNull BidInfo bidInfo, boolean isColdStart) {
        this.adCallback = adCallback;
        mContext = context;
        this.rootView = rootView;
        mBidInfo = bidInfo;
        mIsColdStart = isColdStart;

        int templateId = bidInfo.getTemplateId();
        int effectType = bidInfo.getTemplateEffectType();
        mBidInfo.putExtend("template_id", String.valueOf(templateId));
        mBidInfo.putExtend("template_effect_type", String.valueOf(effectType));

        // aspect must be set before createTemplate, because ids 161/163 and 168/169 choose their
        // template by it, and before prepareBitmap, which returns early unless it is 3.
        aspect = SplashAdModel.getAspectFitType(context, bidInfo);
        template = createTemplate(context, rootView, bidInfo, templateId);

        template.prepare();

        if (DebugConfig.debugLog) {
            LogUtils.d("BaseAdRenderer", "BaseAdRenderer: templateId = " + templateId + ", mTemplate = " + template
                    + ", rootView = " + rootView + ", aspect = " + aspect);
        }

        exposer = new EffectiveTouchPoint();
        exposer.startTracking(mBidInfo);

        if (template != null) {
            // The monitor records the template's simple class name joined to the creative type
            // with an underscore. Any exception is swallowed so that monitoring cannot break
            // construction.
            if (template.getClass() != null && mBidInfo != null) {
                try {
                    BootMonitorTask.BootMonitorInfo.getInstance().setLaunchAdCreative(template.getClass().getSimpleName() + "_" + mBidInfo.getCreativeType());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        splashAdImageView = (AdAnimatableImageView) rootView.findViewById(R.id.xadsdk_splash_ad_image_view);
        splashAdImageViewBack = (ImageView) rootView.findViewById(R.id.xadsdk_splash_ad_image_view_back);
        // Runs last because it needs aspect, mContext and mBidInfo, which are all set above.
        prepareBitmap();
    }

    /**
     * Returns a screen-sized bitmap. source is center-cropped to the screen aspect ratio and
     * stretched to fill it, then origin is scaled to fit inside the screen without distortion and
     * drawn centered on top. As a side effect it stores the fitted size and padding in
     * displayWidth, displayHeight, leftPadding and topPadding, which keep their earlier values
     * when origin has no size. It returns null only for a negative screen dimension.
     */
    private Bitmap cropBitmap(Bitmap source,Bitmap origin){
        int viewWidth = DeviceUtils.getScreenWidth(mContext);
        int viewHeight = DeviceUtils.getScreenHeight(mContext);
        if (viewWidth < 0 || viewHeight < 0){
            return null;
        }
        int width = source.getWidth();
        int height = source.getHeight();
        float rate = viewWidth / (viewHeight * 1.f);


        if (LogUtils.DEBUG) {
            LogUtils.d("BaseAdRenderer", "cropBitmap: width = " + width + ", height = " + height
                    + ", viewWidth = " + viewWidth + ", viewHeight = " + viewHeight);
        }

        float realW;
        float realH;
        // Crops to the screen ratio. For a 1080x2400 screen the rate is 0.45, so a 1000x1000
        // source is wider and keeps its full height with realW 450, giving left 275 and top 0; a
        // taller source keeps its full width instead.
        if (width / (height * 1.f) > rate){
            realW = height * rate;
            realH = height;
        }
        else {
            realH = width / rate;
            realW = width;
        }

        int left = (int) ((width - realW) / 2.f);
        int top = (int) ((height - realH) / 2.f);
        Log.d("BaseAdRenderer", "cropBitmap: " + left + ", " + top + ", " + realW + ", " + realH);

        Bitmap desBitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(desBitmap);
        Rect srcRect = new Rect(left, top, (int)(left+realW), (int)(top+realH));
        Rect desRect = new Rect(0, 0, viewWidth, viewHeight);
        canvas.drawBitmap(source, srcRect, desRect,null);//底图完成

        int originWidth = origin.getWidth();
        int originHeight = origin.getHeight();

        // Fits origin by height first, then by width if it is too wide. A 1000x1000 origin on a
        // 1080x2400 screen first gets width 2400, which exceeds 1080, so it becomes 1080x1080 with
        // leftPadding 0 and topPadding 660 and is drawn into (0, 660, 1080, 1740).
        if (originWidth > 0 && originHeight > 0 && viewHeight > 0 && viewWidth> 0) {
            displayHeight = viewHeight;
            displayWidth = (int) (originWidth * displayHeight / (originHeight * 1.0f));
            if (displayWidth > viewWidth){
                displayWidth = viewWidth;
                displayHeight = (int) (originHeight * displayWidth / (originWidth * 1.0f));
            }
            leftPadding = (int) ((viewWidth - displayWidth) / 2.0f);
            topPadding = (int) ((viewHeight - displayHeight) / 2.0f);
            srcRect = new Rect(0, 0, originWidth, originHeight);
            desRect = new Rect(leftPadding, topPadding, viewWidth - leftPadding, viewHeight - topPadding);
            canvas.drawBitmap(origin, srcRect, desRect, null);
        }

        Log.d("BaseAdRenderer", "cropBitmap: destWidth = " + displayWidth + ", destHeight = " + displayHeight + ", leftPadding = " + leftPadding + ", topPadding = " + topPadding);
        return desBitmap;
    }
    /**
     * Result of cropBitmap, kept for subclasses to display and recycled in dispose.
     */
    protected Bitmap mergedBitmap;
    protected int displayWidth;
    protected int displayHeight;
    protected int leftPadding;
    protected int topPadding;
    /**
     * Runs only for aspect 3 with an image creative, and stops when no cached file path is found,
     * so mergedBitmap stays null on every early return. The decoded image is blurred, and then
     * both the blurred and the original images are passed to cropBitmap.
     */
    private void prepareBitmap(){
        if (aspect != 3) {
            return;
        }
        if (mBidInfo != null && mBidInfo.getCreativeInfo() != null && mBidInfo.getCreativeInfo().getImageCreativeInfo() != null) {
            CreativeItem imageInfo = mBidInfo.getCreativeInfo().getImageCreativeInfo();
            String name = imageInfo.getName();
            String activePath = com.alimm.xadsdk.business.splashad.SplashAdCacheManager.getSplashCacheFile(mContext, name, mBidInfo);
            Log.d("BaseAdRenderer", "adapterFoldDevice: " + activePath);
            if (TextUtils.isEmpty(activePath)) {
                return;
            }
            Bitmap origin = com.youku.oneadsdk.utils.BitmapUtils.decodeBitmap(mBidInfo, activePath);
            Log.w("BaseAdRenderer", "adapterFoldDevice: blur开始");
            long time = SystemClock.elapsedRealtime();
            Bitmap bitmap = UIUtils.blurBitmap(mContext, origin, 0.5f, 25.f);
            Log.w("BaseAdRenderer", "onBlurComplete: blur结束" + (SystemClock.elapsedRealtime() - time));
            long time2 = SystemClock.elapsedRealtime();
            mergedBitmap = cropBitmap(bitmap,  origin);
            Log.w("BaseAdRenderer", "onBlurComplete: merge结束" + (SystemClock.elapsedRealtime() - time2));
        } else {
            if (DebugConfig.debugLog) {
                LogUtils.d("BaseAdRenderer", "prepareBitmap: no image.");
            }
        }
    }

    /**
     * Maps the template id to a template, with several ids sharing one class. Any id not listed
     * gets DefaultSplashTemplate, so this never returns null. Each template receives this renderer
     * so it can call back into it.
     */
    private BaseTemplate createTemplate(Context context, ViewGroup rootView, @NonNull BidInfo bidInfo, int templateId) {
        switch (templateId) {
            case 515:
            case 1000312:
            case 1000314: {
                return new SuperFocusShakeTemplate(this, context, rootView, bidInfo);
            }

            case 362:
            case 363:
            case 516:
            case 22111:
                return new FocusShakeTemplate(this, context, rootView, bidInfo);
            case 517:
            case 1000321:
            case 1000323:
                return new FocusSlideTemplate(this, context, rootView, bidInfo);

            case 164:
            case 165:
                return new FocusTemplateV1(this, context, rootView, bidInfo);

            case 168:
            case 169:
                // Only a new-effect bid with aspect 1 gets InteractionEffectTemplate; every other
                // bid with these ids gets ShakeInteractionTemplate.
                if (bidInfo.isNewEffect()) {
                    if (aspect == 1){
                        //new effect template
                        return new InteractionEffectTemplate(this, context, rootView, bidInfo);
                    }else{
                        //interaction template
                        return new ShakeInteractionTemplate(this, context, rootView, bidInfo);
                    }
                }else{
                    return new ShakeInteractionTemplate(this, context, rootView, bidInfo);
                }


            case 364:
            case 365: {
                return new VoteTemplate(this, context, rootView, bidInfo);
            }

            case 360:
            case 361:
                return new SlideInteractionTemplate(this, context, rootView, bidInfo);

            case 161:
            case 163: {
                // Same choice as for 168/169: new-effect bids with aspect 1 use EffectTemplate,
                // and all others use ImmersiveSplashTemplate.
                if (bidInfo.isNewEffect()) {
                    if (aspect == 1){
                        //new effect template
                        return new EffectTemplate(this, context, rootView, bidInfo);
                    }else{
                        return new ImmersiveSplashTemplate(this, context, rootView, bidInfo);
                    }
                }else{
                    return new ImmersiveSplashTemplate(this, context, rootView, bidInfo);
                }
            }

            case 523:
                return new RotateFlipClickTemplate(this, context, rootView, bidInfo);

            case 518:
            case 519:
            case 520:
                return new SlideFlipClickTemplate(this, context, rootView, bidInfo);

            case 166:
            case 167:
                return new TradeInteractionTemplate(this, context, rootView, bidInfo);

            case 22104:
                return new SuperFocusShakeTemplateNoAnim(this, context, rootView, bidInfo);

            case 22105:
                return new ShakeCountDownTemplate(this, context, rootView, bidInfo);

            case 22106:
                return new ImmersiveCountDownTemplate(this, context, rootView, bidInfo);

            case 22107:
                return new SlideInteractionAnimationTemplate(this, context, rootView, bidInfo);

            case 370: {
                BaseTemplate longVideoTemplate = new LongVideoTemplate(this, context, rootView, bidInfo);
                // Only this id creates countDownTimer, so every timer step elsewhere does nothing
                // for the other templates.
                initCountDownTimer();//长视频贴片需要单独计时
                return longVideoTemplate;
            }
            default:
                return new DefaultSplashTemplate(this, context, rootView, bidInfo);
        }
    }

    public void start() {
        doStart();
    }

    /**
     * The base version only logs; subclasses extend it to do the actual start.
     */
    protected void doStart() {
        if (DebugConfig.debugLog) {
            LogUtils.d("BaseAdRenderer", "doStart()");
        }
    }

    /**
     * Reports the imp expose event, marks the ad as showing and notifies the template. It then
     * starts the long-video timer if one exists, so that timer counts from the moment of display
     * rather than from construction.
     */
    void onContentShowStart() {
        LogUtils.d("BaseAdRenderer", "0830_splash: ======= onContentShowStart ======" + System.currentTimeMillis());
        BootMonitorTask.BootMonitorInfo.getInstance().onAdDialogLayout();

        AdSdkManager.getInstance().getExposeManager().a(mBidInfo, "imp", true, false);
        contentShowing = true;
        template.onContentShowStart();
        if (countDownTimer != null) {
            countDownTimer.start();//长视频贴片广告展示开始
        }
    }

    /**
     * Each of the three completion signals sets its own flag and re-evaluates, so they can arrive
     * in any order.
     */
    void onContentShowComplete() {
        contentShowComplete = true;
        checkAdFinished();
    }

    public void onCountDownFinished() {
        countDownFinished = true;
        checkAdFinished();
    }

    public void onLongVideoCounterFinished() {
        longVideoCounterFinished = true;
        checkAdFinished();
    }

    /**
     * Nothing happens while a SlideInteractionAnimationTemplate video is playing, and a
     * LongVideoTemplate receives all three flags and decides for itself. Otherwise play_end is
     * reported and the template is notified once. A new-effect bid needs only the countdown; any
     * other bid needs both content completion and the countdown. For example, on a plain bid whose
     * countdown ends first, nothing happens until onContentShowComplete arrives.
     */
    private void checkAdFinished() {
        if (DebugConfig.debugLog) {
            LogUtils.d("BaseAdRenderer", "checkAdFinished: mContentShowComplete = " + contentShowComplete
                    + ", mCountDownFinished = " + countDownFinished + ", mLongVideoCounterFinished = " + longVideoCounterFinished);
        }

        if (template instanceof SlideInteractionAnimationTemplate && ((SlideInteractionAnimationTemplate) template).isVideoPlaying()) {
            return;
        }

        if (template instanceof LongVideoTemplate) {
            ((LongVideoTemplate) template).handleVideoEnd(contentShowComplete, countDownFinished, longVideoCounterFinished);
            return;
        }
        // Checked before the general case so new-effect bids do not wait for content completion;
        // playEndReported then blocks the second branch.
        if (countDownFinished && !playEndReported) {
            if (null != mBidInfo && mBidInfo.isNewEffect()) {
                playEndReported = true;
                AdSdkManager.getInstance().getExposeManager().a(mBidInfo, "play_end", true, false);
                template.onContentShowComplete();
            }
        }
        if (contentShowComplete && countDownFinished && !playEndReported) {
            playEndReported = true;
            AdSdkManager.getInstance().getExposeManager().a(mBidInfo, "play_end", true, false);
            template.onContentShowComplete();
        }
    }

    public void pause() {
        template.pause();
    }

    public void resume() {
        if (template != null) {
            template.resume();
        }
    }

    public void stop() {
        if (DebugConfig.debugLog) {
            LogUtils.d("BaseAdRenderer", "stop: mIsStopped = " + stopped);
        }
        // The stopped flag makes dispose run once however often stop is called, while the timer is
        // cancelled on every call.
        if (!stopped) {
            stopped = true;
            dispose();
        }
        releaseCountDownTimer();
    }

    protected void dispose() {
        if (DebugConfig.debugLog) {
            LogUtils.d("BaseAdRenderer", "dispose: type = " + mIsColdStart + ", this = " + this);
        }
        // Clears contentShowing, disposes the template and recycles the merged bitmap. The bitmap
        // field is set to null so a repeat call skips it.
        contentShowing = false;
        template.dispose();
        if (mergedBitmap != null && !mergedBitmap.isRecycled()){
            mergedBitmap.recycle();
            mergedBitmap = null;
        }
    }

    public void onAdClicked(BidInfo bidInfo, boolean fromHotspot, int clickType) {
        // This overload always asks for the click to be reported.
        onAdClicked(bidInfo, fromHotspot, clickType, true);
    }

    /**
     * 广告点击事件。
     *
     * @param reportClick 是否上报点击事件。
     */
    public void onAdClicked(BidInfo bidInfo, boolean fromHotspot, int clickType, boolean reportClick) {
        if (DebugConfig.debugLog) {
            LogUtils.d("BaseAdRenderer", "onAdClicked: bidInfo = " + bidInfo);
        }
        // The long-video timer is cancelled first so it cannot finish the ad after a click. The
        // click event is sent only when reportClick is set and isOriginRouterForbidden is false,
        // and the template is paused before the callback takes over.
        releaseCountDownTimer();
        if (reportClick && !BaseTemplate.isOriginRouterForbidden(bidInfo)) {
            AdSdkManager.getInstance().getExposeManager().a(bidInfo, "click", false, false);
        }

        pause();
        adCallback.onAdClicked(mIsColdStart, bidInfo, SystemClock.elapsedRealtime() - startElapsedTime,
                mContext, fromHotspot, clickType);
    }

    /**
     * 广告关闭事件。
     *
     * @param bidInfo CM广告对象
     * @param isDefault 为 true 时上报关闭事件
     */
    public void onAdClosed(BidInfo bidInfo, boolean isDefault) {
        if (DebugConfig.debugLog) {
            LogUtils.d("BaseAdRenderer", "onAdClosed: bidInfo = " + bidInfo + ", sendMonitor = " + isDefault);
        }
        if (isDefault) {
            AdSdkManager.getInstance().getExposeManager().a(bidInfo, "close", true, false);
        }
        // The callback runs whether or not the close event was reported.
        adCallback.onAdClosed(mIsColdStart, bidInfo, SystemClock.elapsedRealtime() - startElapsedTime);
    }

    /**
     * 通知广告展示完毕，只回调一次
     */
    public void notifyAdFinished() {
        if (!adFinishedNotified) {
            adFinishedNotified = true;
            adCallback.onAdFinished(mIsColdStart, mBidInfo, SystemClock.elapsedRealtime() - startElapsedTime);
        }
    }

    public boolean isColdStart() {
        return mIsColdStart;
    }

    public void startAnimation() {
        // Plays the dismiss alpha animation on the stub view, reports the animation start for the
        // bid, then sends the anim-start action as a local broadcast, which reaches only receivers
        // registered in this app.
        AlphaAnimation animation = (AlphaAnimation) AnimationUtils.loadAnimation(mContext, R.anim.xadsdk_anim_splash_desc_container_dismiss);
        View stubView = rootView.findViewById(R.id.splash_ad_stub_view);
        stubView.startAnimation(animation);

        // 动画开始，发送动画开始广播
        SplashAdUtils.reportAnimStart(mBidInfo);
        Intent intent = new Intent("com.youku.action.splash.ad.anim.start");
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }

    public void requestCloseAd(int closeType) {
        // Only forwards the request with the cold-start flag; the actual closing is left to the
        // callback.
        adCallback.requestCloseAd(mIsColdStart, closeType);
    }

    private CountDownTimer countDownTimer;

    private void initCountDownTimer() {
        // The timer length in seconds comes from the video creative, and any exception during that
        // lookup keeps the 5-second default. For example, a duration of 15 gives a 15000 ms timer
        // whose 1000 ms ticks do nothing and which then calls onLongVideoCounterFinished.
        int duration = 5;
        try {
            duration = mBidInfo.getCreativeInfo().getVideoCreativeInfo().getDuration();
        } catch (Exception e) {
        }
        countDownTimer = new CountDownTimer(duration * 1000, 1000) {

            @Override
            public void onTick(long l) {
            }

            @Override
            public void onFinish() {
                onLongVideoCounterFinished();
            }
        };
    }

    /**
     * Called on click and on every stop. It cancels without clearing the field and does nothing
     * when no timer was created.
     */
    public void releaseCountDownTimer() {
        if (countDownTimer != null) {
            if (DebugConfig.debugLog) {
                LogUtils.d("BaseAdRenderer", "long video counter is being released");
            }
            countDownTimer.cancel();
        }
    }

    public boolean isContentShowing() {
        return contentShowing;
    }
}
