/*
 * Shows an animated character as four stacked Lottie views (breath, talk, happy, laugh), of which
 * showLottieView keeps only one visible and playing. setData stores the resource DTO and starts
 * loading all four compositions from URLs, and it queues idle-time preloading of the breathing and
 * click clips. setState then switches views: breath chains random breathing clips end to end, and
 * happy plays a random click clip and, after its audio or animation, returns to breath. A tap
 * requests HAPPY and a fling requests LAUGH with the laugh audio. The first successful composition
 * load may also start a greeting through the AiBoxController, chosen from login state, stored day
 * values and visit history.
 */
package com.youku.aipartner.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.MessageQueue;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieListener;
import com.youku.aipartner.dto.HomeDetailDto;
import com.youku.aipartner.listener.IRoleStateListener;
import com.youku.aipartner.listener.IVoicePlayListener;
import com.youku.aipartner.utils.AiBoxController;
import com.youku.aipartner.utils.AiPartnerUtils;
import com.youku.aipartner.utils.ChildLoginTracker;
import com.youku.aipartner.utils.GuideUtils;
import com.youku.arch.util.LogUtils2;
import com.youku.arch.util.ViewUtils;
import com.youku.middlewareservice.provider.info.AppInfoProvider2;
import com.youku.middlewareservice.provider.info.DeviceInfoProvider;
import com.youku.token.TokenUtils;
import com.youku.usercenter.passport.api.Passport;
import com.dalroria.android.R;

import java.util.Calendar;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

public class ChatLottieRoleView extends FrameLayout {
    private static final String TAG = "ChatLottieRoleView";
    /**
     * Static, so it is shared by every instance: it counts finished TALK and BREATH composition
     * loads, and setData resets it to zero, as does reaching 2.
     */
    private static final AtomicInteger loadFinishAtomicInteger = new AtomicInteger(0);
    /**
     * Guide entries from which the greeting text and audio are picked on the first qualifying
     * load; while null, no greeting runs.
     */
    private List<HomeDetailDto.IPTopicGuideDTO> ipTopicGuideList;
    private IRoleStateListener iRoleStateListener;
    private LottieAnimationView breathView;
    private LottieAnimationView talkView;
    private LottieAnimationView happyView;
    private LottieAnimationView laughView;
    /**
     * The view most recently made visible by showLottieView; start() replays it.
     */
    private LottieAnimationView currentLottieAnimationView;
    /**
     * Null until setData sets NONE. setState skips a request equal to this value unless
     * ignoreState is true.
     */
    private RoleState currentRoleState;
    /**
     * Plays voice clips and shows greeting text; setIRoleStateListener may replace it with the
     * listener's own manager.
     */
    private AiBoxController chatRoleStateManager;
    private HomeDetailDto.IPResourceDTO ipResourceDTO;
    /**
     * Index of the last breathing clip picked by getLottiePair, used to avoid repeats. Because it
     * starts at 0, the first pick from a list of two or more entries is never index 0.
     */
    private int lastBreathIndex;
    /**
     * Same role as lastBreathIndex, for the click (HAPPY) clip list.
     */
    private int lastHappyIndex;
    private int otherViewHeight;

    /**
     * NONE has no case in setState. setData and cancelAnimation set it so that the next setState
     * call for any real state is never skipped as a duplicate.
     */
    public enum RoleState {
        BREATH, TALK, HAPPY, LAUGH, NONE
    }

    /**
     * Set true by init and cleared by the first composition load that meets the greeting
     * conditions, so each instance greets at most once.
     */
    private boolean isFirstShow = false;
    private boolean isUseAutoLayout = true;
    /**
     * Preference file and key that hold the day of year on which the daily greeting last played.
     */
    private String SP_CONFIG_INFO_KEY = "chatlottie_roleview_guide_info";
    private String SP_CONFIG_SHOW_DAY_KEY = "chatlottie_roleview_guide_show_day";

