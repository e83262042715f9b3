/*
 * Drives a two-step word-practice overlay inside a host activity's content frame. Step one shows a
 * word with a record button, recording progress and a playback button, and step two is a
 * four-choice text question or a four-choice picture question, with a star result page in between.
 * initViews inflates the overlay frame and stacks four page views in one container, and
 * showContent, showResult and showAnswer each make exactly one of them visible. The owner pushes
 * data and state in through bindData, startRecord, stopRecord, setOptionState and the progress
 * setters, while taps flow back out through IGenduCallback. show and hide slide the panel in and
 * out, register or unregister this object on two event buses, and the end of the hide fade
 * detaches the overlay.
 */
package com.yc.module.player.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.LottieListener;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.yc.foundation.util.ScreenUtils;
import com.yc.module.player.R;
import com.yc.module.player.constant.PlayDetailTracker;
import com.yc.module.player.data.LearnWordDetail;
import com.yc.module.player.data.LearnWordQuery;
import com.yc.module.player.data.LessonQuestion;
import com.yc.module.player.data.LessonQuestionDetail;
import com.yc.module.player.frame.PlayerInstance;
import com.yc.module.player.interfaces.IChildPlayerLearnPresenter;
import com.yc.sdk.base.EventBusManager;
import com.yc.sdk.business.learn.LearnManager;
import com.youku.kubus.Event;
import com.youku.kubus.EventBus;
import com.youku.kubus.Subscribe;
import com.youku.kubus.ThreadMode;
import com.youku.middlewareservice.provider.info.DeviceInfoProvider;
import com.youku.player.plugins.playercore.util.DensityUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/**
 * 跟读题
 */
public class ChildPlayerGenduWidget implements Animator.AnimatorListener {
    /**
     * Static hook checked at the top of most methods: when AndroidInstantRuntime.support reports
     * the method's key, the call and its arguments go to ipc$dispatch and the local body is
     * skipped.
     */
    private static transient /* synthetic */ IpChange $ipChange;

    /**
     * True between show and hide. It keeps show and hide from replaying their slide animations,
     * and it is the value getWidgetStatus reports. Package-private, so classes in this package can
     * read it.
     */
    boolean isShow = false;
    /**
     * Sliding panel inside floatingLayer. updateLayout sets its width, and its translationX drives
     * the slide in and out. It stays null until initViews runs, and showWithAnimation uses that to
     * decide whether to inflate.
     */
    private View mPanel;
    /**
     * Root overlay added to the activity's content frame. Its background alpha fades along with
     * the slide, and onAnimationEnd removes it from its parent after a hide.
     */
    private View floatingLayer;
    /**
     * Fade-out started by hideWithAnimation. It is kept so that a show arriving during the hide
     * can cancel it before its end callback detaches the overlay.
     */
    private ObjectAnimator hideAnim;
    private IChildPlayerLearnPresenter mPresenter;
    /**
     * Step icons and titles of the frame; setImageTextAlpha dims whichever step is not current.
     */
    private View oneImageView;
    private View twoImageView;
    private View oneTitleView;
    private View twoTitleView;
    /**
     * Header whose measured height is subtracted from the screen's short side when showContent
     * decides whether the word image must shrink.
     */
    private View titleView;

    //第一步：跟读
    private View contentView;
    //跟读结果
    private ImageView starLeft;
    private ImageView starMiddle;
    private ImageView starRight;
    private TextView resultTipText;
    /**
     * Plays the result animation loaded from the URL given to showResult, and is made visible only
     * once a composition has loaded.
     */
    private LottieAnimationView lottieAnimationView;

    //第二步：选词
    private View answerContentView;
    /**
     * Word picture on the text-choice page; bindData fills it from the first word detail.
     */
    private TUrlImageView answerContentImage;
    /**
     * Text choices in on-screen order 0 to 3. Their text comes from shuffled options, so an index
     * says nothing about which of options A to D it holds.
     */
    private TextView optionOneText, optionTwoText, optionThreeText, optionFourText;
    /**
     * Tick icons, shown only next to a choice that setOptionState marks right.
     */
    private ImageView optionOneSelect, optionTwoSelect, optionThreeSelect, optionFourSelect;

    //第二步：辨图
    private View answerImageView;
    /**
     * Word text shown with the four pictures on the picture page.
     */
    private TextView answerContentText;
    /**
     * Picture choices 0 to 3, loaded from shuffled option URLs. A tap reports the image URL as the
     * chosen value.
     */
    private TUrlImageView answerImage0, answerImage1, answerImage2, answerImage3;
    private ImageView answerImage0Select, answerImage1Select, answerImage2Select, answerImage3Select;
    /**
     * Ticks appear only for a right pick. Borders appear for any pick, with either the normal or
     * the gray drawable.
     */
    private ImageView answerImage0Border, answerImage1Border, answerImage2Border, answerImage3Border;

    /**
     * Circular recording progress on the step-one page; reset to 0 when recording stops.
     */
    private RoundedCircularProgressDrawable progressDrawable;
    /**
     * One-shot flags. Each lets the post-layout size fitting of a page run only the first time
     * that page is shown by this instance.
     */
    private boolean contentShown = false;
    private boolean contentMeasured = false;
    private boolean imageMeasured = false;
    private TUrlImageView wordImage;
    private GradientWaveImageView leftWaveView;
    private GradientWaveImageView rightWaveView;
    private TextView wordText;
    private TextView descriptionText;
    private ImageView micButton;
    private View progressContainer;
    private ImageView soundButton;
    private Context mContext;
    /**
     * Set by startRecord and cleared by stopRecord. While it is false, stopRecord does nothing: no
     * reset, no callback and no tracking.
     */
    private boolean recording;
    /**
     * Taken from the presenter in initViews; its playerHolder seeds every tracking parameter map.
     */
    private PlayerInstance playerInstance;

    /**
     * Receives the user's taps. Every listener calls it without a null check, so setCallback must
     * run before the panel takes input.
     */
    private IGenduCallback callback;
    /**
     * Word bound by bindData. Its wordId goes into every tracking map, so the tracking paths
     * assume bindData has run.
     */
    private LearnWordQuery wordQuery;
    /**
     * Last non-null question passed to bindData; its questionId tags the step-two tracking.
     */
    private LessonQuestion question;
    /**
     * Chooses which page showAnswer opens. It is unchanged when bindData gets no question, and any
     * value other than CONTENT, null included, opens the picture page.
     */
    private AnswerType answerType;
    private enum AnswerType {
        CONTENT,
        IMAGE
    }

    /**
     * Builds the views at once only when the host activity is alive and its content frame exists;
     * otherwise showWithAnimation builds them later. progressDrawable has no initializer, so that
     * check passes during construction.
     */
    public ChildPlayerGenduWidget(IChildPlayerLearnPresenter presenter, Activity hostActivity) {
        this.mPresenter = presenter;
        if (hostActivity != null && !hostActivity.isFinishing()) {
            FrameLayout contentView = (FrameLayout) hostActivity.getWindow().getDecorView().findViewById(android.R.id.content);
            if (contentView != null && progressDrawable == null) {
                initViews(contentView);
            }
        }
    }

