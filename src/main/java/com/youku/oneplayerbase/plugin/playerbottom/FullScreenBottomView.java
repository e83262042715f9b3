/*
 * Lazily inflated bottom bar for full-screen playback, made of a play/pause button, a seek bar and
 * two time labels, all found in onInflate. Presenter-driven setters update these widgets only
 * after inflation, so earlier calls are dropped and must be repeated. User input flows back to the
 * presenter: button clicks go to playPauseClick, and seek-bar changes go to its progress and
 * tracking callbacks, always with false as the last argument. The show and hide variants wrap the
 * base visibility change with slide animations at the bottom edge.
 */
package com.youku.oneplayerbase.plugin.playerbottom;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.layermanager.ILMLayerManager;
import com.youku.oneplayer.view.BasePresenter;
import com.youku.oneplayer.view.LazyInflatedView;
import com.youku.oneplayerbase.plugin.playcontrol.PlayControlContract;
import com.youku.oneplayerbase.util.PluginAnimationUtils;
import com.youku.oneplayerbase.view.PlayControlButton;
import com.dalroria.android.R;

public class FullScreenBottomView extends LazyInflatedView implements View.OnClickListener, PlayControlContract.View {

    /**
     * These widget fields stay null until onInflate runs. Each use below is either guarded by
     * isInflated or happens inside listeners registered there.
     */
    public PlayControlButton playButton = null;
    public SeekBar progressBar = null;
    public TextView timeLeftText = null;
    public TextView timeRightText = null;

    /**
     * The click and seek-bar listeners call this without a null check, so it must be attached
     * before the user can touch the inflated widgets.
     */
    private PlayControlContract.Presenter presenter;

    @Override
    public void setPresenter(BasePresenter presenter) {
        attachPresenter((PlayControlContract.Presenter) presenter);
    }

    public FullScreenBottomView(Context context, ILMLayerManager<ViewGroup> layerManager, String layerId) {
        super(context, layerManager, layerId, R.layout.oneplayerbase_bottom_full);


    }


    /**
     * Formats milliseconds as zero-padded minutes and seconds, dropping the sub-second part;
     * minutes are not wrapped into hours. For 125000 ms: time 125, min 2, sec 5, giving "02:05".
     * 3725000 ms gives "62:05".
     */
    private String formatTime(long milliseconds) {
        long time = milliseconds / 1000;
        StringBuffer sb = new StringBuffer();
        long min = time / 60;
        long sec = time - min * 60;
        if (min < 10) {
            sb.append("0");
        }
        sb.append(min);
        sb.append(":");
        if (sec < 10) {
            sb.append("0");
        }
        sb.append(sec);
        return sb.toString();
    }

    @Override
    public void setPlayStatePause(boolean withAnim) {
        // With animation the button plays play_control_play_anim and ends on play_control_anim_1;
        // without it, it jumps straight to that frame. setPlayStatePlay mirrors this with the
        // pause animation and play_control_anim_22.
        if (isInflated()) {
            if (withAnim) {
                playButton.setAnimResource(R.drawable.play_control_play_anim, R.drawable.play_control_anim_1);
            } else {
                playButton.setLastFrame(R.drawable.play_control_anim_1);
            }
        }
    }

    @Override
    public void setPlayStatePlay(boolean withAnim) {
        if (isInflated()) {
            if (withAnim) {
                playButton.setAnimResource(R.drawable.play_control_pause_anim, R.drawable.play_control_anim_22);
            } else {
                playButton.setLastFrame(R.drawable.play_control_anim_22);
            }
        }
    }

    @Override
    public void setCurrentProgress(int progress) {
        if (isInflated()) {
            progressBar.setProgress(progress);
            // The left label is built from the same value through formatTime, so progress is taken
            // as milliseconds; setMaxProgress labels the total on the right the same way.
            timeLeftText.setText(formatTime(progress));
        }
    }

    @Override
    public void setMaxProgress(int max) {
        if (isInflated()) {
            progressBar.setMax(max);
            timeRightText.setText(formatTime(max));
        }
    }

    public void attachPresenter(PlayControlContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onInflate(View inflatedView) {
        playButton = (PlayControlButton) inflatedView.findViewById(R.id.plugin_fullscreen_play_control_btn);
        progressBar = (SeekBar) inflatedView.findViewById(R.id.plugin_small_seekbar);

        // One dimension sets the seek bar padding: that size on the left and right, and twice it
        // on the top and bottom, giving the bar extra vertical room around its track.
        final int progressSide = (int) inflatedView.getContext().getResources().getDimension(R.dimen.plugin_fullscreen_play_next_margin);
        progressBar.setPadding(progressSide, progressSide * 2, progressSide, progressSide *2);
        timeLeftText = (TextView) inflatedView.findViewById(R.id.plugin_small_time_left);
        timeRightText = (TextView) inflatedView.findViewById(R.id.plugin_small_time_right);

        playButton.setOnClickListener(FullScreenBottomView.this);
        progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                presenter.onProgressChanged(progress, fromUser, false);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                presenter.onStartTrackingTouch(seekBar.getProgress(), false);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                presenter.onStopTrackingTouch(seekBar.getProgress(), false);
            }

        });
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the play button is acted on; any other view sharing this listener is ignored.
        if (v == playButton) {
            presenter.playPauseClick();
        }
    }

    @Override
    public void show() {
        // Visibility is read before super.show, so the slide-in plays only when the bar was hidden
        // and not on repeated show calls.
        boolean isShow = isShow();
        super.show();
        if (!isShow) {
            PluginAnimationUtils.slideInFromBottom(mInflatedView, null);
        }
    }

    @Override
    public void hide() {
        // Before inflation there is nothing to hide. Checking visibility first keeps the slide-out
        // from replaying on a bar that is already hidden.
        if (isInflated()) {
            boolean isShow = mInflatedView.getVisibility() == View.VISIBLE;
            super.hide();
            if (isShow) {
                PluginAnimationUtils.slideOutToBottom(mInflatedView, null);
            }
        }
    }

    @Override
    public void hide(boolean isAnim) {
        if (isInflated()) {
            // Unlike hide(), this animates whenever asked, even if the bar was already hidden.
            super.hide();
            if (isAnim) {
                PluginAnimationUtils.slideOutToBottom(mInflatedView, null);
            }
        }
    }

    @Override
    public void show(boolean isAnim) {
        // There is no visibility check here, so with isAnim true the slide-in replays even on a
        // bar that is already showing.
        super.show();
        if (isAnim) {
            PluginAnimationUtils.slideInFromBottom(mInflatedView, null);
        }
    }
}