    public void setChatRoleStateManager(AiBoxController chatRoleStateManager) {
        this.chatRoleStateManager = chatRoleStateManager;
    }

    /**
     * The listener's manager overrides any manager set earlier through setChatRoleStateManager, so
     * whichever setter runs last wins. A null listener leaves the current manager in place.
     */
    public void setIRoleStateListener(IRoleStateListener iRoleStateListener) {
        this.iRoleStateListener = iRoleStateListener;
        if (iRoleStateListener != null) {
            this.chatRoleStateManager = iRoleStateListener.getChatRoleStateManager();
        }
    }

    public ChatLottieRoleView(@NonNull Context context) {
        this(context, null);
    }

    public ChatLottieRoleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatLottieRoleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Breath and happy are made non-looping because loadLottieView relies on their animation-end
     * callbacks to chain the next breathing clip or to return to breath. Talk and laugh keep the
     * looping the layout gives them.
     */
    private void init() {
        isFirstShow = true;
        LayoutInflater.from(getContext()).inflate(R.layout.child_ai_role_layout, this, true);
        breathView = findViewById(R.id.child_role_iv_breath);
        breathView.loop(false);
        talkView = findViewById(R.id.child_role_iv_talk);
        happyView = findViewById(R.id.child_role_iv_happy);
        happyView.loop(false);
        laughView = findViewById(R.id.child_role_iv_laugh);
        final GestureDetector gestureDetector = new GestureDetector(getContext(),
                new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onSingleTapUp(MotionEvent e) {
                        // A tap changes state only when a listener exists and allows it.
                        // performClick runs afterwards so that any click listener still fires.
                        if(iRoleStateListener != null && iRoleStateListener.isCanChangeRoleState()) {
                            setState(RoleState.HAPPY);
                            performClick();
                        }
                        return true;
                    }

                    @Override
                    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                        return super.onScroll(e1, e2, distanceX, distanceY);
                    }

                    @Override
                    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                        // A fling switches to LAUGH and plays the laugh audio. When the audio
                        // completes the view returns to BREATH; on a playback error it stays in
                        // LAUGH. The result is the default from SimpleOnGestureListener.
                        if(iRoleStateListener != null && iRoleStateListener.isCanChangeRoleState()) {
                            setState(RoleState.LAUGH);
                            if (ipResourceDTO != null && chatRoleStateManager != null) {
                                chatRoleStateManager.playTextVoice(ipResourceDTO.ipLaughAudio, new IVoicePlayListener() {
                                    @Override
                                    public void onPlayComplete() {
                                        setState(RoleState.BREATH);
                                    }

                                    @Override
                                    public void onPlayError() {
                                    }
                                });
                            }
                        }
                        return super.onFling(e1, e2, velocityX, velocityY);
                    }
                });
        // Every event goes to the gesture detector. DOWN and MOVE are consumed so the view keeps
        // receiving the rest of the gesture, while UP and other actions return false so the view's
        // normal touch handling still runs.
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The detector must see every event, including those this listener does not
                // consume; otherwise taps and flings would not be recognised.
                gestureDetector.onTouchEvent(event);
                int action = event.getAction();
                if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
                    return true;
                }
                return false;
            }
        });

        // Status bar height plus three dip2px results (40, 163 and 86 dp), computed once at
        // construction.
        otherViewHeight = DeviceInfoProvider.getStatusBarHeight() + TokenUtils.dip2px(getContext(),40)
                + TokenUtils.dip2px(getContext(),163)
                + TokenUtils.dip2px(getContext(),86);

    }

    /**
     * A null resourceDTO is ignored and the previous data stays. The four loads pass
     * startAnimation false, so they only attach compositions and nothing becomes visible or plays
     * until setState is called.
     */
    public void setData(HomeDetailDto.IPResourceDTO resourceDTO, List<HomeDetailDto.IPTopicGuideDTO> ipTopicGuideList) {
        if (resourceDTO == null) {
            return;
        }
        // Resetting here lets the broadcast count only the loads started by this call. Because the
        // counter is static, loads from other instances are counted too.
        loadFinishAtomicInteger.set(0);
        ipResourceDTO = resourceDTO;
        this.ipTopicGuideList = ipTopicGuideList;
        currentRoleState = RoleState.NONE;
        // When no ipBreatheImage is set, this picks a random breathing clip, which also updates
        // lastBreathIndex.
        String ipUrl = getDefaultBreathUrl();
        dealLottieView(ipUrl, AiPartnerUtils.md5(ipUrl), breathView, false, RoleState.BREATH);
        dealLottieView(resourceDTO.ipSadImage, AiPartnerUtils.md5(resourceDTO.ipSadImage), talkView, false, RoleState.TALK);
        dealLottieView(resourceDTO.ipHappyImage, AiPartnerUtils.md5(resourceDTO.ipHappyImage), happyView, false, RoleState.HAPPY);
        dealLottieView(resourceDTO.ipHappyImage2, AiPartnerUtils.md5(resourceDTO.ipHappyImage2), laughView, false, RoleState.LAUGH);
        // Runs once, since queueIdle returns false, when the calling thread's looper goes idle.
        // Looper.myQueue requires the calling thread to have a looper.
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                if (resourceDTO != null) {
                    preloadLottieResource(resourceDTO.breathingState);
                    preloadLottieResource(resourceDTO.clickState);
                }
                return false;
            }
        });
    }

    /**
     * Requires ipResourceDTO to be set. It prefers the fixed ipBreatheImage URL, then a random
     * breathing clip, and returns null when neither exists; dealLottieView then skips the load.
     */
    private String getDefaultBreathUrl() {
        if (!TextUtils.isEmpty(ipResourceDTO.ipBreatheImage)) {
            return ipResourceDTO.ipBreatheImage;
        }
        Pair<String, String> pair = getLottiePair(RoleState.BREATH);
        return pair != null ? pair.first : null;
    }

    /**
     * Fetches each non-empty gift URL under its md5 cache key and ignores the result. Later
     * loadLottieView calls use the same URL and key, so they can be served from Lottie's
     * composition cache.
     */
    private void preloadLottieResource(List<HomeDetailDto.IPResourceStateDTO> iPResourceStateDTOs) {
        if (iPResourceStateDTOs == null || iPResourceStateDTOs.isEmpty()) {
            return;
        }
        for (HomeDetailDto.IPResourceStateDTO iPResourceStateDTO : iPResourceStateDTOs) {
            if (!TextUtils.isEmpty(iPResourceStateDTO.gift)) {
                LottieCompositionFactory.fromUrl(getContext(), iPResourceStateDTO.gift, AiPartnerUtils.md5(iPResourceStateDTO.gift)).addListener(new LottieListener<LottieComposition>() {
                    @Override
                    public void onResult(LottieComposition composition) {
                    }
                }).addFailureListener(new LottieListener<Throwable>() {
                    @Override
                    public void onResult(Throwable throwable) {

                    }
                });
            }
        }
    }

    /**
     * ignoreState forces a state to be applied again even when it is already current; the load
     * callbacks use this to finish a TALK or LAUGH switch once the composition arrives. Nothing
     * happens before setData has supplied data.
     */
    public void setState(RoleState roleState, boolean ignoreState) {
        if ((roleState == currentRoleState && !ignoreState) || ipResourceDTO == null) {
            return;
        }
        if (AppInfoProvider2.isDebuggable()) {
            LogUtils2.logErrorTagged(TAG, "setState,state:" + roleState + ",ignoreState:" + ignoreState + ",ipKey:" + ipResourceDTO.ipKey);
        }
        // The state is recorded before any asynchronous load, so loadLottieView callbacks read the
        // newest state when they finish.
        currentRoleState = roleState;
        switch (roleState) {
            case BREATH:
                // The breath view is shown at once with whatever composition it already has, and
                // the random clip replaces it when loading finishes. If breathingState is empty,
                // the view is shown but is not started here.
                showLottieView(breathView);
                Pair<String, String> pair = getLottiePair(roleState);
                if (pair != null) {
                    if (AppInfoProvider2.isDebuggable()) {
                        LogUtils2.logErrorTagged(TAG, "setState,breathView,dealLottieView,state:" + roleState + ",ignoreState:" + ignoreState + ",ipKey:" + ipResourceDTO.ipKey);
                    }
                    loadLottieView(pair.first, AiPartnerUtils.md5(pair.first), pair.second, breathView);
                }
                break;

            case TALK:
                // Once the talk composition is loaded it is shown and played. Otherwise it is
                // loaded, and the callback calls setState(TALK, true), which then takes this
                // branch even if another state was requested in the meantime; the previous view
                // stays visible until then.
                if (talkView.getComposition() != null) {
                    showLottieView(talkView);
                    if (AppInfoProvider2.isDebuggable()) {
                        LogUtils2.logErrorTagged(TAG, "setState,talkView,getComposition,state:" + roleState + ",ignoreState:" + ignoreState + ",ipKey:" + ipResourceDTO.ipKey);
                    }
                    if (!talkView.isAnimating()) {
                        talkView.playAnimation();
                    }
                } else {
                    if (AppInfoProvider2.isDebuggable()) {
                        LogUtils2.logErrorTagged(TAG, "setState,talkView,dealLottieView,state:" + roleState + ",ignoreState:" + ignoreState + ",ipKey:" + ipResourceDTO.ipKey);
                    }
                    if (ipResourceDTO != null) {
                        dealLottieView(ipResourceDTO.ipSadImage, AiPartnerUtils.md5(ipResourceDTO.ipSadImage), talkView, true, currentRoleState);
                    }
                }
                break;

            case HAPPY:
                // Works like BREATH but draws from the click clips. loadLottieView then plays the
                // clip's audio or waits for the animation to end before returning to BREATH.
                showLottieView(happyView);
                pair = getLottiePair(roleState);
                if (pair != null) {
                    if (AppInfoProvider2.isDebuggable()) {
                        LogUtils2.logErrorTagged(TAG, "setState,happyView,dealLottieView,state:" + roleState + ",ignoreState:" + ignoreState + ",ipKey:" + ipResourceDTO.ipKey);
                    }
                    loadLottieView(pair.first, AiPartnerUtils.md5(pair.first), pair.second, happyView);
                }
                break;

            case LAUGH:
                // Works like TALK: the first switch before the laugh composition loads triggers a
                // load, and the load callback then re-enters this branch with ignoreState.
                if (laughView != null && laughView.getComposition() != null) {
                    if (AppInfoProvider2.isDebuggable()) {
                        LogUtils2.logErrorTagged(TAG, "setState,laughView,getComposition,state:" + roleState + ",ignoreState:" + ignoreState + ",ipKey:" + ipResourceDTO.ipKey);
                    }
                    showLottieView(laughView);
                    if (!laughView.isAnimating()) {
                        laughView.playAnimation();
                    }
                } else {
                    if (ipResourceDTO != null) {
                        if (AppInfoProvider2.isDebuggable()) {
                            LogUtils2.logErrorTagged(TAG, "setState,laughView,dealLottieView,state:" + roleState + ",ignoreState:" + ignoreState + ",ipKey:" + ipResourceDTO.ipKey);
                        }
                        dealLottieView(ipResourceDTO.ipHappyImage2, AiPartnerUtils.md5(ipResourceDTO.ipHappyImage2), laughView, true, currentRoleState);
                    }
                }
                break;
        }


    }


    /**
     * Every child is cast to LottieAnimationView, so the inflated layout must contain only Lottie
     * views. Hidden views are paused rather than cancelled and lose their animator listeners. This
     * stops an old breath or happy end callback from starting another clip or forcing BREATH while
     * a different view is shown.
     */
    private void showLottieView(LottieAnimationView view) {
        ViewUtils.showView(view);
        currentLottieAnimationView = view;
        for (int i = 0, size = getChildCount(); i < size; i++) {
            LottieAnimationView childView = (LottieAnimationView) getChildAt(i);
            if (childView == view) {
                continue;
            }
            pauseAnimation(childView);
            childView.removeAllAnimatorListeners();
            ViewUtils.hideView(childView);
        }

    }

    public void setState(RoleState roleState) {
        setState(roleState, false);
    }

    /**
     * Returns (gift URL, audio URL) from a random entry of breathingState for BREATH or clickState
     * for HAPPY. Any other state, or an empty or null list, gives null. If the draw equals the
     * last index, it redraws while the list has more than one entry. Example: 3 entries with a
     * last index of 1; a draw of 1 is repeated until it gives 0 or 2, and that index is stored.
     */
    private Pair<String, String> getLottiePair(RoleState roleState) {
        if (AppInfoProvider2.isDebuggable()) {
            LogUtils2.logErrorTagged(TAG, "getLottiePair,roleState" + roleState);
        }
        if (ipResourceDTO != null) {
            if (roleState == RoleState.BREATH) {
                List<HomeDetailDto.IPResourceStateDTO> iPResourceStateDTOs = ipResourceDTO.breathingState;
                if (iPResourceStateDTOs != null && !iPResourceStateDTOs.isEmpty()) {
                    Random random = new Random();
                    int index = random.nextInt(iPResourceStateDTOs.size());
                    if (AppInfoProvider2.isDebuggable()) {
                        LogUtils2.logErrorTagged(TAG, "iPResourceStateDTOs,size" + roleState + ",lastBreathIndex:" + lastBreathIndex + ",random:" + index);
                    }
                    // avoid repeating the previous animation when there is another to pick
                    while (iPResourceStateDTOs.size() > 1 && index == lastBreathIndex) {
                        index = random.nextInt(iPResourceStateDTOs.size());
                    }
                    lastBreathIndex = index;
                    HomeDetailDto.IPResourceStateDTO iPResourceStateDTO = iPResourceStateDTOs.get(index);
                    if (AppInfoProvider2.isDebuggable()) {
                        LogUtils2.logErrorTagged(TAG, "while iPResourceStateDTOs,size" + roleState + ",lastBreathIndex:" + lastBreathIndex + ",random:" + index);
                    }
                    return new Pair<>(iPResourceStateDTO.gift, iPResourceStateDTO.audio);
                }
            } else if (roleState == RoleState.HAPPY) {
                List<HomeDetailDto.IPResourceStateDTO> iPResourceStateDTOs = ipResourceDTO.clickState;
                if (iPResourceStateDTOs != null && !iPResourceStateDTOs.isEmpty()) {
                    Random random = new Random();
                    int index = random.nextInt(iPResourceStateDTOs.size());
                    if (AppInfoProvider2.isDebuggable()) {
                        LogUtils2.logErrorTagged(TAG, "iPResourceStateDTOs,size" + roleState + ",lastHappyIndex:" + lastHappyIndex + ",random:" + index);
                    }
                    // With a single entry the loop is skipped, so that entry is returned every
                    // time.
                    while (iPResourceStateDTOs.size() > 1 && index == lastHappyIndex) {
                        index = random.nextInt(iPResourceStateDTOs.size());
                    }
                    lastHappyIndex = index;
                    HomeDetailDto.IPResourceStateDTO iPResourceStateDTO = iPResourceStateDTOs.get(index);
                    if (AppInfoProvider2.isDebuggable()) {
                        LogUtils2.logErrorTagged(TAG, "while iPResourceStateDTOs,size" + roleState + ",lastHappyIndex:" + lastHappyIndex + ",random:" + index);
                    }
                    return new Pair<>(iPResourceStateDTO.gift, iPResourceStateDTO.audio);
                }
            }
        }
        return null;
    }

    /**
     * Pauses only views that have a composition and are running, and swallows any Throwable so
     * that pausing never throws.
     */
    private void pauseAnimation(LottieAnimationView... animationView) {
        try {
            if (animationView == null || animationView.length == 0) {
                return;
            }
            for (LottieAnimationView object : animationView) {
                if (object != null && object.getComposition() != null && object.isAnimating()) {
                    object.pauseAnimation();
                    if (AppInfoProvider2.isDebuggable()) {
                        LogUtils2.logErrorTagged(TAG, "pauseAnimation:" + object);
                    }
                }
            }
        } catch (Throwable throwable) {

        }
    }

    /**
     * Resets the state to NONE so that the next setState call is applied, and stops all four
     * views. The views keep their compositions, so TALK and LAUGH can play again without a reload.
     */
    public void cancelAnimation() {
        currentRoleState = RoleState.NONE;
        cancelAnimation(breathView, talkView, happyView, laughView);
    }

    /**
     * Besides stopping playback, this removes every animator listener so that no breathing chain
     * or return-to-breath callback fires afterwards. Any Throwable is swallowed.
     */
    private void cancelAnimation(LottieAnimationView... animationView) {
        try {
            if (animationView == null || animationView.length == 0) {
                return;
            }
            for (LottieAnimationView object : animationView) {
                if (object != null) {
                    object.cancelAnimation();
                    object.clearAnimation();
                    object.removeAllAnimatorListeners();
                    if (AppInfoProvider2.isDebuggable()) {
                        LogUtils2.logErrorTagged(TAG, "cancelAnimation:" + object);
                    }
                }
            }
        } catch (Throwable throwable) {

        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // After detaching, the state is NONE and the listeners are gone, so playback resumes only
        // through a new setState call.
        cancelAnimation();
    }

    public void pause() {
        pauseAnimation(breathView, talkView, happyView, laughView);
    }

    /**
     * Does nothing when no view has been shown yet or when the last shown view is already
     * animating; other views stay as pause() left them.
     */
    public void start() {
        if (currentLottieAnimationView != null && !currentLottieAnimationView.isAnimating()) {
            currentLottieAnimationView.playAnimation();
        }
    }

    /**
     * An empty URL does nothing: no callback runs and the counter does not move. On success the
     * composition is attached and, if startAnimation is true, the state is re-applied with
     * ignoreState. A failure is only logged.
     */
    private void dealLottieView(String url, String cacheKey, final LottieAnimationView lottieView, final boolean startAnimation, final RoleState roleState) {
        if (!TextUtils.isEmpty(url)) {
            LottieCompositionFactory.fromUrl(getContext(), url, cacheKey).addListener(new LottieListener<LottieComposition>() {
                @Override
                public void onResult(LottieComposition composition) {
                    if (AppInfoProvider2.isDebuggable()) {
                        LogUtils2.logErrorTagged(TAG, "dealLottieView onResult:" + lottieView + ",startAnimation:" + startAnimation);
                    }
                    lottieView.setComposition(composition);
                    if (startAnimation) {
                        setState(roleState, true);
                    }
                    // Example: after setData resets the counter to 0, the breath load makes it 1
                    // and the talk load makes it 2. The success broadcast is sent and the counter
                    // returns to 0. A TALK reload triggered by setState also counts toward this.
                    if (roleState == RoleState.TALK || roleState == RoleState.BREATH) {
                        if (loadFinishAtomicInteger.incrementAndGet() == 2) {
                            LocalBroadcastManager.getInstance(AppInfoProvider2.getAppContext())
                                    .sendBroadcast(new Intent("com.youku.child.lottie.loadsuccess"));
                            loadFinishAtomicInteger.set(0);
                        }
                    }
                    // Only the first load that finds a manager, a guide list and a logged-in user
                    // triggers a greeting; any of the four loads can be that one.
                    if (isFirstShow && chatRoleStateManager != null && ipTopicGuideList != null && Passport.isLogin()) {
                        isFirstShow = false; // 只第一次加载执行
                        // Acts as a first-day flag. When it is 0, the last branch stores 1, and
                        // every later qualifying first load takes the visit-classification branch
                        // instead, unless the daily greeting applies.
                        int child_ai_config_day = PreferenceUtils.getInt("child_ai_config", "child_ai_config_day", 0);
                        HomeDetailDto.IPTopicGuideDTO ipTopicGuideDTO = GuideUtils.findGuideByType(ipTopicGuideList, "first_greeting_of_day");
                        // The daily greeting takes priority whenever the current time lies inside
                        // its begin/end window and it has not played today. It stores today's day
                        // of year before playing.
                        if (ipTopicGuideDTO != null && canShow(ipTopicGuideDTO) && canShowToday()) {
                            // The day is stored before playback starts, so a failed playback still
                            // counts as shown for today.
                            saveGuideTime();
                            chatRoleStateManager.showAndPlay(ipTopicGuideDTO.text, ipTopicGuideDTO.audio, new IVoicePlayListener() {
                                        @Override
                                        public void onPlayComplete() {
                                            if (iRoleStateListener != null) {
                                                // Shows the guide view 200 ms after the greeting
                                                // audio finishes; a playback error shows nothing.
                                                ChatLottieRoleView.this.postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        iRoleStateListener.showGuideView();
                                                    }
                                                }, 200);
                                            }
                                        }

                                        @Override
                                        public void onPlayError() {

                                        }
                                    }
                            );
                        } else if (child_ai_config_day != 0) {
                            // Past visit dates decide which guide category is played. Today's date
                            // is recorded only when a guide was found, and no completion listener
                            // is passed, so the guide view is not shown in this branch.
                            Set<String> recordedDates = AiPartnerUtils.getRecordedDates();
                            ChildLoginTracker tracker = new ChildLoginTracker(recordedDates);
                            // 根据已记录的日期分析访问情况
                            ChildLoginTracker.UserVisitType type = tracker.classifyVisit();
                            Pair<String, String> pair = null;
                            switch (type) {
                                case ACTIVITY:
                                    pair = GuideUtils.pickRandomGuide(ipTopicGuideList, "active_guidance");
                                    break;
                                case INACTIVE:
                                    pair = GuideUtils.pickRandomGuide(ipTopicGuideList, "inactive_guidance");
                                    break;
                                default:
                                    pair = GuideUtils.pickRandomGuide(ipTopicGuideList, "second_greeting");
                                    break;
                            }
                            if (pair != null) {
                                AiPartnerUtils.recordTodayDate();
                                chatRoleStateManager.showAndPlay(pair.first, pair.second, null);
                            }
                        } else {
                            // The stored value becomes 1 before the first greeting is picked, so
                            // it is written even when no first_greeting guide exists.
                            PreferenceUtils.setInt("child_ai_config", "child_ai_config_day", child_ai_config_day + 1);
                            // 第一天
                            Pair<String, String> pair = GuideUtils.pickRandomGuide(ipTopicGuideList, "first_greeting");
                            if (pair != null) {
                                // As with the daily greeting, the guide view appears 200 ms after
                                // the audio completes.
                                chatRoleStateManager.showAndPlay(pair.first, pair.second, new IVoicePlayListener() {
                                            @Override
                                            public void onPlayComplete() {
                                                if (iRoleStateListener != null) {
                                                    ChatLottieRoleView.this.postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            iRoleStateListener.showGuideView();
                                                        }
                                                    }, 200);
                                                }
                                            }

                                            @Override
                                            public void onPlayError() {

                                            }
                                        }
                                );
                            }
                        }
                    }
                }
            }).addFailureListener(new LottieListener<Throwable>() {
                @Override
                public void onResult(Throwable throwable) {
                    if (AppInfoProvider2.isDebuggable()) {
                        LogUtils2.logErrorTagged(TAG, "dealLottieView onResult，throwable:" + throwable.getMessage());
                    }
                }
            });
        }
    }

    /**
     * The window is inclusive at both ends and compared with milliseconds since the epoch, so
     * beginTime and endTime must use that unit. A null guide gives false.
     */
    private boolean canShow(HomeDetailDto.IPTopicGuideDTO ipTopicGuideDTO) {
        boolean commonCondition = false;
        if (ipTopicGuideDTO != null) {
            long currentTimeMillis = System.currentTimeMillis();
            commonCondition = currentTimeMillis <= ipTopicGuideDTO.endTime
                    && currentTimeMillis >= ipTopicGuideDTO.beginTime;
        }
        return commonCondition;
    }

    /**
     * Only the day of year is compared. The stored default 0 never equals a real day (1 to 366),
     * so the greeting can show on its first run. The same day number in a later year reads as
     * already shown.
     */
    private boolean canShowToday() {
        Calendar calendar = Calendar.getInstance();
        int day = calendar.get(Calendar.DAY_OF_YEAR);
        return day != PreferenceUtils.getInt(SP_CONFIG_INFO_KEY, SP_CONFIG_SHOW_DAY_KEY, 0);
    }

    private void saveGuideTime() {
        Calendar calendar = Calendar.getInstance();
        int day = calendar.get(Calendar.DAY_OF_YEAR);
        PreferenceUtils.setInt(SP_CONFIG_INFO_KEY, SP_CONFIG_SHOW_DAY_KEY, day);
    }

    /**
     * On success the URL is stored as the view's tag, and the composition is set and played. What
     * follows depends on the state when the load finishes, not when it was requested. In BREATH,
     * one end listener loads the next random breathing clip into breathView, which forms an
     * endless chain; each load replaces the previous listener, so only one listener is attached at
     * a time. In HAPPY, the view returns to BREATH after the clip's audio completes or fails, or
     * after the animation ends when there is no audio or manager. In any other state the clip just
     * plays. Failures only print the stack trace.
     */
    private void loadLottieView(String url, String cacheKey, String audioUrl, LottieAnimationView lottieView) {
        if (!TextUtils.isEmpty(url)) {
            LottieCompositionFactory.fromUrl(getContext(), url, cacheKey).addListener(new LottieListener<LottieComposition>() {
                @Override
                public void onResult(LottieComposition composition) {
                    lottieView.setTag(url);
                    lottieView.setComposition(composition);
                    lottieView.playAnimation();
                    if (currentRoleState == RoleState.BREATH) {
                        lottieView.removeAllAnimatorListeners();
                        lottieView.addAnimatorListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                Pair<String, String> pair = getLottiePair(currentRoleState);
                                if (pair != null) {
                                    loadLottieView(pair.first, AiPartnerUtils.md5(pair.first), pair.second, breathView);
                                }
                            }
                        });
                    } else if (currentRoleState == RoleState.HAPPY) {
                        if (!TextUtils.isEmpty(audioUrl) && chatRoleStateManager != null) {
                            // Here the audio, not the animation, decides when BREATH returns, so a
                            // clip shorter than its audio stops on its last frame until playback
                            // ends.
                            chatRoleStateManager.playTextVoice(audioUrl, new IVoicePlayListener() {
                                @Override
                                public void onPlayComplete() {
                                    setState(RoleState.BREATH);
                                }

                                @Override
                                public void onPlayError() {
                                    setState(RoleState.BREATH);
                                }
                            });
                        } else {
                            // This relies on happyView being non-looping (see init); otherwise
                            // onAnimationEnd would never fire and the view would never return to
                            // BREATH.
                            lottieView.removeAllAnimatorListeners();
                            lottieView.addAnimatorListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    setState(RoleState.BREATH);
                                }
                            });
                        }
                    }
                }
            }).addFailureListener(new LottieListener<Throwable>() {
                @Override
                public void onResult(Throwable throwable) {
                    throwable.printStackTrace();
                }
            });
        }

    }

    public void setUseAutoLayout(boolean useAutoLayout) {
        isUseAutoLayout = useAutoLayout;
    }

    private boolean loadFinish = false;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public boolean isLoadFinish() {
        return loadFinish;
    }
}