    public void setCallback(IGenduCallback callback) {
        // When the hook supports this key, the call is dispatched with this and the arguments, and
        // the assignment is skipped.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "21386")) {
            change.ipc$dispatch("21386", new Object[]{this, callback});
            return;
        }
        // Must run before any tap or any stopRecord(false), since those reach the callback
        // unguarded.
        this.callback = callback;
    }

    /**
     * Inflates the overlay frame without attaching it; attaching happens in showWithAnimation. It
     * then inflates four pages into the shared container in the order step one, result, text
     * choice, picture choice, and wires every tap listener. Later view methods use the fields
     * filled here without null checks, so they all assume this has run.
     */
    private void initViews(ViewGroup content) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "21303")) {
            change.ipc$dispatch("21303", new Object[]{this, content});
            return;
        }
        mContext = content.getContext();
        // Read once here; the presenter must already hold its player instance.
        playerInstance = mPresenter.getPlayerInstance();
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // attachToRoot is false because the layer joins the content frame only on show, which lets
        // a hide detach it and a later show add it back.
        floatingLayer = inflater.inflate(R.layout.child_player_learn_gendu_wicket, content, false);
        mPanel = floatingLayer.findViewById(R.id.floating_layer_panel);

        //当前widget由框架和动态区域两部分组成
        //框架部分为步骤图标与标题
        //动态部分为跟读、跟读结果、选词、辨图
        FrameLayout container = (FrameLayout) floatingLayer.findViewById(R.id.content);

        // Frame views for the two step markers and the header, shared by every page.
        oneImageView = floatingLayer.findViewById(R.id.gendu_one_image);
        oneTitleView = floatingLayer.findViewById(R.id.gendu_one_title);
        twoImageView = floatingLayer.findViewById(R.id.gendu_two_image);
        twoTitleView = floatingLayer.findViewById(R.id.gendu_two_title);
        titleView = floatingLayer.findViewById(R.id.gendu_title);

        //第一步：跟读
        contentView = inflater.inflate(R.layout.child_player_learn_gendu_content, container, false);
        ImageView progressBar = (ImageView) contentView.findViewById(R.id.progressBar);
        // Track and progress colors plus a 4 dp stroke build the circular progress drawn in the
        // progress bar image, which starts at 0.
        int trackColor = ContextCompat.getColor(mContext, R.color.child_player_learn_gendu_progress_track_color);
        int progressColor = ContextCompat.getColor(mContext, R.color.child_player_learn_gendu_progress_progress_color);
        float borderWidth = DensityUtils.dpToPx(mContext, 4);
        RoundedCircularProgressDrawable indeterminateDrawable = new RoundedCircularProgressDrawable(trackColor, progressColor, borderWidth);
        progressDrawable = indeterminateDrawable;
        progressBar.setImageDrawable(indeterminateDrawable);
        progressDrawable.setProgress(0);

        leftWaveView = (GradientWaveImageView) contentView.findViewById(R.id.gendu_wave_left);
        rightWaveView = (GradientWaveImageView) contentView.findViewById(R.id.gendu_wave_right);
        wordImage = (TUrlImageView) contentView.findViewById(R.id.gendu_image);
        wordText = (TextView) contentView.findViewById(R.id.gendu_word);
        descriptionText = (TextView) contentView.findViewById(R.id.gendu_description);
        micButton = (ImageView) contentView.findViewById(R.id.gendu_mic);
        // Only forwards the tap. Recording state changes when the owner calls startRecord.
        micButton.setOnClickListener(new View.OnClickListener() {
            private static transient /* synthetic */ IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "21011")) {
                    change.ipc$dispatch("21011", new Object[]{this, v});
                } else{
                    callback.onStartRecord();
                }
            }
        });
        // The mic starts untappable; the owner's setMicEnabled(true) is what lets a tap reach
        // onStartRecord.
        micButton.setClickable(false);
        progressContainer = contentView.findViewById(R.id.gendu_progress_container);
        soundButton = (ImageView) contentView.findViewById(R.id.play_sound);

        // Tapping the recording progress area ends recording. Passing false means the callback
        // hears about it through onStopRecord.
        contentView.findViewById(R.id.progress_container).setOnClickListener(new View.OnClickListener() {
            private static transient /* synthetic */ IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "21117")) {
                    change.ipc$dispatch("21117", new Object[]{this, v});
                } else{
                    stopRecord(false);
                }
            }
        });
        // Plays the word's sound, then logs a click with lesson and word ids, so wordQuery must
        // already be bound.
        soundButton.setOnClickListener(new View.OnClickListener() {
            private static transient /* synthetic */ IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "21127")) {
                    change.ipc$dispatch("21127", new Object[]{this, v});
                } else{
                    playSound();
                    HashMap<String, String> demoList = PlayDetailTracker.buildTrackParams(playerInstance.playerHolder);
                    demoList.put("lessonid", String.valueOf(LearnManager.getInstance().getTimestamp()));
                    demoList.put("wordid", String.valueOf(wordQuery.wordId));
                    PlayDetailTracker.utControlClickLesson("halfplayer.wordTTS", demoList);
                }
            }
        });

        // The pages are stacked in one FrameLayout, and visibility alone decides which one is
        // seen.
        container.addView(contentView);

        // The result page holds the stars, the tip text and the result animation.
        resultView = inflater.inflate(R.layout.child_player_learn_gendu_result, container, false);

        //初始化结果视图
        starLeft = (ImageView) resultView.findViewById(R.id.star_left);
        starMiddle = (ImageView) resultView.findViewById(R.id.star_middle);
        starRight = (ImageView) resultView.findViewById(R.id.star_right);
        resultTipText = (TextView) resultView.findViewById(R.id.result_tip);
        lottieAnimationView = (LottieAnimationView) resultView.findViewById(R.id.lock_animation);
        container.addView(resultView);

        //第二步：选词
        answerContentView = inflater.inflate(R.layout.child_player_learn_answer_content, container, false);
        //初始化答案视图
        answerContentImage = (TUrlImageView) answerContentView.findViewById(R.id.answer_img);
        optionOneText = (TextView) answerContentView.findViewById(R.id.option_one);
        optionOneSelect = (ImageView) answerContentView.findViewById(R.id.option_one_select);
        // Each text choice reports its on-screen index and its current text.
        optionOneText.setOnClickListener(new View.OnClickListener() {
            private static transient /* synthetic */ IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "21131")) {
                    change.ipc$dispatch("21131", new Object[]{this, v});
                } else{
                    onAnswerContentClick(0, (String) optionOneText.getText());
                }
            }
        });
        optionTwoText = (TextView) answerContentView.findViewById(R.id.option_two);
        optionTwoSelect = (ImageView) answerContentView.findViewById(R.id.option_two_select);
        optionTwoText.setOnClickListener(new View.OnClickListener() {
            private static transient /* synthetic */ IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "21138")) {
                    change.ipc$dispatch("21138", new Object[]{this, v});
                } else{
                    onAnswerContentClick(1, (String) optionTwoText.getText());
                }
            }
        });
        optionThreeText = (TextView) answerContentView.findViewById(R.id.option_three);
        optionThreeSelect = (ImageView) answerContentView.findViewById(R.id.option_three_select);
        optionThreeText.setOnClickListener(new View.OnClickListener() {
            private static transient /* synthetic */ IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "21145")) {
                    change.ipc$dispatch("21145", new Object[]{this, v});
                } else{
                    onAnswerContentClick(2, (String) optionThreeText.getText());
                }
            }
        });
        optionFourText = (TextView) answerContentView.findViewById(R.id.option_four);
        optionFourSelect = (ImageView) answerContentView.findViewById(R.id.option_four_select);
        optionFourText.setOnClickListener(new View.OnClickListener() {
            private static transient /* synthetic */ IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "21152")) {
                    change.ipc$dispatch("21152", new Object[]{this, v});
                } else{
                    onAnswerContentClick(3, (String) optionFourText.getText());
                }
            }
        });

        // The text-choice page joins the same container, hidden until showAnswer selects it.
        container.addView(answerContentView);

        //第二步：辨图
        answerImageView = inflater.inflate(R.layout.child_player_learn_answer_image, container, false);
        //初始化答案视图
        answerContentText = (TextView) answerImageView.findViewById(R.id.answer_content);

        // Each picture choice reports its on-screen index and the URL it was loaded from.
        answerImage0 = (TUrlImageView) answerImageView.findViewById(R.id.answer_img_0);
        answerImage0Select = (ImageView) answerImageView.findViewById(R.id.answer_img_0_select);
        answerImage0Border = (ImageView) answerImageView.findViewById(R.id.answer_img_0_border);
        answerImage0.setOnClickListener(new View.OnClickListener() {
            private static transient /* synthetic */ IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "21161")) {
                    change.ipc$dispatch("21161", new Object[]{this, v});
                } else{
                    onAnswerImageClick(0, answerImage0.getImageUrl());
                }
            }
        });
        answerImage1 = (TUrlImageView) answerImageView.findViewById(R.id.answer_img_1);
        answerImage1Select = (ImageView) answerImageView.findViewById(R.id.answer_img_1_select);
        answerImage1Border = (ImageView) answerImageView.findViewById(R.id.answer_img_1_border);
        answerImage1.setOnClickListener(new View.OnClickListener() {
            private static transient /* synthetic */ IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "21165")) {
                    change.ipc$dispatch("21165", new Object[]{this, v});
                } else{
                    onAnswerImageClick(1, answerImage1.getImageUrl());
                }
            }
        });
        answerImage2 = (TUrlImageView) answerImageView.findViewById(R.id.answer_img_2);
        answerImage2Select = (ImageView) answerImageView.findViewById(R.id.answer_img_2_select);
        answerImage2Border = (ImageView) answerImageView.findViewById(R.id.answer_img_2_border);
        answerImage2.setOnClickListener(new View.OnClickListener() {
            private static transient /* synthetic */ IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "21016")) {
                    change.ipc$dispatch("21016", new Object[]{this, v});
                } else{
                    onAnswerImageClick(2, answerImage2.getImageUrl());
                }
            }
        });
        answerImage3 = (TUrlImageView) answerImageView.findViewById(R.id.answer_img_3);
        answerImage3Select = (ImageView) answerImageView.findViewById(R.id.answer_img_3_select);
        answerImage3Border = (ImageView) answerImageView.findViewById(R.id.answer_img_3_border);
        answerImage3.setOnClickListener(new View.OnClickListener() {
            private static transient /* synthetic */ IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "21021")) {
                    change.ipc$dispatch("21021", new Object[]{this, v});
                } else{
                    onAnswerImageClick(3, answerImage3.getImageUrl());
                }
            }
        });

        // The picture page is the fourth and last page in the container.
        container.addView(answerImageView);

    }

    /**
     * 更新layout
     */
    private void updateLayout() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "21577")) {
            change.ipc$dispatch("21577", new Object[]{this});
            return;
        }
        // Posted so it runs after the newly added overlay has been measured, giving mPanel a
        // measured height to work from.
        mPanel.post(new Runnable() {
            private static transient /* synthetic */ IpChange $ipChange;

            @Override
            public void run() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "21029")) {
                    change.ipc$dispatch("21029", new Object[]{this});
                    return;
                }
                // The width is derived from the panel's height: 0.5 of it on a pad, otherwise
                // 0.677, plus 200 px. For a measured height of 1000 px, a phone gets 877 px and a
                // pad gets 700 px.
                int width = (int) (mPanel.getMeasuredHeight() * (DeviceInfoProvider.isPad() ? (0.5) : (0.677)) + 200.0);
                ViewGroup.LayoutParams mPanelLp = mPanel.getLayoutParams();
                //主要是替换下Layout的宽度，高度有Xml确定，这里不改动
                mPanelLp.width = width;
                mPanel.setLayoutParams(mPanelLp);
                // Parks the panel one full width to the right of its resting place, so the later
                // slide to 0 brings it in from the edge.
                mPanel.setTranslationX(width);
            }
        });
    }

    private void showWithAnimation(Activity activity, String learnInfoPayload) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "21548")) {
            change.ipc$dispatch("21548", new Object[]{this, activity, learnInfoPayload});
            return;
        }
        // Does nothing when the activity is gone or has no content frame.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        FrameLayout container = (FrameLayout) activity.getWindow().getDecorView().findViewById(android.R.id.content);
        if (container == null) {
            return;
        }
        // Builds the views here when the constructor could not.
        if (mPanel == null) {
            initViews(container);
        }

        // A hide that is still fading out is cancelled, with its listener removed first. cancel
        // also fires onAnimationEnd, which would otherwise detach the overlay that is being shown
        // again.
        if (hideAnim != null) {
            hideAnim.removeListener(this);
            hideAnim.cancel();
            hideAnim = null;
        }
        // The overlay is added and the panel resized only when it is not attached, for example
        // after a finished hide removed it.
        if (container.indexOfChild(floatingLayer) < 0) {
            container.addView(floatingLayer);
            updateLayout();
        }
        // Posted after the off-screen parking in updateLayout, so the slide starts from there.
        mPanel.post(new Runnable() {
            @Override
            public void run() {
                // Slides the panel to its resting position over one second.
                mPanel.animate().translationX(0).setDuration(1000).start();
            }
        });
        // Fades the overlay background in over the same second as the slide, with ObjectAnimator
        // setting the drawable's alpha from 0 to 255.
        ObjectAnimator anim = ObjectAnimator.ofInt(floatingLayer.getBackground(), "alpha", 0, 255);
        anim.setDuration(1000);
        anim.start();

    }

    public void show(Activity activity, String learnInfoPayload) {
        // Starts the slide-in animation only once per hidden period. It then makes sure this
        // object is registered on the player context bus, when one exists, and on the global bus
        // from EventBusManager. Repeated calls only re-check registration.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "21544")) {
            change.ipc$dispatch("21544", new Object[]{this, activity, learnInfoPayload});
            return;
        }
        // 显示浮层
        if (!isShow) {
            showWithAnimation(activity, learnInfoPayload);
        }

        isShow = true;

        // 已经注册过的，就不需要再注册了
        if (checkEventBus()) {
            EventBus eventBus = mPresenter.getPlayerContext().getEventBus();
            if (!eventBus.isRegistered(this)) {
                eventBus.register(this);
            }
        }
        // Global bus registration happens even when the player bus is missing.
        EventBus eventBus = EventBusManager.getInstance().getEventBus();
        if (!eventBus.isRegistered(this)) {
            eventBus.register(this);
        }
    }

    private boolean checkEventBus() {
        // True only when the presenter, its player context and that context's bus all exist. It
        // guards each use of the player bus.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "21180")) {
            return ((Boolean) change.ipc$dispatch("21180", new Object[]{this})).booleanValue();
        }
        return mPresenter != null && mPresenter.getPlayerContext() != null && mPresenter.getPlayerContext().getEventBus() != null;
    }

    private void hideWithAnimation() {
        // Slides the panel right by its current width and fades the background from 255 to 0 over
        // one second. The fade carries this object as listener, so onAnimationEnd removes the
        // overlay when it finishes. Nothing happens if the views were never built.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "21189")) {
            change.ipc$dispatch("21189", new Object[]{this});
            return;
        }
        if (mPanel != null) {
            mPanel.animate().translationX(mPanel.getWidth()).setDuration(1000).start();
            ObjectAnimator anim = ObjectAnimator.ofInt(floatingLayer.getBackground(), "alpha", 255, 0);
            anim.setDuration(1000);
            anim.addListener(this);
            // Kept so that showWithAnimation can cancel this fade if a show arrives first.
            hideAnim = anim;
            anim.start();
        }
    }

    public void hide() {
        // Reverses show: it animates out only if shown, clears isShow, and unregisters from both
        // buses where registered. A hide before any show starts no animation but still checks both
        // buses.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "21188")) {
            change.ipc$dispatch("21188", new Object[]{this});
            return;
        }
        // 隐藏
        if (isShow) {
            hideWithAnimation();
        }

        isShow = false;
        // Same three-part null check as checkEventBus, written inline.
        if (mPresenter != null && mPresenter.getPlayerContext() != null && mPresenter.getPlayerContext().getEventBus() != null) {
            EventBus eventBus = mPresenter.getPlayerContext().getEventBus();
            if (eventBus.isRegistered(this)) {
                eventBus.unregister(this);
            }
        }
        EventBus eventBus = EventBusManager.getInstance().getEventBus();
        if (eventBus.isRegistered(this)) {
            eventBus.unregister(this);
        }
    }

    // 隐藏动画结束后移除浮层
    @Override
    public void onAnimationEnd(Animator animation) {
        // Reached only by the hide fade, because the show fade has no listener and a hide
        // cancelled by showWithAnimation loses this listener before the cancel.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "21317")) {
            change.ipc$dispatch("21317", new Object[]{this, animation});
            return;
        }
        if (null != floatingLayer) {
            ViewParent viewParent = floatingLayer.getParent();
            if (viewParent instanceof ViewGroup) {
                ((ViewGroup) viewParent).removeView(floatingLayer);
            }
        }
    }

    /**
     * 支持查询当前widget状态（父widget发送）
     *
     * @param event 查询事件
     */
    @Subscribe(eventType = "kubus://child/request/on_get_introduce_setting_state",
            threadMode = ThreadMode.POSTING, priority = 1)
    public void getWidgetStatus(Event event) {
        // Answers the parent's state query with isShow through the player context bus. Any
        // exception from responding is printed and swallowed.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "21186")) {
            change.ipc$dispatch("21186", new Object[]{this, event});
            return;
        }
        try {
            if (checkEventBus()) {
                mPresenter.getPlayerContext().getEventBus().response(event, isShow);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setWaveProgress(int progress) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "21374")) {
            change.ipc$dispatch("21374", new Object[]{this, Integer.valueOf(progress)});
            return;
        }
        // Both wave views get the same value; stopRecord resets them to 0.
        leftWaveView.setProgress(progress);
        rightWaveView.setProgress(progress);
    }

    public void setCircleProgress(int progress) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "21390")) {
            change.ipc$dispatch("21390", new Object[]{this, Integer.valueOf(progress)});
            return;
        }
        // Needs initViews to have created progressDrawable; stopRecord resets it to 0.
        progressDrawable.setProgress(progress);
    }

    /**
     * Step-one result page, filled in initViews and shown by showResult.
     */
    private View resultView;

    private void setImageTextAlpha(boolean stageOne) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "21369")) {
            change.ipc$dispatch("21369", new Object[]{this, Boolean.valueOf(stageOne)});
            return;
        }
        // The current step is drawn at full alpha and the other at half. showContent passes true
        // and showAnswer passes false; the result page keeps whatever was set last.
        if (stageOne) {
            oneImageView.setAlpha(1);
            oneTitleView.setAlpha(1);
            twoImageView.setAlpha(0.5f);
            twoTitleView.setAlpha(0.5f);
        } else {
            oneImageView.setAlpha(0.5f);
            oneTitleView.setAlpha(0.5f);
            twoImageView.setAlpha(1);
            twoTitleView.setAlpha(1);
        }
    }

    public void bindData(LearnWordQuery wordQuery, LessonQuestion geduQuestion, LessonQuestion answerQuestion) {
        // Loads a new word and its question into the pages and returns to step one. Either
        // question may be null. If both are given, the picture question wins, because it is
        // applied second and overwrites question and answerType.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "21395")) {
            change.ipc$dispatch("21395", new Object[]{this, wordQuery, geduQuestion, answerQuestion});
            return;
        }
        // Ends any recording from the previous word without calling back, so the view is idle
        // before new content arrives.
        stopRecord(true);

        this.wordQuery = wordQuery;
        wordText.setText(wordQuery.word);
        answerContentText.setText(wordQuery.word);

        // 只取第一条释义
        for (LearnWordDetail wordDetail : wordQuery.wordDetailList) {
            // Only the first detail is used. With an empty list, the picture and description keep
            // their previous values. The description joins partOfSpeech and chineseDefinition with
            // no separator.
            wordImage.asyncSetImageUrl(wordDetail.showImage);
            answerContentImage.asyncSetImageUrl(wordDetail.showImage);
            descriptionText.setText(wordDetail.partOfSpeech + wordDetail.chineseDefinition);
            break;
        }
        // Restores the idle step-one layout. INVISIBLE keeps the progress area's space, so the
        // layout does not jump when recording starts.
        descriptionText.setVisibility(View.VISIBLE);
        micButton.setVisibility(View.VISIBLE);
        progressContainer.setVisibility(View.INVISIBLE);

        if (null != geduQuestion) {
            //选词
            this.question = geduQuestion;

            // The four texts arrive shuffled, so the correct answer may land at any index.
            ArrayList<String> options = parseOptions(geduQuestion.detail);
            optionOneText.setText(options.get(0));
            optionTwoText.setText(options.get(1));
            optionThreeText.setText(options.get(2));
            optionFourText.setText(options.get(3));

            answerType = AnswerType.CONTENT;
        }
        if (null != answerQuestion) {
            //辨图
            this.question = answerQuestion;
            ArrayList<String> options = parseOptions(answerQuestion.detail);

            // The picture URLs are shuffled too; the click handlers report the URL, so the owner
            // can match the pick by value.
            answerImage0.asyncSetImageUrl(options.get(0));
            answerImage1.asyncSetImageUrl(options.get(1));
            answerImage2.asyncSetImageUrl(options.get(2));
            answerImage3.asyncSetImageUrl(options.get(3));

            answerType = AnswerType.IMAGE;
        }
        // Always ends on the step-one page, whichever question was bound.
        showContent();
    }

    private ArrayList<String> parseOptions(LessonQuestionDetail detail) {
        // Returns options A to D in a random order, shuffled in place. The list always has four
        // entries, nulls included, so the fixed get(0) to get(3) calls in bindData stay in range.
        // For example, cat, dog, sun, cup may come back as sun, cat, cup, dog.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "21348")) {
            return (ArrayList) change.ipc$dispatch("21348", new Object[]{this, detail});
        }
        ArrayList<String> options = new ArrayList<>();
        options.add(detail.optionA);
        options.add(detail.optionB);
        options.add(detail.optionC);
        options.add(detail.optionD);

        Collections.shuffle(options);
        return options;
    }

    public void startRecord() {
        // Switches step one into recording mode, and it must come first for stopRecord to act,
        // since it sets recording. It hides the mic and description, shows the progress area,
        // makes the sound button tappable, disables the mic, and sends an exposure event.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "21552")) {
            change.ipc$dispatch("21552", new Object[]{this});
            return;
        }
        soundButton.setClickable(true);
        recording = true;
        descriptionText.setVisibility(View.GONE);
        micButton.setVisibility(View.GONE);
        progressContainer.setVisibility(View.VISIBLE);
        // The mic stays disabled after recording; nothing in this class enables it again, so the
        // owner must call setMicEnabled(true).
        setMicEnabled(false);

        HashMap<String, String> demoList = PlayDetailTracker.buildTrackParams(playerInstance.playerHolder);
        demoList.put("lessonid", String.valueOf(LearnManager.getInstance().getTimestamp()));
        demoList.put("wordid", String.valueOf(wordQuery.wordId));
        PlayDetailTracker.utSendExposureLesson("halfplayer.wordspeak", demoList);
    }

    public void resetRecordView() {
        // Returns the step-one layout to idle without touching recording, the progress values or
        // the callback. Unlike stopRecord, it also makes the sound button untappable.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "21345")) {
            change.ipc$dispatch("21345", new Object[]{this});
            return;
        }
        soundButton.setClickable(false);

        descriptionText.setVisibility(View.VISIBLE);
        micButton.setVisibility(View.VISIBLE);
        progressContainer.setVisibility(View.INVISIBLE);
    }

    /**
     * @param callback 为true时不通知回调
     */
    public void stopRecord(boolean callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "21554")) {
            change.ipc$dispatch("21554", new Object[]{this, Boolean.valueOf(callback)});
            return;
        }
        // Acts only while recording, so repeated calls and calls before startRecord do nothing. It
        // clears all progress, restores the idle layout, notifies the callback unless the argument
        // is true, and logs the speak click.
        if (recording) {
            recording = false;
            progressDrawable.setProgress(0);
            leftWaveView.setProgress(0);
            rightWaveView.setProgress(0);
            descriptionText.setVisibility(View.VISIBLE);
            micButton.setVisibility(View.VISIBLE);
            progressContainer.setVisibility(View.INVISIBLE);

            // The boolean parameter shadows the field, so the listener has to be reached as
            // this.callback.
            if (!callback) {
                this.callback.onStopRecord();
            }

            HashMap<String, String> demoList = PlayDetailTracker.buildTrackParams(playerInstance.playerHolder);
            demoList.put("lessonid", String.valueOf(LearnManager.getInstance().getTimestamp()));
            demoList.put("wordid", String.valueOf(wordQuery.wordId));
            PlayDetailTracker.utControlClickLesson("halfplayer.wordspeak", demoList);
        }

    }

    public void playSound() {
        // Silently stops any recording first. It then makes the sound button untappable and
        // switches it to the playing icon before asking the owner to play. The button becomes
        // tappable again only through startRecord.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "21342")) {
            change.ipc$dispatch("21342", new Object[]{this});
            return;
        }
        stopRecord(true);
        soundButton.setClickable(false);
        callback.onPlaySound();
        soundButton.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.child_player_learn_sound_play));
    }

    public void resetSoundIcon() {
        // Swaps back the icon set by playSound, leaving clickability unchanged.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "21339")) {
            change.ipc$dispatch("21339", new Object[]{this});
            return;
        }
        soundButton.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.child_player_learn_sound));
    }


    private void onAnswerContentClick(int answer, String value){
        // Forwards the on-screen index and text, then logs a practice click tagged with lesson,
        // word and question ids. This requires bindData to have set a question.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "21330")) {
            change.ipc$dispatch("21330", new Object[]{this, Integer.valueOf(answer), value});
            return;
        }
        callback.onAnswerContentClick(answer, value);

        HashMap<String, String> demoList = PlayDetailTracker.buildTrackParams(playerInstance.playerHolder);
        demoList.put("lessonid", String.valueOf(LearnManager.getInstance().getTimestamp()));
        demoList.put("wordid", String.valueOf(wordQuery.wordId));
        demoList.put("questionid", String.valueOf(question.questionId));
        PlayDetailTracker.utControlClickLesson("halfplayer.wordpractice", demoList);
    }

    private void resetOptionStyles() {
        // Puts every text choice back to the normal background and black text with ticks hidden,
        // so only the latest pick shows a state.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "21350")) {
            change.ipc$dispatch("21350", new Object[]{this});
            return;
        }
        optionOneSelect.setVisibility(View.GONE);
        optionTwoSelect.setVisibility(View.GONE);
        optionThreeSelect.setVisibility(View.GONE);
        optionFourSelect.setVisibility(View.GONE);

        optionOneText.setBackground(ContextCompat.getDrawable(mContext, R.drawable.child_player_learn_answer_background_normal));
        optionOneText.setTextColor(Color.parseColor("#ff000000"));
        optionTwoText.setBackground(ContextCompat.getDrawable(mContext, R.drawable.child_player_learn_answer_background_normal));
        optionTwoText.setTextColor(Color.parseColor("#ff000000"));
        optionThreeText.setBackground(ContextCompat.getDrawable(mContext, R.drawable.child_player_learn_answer_background_normal));
        optionThreeText.setTextColor(Color.parseColor("#ff000000"));
        optionFourText.setBackground(ContextCompat.getDrawable(mContext, R.drawable.child_player_learn_answer_background_normal));
        optionFourText.setTextColor(Color.parseColor("#ff000000"));
    }

    public void setOptionState(int answer, boolean right){
        // Shows the verdict on one text choice after clearing all the others. A right pick gets
        // the highlight background, a visible tick and white text; a wrong pick gets the gray
        // background and a shake. An index outside 0 to 3 just leaves every choice reset.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "21358")) {
            change.ipc$dispatch("21358", new Object[]{this, Integer.valueOf(answer), Boolean.valueOf(right)});
            return;
        }
        resetOptionStyles();

        // The right or wrong state picks both the tick visibility and the background before the
        // switch, and the same values apply to whichever choice is named.
        int icon = right ? View.VISIBLE : View.GONE;
        Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.child_player_learn_answer_background_gray);
        if (right) {
            drawable = ContextCompat.getDrawable(mContext, R.drawable.child_player_learn_gendu_answer_background_normal);
        }
        switch (answer) {
            case 0:
                optionOneText.setBackground(drawable);
                optionOneSelect.setVisibility(icon);
                if (!right) {
                    shakeView(optionOneText);
                } else {
                    optionOneText.setTextColor(Color.parseColor("#ffFFFFFF"));
                }
                break;
            case 1:
                optionTwoText.setBackground(drawable);
                optionTwoSelect.setVisibility(icon);
                if (!right) {
                    shakeView(optionTwoText);
                } else {
                    optionTwoText.setTextColor(Color.parseColor("#ffFFFFFF"));
                }
                break;
            case 2:
                optionThreeText.setBackground(drawable);
                optionThreeSelect.setVisibility(icon);
                if (!right) {
                    shakeView(optionThreeText);
                } else {
                    optionThreeText.setTextColor(Color.parseColor("#ffFFFFFF"));
                }
                break;
            case 3:
                optionFourText.setBackground(drawable);
                optionFourSelect.setVisibility(icon);
                if (!right) {
                    shakeView(optionFourText);
                } else {
                    optionFourText.setTextColor(Color.parseColor("#ffFFFFFF"));
                }
                break;
            default:
        }
    }

    private void onAnswerImageClick(int answer, String value){
        // Same forwarding and practice-click logging as the text choices, with the image URL as
        // the value.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "21334")) {
            change.ipc$dispatch("21334", new Object[]{this, Integer.valueOf(answer), value});
            return;
        }
        callback.onAnswerImageClick(answer, value);

        HashMap<String, String> demoList = PlayDetailTracker.buildTrackParams(playerInstance.playerHolder);
        demoList.put("lessonid", String.valueOf(LearnManager.getInstance().getTimestamp()));
        demoList.put("wordid", String.valueOf(wordQuery.wordId));
        demoList.put("questionid", String.valueOf(question.questionId));
        PlayDetailTracker.utControlClickLesson("halfplayer.wordpractice", demoList);
    }

    private void resetImageOptions() {
        // Hides every tick and border so that no earlier pick stays marked.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "21355")) {
            change.ipc$dispatch("21355", new Object[]{this});
            return;
        }
        answerImage0Select.setVisibility(View.GONE);
        answerImage1Select.setVisibility(View.GONE);
        answerImage2Select.setVisibility(View.GONE);
        answerImage3Select.setVisibility(View.GONE);
        answerImage0Border.setVisibility(View.GONE);
        answerImage1Border.setVisibility(View.GONE);
        answerImage2Border.setVisibility(View.GONE);
        answerImage3Border.setVisibility(View.GONE);

    }

    public void setImageOptionState(int answer, boolean right){
        // Shows the verdict on one picture. Its border is always shown, normal when right and gray
        // when wrong; the tick shows only when right. A wrong pick shakes the picture's parent
        // container rather than the image itself. Out-of-range indexes only reset.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "21364")) {
            change.ipc$dispatch("21364", new Object[]{this, Integer.valueOf(answer), Boolean.valueOf(right)});
            return;
        }
        resetImageOptions();

        int image = R.drawable.child_player_learn_gendu_image_border_normal;
        if (!right) {
            image = R.drawable.child_player_learn_gendu_image_border_gray;
        }
        int selectVis = View.GONE;
        if (right) {
            selectVis = View.VISIBLE;
        }
        switch (answer) {
            case 0:
                answerImage0Select.setVisibility(selectVis);
                answerImage0Border.setVisibility(View.VISIBLE);
                answerImage0Border.setImageDrawable(ContextCompat.getDrawable(mContext, image));
                if (!right) {
                    shakeView((View) answerImage0.getParent());
                }
                break;
            case 1:
                answerImage1Select.setVisibility(selectVis);
                answerImage1Border.setVisibility(View.VISIBLE);
                answerImage1Border.setImageDrawable(ContextCompat.getDrawable(mContext, image));
                if (!right) {
                    shakeView((View) answerImage1.getParent());
                }
                break;
            case 2:
                answerImage2Select.setVisibility(selectVis);
                answerImage2Border.setVisibility(View.VISIBLE);
                answerImage2Border.setImageDrawable(ContextCompat.getDrawable(mContext, image));
                if (!right) {
                    shakeView((View) answerImage2.getParent());
                }
                break;
            case 3:
                answerImage3Select.setVisibility(selectVis);
                answerImage3Border.setVisibility(View.VISIBLE);
                answerImage3Border.setImageDrawable(ContextCompat.getDrawable(mContext, image));
                if (!right) {
                    shakeView((View) answerImage3.getParent());
                }
                break;
            default:
        }
    }


    /**
     * One-shot flag for the star badge scaling in showResult.
     */
    private boolean badgeLaidOut = false;

    public void showContent() {
        // Shows the step-one page, marks step one as current, and logs exposure of the word card
        // and the sound button. The first call by this instance also posts a size check.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "21564")) {
            change.ipc$dispatch("21564", new Object[]{this});
            return;
        }

        contentView.setVisibility(View.VISIBLE);
        resultView.setVisibility(View.GONE);
        answerContentView.setVisibility(View.GONE);
        answerImageView.setVisibility(View.GONE);

        setImageTextAlpha(true);

        HashMap<String, String> demoList = PlayDetailTracker.buildTrackParams(playerInstance.playerHolder);
        demoList.put("lessonid", String.valueOf(LearnManager.getInstance().getTimestamp()));
        demoList.put("wordid", String.valueOf(wordQuery.wordId));
        PlayDetailTracker.utSendExposureLesson("halfplayer.wordcard", demoList);
        PlayDetailTracker.utSendExposureLesson("halfplayer.wordTTS", demoList);

        if (!contentShown) {
            contentShown = true;
            // Posted to the calling thread's looper so the check runs later, once the wrapper and
            // title have been laid out and have sizes.
            new Handler().post(new Runnable() {
                private static transient /* synthetic */ IpChange $ipChange;

                @Override
                public void run() {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "21035")) {
                        change.ipc$dispatch("21035", new Object[]{this});
                        return;
                    }

                    // 内容超出可用高度时缩小单词图片
                    int shortSide = ScreenUtils.getShortSide(mContext);
                    View contentWrapper = floatingLayer.findViewById(R.id.content);
                    int atMost = View.MeasureSpec.makeMeasureSpec(contentWrapper.getWidth(), View.MeasureSpec.AT_MOST);
                    int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                    contentView.measure(atMost, unspecified);

                    // If that height exceeds the short side minus the title, the word image
                    // becomes a square that fills the room left by the other content. With a 1080
                    // px short side, a 120 px title, 1100 px of content and a 400 px image, the
                    // other content takes 700 px and the image becomes 260 px.
                    if (contentView.getMeasuredHeight() > shortSide - titleView.getMeasuredHeight()) {
                        int wordImageSize = shortSide - titleView.getMeasuredHeight() - (contentView.getMeasuredHeight() - wordImage.getMeasuredHeight());
                        ViewGroup.LayoutParams lp = wordImage.getLayoutParams();
                        lp.width = wordImageSize;
                        lp.height = wordImageSize;
                        wordImage.setLayoutParams(lp);
                    }
                }
            });
        }
    }


    /**
     * 展示答题结果
     *
     * @param star 星级
     * @param tip 提示文案
     * @param bg 动画地址
     */
    public void showResult(int star, String tip, String bg) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "21569")) {
            change.ipc$dispatch("21569", new Object[]{this, Integer.valueOf(star), tip, bg});
            return;
        }

        // Switches to the result page. A star value of 1 to 3 fills that many stars from the left
        // and sets the tip. Any other value leaves the stars and tip from the previous result.
        contentView.setVisibility(View.GONE);
        resultView.setVisibility(View.VISIBLE);
        answerContentView.setVisibility(View.GONE);
        answerImageView.setVisibility(View.GONE);

        switch (star) {
            case 1:
                starLeft.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.child_player_learn_gendu_star_normal));
                starMiddle.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.child_player_learn_gendu_star_gray));
                starRight.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.child_player_learn_gendu_star_gray));
                resultTipText.setText(tip);
                break;
            case 2:
                starLeft.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.child_player_learn_gendu_star_normal));
                starMiddle.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.child_player_learn_gendu_star_normal));
                starRight.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.child_player_learn_gendu_star_gray));
                resultTipText.setText(tip);
                break;
            case 3:
                starLeft.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.child_player_learn_gendu_star_normal));
                starMiddle.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.child_player_learn_gendu_star_normal));
                starRight.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.child_player_learn_gendu_star_normal));
                resultTipText.setText(tip);
                break;
            default:
        }

        // The badge is fitted to the panel only on the first result this instance shows.
        if (!badgeLaidOut) {
            badgeLaidOut = true;
            new Handler().post(new Runnable() {
                private static transient /* synthetic */ IpChange $ipChange;

                @Override
                public void run() {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "21046")) {
                        change.ipc$dispatch("21046", new Object[]{this});
                        return;
                    }

                    // 星星区域超出面板宽度时等比缩小
                    View stars = resultView.findViewById(R.id.badge_container);
                    // The height is read before the re-measure below, so the scaled height starts
                    // from the laid-out size.
                    int height = stars.getMeasuredHeight();
                    int fine = mPanel.getMeasuredWidth();
                    // Measures the badge with free width and height capped by the content wrapper,
                    // to see how wide it wants to be.
                    stars.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(floatingLayer.findViewById(R.id.content).getHeight(), View.MeasureSpec.AT_MOST));
                    // If wider than the panel, the badge is set to the panel width minus 9 dp and
                    // every star is scaled by the same ratio. At density 3, for a 600 px panel and
                    // a 700 px badge, the target is 573 px and the scale about 0.82, so a 200 px
                    // star becomes 163 px.
                    if (stars.getMeasuredWidth() > fine) {
                        int aimedWidth = (fine - (int) DensityUtils.dpToPx(mContext, 9));
                        float scale = aimedWidth * 1f / stars.getMeasuredWidth();
                        ViewGroup.LayoutParams lp = stars.getLayoutParams();
                        lp.width = aimedWidth;
                        lp.height = (int) (height * scale );
                        stars.setLayoutParams(lp);

                        int width = (int) (starLeft.getMeasuredWidth() * scale);
                        int aHeight = (int) (starLeft.getMeasuredHeight() * scale);
                        ViewGroup.LayoutParams left = starLeft.getLayoutParams();
                        left.width = width;
                        left.height = aHeight;
                        starLeft.setLayoutParams(left);

                        int widthM = (int) (starMiddle.getMeasuredWidth() * scale);
                        int heightM = (int) (starMiddle.getMeasuredHeight() * scale);
                        ViewGroup.LayoutParams middle = starMiddle.getLayoutParams();
                        middle.width = widthM;
                        middle.height = heightM;
                        starMiddle.setLayoutParams(middle);

                        int widthR = (int) (starRight.getMeasuredWidth() * scale);
                        int heightR = (int) (starRight.getMeasuredHeight() * scale);
                        ViewGroup.LayoutParams lpr = starRight.getLayoutParams();
                        lpr.width = widthR;
                        lpr.height = heightR;
                        starRight.setLayoutParams(lpr);
                    }
                }
            });
        }

        // The result animation loads asynchronously; an empty URL leaves the view as it was.
        playLottie(mContext, lottieAnimationView, bg);
    }

    public void showAnswer() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "21561")) {
            change.ipc$dispatch("21561", new Object[]{this});
            return;
        }

        // Opens step two: the text-choice page for CONTENT, otherwise the picture page, with
        // earlier pick states cleared.
        if (AnswerType.CONTENT == answerType) {
            resetOptionStyles();

            contentView.setVisibility(View.GONE);
            resultView.setVisibility(View.GONE);
            answerContentView.setVisibility(View.VISIBLE);
            answerImageView.setVisibility(View.GONE);

            // The first opening of the text page posts a width check.
            if (!contentMeasured) {
                contentMeasured = true;
                new Handler().post(new Runnable() {
                    private static transient /* synthetic */ IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "21056")) {
                            change.ipc$dispatch("21056", new Object[]{this});
                            return;
                        }
                        int fine = mPanel.getMeasuredWidth();
                        // Measures with free width and height capped by the content wrapper to
                        // find the width the page wants.
                        answerContentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(floatingLayer.findViewById(R.id.content).getHeight(), View.MeasureSpec.AT_MOST));
                        // When the page wants more than the panel width, each option's parent gets
                        // half of the panel width minus 50 dp. For a 600 px panel at density 3
                        // that is (600 - 150) / 2 = 225 px.
                        if (answerContentView.getMeasuredWidth() > fine) {
                            int aimedWidth = (fine - (int) DensityUtils.dpToPx(mContext, 50));
                            int optionWidth = aimedWidth / 2;
                            ViewGroup.LayoutParams leftLp = ((ViewGroup)optionOneText.getParent()).getLayoutParams();
                            leftLp.width = optionWidth;
                            ((ViewGroup)optionOneText.getParent()).setLayoutParams(leftLp);

                            ViewGroup.LayoutParams rightLp = ((ViewGroup)optionTwoText.getParent()).getLayoutParams();
                            rightLp.width = optionWidth;
                            ((ViewGroup)optionTwoText.getParent()).setLayoutParams(rightLp);

                            ViewGroup.LayoutParams leftLp2 = ((ViewGroup)optionThreeText.getParent()).getLayoutParams();
                            leftLp2.width = optionWidth;
                            ((ViewGroup)optionThreeText.getParent()).setLayoutParams(leftLp2);

                            ViewGroup.LayoutParams rightLp2 = ((ViewGroup)optionFourText.getParent()).getLayoutParams();
                            rightLp2.width = optionWidth;
                            ((ViewGroup)optionFourText.getParent()).setLayoutParams(rightLp2);

                        }

                    }
                });
            }
        } else {
            resetImageOptions();

            contentView.setVisibility(View.GONE);
            resultView.setVisibility(View.GONE);
            answerContentView.setVisibility(View.GONE);
            answerImageView.setVisibility(View.VISIBLE);

            // The first opening of the picture page posts the same kind of width check.
            if (!imageMeasured) {
                imageMeasured = true;
                new Handler().post(new Runnable() {
                    private static transient /* synthetic */ IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "21076")) {
                            change.ipc$dispatch("21076", new Object[]{this});
                            return;
                        }
                        int fine = mPanel.getMeasuredWidth();
                        answerImageView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(floatingLayer.findViewById(R.id.content).getHeight(), View.MeasureSpec.AT_MOST));
                        // Same fit as the text page, but each option's parent is also given an
                        // equal height, so every picture gets a square box.
                        if (answerImageView.getMeasuredWidth() > fine) {
                            int aimedWidth = (fine - (int) DensityUtils.dpToPx(mContext, 50));
                            int optionWidth = aimedWidth / 2;
                            ViewGroup.LayoutParams leftLp = ((ViewGroup)answerImage0.getParent()).getLayoutParams();
                            leftLp.width = optionWidth;
                            leftLp.height = optionWidth;
                            ((ViewGroup)answerImage0.getParent()).setLayoutParams(leftLp);

                            ViewGroup.LayoutParams rightLp = ((ViewGroup)answerImage1.getParent()).getLayoutParams();
                            rightLp.width = optionWidth;
                            rightLp.height = optionWidth;
                            ((ViewGroup)answerImage1.getParent()).setLayoutParams(rightLp);

                            ViewGroup.LayoutParams leftLp2 = ((ViewGroup)answerImage2.getParent()).getLayoutParams();
                            leftLp2.width = optionWidth;
                            leftLp2.height = optionWidth;
                            ((ViewGroup)answerImage2.getParent()).setLayoutParams(leftLp2);

                            ViewGroup.LayoutParams rightLp2 = ((ViewGroup)answerImage3.getParent()).getLayoutParams();
                            rightLp2.width = optionWidth;
                            rightLp2.height = optionWidth;
                            ((ViewGroup)answerImage3.getParent()).setLayoutParams(rightLp2);
                        }
                    }
                });
            }
        }




        // Marks step two as current and logs practice exposure with the question id, so a question
        // must be bound.
        setImageTextAlpha(false);

        HashMap<String, String> demoList = PlayDetailTracker.buildTrackParams(playerInstance.playerHolder);
        demoList.put("lessonid", String.valueOf(LearnManager.getInstance().getTimestamp()));
        demoList.put("wordid", String.valueOf(wordQuery.wordId));
        demoList.put("questionid", String.valueOf(question.questionId));
        PlayDetailTracker.utSendExposureLesson("halfplayer.wordpractice", demoList);
    }

    private void shakeView(View targetView) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "21538")) {
            change.ipc$dispatch("21538", new Object[]{this, targetView});
            return;
        }

        // Plays an 800 ms wobble. X offsets start at 3 dp and decay to 0.7, 0.4 and 0.2 of it; Y
        // offsets start at half that and settle sooner; rotation swings from 5 degrees down to
        // 0.5. Every track is back at 0 by fraction 0.9, so the view ends where it began. At
        // density 2, 3 dp is 6 px, so the first X swing is -6 px.
        final float deltaPx = DensityUtils.dpToPx(mContext, 3);

        // X轴抖动：交替正负偏移，幅度逐渐衰减
        PropertyValuesHolder pvhX = PropertyValuesHolder.ofKeyframe(
                "translationX",
                Keyframe.ofFloat(0f, 0f),
                Keyframe.ofFloat(0.1f, -deltaPx),
                Keyframe.ofFloat(0.2f, deltaPx),
                Keyframe.ofFloat(0.3f, -deltaPx * 0.7f),
                Keyframe.ofFloat(0.4f, deltaPx * 0.7f),
                Keyframe.ofFloat(0.5f, -deltaPx * 0.4f),
                Keyframe.ofFloat(0.6f, deltaPx * 0.4f),
                Keyframe.ofFloat(0.7f, -deltaPx * 0.2f),
                Keyframe.ofFloat(0.8f, deltaPx * 0.2f),
                Keyframe.ofFloat(0.9f, 0f),
                Keyframe.ofFloat(1f, 0f)
        );

        // Y轴抖动：垂直方向抖动
        PropertyValuesHolder pvhY = PropertyValuesHolder.ofKeyframe(
                "translationY",
                Keyframe.ofFloat(0f, 0f),
                Keyframe.ofFloat(0.05f, -deltaPx * 0.5f),
                Keyframe.ofFloat(0.15f, deltaPx * 0.5f),
                Keyframe.ofFloat(0.25f, -deltaPx * 0.3f),
                Keyframe.ofFloat(0.35f, deltaPx * 0.3f),
                Keyframe.ofFloat(0.45f, -deltaPx * 0.15f),
                Keyframe.ofFloat(0.55f, deltaPx * 0.15f),
                Keyframe.ofFloat(0.65f, 0f),
                Keyframe.ofFloat(0.75f, 0f),
                Keyframe.ofFloat(0.9f, 0f),
                Keyframe.ofFloat(1f, 0f)
        );

        // 旋转抖动：左右微小旋转
        PropertyValuesHolder pvhRotation = PropertyValuesHolder.ofKeyframe(
                "rotation",
                Keyframe.ofFloat(0f, 0f),
                Keyframe.ofFloat(0.07f, -5f),
                Keyframe.ofFloat(0.17f, 5f),
                Keyframe.ofFloat(0.27f, -3.5f),
                Keyframe.ofFloat(0.37f, 3.5f),
                Keyframe.ofFloat(0.47f, -2f),
                Keyframe.ofFloat(0.57f, 2f),
                Keyframe.ofFloat(0.67f, -0.5f),
                Keyframe.ofFloat(0.77f, 0.5f),
                Keyframe.ofFloat(0.9f, 0f),
                Keyframe.ofFloat(1f, 0f)
        );

        ObjectAnimator animatorX = ObjectAnimator.ofPropertyValuesHolder(targetView, pvhX);
        ObjectAnimator animatorY = ObjectAnimator.ofPropertyValuesHolder(targetView, pvhY);
        ObjectAnimator animatorRotation = ObjectAnimator.ofPropertyValuesHolder(targetView, pvhRotation);

        // The three animators on one target run together, and the set's duration is applied to
        // each of them.
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animatorX, animatorY, animatorRotation);
        set.setDuration(800);
        set.start();
    }

    public static void playLottie(Context context, LottieAnimationView lottieAnimationView, String url) {
        // Loads a Lottie composition from url and plays it in the given view once it has loaded; a
        // null or empty url returns at once. The method is static, so it uses only its arguments.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "21309")) {
            change.ipc$dispatch("21309", new Object[]{context, lottieAnimationView, url});
            return;
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        LottieCompositionFactory.fromUrl(context, url).addListener(new LottieListener() {
            private static transient /* synthetic */ IpChange $ipChange;

            public void onCompositionLoaded(LottieComposition lottieComposition) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "21107")) {
                    change.ipc$dispatch("21107", new Object[]{this, lottieComposition});
                    return;
                }
                // A fresh drawable is made for each load. The view is shown and started only if
                // the composition was actually set.
                LottieDrawable stopAnimationDrawable = new LottieDrawable();
                stopAnimationDrawable.setComposition(lottieComposition);
                if (stopAnimationDrawable.getComposition() != null) {
                    lottieAnimationView.setVisibility(View.VISIBLE);
                    lottieAnimationView.setImageDrawable(stopAnimationDrawable);
                    stopAnimationDrawable.start();
                }
            }

            @Override
            public void onResult(Object result) {
                // The raw LottieListener hands over an Object, which is cast and routed to the
                // typed handler.
                onCompositionLoaded((LottieComposition) result);
            }
        }).addFailureListener(new LottieListener() {
            private static transient /* synthetic */ IpChange $ipChange;

            // A failed load is dropped without changing the view.
            public void onLoadFailed(Throwable error) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "21098")) {
                    change.ipc$dispatch("21098", new Object[]{this, error});
                }
            }

            @Override
            public void onResult(Object result) {
                onLoadFailed((Throwable) result);
            }
        });
    }

    public void hideSoundButton() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "21298")) {
            change.ipc$dispatch("21298", new Object[]{this});
            return;
        }
        // GONE removes the button from the layout entirely instead of just hiding it.
        soundButton.setVisibility(View.GONE);
    }

    public void showSoundButton() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "21550")) {
            change.ipc$dispatch("21550", new Object[]{this});
            return;
        }
        soundButton.setVisibility(View.VISIBLE);
    }

    public void setMicEnabled(boolean enable) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "21182")) {
            change.ipc$dispatch("21182", new Object[]{this, Boolean.valueOf(enable)});
            return;
        }
        // Enabling makes the mic tappable at full alpha; disabling blocks taps and draws it at
        // half alpha.
        if (enable) {
            micButton.setClickable(true);
            micButton.setAlpha(1.0f);
        } else {
            micButton.setClickable(false);
            micButton.setAlpha(0.5f);
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "21313")) {
            change.ipc$dispatch("21313", new Object[]{this, animation});
        }
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "21322")) {
            change.ipc$dispatch("21322", new Object[]{this, animation});
        }
    }

    @Override
    public void onAnimationStart(Animator animation) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "21327")) {
            change.ipc$dispatch("21327", new Object[]{this, animation});
        }
    }

    public void setError() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "21381")) {
            change.ipc$dispatch("21381", new Object[]{this});
        }
    }

    /**
     * Events sent back by the widget. onStartRecord comes from a mic tap, onStopRecord from
     * stopRecord(false), and onPlaySound from the sound button. The two answer calls carry the
     * on-screen index 0 to 3 plus the option text or image URL.
     */
    public interface IGenduCallback {
        void onStartRecord();

        void onStopRecord();

        void onPlaySound();

        /**
         * choice is the position after shuffling, so value is what identifies the option that was
         * picked.
         */
        void onAnswerContentClick(int choice, String value);

        void onAnswerImageClick(int choice, String value);

    }
}
