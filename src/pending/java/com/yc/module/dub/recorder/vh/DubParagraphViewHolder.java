/*
 * Renders one subtitle line in the recorder's scrolling paragraph list, where the adapter position
 * decides the look: positions 0 and 1 are dimmed past lines, 2 is the highlighted current line,
 * and later ones are plain. The current line may start a sector progress animation while recording
 * is active, timed by the gap between the subtitle's start and its scene's start. A score badge is
 * drawn beside any subtitle with a non-negative score, brighter for the current line.
 */
package com.yc.module.dub.recorder.vh;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.yc.foundation.util.ScreenUtils;
import com.yc.module.common.R;
import com.yc.module.dub.dto.SubtitleVO;
import com.yc.module.dub.recorder.DubRecorderActivity;
import com.yc.module.dub.widget.SectorProgressView;
import com.yc.sdk.widget.ChildTextView;

public class DubParagraphViewHolder extends RecyclerView.ViewHolder {
    private ChildTextView textView;
    private ChildTextView scoreView;
    private SectorProgressView progressView;
    /**
     * The three child views are looked up once here and reused on every rebind.
     */
    public DubParagraphViewHolder(@NonNull View itemView) {
        super(itemView);
        progressView = itemView.findViewById(R.id.paragrapg_vh_sectorprogress);
        textView = itemView.findViewById(R.id.paragraph_vh_text);
        scoreView = itemView.findViewById(R.id.paragraph_vh_score);
    }

    public void bindSubtitle(final SubtitleVO vo, int position) {
        if (position < 2) {
            showPastSubtitle(vo);
        } else if (position == 2) {
            highlightSubtitle(vo);
        } else {
            showPlainSubtitle(vo);
        }
        // Only the current line keeps its progress view; at position 2 its visibility is left to
        // highlightSubtitle.
        if (position != 2) {
            progressView.setVisibility(View.GONE);
        }
        bindScore(vo, position == 2);
    }

    /**
     * Shows a small free-text line and hides the score; the progress view is left untouched.
     */
    public void showTextOnly(String text) {
        textView.setVisibility(View.VISIBLE);
        textView.setTextSize(12);
        textView.setTextColor(0xffffffff);
        textView.setAlpha(0.8f);
        textView.setText(text);
        scoreView.setVisibility(View.GONE);
    }
    private void showPastSubtitle(SubtitleVO vo) {
        textView.setText(vo.text);
        textView.setTextColor(Color.parseColor("#FFFFFF"));
        textView.setTypeface(Typeface.DEFAULT);
        textView.setTextSize(17);
        textView.setAlpha(0.3f);
    }

    public void highlightSubtitle(final SubtitleVO vo) {
        textView.setText(vo.text);
        textView.setTextColor(Color.parseColor("#47D8FF"));
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        textView.setTextSize(20);
        textView.setAlpha(1f);
        // The animation needs a span above 2000. A null subtitle yields 0, so it never animates,
        // and neither does a negative gap.
        if (getDisplayDuration(vo) > 2000) {
            if (!(textView.getContext() instanceof DubRecorderActivity)) {
                return;
            }
            final DubRecorderActivity context = (DubRecorderActivity) textView.getContext();
            // The sector animates only while the activity reports recording, so a highlighted line
            // shows no countdown when idle.
            if (!context.getDubRecorderState().isRecording()) {
                return;
            }
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressView.setVisibility(View.VISIBLE);
                    // For sceneStartTime 1000 and startTime 4500, the sector runs for 3500, and
                    // the view hides itself when the animation ends.
                    progressView.startAnim(getDisplayDuration(vo), new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            progressView.setVisibility(View.GONE);
                        }
                    });
                }
            });
        }
    }


    private void showPlainSubtitle(SubtitleVO vo) {
        textView.setVisibility(View.VISIBLE);
        textView.setText(vo.text);
        textView.setTextSize(17);
        textView.setTextColor(0xffffffff);
        textView.setTypeface(Typeface.DEFAULT);
        textView.setAlpha(1f);
    }


    public void bindScore(final SubtitleVO vo, boolean isActiveSubtitle) {
        // A negative score means there is no score to show, so the badge is hidden.
        if(vo.score < 0){
            scoreView.setVisibility(View.GONE);
        }else{
            if (vo.score >= 60) { //含60
                scoreView.setBackgroundResource(R.drawable.dub_recorder_paragraph_high_score_icon);
            } else {
                scoreView.setBackgroundResource(R.drawable.dub_recorder_paragraph_low_score_icon);
            }
            if (isActiveSubtitle) {
                scoreView.setAlpha(1f);
            } else {
                scoreView.setAlpha(0.7f);
            }
            scoreView.setVisibility(View.VISIBLE);

            // For score 85 the text is "85 分", length 4, so scoreLen is 3. The digits and the
            // space get 14dp, the last character gets 9dp, and the whole string is bold.
            String showScore = vo.score + " 分";
            int len = showScore.length();
            int scoreLen = len -1;
            SpannableStringBuilder ssb = new SpannableStringBuilder(showScore);
            ssb.setSpan(new StyleSpan(Typeface.BOLD), 0, len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // dip2px converts to pixels because AbsoluteSizeSpan with a single int argument takes
            // its size in pixels.
            ssb.setSpan(new AbsoluteSizeSpan(ScreenUtils.dip2px(14)), 0, scoreLen, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.setSpan(new AbsoluteSizeSpan(ScreenUtils.dip2px(9)), scoreLen, len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            scoreView.setText(ssb);
        }
    }

    private int getDisplayDuration(final SubtitleVO vo) {
        if (vo == null) {
            return 0;
        }
        return vo.startTime - vo.sceneStartTime; //相对场景起始的时长
    }
}
