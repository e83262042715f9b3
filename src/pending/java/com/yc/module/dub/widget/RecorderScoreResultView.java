/*
 * Shows a recording's average score, then a graded rank. updateScoreView sets the score text at
 * once. When the view sits in DubRecorderActivity, it also posts a 500 ms delayed task on that
 * activity's mHandler, which fills in the rank from getRank and scales it up from nothing over 500
 * ms. In any other context only the score text appears. setVisiableViewGone hides the panel and
 * both texts.
 */
package com.yc.module.dub.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

import com.yc.module.common.R;
import com.yc.module.dub.recorder.DubRecorderActivity;
import com.yc.sdk.widget.ChildTextView;

/**
 * 录音评分页面
 */
public class RecorderScoreResultView extends RelativeLayout {
    private ChildTextView scoreText;
    private ChildTextView scoreAnimitionView;

    /**
     * Both scale animators target the rank view and run together in animatorSet, growing it from 0
     * to full size over 500 ms.
     */
    private ObjectAnimator objectAnimatorX;
    private ObjectAnimator objectAnimatorY;
    private AnimatorSet animatorSet;

    public RecorderScoreResultView(Context context) {
        super(context);
        initView(context);
    }

    public RecorderScoreResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public RecorderScoreResultView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @SuppressLint("ObjectAnimatorBinding")
    private void initView(Context context){
        LayoutInflater.from(context).inflate(R.layout.child_dub_paragraph_score_result_view, this, true);
        scoreText = (ChildTextView) findViewById(R.id.score_result_text);
        scoreAnimitionView = (ChildTextView) findViewById(R.id.score_result_big_bg);

        // Both texts start hidden, so the panel shows nothing until a score arrives.
        scoreText.setVisibility(GONE);
        scoreAnimitionView.setVisibility(GONE);
        objectAnimatorX = ObjectAnimator.ofFloat(scoreAnimitionView, "scaleX", 0, 1).setDuration(500);
        objectAnimatorX.setInterpolator(new LinearInterpolator());
        objectAnimatorY = ObjectAnimator.ofFloat(scoreAnimitionView, "scaleY", 0, 1).setDuration(500);
        objectAnimatorY.setInterpolator(new LinearInterpolator());
        animatorSet = new AnimatorSet();
        animatorSet.play(objectAnimatorX).with(objectAnimatorY);

    }
    public void setVisiableViewGone(){
        setVisibility(GONE);
        scoreText.setVisibility(GONE);
        scoreAnimitionView.setVisibility(GONE);
    }
    public void updateScoreView(int score) {
        // Only the inner texts are made visible here; the panel itself must already be visible, as
        // DubParagraphShowView.updateScoreView ensures.
        scoreText.setVisibility(View.VISIBLE);
        scoreText.setText("平均分：" + score + "分");
        if (scoreText.getContext() instanceof DubRecorderActivity){
            final DubRecorderActivity recorderActivity = (DubRecorderActivity)scoreText.getContext();
            recorderActivity.mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    scoreAnimitionView.setVisibility(View.VISIBLE);
                    // getRank runs before setText and also sets the size and colour for the rank
                    // text.
                    scoreAnimitionView.setText(getRank(score));
                    animatorSet.start();
                }
            }, 500);
        }
    }

    /**
     * Picks the first band the score reaches, checked from the top: 100 gives Great, 90 to 99 SSS,
     * 80 to 89 SS, 70 to 79 S, 60 to 69 A, 50 to 59 B, and anything lower, negatives included, C.
     * Scores above 100 also land in SSS. For example, 85 fails the 100 and 90 checks and returns
     * SS at size 25.
     */
    private String getRank(int score) {
        if (score == 100) {
            scoreAnimitionView.setTextSize(14);
            scoreAnimitionView.setTextColor(Color.parseColor("#A4A4A4"));
            return "Great";
        }
        if (score >= 90) {
            scoreAnimitionView.setTextSize(21);
            scoreAnimitionView.setTextColor(Color.parseColor("#FF3399"));
            return "SSS";
        }
        if (score >= 80) {
            scoreAnimitionView.setTextSize(25);
            scoreAnimitionView.setTextColor(Color.parseColor("#FF3399"));
            return "SS";
        }
        if (score >= 70) {
            scoreAnimitionView.setTextSize(36);
            scoreAnimitionView.setTextColor(Color.parseColor("#FF3399"));
            return "S";
        }
        if (score >= 60) {
            scoreAnimitionView.setTextSize(36);
            scoreAnimitionView.setTextColor(Color.parseColor("#FDBD1B"));
            return "A";
        }
        if (score >= 50) {
            scoreAnimitionView.setTextSize(36);
            scoreAnimitionView.setTextColor(Color.parseColor("#8EED57"));
            return "B";
        }

        scoreAnimitionView.setTextSize(36);
        scoreAnimitionView.setTextColor(Color.parseColor("#A4A4A4"));
        return "C";
    }
}
