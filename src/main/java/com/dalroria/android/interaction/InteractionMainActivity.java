/*
 * Hosts the check-in screen: it shows the user's star total, a task badge, an animated character
 * and a presenter that plays when the user checks in for the day. When logged in, loadData fetches
 * the sign status and handleMessage shows it. A tap on the presenter calls checkIn, and its result
 * plays the presenter. When that animation reaches its last frame, one or two star images fly
 * along a Bezier curve to the star counter. The count text then scales and updates. Network
 * callbacks never touch views directly; they post numbered messages to mHandler, which runs them
 * on the main thread.
 */
package com.dalroria.android.interaction;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.res.AssetManager;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.Time;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.airbnb.lottie.LottieAnimationView;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.foundation.framework.network.MtopException;
import com.yc.foundation.framework.network.MtopResultCallback;
import com.yc.foundation.framework.network.MtopTask;
import com.yc.foundation.framework.network.dto.HLWBaseMtopPojo;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.foundation.util.AppInfo2;
import com.yc.foundation.util.DeviceUtil;
import com.yc.foundation.util.ListUtil;
import com.yc.module.common.widget.AnimationImageView;
import com.yc.module.common.widget.ChildAnimationImageView;
import com.yc.module.simplebase.preload.PageCache;
import com.yc.module.simplebase.speech.TtsManager;
import com.yc.sdk.SdkServiceLocator;
import com.yc.sdk.base.EventBusManager;
import com.yc.sdk.base.PagePath;
import com.yc.sdk.base.activity.ChildBaseActivity;
import com.yc.sdk.base.fragment.PageStateView;
import com.yc.sdk.business.AppPreferences;
import com.yc.sdk.business.login.LoginBroadcastReceiver;
import com.yc.sdk.business.login.LoginStateChange;
import com.yc.sdk.business.service.IUTBase;
import com.yc.sdk.module.route.RouterUtils;
import com.yc.sdk.util.ChildUtils;
import com.yc.sdk.widget.AbnormalStateView;
import com.youku.kubus.Event;
import com.youku.kubus.Subscribe;
import com.dalroria.android.R;
import com.dalroria.android.download.resource.IpAnimationPaths;
import com.dalroria.android.home.ivr.IvrPopupHelper;
import com.dalroria.android.interaction.bezier.BezierEvaluator;
import com.dalroria.android.interaction.dto.MedalCheckInDTO;
import com.dalroria.android.interaction.dto.MedalSignStatusDTO;
import com.dalroria.android.mtop.ChildApiService;

import java.util.HashMap;
import java.util.TimeZone;

/**
 * Reachable through the router path "/interaction/main". The activity is its own Handler.Callback,
 * so the network results and the view clicks are all handled in this class on the main thread.
 */
@PagePath(path = "/interaction/main")
public class InteractionMainActivity extends ChildBaseActivity implements Handler.Callback, View.OnClickListener {
    /**
     * Every method below first checks this field through AndroidInstantRuntime.support with a
     * string key. When that returns true, the call goes to ipc$dispatch and the method body is
     * skipped.
     */
    private static transient IpChange $ipChange;
    /**
     * The four MSG_ constants are the message.what codes that the network callbacks post and that
     * handleMessage switches on; the callbacks post the literal values, so changing a constant
     * here alone would desync them.
     */
    public static final int MSG_GET_CHECK_IN_FAILURE = 4;
    public static final int MSG_GET_CHECK_IN_SUCCESS = 3;
    public static final int MSG_GET_SIGN_STATUS_FAILURE = 2;
    public static final int MSG_GET_SIGN_STATUS_SUCCESS = 1;
    private IvrPopupHelper ivrManager;
    AssetManager mAssetManager;
    private ImageView mBezierDoubleStar;
    private ImageView mBezierStar;
    private ChildAnimationImageView mBigStar;
    /**
     * Holds the last successful check-in result. The count-update runnables read it after the star
     * flight, and they skip the update when it is still null.
     */
    private MedalCheckInDTO mCheckInDTO;
    /**
     * Created in initData and set to null in onDestroy; the network callbacks test it for null so
     * results that arrive after destruction are dropped.
     */
    private Handler mHandler;
    private ChildAnimationImageView mIp;
    /**
     * Set the first time the presenter animation reaches its last frame, so the star flight starts
     * only once; nothing in this class resets it, so it plays at most once per activity instance.
     */
    private boolean mIsAnimationDone;
    /**
     * True when the last check-in reported more than one consecutive day; it selects the two-star
     * flight and decides which star's end triggers the count update.
     */
    private boolean mIsDouble;
    /**
     * Set in onPause and cleared in onResume, so the star count is re-read from InteractionManager
     * only when returning from a pause, not on the first resume.
     */
    private boolean mIsPause;
    private LoginBroadcastReceiver mLoginBroadcastReceiver;
    /**
     * Remembers that the presenter was tapped while logged out, so the check-in runs automatically
     * once the sign status arrives after login.
     */
    private boolean mNeedCheckIn;
    private LottieAnimationView mPresenter;
    private Animator mSecondAnimator;
    private MedalSignStatusDTO mSignStatus;
    private Animator mStarAnimator;
    private View mStarLayout;
    private TextView mStarNum;
    private ImageView mTaskIcon;
    private ChildAnimationImageView mTaskNew;
    /**
     * Today's sign state from the server; onClick uses it to choose between checking in and only
     * announcing that the user has already checked in.
     */
    boolean mTodaySign;
    Typeface mTypeface;
    private LottieAnimationView mVoiceSearchBtn;

