/*
 * Binds one subtitle line of the dubbing recorder list to its views and drives that line's
 * recording UI. bindView stores the adapter and subtitle, reads the shared DubRecorderState from
 * the hosting DubRecorderActivity, and then calls changeStyle, which shows one of four layouts
 * chosen by the subtitle's currentStyle value. Every click is passed back to the activity together
 * with this item's adapter position, and the activity decides what to record or play. The public
 * startProgress and cancel methods start and stop the timed parts: the progress bar, the pulsing
 * record button and the countdown overlay.
 */
package com.yc.module.dub.recorder.vh;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;

import com.taobao.phenix.request.SchemeInfo;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.yc.foundation.util.DeviceUtil;
import com.yc.module.common.R;
import com.yc.module.dub.dto.DubProductDTO;
import com.yc.module.dub.dto.SubtitleHighLightVO;
import com.yc.module.dub.dto.SubtitleVO;
import com.yc.module.dub.recorder.DubRecorderActivity;
import com.yc.module.dub.recorder.DubRecorderState;
import com.yc.module.dub.widget.SectorProgressView;
import com.yc.module.dub.widget.TimedOverlay;
import com.yc.sdk.base.adapter.BaseAdapterItem;
import com.yc.sdk.base.adapter.CommonAdapter;
import com.yc.sdk.business.AppPreferences;
import com.yc.sdk.widget.ChildTextView;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class RecorderNewItemViewHolder extends BaseAdapterItem<SubtitleVO> implements View.OnClickListener {
    /**
     * Values of content.currentStyle that changeStyle dispatches on; any other value matches no
     * case, so the views keep whatever the previous bind left on them.
     */
    public static final int ITEM_STYLE_SIMPLE = 0;
    public static final int ITEM_STYLE_NORMAL = 1;
    public static final int ITEM_STYLE_RECORDING = 2;
    public static final int ITEM_STYLE_COMPLETE = 3;

    private ImageView ivDubSoulIcon;
    private ImageView ivDubItemCorner;
    private ChildTextView ctvSoulTip;
    private ProgressBar recorderBar;
    private ChildTextView tvItemTime;
    private ChildTextView tvPlayTxt;
    private ChildTextView tvRetryTxt;
    private ChildTextView tvRecorderTxt;
    private TUrlImageView ivPlayBtn;
    private ImageView ivRecorderBtn;
    private ImageView ivRetryBtn;
    private ObjectAnimator recorderAnimation;
    private ObjectAnimator progressAnimator;
    private Group playGroup;
    private Group recorderGroup;
    private ConstraintLayout recorderLayout;
    private ConstraintLayout normalLayout;
    /**
     * Recorder state shared through the activity; its keepScreenOn flag decides whether the
     * original-sound controls are shown as active and disabled.
     */
    private DubRecorderState dubRecorderState;
    private ChildTextView ctvRecorderText;
    private ChildTextView ctvNormalText;
    private ChildTextView tvDubScore;
    private TextView tvNum;
    private ArrayList<SubtitleHighLightVO> subtitleHighLights;
    /**
     * Adapter saved in bindView; getNumPositionText reads its item count, so it must be bound
     * before a style method runs.
     */
    private CommonAdapter mAdapter;
    /**
     * Subtitle saved in bindView; onClick reads its start wait time to decide whether to show the
     * guide overlay.
     */
    private SubtitleVO mSubtitleVo;

    private ChildTextView ctvSoulNormalTip;
    private ChildTextView tvDubNormalScore;
    private ImageView ivDubItemNormalCorner;
    private ImageView ivDubSoulNormalIcon;

    private SectorProgressView spvWaitProgress;
    private ChildTextView ctvWaitTip;
    private Group gWaitGroup;
    private View vNormalBg;

    @Override
    protected int itemViewId() {
        return R.layout.audio_recorder_new_item;
    }

    @Override
    protected void afterViewCreated() {
        ivDubItemNormalCorner = (ImageView) findById(R.id.ivDubItemNormalCorner);
        tvDubNormalScore = (ChildTextView) findById(R.id.tvDubNormalScore);
        ctvNormalText = (ChildTextView) findById(R.id.ctvNormalText);
        ivDubSoulNormalIcon = (ImageView) findById(R.id.ivDubSoulNormalIcon);
        ctvSoulNormalTip = (ChildTextView) findById(R.id.ctvSoulNormalTip);

        normalLayout = (ConstraintLayout) findById(R.id.normalLayout);
        tvNum = (TextView) findById(R.id.tvNum);
        tvDubScore = (ChildTextView) findById(R.id.tvDubScore);
        ctvRecorderText = (ChildTextView) findById(R.id.ctvRecorderText);
        ivDubItemCorner = (ImageView) findById(R.id.ivDubItemCorner);
        ivDubSoulIcon = (ImageView) findById(R.id.ivDubSoulIcon);
        ctvSoulTip = (ChildTextView) findById(R.id.ctvSoulTip);
        recorderBar = (ProgressBar) findById(R.id.recorderBar);
        tvItemTime = (ChildTextView) findById(R.id.tvItemTime);
        ivPlayBtn = (TUrlImageView) findById(R.id.ivPlayBtn);
        ivRetryBtn = (ImageView) findById(R.id.ivRetryBtn);
        tvPlayTxt = (ChildTextView) findById(R.id.tvPlayTxt);
        tvRetryTxt = (ChildTextView) findById(R.id.tvRetryTxt);
        ivRecorderBtn = (ImageView) findById(R.id.ivRecorderBtn);
        tvRecorderTxt = (ChildTextView) findById(R.id.tvRecorderTxt);
        playGroup = (Group) findById(R.id.playGroup);
        recorderGroup = (Group) findById(R.id.recorderGroup);
        recorderLayout = (ConstraintLayout) findById(R.id.recorderLayout);
        vNormalBg = findById(R.id.vNormalBg);

        // Fades the record button's background from transparent to opaque and back over 2 seconds;
        // startProgress sets how often it repeats.
        recorderAnimation = ObjectAnimator.ofInt(ivRecorderBtn.getBackground(), "alpha", 0, 255, 0).setDuration(2000);
        recorderAnimation.setInterpolator(new LinearInterpolator());

        // The 0 to 100 range is only a starting value, because startProgress replaces it with 0 to
        // the subtitle duration in milliseconds before each start.
        progressAnimator = ObjectAnimator.ofInt(recorderBar, "progress", 0, 100);
        progressAnimator.setInterpolator(new LinearInterpolator());
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Overrides the interpolated value with the elapsed play time in milliseconds.
                // This matches the bar's max, which the recording style sets to the subtitle
                // duration, so a 3000 ms line reaches full progress at 3000 ms.
                recorderBar.setProgress((int) animation.getCurrentPlayTime());
            }
        });
        progressAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // A wait countdown is shown only when the static video flag is set and the tail
                // time is over 2 seconds; shorter tails finish without any overlay.
                if (DubProductDTO.hasRecordVideo && getContent().getEndSuffixTime() > 2000) {
                    ctvWaitTip.setText("视频还在录制中，请等待");
                    gWaitGroup.setVisibility(View.VISIBLE);
                    spvWaitProgress.startAnim(getContent().getEndSuffixTime(), new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            gWaitGroup.setVisibility(View.GONE);
                        }
                    });
                }
            }
        });

        ivPlayBtn.setImageUrl(SchemeInfo.wrapRes(R.drawable.child_dub_play_icon));
        ivPlayBtn.setOnClickListener(this);
        ivRecorderBtn.setOnClickListener(this);
        ivRetryBtn.setOnClickListener(this);
        tvDubScore.setOnClickListener(this);
        tvDubNormalScore.setOnClickListener(this);
        vNormalBg.setOnClickListener(this);
        ivDubSoulIcon.setOnClickListener(this);
        ctvSoulTip.setOnClickListener(this);

        // These wait views are found after the listeners above are registered. The listeners read
        // them only when an animation ends, which is after this method has returned.
        spvWaitProgress = (SectorProgressView) findById(R.id.spvWaitProgress);
        ctvWaitTip = (ChildTextView) findById(R.id.ctvWaitTip);
        gWaitGroup = (Group) findById(R.id.gWaitGroup);
    }

    @Override
    protected void bindView(SubtitleVO subtitle, CommonAdapter adapter) {
        this.mAdapter = adapter;
        this.mSubtitleVo = subtitle;
        DubRecorderActivity activity = (DubRecorderActivity) getContext();
        ivRecorderBtn.setImageResource(activity.needVideo() ? R.drawable.child_dub_recorder_video_icon : R.drawable.child_dub_recorder_icon);
        dubRecorderState = activity.getDubRecorderState();
        subtitleHighLights = subtitle.highlightList;
        // A one-shot flag: the line plays as soon as it is bound and switches to the normal style.
        // The flag is then cleared so that later rebinds of the same subtitle do not play it
        // again.
        if (subtitle.needPlayOnEnter) {
            activity.play(getViewPosition(), false, false);
            content.currentStyle = ITEM_STYLE_NORMAL;
            subtitle.needPlayOnEnter = false;
        }
        changeStyle();
    }


    /**
     * 获取格式化后的时长
     */
    private String getFormatDuration(int duration) {
        // Converts milliseconds to seconds with two decimal places, for example 1500 becomes
        // "1.50s" and 0 becomes "0.00s".
        DecimalFormat formatter = new DecimalFormat("0.00");
        String formatDuration = formatter.format(duration * 1f / 1000) + "s";
        return formatDuration;
    }


    public void changeStyle() {
        switch (content.currentStyle) {
            case ITEM_STYLE_SIMPLE:
                changeToSimpleStyle();
                break;
            case ITEM_STYLE_NORMAL:
                changeToNormalStyle();
                break;
            case ITEM_STYLE_RECORDING:
                changeToRecordingStyle();
                break;
            case ITEM_STYLE_COMPLETE:
                changeToCompleteStyle();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Each branch below hands the item's adapter position to the activity, which performs the
        // actual record or play action.
        int id = v.getId();

        DubRecorderActivity activity = (DubRecorderActivity) this.getContext();

        if (id == R.id.ivRecorderBtn || id == R.id.ivRetryBtn) {
            if (activity != null) {
                activity.reportClick("startdub_click." + activity.getDubVoiceId());
                activity.recorder(getViewPosition());
                // The guide overlay is shown only once: it appears when the line waits more than 2
                // seconds before recording starts and the stored guide state is still 0, and
                // markDubGuideShown is then called. Both the record button and the retry button
                // lead here.
                if(mSubtitleVo.getStartWaitTimer() > 2 * 1000 && AppPreferences.getDubGuideState() == 0){
                    showVoiceFullScreenTip(activity);
                    AppPreferences.markDubGuideShown();
                }
            }
        } else if (id == R.id.ivPlayBtn) {
            if (activity != null) {
                activity.reportClick("audition_click." + activity.getDubVoiceId());
                activity.playRecorder(getViewPosition());
            }
        } else if (id == R.id.tvDubScore || id == R.id.tvDubNormalScore) {
            if (activity != null) {
                activity.refreshScore(getViewPosition());
                tvDubScore.setVisibility(View.GONE);
                tvDubNormalScore.setVisibility(View.GONE);
            }
        } else if (id == R.id.vNormalBg) {
            // Drops repeated taps that DeviceUtil reports as too fast. Without this check, a
            // double tap would start playback twice.
            if (DeviceUtil.isFastClick()) {
                return;
            }
            if (activity != null) {
                activity.play(getViewPosition(), false);
            }
        } else if (id == R.id.ivDubSoulIcon || id == R.id.ctvSoulTip) {
            if (DeviceUtil.isFastClick()) {
                return;
            }
            if (activity != null) {
                // Plays this line's original sound; the boolean true is the only difference from
                // the background tap above.
                activity.reportClick("Click_ostplay." + activity.getDubVoiceId());
                activity.play(getViewPosition(), true);
            }
        }
    }

    private void showVoiceFullScreenTip(DubRecorderActivity activity){
        // Puts the prelude tip layout over the activity's root layout and shows it at once.
        TimedOverlay overlay = new TimedOverlay(activity,activity.activityLayout,R.layout.child_dub_prelude_tips_view, 2);
        overlay.show();
    }

    /**
     * 原始状态
     */
    private void changeToSimpleStyle() {
        // The collapsed layout is shown and the recorder layout is hidden, so only the line's text
        // and its score badge stay visible.
        normalLayout.setVisibility(View.VISIBLE);
        recorderLayout.setVisibility(View.GONE);
        ctvNormalText.setText(content.text);
        ivDubSoulNormalIcon.setImageResource(R.drawable.child_dub_soul_nor);
        ctvSoulNormalTip.setTypeface(Typeface.DEFAULT);
        // A line recorded at least once gets the blue text colour and a score badge. A line that
        // was never recorded shows black text and no badge.
        if (content.isCompleteOnce) {
            ctvNormalText.setTextColor(Color.parseColor("#ff41CBFE"));
            tvDubNormalScore.setEnabled(false);
            // Negative scores are codes, not marks. -1 shows nothing, -3 shows the corner image,
            // and -2 shows an enabled refresh icon that the user can tap to request a score. Real
            // scores are grouped into below 60 (background only, no number), 60 to 89 and 90 or
            // more.
            if (content.score == -1) {
                tvDubNormalScore.setVisibility(View.GONE);
                ivDubItemNormalCorner.setVisibility(View.GONE);
            } else if (content.score == -3) {
                tvDubNormalScore.setVisibility(View.GONE);
                ivDubItemNormalCorner.setVisibility(View.VISIBLE);
            } else if (content.score == -2) {
                tvDubNormalScore.setVisibility(View.VISIBLE);
                ivDubItemNormalCorner.setVisibility(View.GONE);
                tvDubNormalScore.setText("");
                tvDubNormalScore.setBackgroundResource(R.drawable.child_dub_score_refresh);
                tvDubNormalScore.setEnabled(true);
            } else {
                tvDubNormalScore.setVisibility(View.VISIBLE);
                ivDubItemNormalCorner.setVisibility(View.GONE);
                if (content.score < 60) {
                    tvDubNormalScore.setText("");
                    tvDubNormalScore.setBackgroundResource(R.drawable.child_dub_score_one);
                } else if (content.score >= 60 && content.score < 90) {
                    tvDubNormalScore.setText(String.valueOf(content.score));
                    tvDubNormalScore.setBackgroundResource(R.drawable.child_dub_score_two);
                } else if (content.score >= 90) {
                    tvDubNormalScore.setText(String.valueOf(content.score));
                    tvDubNormalScore.setBackgroundResource(R.drawable.child_dub_score_three);
                }
            }
        } else {
            ctvNormalText.setTextColor(ContextCompat.getColor(getContext(), R.color.child_black_alpha_90));
            tvDubNormalScore.setVisibility(View.GONE);
            ivDubItemNormalCorner.setVisibility(View.GONE);
        }
    }


    private void changeToNormalStyle() {
        // The expanded layout is in its ready-to-record state: record controls are visible,
        // playback controls and score are hidden, and the bar is reset to 0. The bar's max is not
        // changed here.
        recorderLayout.setVisibility(View.VISIBLE);
        normalLayout.setVisibility(View.GONE);

        tvDubScore.setVisibility(View.GONE);
        ivDubItemCorner.setVisibility(View.GONE);

        playGroup.setVisibility(View.GONE);
        recorderGroup.setVisibility(View.VISIBLE);
        ctvRecorderText.setText(content.text);
        ctvRecorderText.setTextColor(Color.BLACK);
        tvRecorderTxt.setText("开始录音");
        recorderBar.setProgress(0);
        // The original-sound controls follow the shared keepScreenOn flag instead of being fixed,
        // so they match the current recorder state each time the item is rebound.
        changeSoulState(dubRecorderState.keepScreenOn);

        tvNum.setText(getNumPositionText());
        tvItemTime.setText(getFormatDuration(content.getSubtitleDuration()));
    }


    private void changeToCompleteStyle() {
        recorderLayout.setVisibility(View.VISIBLE);
        normalLayout.setVisibility(View.GONE);

        recorderGroup.setVisibility(View.GONE);
        playGroup.setVisibility(View.VISIBLE);
        ctvRecorderText.setText(content.text);
        ctvRecorderText.setTextColor(Color.parseColor("#ff41CBFE"));
        // Setting both max and progress to the subtitle duration draws the bar completely full for
        // a finished recording.
        recorderBar.setMax(content.getSubtitleDuration());
        recorderBar.setProgress(content.getSubtitleDuration());
        changeSoulState(dubRecorderState.keepScreenOn);
        tvDubScore.setEnabled(false);
        // Uses the same score codes and score bands as the collapsed layout, applied to the
        // expanded score view and corner image.
        if (content.score == -1) {
            tvDubScore.setVisibility(View.GONE);
            ivDubItemCorner.setVisibility(View.GONE);
        } else if (content.score == -3) {
            tvDubScore.setVisibility(View.GONE);
            ivDubItemCorner.setVisibility(View.VISIBLE);
        } else if (content.score == -2) {
            tvDubScore.setVisibility(View.VISIBLE);
            ivDubItemCorner.setVisibility(View.GONE);
            tvDubScore.setText("");
            tvDubScore.setBackgroundResource(R.drawable.child_dub_score_refresh);
            tvDubScore.setEnabled(true);
        } else {
            tvDubScore.setVisibility(View.VISIBLE);
            ivDubItemCorner.setVisibility(View.GONE);
            if (content.score < 60) {
                tvDubScore.setText("");
                tvDubScore.setBackgroundResource(R.drawable.child_dub_score_one);
            } else if (content.score >= 60 && content.score < 90) {
                tvDubScore.setText(String.valueOf(content.score));
                tvDubScore.setBackgroundResource(R.drawable.child_dub_score_two);
            } else if (content.score >= 90) {
                tvDubScore.setText(String.valueOf(content.score));
                tvDubScore.setBackgroundResource(R.drawable.child_dub_score_three);
            }
        }

        tvNum.setText(getNumPositionText());
        tvItemTime.setText(getFormatDuration(content.getSubtitleDuration()));
    }

    private void changeToRecordingStyle() {
        recorderLayout.setVisibility(View.VISIBLE);
        normalLayout.setVisibility(View.GONE);

        tvDubScore.setVisibility(View.GONE);
        ivDubItemCorner.setVisibility(View.GONE);

        playGroup.setVisibility(View.GONE);
        recorderGroup.setVisibility(View.VISIBLE);
        ctvRecorderText.setText(content.text);
        // The max is set to the subtitle duration so that the update listener's millisecond values
        // fill the bar at the same rate as the line's length.
        recorderBar.setMax(content.getSubtitleDuration());
        recorderBar.setProgress(0);

        // While recording, the original-sound controls are always disabled and greyed out,
        // whatever the keepScreenOn flag says.
        ivDubSoulIcon.setImageResource(R.drawable.child_dub_soul_disable);
        ivDubSoulIcon.setEnabled(false);
        ctvSoulTip.setEnabled(false);
        ctvSoulTip.setTypeface(Typeface.DEFAULT);
        ctvSoulTip.setTextColor(ContextCompat.getColor(getContext(), R.color.black_alpha_30));

        tvNum.setText(getNumPositionText());
        tvItemTime.setText(getFormatDuration(content.getSubtitleDuration()));
        tvRecorderTxt.setText("录音中");
    }


    /**
     * 切换原声按钮的状态
     */
    public void changeSoulState(boolean keepScreenOn) {
        // When true, the icon is shown as active but the controls are disabled so they cannot be
        // tapped. When false, the normal icon is shown and the controls can be tapped again. Both
        // cases use the same text colour and differ only in typeface.
        if (keepScreenOn) {
            ivDubSoulIcon.setImageResource(R.drawable.child_dub_soul_icon);
            ivDubSoulIcon.setEnabled(false);
            ctvSoulTip.setEnabled(false);
            ctvSoulTip.setTypeface(Typeface.DEFAULT_BOLD);
            ctvSoulTip.setTextColor(Color.parseColor("#e641CBFE"));
        } else {
            ivDubSoulIcon.setImageResource(R.drawable.child_dub_soul_nor);
            ivDubSoulIcon.setEnabled(true);
            ctvSoulTip.setEnabled(true);
            ctvSoulTip.setTypeface(Typeface.DEFAULT);
            ctvSoulTip.setTextColor(Color.parseColor("#e641CBFE"));
        }
    }

    public void cancel() {
        // Stops every timed effect and hides the countdown group. Through the end listener,
        // cancelling the progress animator can still start the video-wait countdown.
        progressAnimator.cancel();
        recorderAnimation.cancel();
        spvWaitProgress.stopAnim();
        gWaitGroup.setVisibility(View.GONE);
    }

    public void startProgress() {
        // Both animators are created in afterViewCreated, so this only returns early if it is
        // called before the views exist.
        if (recorderAnimation == null || progressAnimator == null) {
            return;
        }
        // A countdown is shown only when the pre-recording wait is longer than 1 second. Otherwise
        // any leftover countdown group is hidden.
        if (content.getStartWaitTimer() > 1000) {
            ctvWaitTip.setText("准备配音");
            gWaitGroup.setVisibility(View.VISIBLE);
            spvWaitProgress.startAnim(content.getStartWaitTimer(), new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    gWaitGroup.setVisibility(View.GONE);
                }
            });
        } else {
            gWaitGroup.setVisibility(View.GONE);
        }
        // Repeats the 2-second pulse once for each started second of the line's duration. For
        // example, 2500 ms gives 2 + 1 = 3 repeats, so the pulse runs 4 times in total.
        recorderAnimation.setRepeatCount(content.getDuration() / 1000 + ((content.getDuration() % 1000 != 0) ? 1 : 0));
        progressAnimator.setIntValues(0, content.getSubtitleDuration());
        long duration = content.getSubtitleDuration();
        // A zero or negative subtitle duration would give the animator no usable length, so 500 ms
        // is used instead.
        if (duration > 0) {
            progressAnimator.setDuration(duration);
        } else {
            progressAnimator.setDuration(500);
        }
        // The bar starts filling only after the start wait, so it begins when the countdown shown
        // above finishes.
        progressAnimator.setStartDelay(content.getStartWaitTimer());
        progressAnimator.start();
        recorderAnimation.start();
    }

    public String getNumPositionText() {
        // Shows a 1-based position over the item count minus one. For example, position 0 in an
        // adapter of 6 items gives "1/5".
        return (getViewPosition() + 1) + "/" + (mAdapter.getItemCount() - 1);
    }
}
