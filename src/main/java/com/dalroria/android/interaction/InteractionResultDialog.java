/*
 * Shows a full-screen reward result dialog that reads the result text aloud, counts down on its
 * button and animates a star flying into a running star total. onCreate sets up the window,
 * creates a Handler that uses this dialog as its callback, then loads data and views; initViews
 * queues messages 2, 3 and 1, and the animation that message 3 starts queues message 4.
 * handleMessage uses those codes to drive the content bounce, the button and star bounce with the
 * card slide-in, the star flight and the countdown. Results go out through an optional JSCallback
 * and an optional IInteractionResult, and onDetachedFromWindow clears every pending message.
 */
package com.dalroria.android.interaction;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.weex.bridge.JSCallback;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.foundation.util.AppInfo2;
import com.yc.sdk.SdkServiceLocator;
import com.yc.sdk.business.common.dto.RewardResultParam;
import com.yc.sdk.business.inls.IPlayTTSService;
import com.yc.sdk.business.interaction.IInteractionResult;
import com.yc.sdk.util.ClickAnimator;
import com.yc.sdk.widget.ChildTextView;
import com.yc.sdk.widget.dialog.ChildAlertDialog;
import com.dalroria.android.R;
import com.dalroria.android.interaction.bezier.BezierEvaluator;

import org.json.JSONException;
import org.json.JSONObject;

public class InteractionResultDialog extends ChildAlertDialog implements Handler.Callback, View.OnClickListener {
    private static transient IpChange $ipChange;
    /**
     * Used for resources in initData and as the source of the system UI visibility copied in
     * show().
     */
    private Activity mActivity;
    private View mRootView;

    private ChildTextView contentText;
    private ChildTextView positiveButton, starNumText;
    private TextView mStarNum;
    private String buttonText;
    /**
     * Seconds left on the button label; initData raises any configured value below 4 to 4, and
     * handleMessage lowers it once per second.
     */
    private int countdownSeconds = 4;
    /**
     * Star count shown before the reward; after the flying star lands, the label shows this plus
     * rewardStars.
     */
    private int totalStars;

    private int rewardStars;
    private String resultText;
    /**
     * Created in onCreate before initViews queues messages, and set to null on detach so later
     * null checks skip sending.
     */
    private Handler mHandler;
    private RewardResultParam rewardParam;
    /**
     * Only the third constructor sets this listener, and only the second sets jsCallback, so
     * callers get one channel or neither.
     */
    private IInteractionResult resultListener;

    private JSCallback jsCallback;
    private ImageView starImage;
    private View mStarLayout;
    private LottieAnimationView largeStarView;
    private View starCardLayout;
    /**
     * Holds the star flight animator that message 4 creates.
     */
    private Animator mStarAnimator;

    /**
     * Each constructor keeps the activity and reward data; the other two add a JS callback or a
     * result listener.
     */
    public InteractionResultDialog(Activity context, RewardResultParam rewardParam) {
        super(context, R.style.InteractionDialog);
        this.rewardParam = rewardParam;
        this.mActivity = context;
    }

    public InteractionResultDialog(Activity context, RewardResultParam rewardParam, JSCallback callback) {
        super(context, R.style.InteractionDialog);
        this.rewardParam = rewardParam;
        this.mActivity = context;
        this.jsCallback = callback;
    }