    /**
     * Moves its view to each point the Bezier evaluator produces, so the star image follows the
     * curve frame by frame.
     */
    public class BezierPositionUpdater implements ValueAnimator.AnimatorUpdateListener {
        private static transient IpChange $ipChange;
        private View targetView;

        public BezierPositionUpdater(View view) {
            this.targetView = view;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator valueAnimator) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "10496")) {
                ipChange.ipc$dispatch("10496", new Object[]{this, valueAnimator});
                return;
            }
            // The animator was built with ValueAnimator.ofObject over PointF values, so the
            // animated value is always a PointF here.
            PointF position = (PointF) valueAnimator.getAnimatedValue();
            this.targetView.setX(position.x);
            this.targetView.setY(position.y);
        }
    }

    /**
     * Attached to each flying star's animator. It hides the star when its flight ends and then
     * pulses the star count and shows the new total.
     */
    private class BezierStarEndListener extends AnimatorListenerAdapter {
        private View targetView;

        public BezierStarEndListener(View view) {
            this.targetView = view;
        }

        @Override
        public void onAnimationEnd(Animator animator) {
            super.onAnimationEnd(animator);
            // The star is hidden whatever the mode, so it does not stay parked over the counter.
            this.targetView.setVisibility(View.GONE);
            // In double mode the second star starts 300 ms later and flies 1300 ms, ending at 1600
            // ms against 1000 ms for the first. Only the second star's end updates the count, so
            // it changes once, after both have landed.
            if (InteractionMainActivity.this.mIsDouble) {
                if (this.targetView != InteractionMainActivity.this.mBezierDoubleStar) {
                    return;
                }
                // The new total is written only after the scale pulse ends, so the number changes
                // at the end of the pulse.
                InteractionMainActivity.this.playClickAnimation(new Runnable() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange ipChange = $ipChange;
                        if (!AndroidInstantRuntime.support(ipChange, "10620")) {
                            if (InteractionMainActivity.this.mCheckInDTO != null) {
                                InteractionMainActivity.this.mStarNum.setText(String.valueOf(InteractionMainActivity.this.mCheckInDTO.totalCoin));
                                return;
                            }
                            return;
                        }
                        ipChange.ipc$dispatch("10620", new Object[]{this});
                    }
                }, InteractionMainActivity.this.mStarNum);
                return;
            }
            // Single mode: the one star's landing triggers the pulse and the count update.
            InteractionMainActivity.this.playClickAnimation(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (!AndroidInstantRuntime.support(ipChange, "11713")) {
                        if (InteractionMainActivity.this.mCheckInDTO != null) {
                            InteractionMainActivity.this.mStarNum.setText(String.valueOf(InteractionMainActivity.this.mCheckInDTO.totalCoin));
                            return;
                        }
                        return;
                    }
                    ipChange.ipc$dispatch("11713", new Object[]{this});
                }
            }, InteractionMainActivity.this.mStarNum);
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11010")) {
            ipChange.ipc$dispatch("11010", new Object[]{this, bundle});
            return;
        }
        // The page frame must be enabled before the layout is set so its background and state
        // views wrap this content.
        super.onCreate(bundle);
        this.pageFrame.setFrameEnabled(true);
        setContentView(R.layout.activity_interaction_main);
        this.pageFrame.loadBackgroundImage("https://img.alicdn.com/imgextra/i1/O1CN019fwY3F1wLmnziOkoy_!!6000000006292-0-tps-2436-1125.jpg");
        // initData must run before initViews: initViews may call loadData, and its callback drops
        // the result if mHandler is still null.
        initData();
        initViews();
        // Registers after the views exist, because onLoginChange can call loadData, which ends up
        // updating those views.
        EventBusManager.getInstance().getEventBus().register(this);
    }

    /**
     * Handles both login changes and baby-info changes. It reloads the sign status only when the
     * event carries a logged-in state.
     */
    @Subscribe(eventType = {"kubus://child/notification/login_change", "kubus://child/notification/baby_info_change"})
    public void onLoginChange(Event event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11042")) {
            ipChange.ipc$dispatch("11042", new Object[]{this, event});
            return;
        }
        LoginStateChange loginStateChange = (LoginStateChange) event.data;
        // A null payload or a logout is ignored; the screen keeps whatever it currently shows.
        if (loginStateChange == null || !loginStateChange.login) {
            return;
        }
        loadData();
    }

    private void initData() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10991")) {
            ipChange.ipc$dispatch("10991", new Object[]{this});
            return;
        }
        // Bound to the main looper so handleMessage touches views on the UI thread even though the
        // network callbacks may arrive elsewhere.
        this.mHandler = new Handler(getMainLooper(), this);
        // The popup helper is tied to this activity's lifecycle through the onResume, onPause and
        // onDestroy calls below, so it must exist before the first onResume.
        this.ivrManager = new IvrPopupHelper("ipCenter", null, this);
        this.ivrManager.loadData();
    }

    @Override
    public void onInitStateView(PageStateView pageStateView) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11037")) {
            ipChange.ipc$dispatch("11037", new Object[]{this, pageStateView});
            return;
        }
        super.onInitStateView(pageStateView);
        ((AbnormalStateView) pageStateView.getAbnormalView()).updateTextColor(R.color.black_alpha_60);
        // Retry first checks connectivity and only shows a tip when offline; otherwise it sets
        // frame state 0 and reloads, and the result later moves the frame to state 2 on failure or
        // 3 on success.
        pageStateView.getAbnormalView().setRetryListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View view) {
                IpChange ipChange2 = $ipChange;
                if (!AndroidInstantRuntime.support(ipChange2, "11214")) {
                    if (!DeviceUtil.hasInternet()) {
                        ChildUtils.showTips(R.string.childwidget_ykchild_no_internet_check);
                        return;
                    }
                    InteractionMainActivity.this.pageFrame.setState(0);
                    InteractionMainActivity.this.loadData();
                    return;
                }
                ipChange2.ipc$dispatch("11214", new Object[]{this, view});
            }
        });
    }

    private void initViews() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10998")) {
            ipChange.ipc$dispatch("10998", new Object[]{this});
            return;
        }
        this.mAssetManager = getAssets();
        // The counter uses a bundled font loaded from assets; the asset path must match a file
        // packaged with the app or createFromAsset throws.
        this.mTypeface = Typeface.createFromAsset(this.mAssetManager, "fonts/Youkukid-Regular-1.ttf");
        this.mStarLayout = findById(R.id.interaction_main_star_layout);
        this.mStarNum = (TextView) findById(R.id.interaction_main_star);
        this.mStarNum.setTypeface(this.mTypeface);
        this.mTaskIcon = (ImageView) findById(R.id.interaction_main_task);
        this.mTaskNew = (ChildAnimationImageView) findById(R.id.interaction_main_task_new);
        this.mBigStar = (ChildAnimationImageView) findById(R.id.interaction_main_big_star);
        this.mBezierStar = (ImageView) findById(R.id.interaction_main_bezier_star);
        this.mBezierDoubleStar = (ImageView) findById(R.id.interaction_main_bezier_double_star);
        this.mPresenter = (LottieAnimationView) findById(R.id.interaction_main_presenter);
        this.mPresenter.setAnimation("lottie/ip_present/ykchild-interaction-present.json");
        this.mPresenter.setImageAssetsFolder("lottie/ip_present/interaction_present_images/");
        this.mIp = (ChildAnimationImageView) findById(R.id.interaction_main_ip);
        // The character first plays the wave sequence once. The finish listener below then
        // switches it to the blink sequence, and onResume restarts the current sequence.
        this.mIp.setResPath(IpAnimationPaths.getAnimationPath("/wave"), 60, -1, -1, 30L);
        this.mIp.setAnimationListener(new AnimationImageView.AnimationListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onFinish() {
                IpChange ipChange2 = $ipChange;
                if (!AndroidInstantRuntime.support(ipChange2, "11180")) {
                    // After the wave ends, the blink sequence replaces it and starts at once.
                    InteractionMainActivity.this.mIp.setResPath(IpAnimationPaths.getAnimationPath("/blink"), 40, 30L);
                    InteractionMainActivity.this.mIp.startAnimation();
                    return;
                }
                ipChange2.ipc$dispatch("11180", new Object[]{this});
            }
        });
        this.mVoiceSearchBtn = (LottieAnimationView) findViewById(R.id.interaction_voice_search);
        this.mStarLayout.setOnClickListener(this);
        this.mTaskIcon.setOnClickListener(this);
        this.mIp.setOnClickListener(this);
        this.mPresenter.setOnClickListener(this);
        // The presenter is a Lottie animation that checkIn's result starts. This listener watches
        // for the final frame and turns it into the start of the star flight.
        this.mPresenter.addAnimatorUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "10524")) {
                    ipChange2.ipc$dispatch("10524", new Object[]{this, valueAnimator});
                } else if (valueAnimator.getAnimatedFraction() == 1.0f && !InteractionMainActivity.this.mIsAnimationDone) {
                    InteractionMainActivity.this.mIsAnimationDone = true;
                    InteractionMainActivity.this.mBigStar.stopAnimation();
                    InteractionMainActivity.this.mBigStar.setVisibility(View.GONE);
                    // The flying stars are shown before their animators start, so they are visible
                    // from the first frame of the curve.
                    InteractionMainActivity.this.showBezierStar(true);
                    InteractionMainActivity interactionMainActivity = InteractionMainActivity.this;
                    interactionMainActivity.startAnimation(interactionMainActivity.mIsDouble);
                }
            }
        });
        this.mVoiceSearchBtn.setOnClickListener(this);
        // Logged-out users skip the network call: the frame goes straight to state 3 and the
        // counter shows 0 until a login event triggers loadData.
        if (SdkServiceLocator.isLogin()) {
            loadData();
        } else {
            this.pageFrame.setState(3);
            this.mStarNum.setText(String.valueOf(0));
        }
        // The task badge shows when the saved Julian day is before today. For example, a saved day
        // of 2460000 and today 2460001 shows it, while equal days hide it.
        if (getSaveJulianDay() < getTodayJulianDay()) {
            this.mTaskNew.setVisibility(View.VISIBLE);
        } else {
            this.mTaskNew.setVisibility(View.GONE);
        }
        // Both star views use the same resting frame and the same 20-frame star sequence at 50 ms
        // per frame, so they spin in step.
        this.mBigStar.setNormalResId(R.drawable.star_rot_00);
        this.mTaskNew.setNormalResId(R.drawable.star_rot_00);
        this.mBigStar.setResPath(IpAnimationPaths.getAnimationPath("/star"), 20, 50L);
        this.mTaskNew.setResPath(IpAnimationPaths.getAnimationPath("/star"), 20, 50L);
        this.mBigStar.startAnimation();
        this.mTaskNew.startAnimation();
    }

    /**
     * Fetches today's sign status through PageCache. Success posts message 1 with the result and
     * failure posts message 2, both handled in handleMessage.
     */
    void loadData() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11003")) {
            ipChange.ipc$dispatch("11003", new Object[]{this});
        } else {
            PageCache.getInstance().openActivity(getClass(), null, new MtopResultCallback() {
                private static transient IpChange $ipChange;

                @Override
                public void onFinish(boolean success, Object result, MtopTask mtopTask, MtopException mtopException) {
                    handleResult(success, (HLWBaseMtopPojo) result, mtopTask, mtopException);
                }

                public void handleResult(boolean success, HLWBaseMtopPojo<MedalSignStatusDTO> hLWBaseMtopPojo, MtopTask mtopTask, MtopException mtopException) {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "11824")) {
                        ipChange2.ipc$dispatch("11824", new Object[]{this, Boolean.valueOf(success), hLWBaseMtopPojo, mtopTask, mtopException});
                    } else if (!success || hLWBaseMtopPojo == null || hLWBaseMtopPojo.getResult() == null) {
                        if (InteractionMainActivity.this.mHandler == null) {
                            return;
                        }
                        // An empty message is enough, because the failure path only changes the
                        // frame state.
                        InteractionMainActivity.this.mHandler.sendEmptyMessage(2);
                    } else if (InteractionMainActivity.this.mHandler == null) {
                    } else {
                        // The result object rides in message.obj and is cast back to
                        // MedalSignStatusDTO in handleMessage.
                        InteractionMainActivity.this.mHandler.obtainMessage(1, hLWBaseMtopPojo.getResult()).sendToTarget();
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View view) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11006")) {
            ipChange.ipc$dispatch("11006", new Object[]{this, view});
        } else if (view == this.mStarLayout) {
            RouterUtils.openRoute(this, "youkukids://child/star_shops");
            clickEvent("icon", "star", null, null);
        } else if (view == this.mTaskIcon) {
            clickEvent("icon", "task", null, null);
            RouterUtils.openRoute(this, "youku://child/interaction/task");
            // Opening the task page hides the new-task badge right away; initViews brings the
            // badge back only when the saved day is before today.
            this.mTaskNew.setVisibility(View.GONE);
        } else if (view == this.mPresenter) {
            // Logged in: check in if not yet signed today, otherwise only speak the
            // already-checked line. Logged out: set mNeedCheckIn, log an exposure and show the
            // login dialog, so the check-in resumes after login.
            if (SdkServiceLocator.isLogin()) {
                if (!this.mTodaySign) {
                    checkIn();
                    clickEvent("icon", "signin", null, null);
                } else {
                    clickEvent("icon", "signinagain", null, null);
                    TtsManager.getInstance().playTTS(AppInfo2.getApplication().getString(R.string.interaction_checked));
                }
            } else {
                this.mNeedCheckIn = true;
                ServiceManager.getService(IUTBase.class).utSendExposure(getUTPageName(), "showcontent", getShownArgs());
                new PullLoginDialog(this, getUTPageName(), getUTPageSPM()).show();
            }
        } else if (view == this.mIp) {
            clickEvent("icon", "IP", null, null);
            goVoiceSearch();
        } else if (view.getId() == com.yc.module.player.R.id.pageBack) {
            finish();
        } else if (view == this.mVoiceSearchBtn) {
            clickEvent("icon", "speaker", null, null);
            goVoiceSearch();
        }
    }

    /**
     * Builds the click log's spm as SITE + ".Page_Xkid_IPcenter." + area + "." + control, so
     * ("icon", "star") gives an spm ending in ".icon.star" and the event name "Click_star".
     */
    void clickEvent(String area, String control, String extraKey, String extraValue) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10734")) {
            ipChange.ipc$dispatch("10734", new Object[]{this, area, control, extraKey, extraValue});
            return;
        }
        HashMap hashMap = new HashMap();
        hashMap.put("spm", IUTBase.SITE + ".Page_Xkid_IPcenter." + area + "." + control);
        // The extra pair is added only when the key is non-empty; every caller here passes null,
        // so only the spm is sent.
        if (!TextUtils.isEmpty(extraKey)) {
            hashMap.put(extraKey, extraValue);
        }
        ServiceManager.getService(IUTBase.class).utControlClick("Page_Xkid_IPcenter", "Click_" + control, hashMap);
    }

    @Override
    public void finish() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10735")) {
            ipChange.ipc$dispatch("10735", new Object[]{this});
            return;
        }
        super.finish();
        // Logging runs after super.finish, so every way of finishing, not only the back button,
        // records a "back" click.
        finishUT();
    }

    void finishUT() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10741")) {
            ipChange.ipc$dispatch("10741", new Object[]{this});
        } else {
            clickEvent("button", "back", null, null);
        }
    }

    /**
     * Opens the voice search route and logs its own entry click with an spm of the page spm plus
     * ".voice.enter"; both the character and the speaker button come here.
     */
    private void goVoiceSearch() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10789")) {
            ipChange.ipc$dispatch("10789", new Object[]{this});
            return;
        }
        RouterUtils.openRoute(this, "youku://child/search_voice");
        HashMap hashMap = new HashMap();
        hashMap.put("spm", getUTPageSPM() + ".voice.enter");
        ServiceManager.getService(IUTBase.class).utControlClick(getUTPageName(), "click_voiceEnter", hashMap);
    }

    /**
     * Posts check-in result codes 3 and 4 the same way loadData posts 1 and 2; the response is
     * typed as MedalCheckInDTO.
     */
    void checkIn() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10653")) {
            ipChange.ipc$dispatch("10653", new Object[]{this});
        } else {
            ServiceManager.getService(ChildApiService.class).checkInV2().executeWithCallback(null, new MtopResultCallback() {
                private static transient IpChange $ipChange;

                @Override
                public void onFinish(boolean success, Object result, MtopTask mtopTask, MtopException mtopException) {
                    handleResult(success, (HLWBaseMtopPojo) result, mtopTask, mtopException);
                }

                public void handleResult(boolean success, HLWBaseMtopPojo<MedalCheckInDTO> hLWBaseMtopPojo, MtopTask mtopTask, MtopException mtopException) {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "11358")) {
                        ipChange2.ipc$dispatch("11358", new Object[]{this, Boolean.valueOf(success), hLWBaseMtopPojo, mtopTask, mtopException});
                    } else if (!success || hLWBaseMtopPojo == null || hLWBaseMtopPojo.getResult() == null) {
                        if (InteractionMainActivity.this.mHandler == null) {
                            return;
                        }
                        InteractionMainActivity.this.mHandler.sendEmptyMessage(4);
                    } else if (InteractionMainActivity.this.mHandler == null) {
                    } else {
                        InteractionMainActivity.this.mHandler.obtainMessage(3, hLWBaseMtopPojo.getResult()).sendToTarget();
                    }
                }
            });
        }
    }

    /**
     * The page spm is SITE + ".Page_Xkid_IPcenter", the same prefix clickEvent builds its control
     * spms from.
     */
    @Override
    @NonNull
    public String getUTPageSPM() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10783")) {
            return (String) ipChange.ipc$dispatch("10783", new Object[]{this});
        }
        return IUTBase.SITE + ".Page_Xkid_IPcenter";
    }

    /**
     * Page-level logging arguments are fixed values; they do not depend on any state of the
     * screen.
     */
    @Override
    public HashMap<String, String> getUTPageArgs() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10772")) {
            return (HashMap) ipChange.ipc$dispatch("10772", new Object[]{this});
        }
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("controlName", "button");
        hashMap.put("spm", "star");
        return hashMap;
    }

    /**
     * Arguments sent with the exposure that is logged when the login dialog is shown from a
     * logged-out presenter tap.
     */
    HashMap<String, String> getShownArgs() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10756")) {
            return (HashMap) ipChange.ipc$dispatch("10756", new Object[]{this});
        }
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("controlName", "button");
        hashMap.put("spm", "login");
        return hashMap;
    }

    /**
     * Showing reveals the second star only in double mode; hiding always hides both, so a stale
     * double star is cleared too.
     */
    void showBezierStar(boolean show) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11063")) {
            ipChange.ipc$dispatch("11063", new Object[]{this, Boolean.valueOf(show)});
        } else if (show) {
            this.mBezierStar.setVisibility(View.VISIBLE);
            if (this.mIsDouble) {
                this.mBezierDoubleStar.setVisibility(View.VISIBLE);
            }
        } else {
            this.mBezierStar.setVisibility(View.GONE);
            this.mBezierDoubleStar.setVisibility(View.GONE);
        }
    }

    /**
     * Handles the four message codes: status success, status failure, check-in success and
     * check-in failure. It returns false whatever the message, which does not change how a Handler
     * built with a callback treats it.
     */
    @Override
    public boolean handleMessage(Message message) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10793")) {
            return ((Boolean) ipChange.ipc$dispatch("10793", new Object[]{this, message})).booleanValue();
        }
        int i = message.what;
        if (i != 1) {
            if (i != 2) {
                if (i != 3) {
                    // A check-in failure only shows a tip; mTodaySign stays as it was, so the user
                    // can tap again.
                    if (i == 4) {
                        ChildUtils.showTips("签到失败");
                    }
                } else {
                    // Marked signed first, so a later presenter tap takes the already-checked
                    // branch instead of calling checkIn again.
                    this.mTodaySign = true;
                    this.mCheckInDTO = (MedalCheckInDTO) message.obj;
                    // The shared star count is updated now, but the on-screen number waits until
                    // the flying star lands.
                    InteractionManager.getInstance().setStarNumber(this.mCheckInDTO.totalCoin);
                    // The one-day string gets 2 when conDays is above 1 and 1 otherwise; for
                    // example conDays 5 passes 2, and conDays 1 passes 1.
                    String string = AppInfo2.getApplication().getString(R.string.interaction_check_in_one_day, new Object[]{Integer.valueOf(this.mCheckInDTO.conDays > 1 ? 2 : 1)});
                    // More than one consecutive day selects the two-star flight. When the response
                    // also lists coins, the spoken line switches to the more-days string.
                    if (this.mCheckInDTO.conDays > 1) {
                        this.mIsDouble = true;
                        if (!ListUtil.isEmpty(this.mCheckInDTO.coins)) {
                            string = AppInfo2.getApplication().getString(R.string.interaction_check_in_more_days);
                        }
                    } else {
                        this.mIsDouble = false;
                    }
                    // Playing the presenter starts the chain: its last frame triggers the star
                    // flight through the update listener set in initViews.
                    this.mPresenter.playAnimation();
                    TtsManager.getInstance().playTTS(string);
                }
            } else {
                // Status failure puts the frame into state 2, where the retry listener from
                // onInitStateView can reload.
                this.pageFrame.setState(2);
            }
        } else {
            // The status result decides the initial look: already signed jumps the presenter to
            // its last frame and hides the big star and flying stars; otherwise the big star is
            // shown for the user to claim.
            this.mSignStatus = (MedalSignStatusDTO) message.obj;
            this.mTodaySign = this.mSignStatus.todaySign;
            if (this.mTodaySign) {
                this.mPresenter.setProgress(1.0f);
                this.mBigStar.setVisibility(View.GONE);
                showBezierStar(false);
            } else {
                this.mBigStar.setVisibility(View.VISIBLE);
            }
            // The count is shown right away and also stored in InteractionManager, which onResume
            // reads after a pause.
            this.mStarNum.setText(String.valueOf(this.mSignStatus.totalCoin));
            InteractionManager.getInstance().setStarNumber(this.mSignStatus.totalCoin);
            this.pageFrame.setState(3);
            // Finishes a check-in that was requested while logged out. The flag is cleared either
            // way, so a later status reload does not check in again.
            if (this.mNeedCheckIn) {
                if (!this.mTodaySign) {
                    checkIn();
                    clickEvent("icon", "signin", null, null);
                } else {
                    clickEvent("icon", "signinagain", null, null);
                    TtsManager.getInstance().playTTS(AppInfo2.getApplication().getString(R.string.interaction_checked));
                }
                this.mNeedCheckIn = false;
            }
        }
        return false;
    }

    @Override
    protected void onResume() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11051")) {
            ipChange.ipc$dispatch("11051", new Object[]{this});
            return;
        }
        super.onResume();
        ChildAnimationImageView childAnimationImageView = this.mIp;
        if (childAnimationImageView != null) {
            childAnimationImageView.startAnimation();
        }
        this.ivrManager.onResume();
        // Refreshes the counter from InteractionManager only after a pause, so a count stored
        // there while this screen was hidden is shown on return.
        if (this.mIsPause) {
            InteractionManager interactionManager = InteractionManager.getInstance();
            int starNumber = interactionManager.getStarNumber();
            this.mStarNum.setText(String.valueOf(starNumber));
            this.mIsPause = false;
        }
    }

    @Override
    protected void onPause() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11047")) {
            ipChange.ipc$dispatch("11047", new Object[]{this});
            return;
        }
        super.onPause();
        ChildAnimationImageView childAnimationImageView = this.mIp;
        if (childAnimationImageView != null) {
            childAnimationImageView.stopAnimation();
        }
        this.ivrManager.onPause();
        // Set after stopping the character so the next onResume knows to refresh the count.
        this.mIsPause = true;
    }

    @Override
    protected void onDestroy() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11033")) {
            ipChange.ipc$dispatch("11033", new Object[]{this});
            return;
        }
        // Unregistering first stops login events from calling loadData while the activity is being
        // torn down.
        EventBusManager.getInstance().getEventBus().unregister(this);
        super.onDestroy();
        this.ivrManager.onDestroy();
        // Clearing queued messages and nulling the handler makes late network callbacks drop their
        // results instead of updating destroyed views.
        Handler handler = this.mHandler;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            this.mHandler = null;
        }
        // The receiver field is passed as it is and then cleared.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(this.mLoginBroadcastReceiver);
        this.mLoginBroadcastReceiver = null;
        // Stops the frame sequences and any running star flight so neither keeps running after the
        // views are gone.
        stopDrawableAnimation();
        stopAnimation();
        LottieAnimationView lottieAnimationView = this.mVoiceSearchBtn;
        // The voice button's animation is cancelled only if it is still running.
        if (lottieAnimationView == null || !lottieAnimationView.isAnimating()) {
            return;
        }
        this.mVoiceSearchBtn.cancelAnimation();
    }

    @Override
    @NonNull
    public String getUTPageName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10776")) {
            return (String) ipChange.ipc$dispatch("10776", new Object[]{this});
        }
        return "Page_Xkid_IPcenter";
    }

    /**
     * Stops the three frame-sequence views: big star, task badge and character.
     */
    void stopDrawableAnimation() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11084")) {
            ipChange.ipc$dispatch("11084", new Object[]{this});
            return;
        }
        this.mBigStar.stopAnimation();
        this.mTaskNew.stopAnimation();
        this.mIp.stopAnimation();
    }

    int getTodayJulianDay() {
        IpChange ipChange = $ipChange;
        // The raw offset is in milliseconds and getJulianDay expects seconds, so it is divided by
        // 1000; UTC+8 gives 28800000 / 1000 = 28800. The raw offset leaves daylight saving time
        // out.
        return AndroidInstantRuntime.support(ipChange, "10769") ? ((Integer) ipChange.ipc$dispatch("10769", new Object[]{this})).intValue() : Time.getJulianDay(System.currentTimeMillis(), TimeZone.getDefault().getRawOffset() / 1000);
    }

    int getSaveJulianDay() {
        IpChange ipChange = $ipChange;
        // The saved day is read from AppPreferences; initViews compares it with today to decide on
        // the task badge.
        return AndroidInstantRuntime.support(ipChange, "10753") ? ((Integer) ipChange.ipc$dispatch("10753", new Object[]{this})).intValue() : AppPreferences.getLastJulianDay();
    }

    void startAnimation(boolean isDouble) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11071")) {
            ipChange.ipc$dispatch("11071", new Object[]{this, Boolean.valueOf(isDouble)});
            return;
        }
        // Fresh animators are built each time because their start points come from the stars'
        // current window positions.
        makeAnimationSet(isDouble);
        this.mStarAnimator.start();
        if (!isDouble) {
            return;
        }
        // The second animator only exists after a double-mode makeAnimationSet, so it is started
        // only when isDouble is true.
        this.mSecondAnimator.start();
    }

    /**
     * Cancels either animator only if it exists and is running; cancelling also fires their end
     * listeners.
     */
    void stopAnimation() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11079")) {
            ipChange.ipc$dispatch("11079", new Object[]{this});
            return;
        }
        Animator animator = this.mStarAnimator;
        if (animator != null && animator.isRunning()) {
            this.mStarAnimator.cancel();
        }
        Animator animator2 = this.mSecondAnimator;
        if (animator2 == null || !animator2.isRunning()) {
            return;
        }
        this.mSecondAnimator.cancel();
    }

    /**
     * Always rebuilds the first star's animator. The second is rebuilt only in double mode, so in
     * single mode mSecondAnimator keeps any earlier instance.
     */
    void makeAnimationSet(boolean isDouble) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11004")) {
            ipChange.ipc$dispatch("11004", new Object[]{this, Boolean.valueOf(isDouble)});
            return;
        }
        // The first flight uses the shorter timing and no start delay; see getBezierValueAnimator.
        this.mStarAnimator = getBezierValueAnimator(this.mBezierStar, false);
        this.mStarAnimator.addListener(new BezierStarEndListener(this.mBezierStar));
        if (!isDouble) {
            return;
        }
        this.mSecondAnimator = getBezierValueAnimator(this.mBezierDoubleStar, true);
        this.mSecondAnimator.addListener(new BezierStarEndListener(this.mBezierDoubleStar));
    }

    /**
     * Builds a flight from the view's current window position to the star layout's window
     * position. The path is a cubic Bezier through two control points from getPointF, and each
     * frame moves the view by setX and setY.
     */
    ValueAnimator getBezierValueAnimator(View view, boolean isSecond) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10743")) {
            return (ValueAnimator) ipChange.ipc$dispatch("10743", new Object[]{this, view, Boolean.valueOf(isSecond)});
        }
        // Window coordinates are used for both ends, so the view must already be laid out; before
        // layout both points would come back as zeros.
        int[] viewLocation = new int[2];
        view.getLocationInWindow(viewLocation);
        PointF startPoint = new PointF(viewLocation[0], viewLocation[1]);
        int[] layoutLocation = new int[2];
        this.mStarLayout.getLocationInWindow(layoutLocation);
        PointF endPoint = new PointF(layoutLocation[0], layoutLocation[1]);
        // Control points at x fractions 0.24 and 0.61 with y factors 0.86 and 1.24. From (100,
        // 800) to (500, 100) they are (196, 98) and (344, -168), which bows the path upward before
        // it drops onto the counter.
        ValueAnimator animator = ValueAnimator.ofObject(new BezierEvaluator(getPointF(startPoint, endPoint, 0.24f, 0.86f), getPointF(startPoint, endPoint, 0.61f, 1.24f)), startPoint, endPoint);
        animator.addUpdateListener(new BezierPositionUpdater(view));
        animator.setTarget(view);
        // The second star waits 300 ms and flies 1300 ms, so it lands 600 ms after the first's
        // 1000 ms flight.
        if (isSecond) {
            animator.setStartDelay(300L);
            animator.setDuration(1300L);
        } else {
            animator.setDuration(1000L);
        }
        return animator;
    }

    // Control point for the curve: x interpolated between the two points, y derived from their vertical distance
    private PointF getPointF(PointF startPoint, PointF endPoint, float xFraction, float yFactor) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10749")) {
            return (PointF) ipChange.ipc$dispatch("10749", new Object[]{this, startPoint, endPoint, Float.valueOf(xFraction), Float.valueOf(yFactor)});
        }
        PointF point = new PointF();
        // x is a linear interpolation: for a start x of 100, an end x of 500 and a fraction of
        // 0.24, it is 100 + 400 * 0.24 = 196.
        point.x = startPoint.x + (endPoint.x - startPoint.x) * xFraction;
        // y uses only the vertical distance, not the start y. A distance of 700 with a factor of
        // 0.86 gives 98, and a factor above 1, such as 1.24, gives a negative y of -168.
        point.y = (1.0f - yFactor) * Math.abs(endPoint.y - startPoint.y);
        return point;
    }

    /**
     * Plays the count-scale animation on the given view and runs the runnable when it ends; a null
     * runnable just plays the pulse.
     */
    protected void playClickAnimation(final Runnable runnable, View view) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11059")) {
            ipChange.ipc$dispatch("11059", new Object[]{this, runnable, view});
            return;
        }
        Animation loadAnimation = AnimationUtils.loadAnimation(this, R.anim.interaction_star_count_scale);
        // An overshoot tension of 1.0 lets the scale pass its end value slightly before settling,
        // which gives the counter a bounce.
        loadAnimation.setInterpolator(new OvershootInterpolator(1.0f));
        loadAnimation.setAnimationListener(new Animation.AnimationListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onAnimationEnd(Animation animation) {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "11816")) {
                    ipChange2.ipc$dispatch("11816", new Object[]{this, animation});
                    return;
                }
                // The runnable runs from onAnimationEnd on the UI thread, which is why the callers
                // can set the counter text there.
                Runnable runnable2 = runnable;
                if (runnable2 == null) {
                    return;
                }
                runnable2.run();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "11819")) {
                    ipChange2.ipc$dispatch("11819", new Object[]{this, animation});
                }
            }

            @Override
            public void onAnimationStart(Animation animation) {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "11821")) {
                    ipChange2.ipc$dispatch("11821", new Object[]{this, animation});
                }
            }
        });
        // If the view is not attached, the animation may never run, and then the runnable would
        // not run and the count would stay unchanged.
        view.startAnimation(loadAnimation);
    }
}