    public InteractionResultDialog(Activity context, RewardResultParam rewardParam, IInteractionResult resultListener) {
        super(context, R.style.InteractionDialog);
        this.rewardParam = rewardParam;
        this.mActivity = context;
        this.resultListener = resultListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // When the runtime reports support for this key, the call goes to $ipChange and the body
        // below is skipped; every method here starts with the same check.
        if (AndroidInstantRuntime.support($ipChange, "11678")) {
            $ipChange.ipc$dispatch("11678", new Object[]{this, savedInstanceState});
            return;
        }
        // Window layout is set before super.onCreate and setContentView, so the content is laid
        // out in a full-size window.
        configureWindow();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_child_interaction_result);
        setCanceledOnTouchOutside(true);
        // Must exist before initViews, which posts the timed messages through it.
        this.mHandler = new Handler(this);
        // initData runs before initViews because the views are filled from buttonText, resultText
        // and the star counts it sets.
        initData();
        initViews();
    }

    private void configureWindow() {
        if(AndroidInstantRuntime.support($ipChange, "11668")){
            $ipChange.ipc$dispatch("11668", new Object[]{this});
            return;
        }
        final Window dialogWindow = getWindow();
        // Removing the decor padding lets the MATCH_PARENT size below cover the whole screen edge
        // to edge.
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM;
        dialogWindow.setAttributes(lp);
    }

    private void initData()  {
        if(AndroidInstantRuntime.support($ipChange, "11660")){
            $ipChange.ipc$dispatch("11660", new Object[]{this});
            return;
        }
        // A missing or empty buttonText in the reward data falls back to the default positive
        // string.
        if (rewardParam != null && !TextUtils.isEmpty(rewardParam.buttonText)) {
            buttonText = rewardParam.buttonText;
        } else {
            buttonText = mActivity.getResources().getString(R.string.interaction_dialog_positive);
        }
        // Without reward data the star counts stay 0, countdownSeconds stays 4 and resultText
        // stays null.
        if (rewardParam != null) {
            totalStars = rewardParam.totalStarCount;
            rewardStars = rewardParam.rewardStarCount;
            countdownSeconds = rewardParam.showSeconds;
            // The reward count is formatted into the finish message, and that message is both
            // spoken and shown.
            resultText = AppInfo2.getApplication().getString(R.string.interaction_result_finish_task,rewardStars);
            // A configured value of 2 becomes 4; 6 stays 6, so the countdown always starts at four
            // seconds or more.
            if(countdownSeconds <= 4) {
                countdownSeconds = 4;
            }
        }
    }

    private void initViews() {
        if(AndroidInstantRuntime.support($ipChange, "11664")){
            $ipChange.ipc$dispatch("11664", new Object[]{this});
            return;
        }
        mStarNum = findViewById(R.id.interaction_main_star);
        // The star total uses the SDK's date typeface.
        mStarNum.setTypeface(SdkServiceLocator.getFont().getDateTypeFace());
        mStarLayout = (View) findViewById(R.id.interaction_main_star_layout);
        starCardLayout = (View) findViewById(R.id.card_star_layout);
        largeStarView = (LottieAnimationView) findViewById(R.id.interaction_large_star);
        positiveButton = (ChildTextView) findViewById(R.id.interaction_dialog_positive);
        starNumText = (ChildTextView) findViewById(R.id.interaction_result_star_num);
        contentText = (ChildTextView) findViewById(R.id.interaction_result_content);
        mRootView = findViewById(R.id.root_view);
        starImage = (ImageView) findViewById(R.id.image_star1);
        // Clicks on the root view count as cancel, and clicks on the positive button as confirm;
        // see onClick.
        mRootView.setOnClickListener(this);
        positiveButton.setOnClickListener(this);
        ServiceManager.getService(IPlayTTSService.class).playTTS(resultText);
        contentText.setText(resultText);
        mStarNum.setText(String.valueOf(totalStars));
        // The first label shows the full count, for example "OK(4s)", before any tick.
        positiveButton.setText(buttonText + "(" + countdownSeconds + "s)");
        starNumText.setText("+" + rewardStars);
        // Posting waits until the Lottie view is attached and laid out before playing.
        largeStarView.post(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                if(AndroidInstantRuntime.support($ipChange, "11700")){
                    $ipChange.ipc$dispatch("11700", new Object[]{this});
                    return;
                }
                largeStarView.playAnimation();
            }
        });
        // Staggered start: the content bounces at 400 ms, the button and star layout at 600 ms,
        // and the countdown ticks from 1000 ms.
        if (mHandler != null) {
            mHandler.sendEmptyMessageDelayed(2, 400);
        }
        if (mHandler != null) {
            mHandler.sendEmptyMessageDelayed(3, 600);
        }
        if (mHandler != null) {
            mHandler.sendEmptyMessageDelayed(1, 1000);
        }
    }

    @Override
    public void onClick(View view) {
        if(AndroidInstantRuntime.support($ipChange, "11673")){
            $ipChange.ipc$dispatch("11673", new Object[]{this, view});
            return;
        }
        // Confirm sends resultCode 1 and hands the reward data to the listener's doAction; unlike
        // cancel, it does not call onFinish.
        if (view == positiveButton) {
            invokeCallback(true);
            if (resultListener != null) {
                resultListener.doAction(rewardParam);
            }
            dismiss();
        } else if (view == mRootView) {
            invokeCallback(false);
            dismiss();
            notifyFinished();
        }
    }

    @Override
    public void onBackPressed() {
        if(AndroidInstantRuntime.support($ipChange, "11671")){
            $ipChange.ipc$dispatch("11671", new Object[]{this});
            return;
        }
        // Back press closes through the base class and reports onFinish; the JS callback is not
        // invoked on this path.
        super.onBackPressed();
        notifyFinished();
    }

    void notifyFinished() {
        if(AndroidInstantRuntime.support($ipChange, "11626")){
            $ipChange.ipc$dispatch("11626", new Object[]{this});
            return;
        }
        if (resultListener != null) {
            resultListener.onFinish();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        if(AndroidInstantRuntime.support($ipChange, "11684")){
            $ipChange.ipc$dispatch("11684", new Object[]{this});
            return;
        }
        super.onDetachedFromWindow();
        // Speech started in initViews is stopped whenever the dialog leaves the window.
        ServiceManager.getService(IPlayTTSService.class).stopTTS();
        if (mHandler != null) {
            // Clearing all messages stops the countdown and any queued animation step, and the
            // null lets later checks skip sending.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        if(AndroidInstantRuntime.support($ipChange, "11654")){
            return (boolean)$ipChange.ipc$dispatch("11654", new Object[]{this, msg});
        }
        // Codes: 1 is the countdown tick, 2 reveals the content, 3 reveals the button and star
        // layout and starts the card slide, and 4 flies the star.
        switch (msg.what) {
            case 1:
                if (mHandler != null) {
                    // Removes any extra queued tick so that only one countdown chain runs.
                    mHandler.removeMessages(1);
                }
                countdownSeconds--;
                // Starting from 4, the ticks show 3, 2, 1 and 0; the tick after 0 reaches -1 and
                // closes the dialog, about five seconds after initViews.
                if (countdownSeconds < 0) {
                    dismiss();
                    invokeCallback(false);
                    notifyFinished();
                } else {
                    positiveButton.post(new Runnable() {
                        private static transient IpChange $ipChange;

                        @Override
                        public void run() {
                            if(AndroidInstantRuntime.support($ipChange, "11769")){
                                $ipChange.ipc$dispatch("11769", new Object[]{this});
                                return;
                            }
                            // The label reads countdownSeconds when the runnable runs, not when it
                            // was posted.
                            positiveButton.setText(buttonText + "(" + countdownSeconds + "s)");
                        }
                    });
                    if (mHandler != null) {
                        mHandler.sendEmptyMessageDelayed(1, 1000);
                    }
                }
                break;
            case 2:
                contentText.post(new Runnable() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void run() {
                        if(AndroidInstantRuntime.support($ipChange, "11196")){
                            $ipChange.ipc$dispatch("11196", new Object[]{this});
                            return;
                        }
                        // The view is made visible in the same runnable that starts the bounce, so
                        // its first drawn frame is already at scale 0.5.
                        playScaleBounce(contentText);
                        contentText.setVisibility(View.VISIBLE);
                    }
                });
                break;
            case 3:
                positiveButton.post(new Runnable() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void run() {
                        if(AndroidInstantRuntime.support($ipChange, "10462")){
                            $ipChange.ipc$dispatch("10462", new Object[]{this});
                            return;
                        }
                        playScaleBounce(positiveButton);
                        positiveButton.setVisibility(View.VISIBLE);
                    }
                });
                mStarLayout.post(new Runnable() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void run() {
                        if(AndroidInstantRuntime.support($ipChange, "11709")){
                            $ipChange.ipc$dispatch("11709", new Object[]{this});
                            return;
                        }
                        playScaleBounce(mStarLayout);
                        mStarLayout.setVisibility(View.VISIBLE);
                        // Starts the card slide-in, whose end queues message 4 one second later.
                        playCardSlideIn();
                    }
                });
                break;
            case 4:
                starCardLayout.post(new Runnable() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void run() {
                        if(AndroidInstantRuntime.support($ipChange, "11166")){
                            $ipChange.ipc$dispatch("11166", new Object[]{this});
                            return;
                        }
                        starImage.setVisibility(View.VISIBLE);
                        mStarAnimator = createFlyAnimator(starImage);
                        // When the flight ends, the listener hides the star and updates the total.
                        mStarAnimator.addListener(new StarArrivalListener(starImage));
                        mStarAnimator.start();
                    }
                });
                break;
        }
        // Returning false lets the Handler also run its own handleMessage after this callback.
        return false;
    }

    @Override
    public void show() {
        if(AndroidInstantRuntime.support($ipChange, "11687")){
            $ipChange.ipc$dispatch("11687", new Object[]{this});
            return;
        }
        // The window stays non-focusable while it is shown, so the activity's system UI visibility
        // can be copied onto the dialog before the dialog takes focus.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        super.show();
        getWindow().getDecorView().setSystemUiVisibility(mActivity.getWindow().getDecorView().getSystemUiVisibility());
        // Clearing the flag afterwards lets the dialog take focus and key input again.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

    private void invokeCallback(boolean isClickButton) {
        if(AndroidInstantRuntime.support($ipChange, "11365")){
            $ipChange.ipc$dispatch("11365", new Object[]{this, isClickButton});
            return;
        }
        // Without a JS callback, nothing is reported to script.
        if(jsCallback == null)
            return;
        try {
            JSONObject data = new JSONObject();
            // The button path sends resultCode "1"; the countdown and outside-tap paths send "0",
            // each with its own message text.
            if (isClickButton) {
                data.put("resultCode", "1");
                data.put("resultMsg", "点击按钮回调");
            } else {
                data.put("resultCode", "0");
                data.put("resultMsg", "取消");
            }
            jsCallback.invoke(data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Bounce
     */
    private void playScaleBounce(View target) {
        if(AndroidInstantRuntime.support($ipChange, "11696")){
            $ipChange.ipc$dispatch("11696", new Object[]{this, target});
            return;
        }
        // Scale keyframes overshoot to 1.05, dip to 0.96, settle through 1.02 to 1, and X and Y
        // run together over 650 ms.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(target, "scaleX", 0.5f, 1.05f, 0.96f, 1.02f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(target, "scaleY", 0.5f, 1.05f, 0.96f, 1.02f, 1f);
        AnimatorSet set = new AnimatorSet();
        set.play(scaleX).with(scaleY);
        set.setDuration(650);
        set.start();
    }

    /**
     * Moves the item along a curve to the main star layout.
     */
    private ValueAnimator createFlyAnimator(View item) {
        if(AndroidInstantRuntime.support($ipChange, "11631")){
            return (ValueAnimator)$ipChange.ipc$dispatch("11631", new Object[]{this, item});
        }

        // Start and end are window coordinates of the item and of mStarLayout, both read at the
        // moment the animator is built.
        int[] targetLocation = new int[2];
        item.getLocationInWindow(targetLocation);
        PointF targetPoint = new PointF(targetLocation[0], targetLocation[1]);
        int[] starLocation = new int[2];
        mStarLayout.getLocationInWindow(starLocation);
        PointF starPoint = new PointF(starLocation[0], starLocation[1]);

        // The two extra points come from getPointF; for a start of (100, 800) and an end of (300,
        // 200) they are (148, 84) and (222, -144).
        ValueAnimator valueAnimator = ValueAnimator.ofObject(new BezierEvaluator(getPointF(targetPoint, starPoint, 0.24f, 0.86f), getPointF(targetPoint, starPoint, 0.61f, 1.24f)), targetPoint, starPoint);
        // Each frame's point is applied to the item by PointUpdateListener.
        valueAnimator.addUpdateListener(new PointUpdateListener(item));
        valueAnimator.setTarget(item);
        valueAnimator.setDuration(1000);
        return valueAnimator;
    }


    /**
     * x moves the fraction widthPercent from the first point's x toward the second; y is (1 -
     * heightPercent) times the vertical distance, with no offset from either point.
     */
    private PointF getPointF(PointF pointF, PointF pointF1, float widthPercent, float heightPercent) {
        if(AndroidInstantRuntime.support($ipChange, "11645")){
            return (PointF)$ipChange.ipc$dispatch("11645", new Object[]{this, pointF, pointF1, widthPercent, heightPercent});
        }
        PointF p = new PointF();
        p.x = pointF.x + (pointF1.x - pointF.x) * (widthPercent);
        // When heightPercent is above 1, as with 1.24, the result is negative, for example -0.24 ×
        // 600 = -144.
        p.y = (1 - heightPercent) * Math.abs(pointF1.y - pointF.y);
        return p;
    }

    /**
     * Moves a view to each point produced by the animator.
     */
    public class PointUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        private static transient IpChange $ipChange;
        private View target;

        public PointUpdateListener(View target) {
            this.target = target;
        }

        @Override
        public void onAnimationUpdate(final ValueAnimator animation) {
            if(AndroidInstantRuntime.support($ipChange, "11172")){
                $ipChange.ipc$dispatch("11172", new Object[]{this, animation});
                return;
            }
            // The animated value is a PointF in the coordinates passed to ofObject.
            PointF value = (PointF) animation.getAnimatedValue();
            final PointF finalValue = value;
            // The point is captured in a final local so the posted runnable applies this frame's
            // value, not a later one.
            this.target.post(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    if(AndroidInstantRuntime.support($ipChange, "11163")){
                        $ipChange.ipc$dispatch("11163", new Object[]{this});
                        return;
                    }
                    target.setX(finalValue.x);
                    target.setY(finalValue.y);
                }
            });
        }
    }

    /**
     * 动画结束监听
     */
    private class StarArrivalListener extends AnimatorListenerAdapter {

        /**
         * The star view to hide once it arrives.
         */
        private View target;

        public StarArrivalListener(View target) {
            this.target = target;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            mStarNum.post(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    if(AndroidInstantRuntime.support($ipChange, "11165")){
                        $ipChange.ipc$dispatch("11165", new Object[]{this});
                        return;
                    }
                    // The flown star is hidden before the total's click animation plays.
                    target.setVisibility(View.GONE);
                    ClickAnimator.playClickAnimation(new Runnable() {
                        private static transient IpChange $ipChange;

                        @Override
                        public void run() {
                            if(AndroidInstantRuntime.support($ipChange, "11763")){
                                $ipChange.ipc$dispatch("11763", new Object[]{this});
                                return;
                            }
                            // For totalStars 10 and rewardStars 3, the label becomes 13; the
                            // runnable is handed to ClickAnimator together with mStarNum.
                            int totalStar = totalStars + rewardStars;
                            mStarNum.setText(String.valueOf(totalStar));
                        }
                    }, mStarNum);
                }
            });
        }
    }

    void playCardSlideIn() {
        if(AndroidInstantRuntime.support($ipChange, "11691")){
            $ipChange.ipc$dispatch("11691", new Object[]{this});
            return;
        }
        // The card starts twice its own height below its place, for example 240 px for a 120 px
        // card, and slides up to translation 0.
        int startY = starCardLayout.getHeight()*2;
        ObjectAnimator animator = null;
        animator = ObjectAnimator.ofFloat(starCardLayout, "translationY", new float[]{(float) startY, 0.0F});
        animator.addListener(new AnimatorListenerAdapter() {
            private static transient IpChange $ipChange;

            @Override
            public void onAnimationCancel(Animator animation) {
                if(AndroidInstantRuntime.support($ipChange, "11739")){
                    $ipChange.ipc$dispatch("11739", new Object[]{this, animation});
                    return;
                }
                super.onAnimationCancel(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if(AndroidInstantRuntime.support($ipChange, "11741")){
                    $ipChange.ipc$dispatch("11741", new Object[]{this, animation});
                    return;
                }
                super.onAnimationEnd(animation);
                starCardLayout.post(new Runnable() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void run() {
                        if(AndroidInstantRuntime.support($ipChange, "11205")){
                            $ipChange.ipc$dispatch("11205", new Object[]{this});
                            return;
                        }
                        // The card is set visible only when the slide ends, through a post.
                        starCardLayout.setVisibility(View.VISIBLE);
                    }
                });
                // The star flight follows one second after the card lands, unless the dialog has
                // already been detached.
                if(mHandler != null)
                    mHandler.sendEmptyMessageDelayed(4,1000);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                if(AndroidInstantRuntime.support($ipChange, "11744")){
                    $ipChange.ipc$dispatch("11744", new Object[]{this, animation});
                    return;
                }
                super.onAnimationRepeat(animation);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                if(AndroidInstantRuntime.support($ipChange, "11751")){
                    $ipChange.ipc$dispatch("11751", new Object[]{this, animation});
                    return;
                }
                super.onAnimationStart(animation);
            }

            @Override
            public void onAnimationPause(Animator animation) {
                if(AndroidInstantRuntime.support($ipChange, "11743")){
                    $ipChange.ipc$dispatch("11743", new Object[]{this, animation});
                    return;
                }
                super.onAnimationPause(animation);
            }

            @Override
            public void onAnimationResume(Animator animation) {
                if(AndroidInstantRuntime.support($ipChange, "11747")){
                    $ipChange.ipc$dispatch("11747", new Object[]{this, animation});
                    return;
                }
                super.onAnimationResume(animation);
            }
        });
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(animator);
        // The set's 650 ms duration is applied to the slide animator it plays.
        animatorSet.setDuration(650);
        animatorSet.start();
    }
}
