/*
 * Bottom playback control bar view with a play/pause button, current time, seek bar, duration and
 * screen-toggle button. It forwards clicks and seek drags to a ChildPlayControlContract.Presenter,
 * which must be set through either setPresenter overload before any click or initBarData call,
 * since those paths call it without a null check. The presenter pushes state back through the
 * IControlBar callbacks, which update the icon, the time text and the percent-based seek bar.
 * handleTime turns milliseconds into mm:ss text for both time labels.
 */
package com.yc.module.player.plugin.controlbar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.yc.module.player.R;
import com.yc.sdk.widget.ChildTextView;
import com.youku.oneplayer.view.BasePresenter;
import com.youku.playerservice.Player;

/**
 * 播放器底部的控制条
 */
public class ChildControlBar extends ConstraintLayout implements View.OnClickListener, IControlBar {

    private ConstraintLayout bottomBar;
    private ImageView ivPlayPause;
    private ChildTextView tvCurrentTime;
    private SeekBar sbSeekBar;
    private ChildTextView tvDuration;
    private ImageView ivChangeScreen;
    /**
     * Tap target whose clicks go to the presenter's clickView, which reshows the bar once the
     * auto-hide timer has hidden it.
     */
    private View clickView;
    private ChildPlayControlContract.Presenter mPresenter;

    public ChildControlBar(Context context) {
        super(context);
        init(context, null);
    }

    public void setPresenter(ChildPlayControlContract.Presenter presenter) {
        mPresenter = presenter;
    }

    public ChildControlBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ChildControlBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Inflates with attachToRoot true, so the children live inside this view and findViewById can
     * find them here; the seek bar thumb is set from a drawable at runtime.
     */
    private void init(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.child_control_bar, this, true);
        bottomBar = findViewById(R.id.control_bottom_bar);
        ivPlayPause = findViewById(R.id.iv_controlbar_play);
        ivPlayPause.setOnClickListener(this);
        tvCurrentTime = findViewById(R.id.tv_controlbar_play_time);

        clickView = findViewById(R.id.click_view);
        clickView.setOnClickListener(this);

        sbSeekBar = findViewById(R.id.sb_controlbar_seek_bar);
        Drawable thumb = ContextCompat.getDrawable(getContext(), R.drawable.child_dub_seekbar_thumb);
        sbSeekBar.setThumb(thumb);

        tvDuration = findViewById(R.id.tv_controlbar_duration);
        ivChangeScreen = findViewById(R.id.iv_controlbar_change_screen);
        ivChangeScreen.setOnClickListener(this);
    }

    /**
     * Dispatches by view id. The screen toggle also calls trackAction(false), which restarts the
     * presenter's 3-second auto-hide timer.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_controlbar_play) {
            onClickPlayPause();
        } else if (v.getId() == R.id.iv_controlbar_change_screen) {
            mPresenter.changeScreen();
            mPresenter.trackAction(false);
        } else if (v.getId() == R.id.click_view) {
            mPresenter.clickView();
        }

    }

    /**
     * Chooses the branch from the player's live isPlaying state, not from the icon. Pausing calls
     * trackAction(true), which cancels any pending auto-hide so the bar stays up while paused.
     * Starting calls trackAction(false), which schedules the hide again.
     */
    private void onClickPlayPause() {
        Player player = mPresenter.getPlayer();
        if (player.isPlaying()) {
            player.pause();
            ivPlayPause.setImageResource(R.drawable.dub_works_video_play);
            mPresenter.trackAction(true);
            mPresenter.utPause();
        } else {
            player.start();
            ivPlayPause.setImageResource(R.drawable.dub_works_video_pause);
            mPresenter.trackAction(false);
            mPresenter.utStart();
        }
    }

    @Override
    public void showBar() {
        bottomBar.setVisibility(VISIBLE);
    }

    @Override
    public void hideBar() {
        bottomBar.setVisibility(GONE);
    }

    @Override
    public void onCurrentPositionUpdate(int currentPosition, int percent) {
        tvCurrentTime.setText(handleTime(currentPosition));
        sbSeekBar.setProgress(percent);
    }

    /**
     * Forces the play icon and full progress, so the bar shows the finished state whatever the
     * last position update was.
     */
    @Override
    public void onComplete() {
        ivPlayPause.setVisibility(VISIBLE);
        ivPlayPause.setImageResource(R.drawable.dub_works_video_play);
        sbSeekBar.setProgress(100);
    }

    @Override
    public void onRealVideoStart() {

        Player player = mPresenter.getPlayer();
        tvDuration.setText(handleTime(player.getDuration()));
        ivPlayPause.setImageResource(R.drawable.dub_works_video_pause);
    }

    /**
     * Formats milliseconds as zero-padded minutes:seconds, dropping sub-second parts and never
     * rolling minutes into hours. For example, 125000 gives 02:05 and 3725000 gives 62:05.
     */
    public static String handleTime(long totalTime) {
        long seconds = totalTime / 1000;
        long second = seconds % 60;
        long minute = seconds / 60;
        StringBuilder sb = new StringBuilder();
        if (minute >= 10) {
            sb.append(minute).append(":");
        } else {
            sb.append("0").append(minute).append(":");
        }
        if (second >= 10) {
            sb.append(second);
        } else {
            sb.append("0").append(second);
        }
        return sb.toString();
    }

    @Override
    public void onPause() {
        ivPlayPause.setImageResource(R.drawable.dub_works_video_play);
        ivPlayPause.setVisibility(VISIBLE);
    }

    @Override
    public void onStart() {
        ivPlayPause.setImageResource(R.drawable.dub_works_video_pause);
        ivPlayPause.setVisibility(VISIBLE);
    }

    @Override
    public void onScreenModeChange() {
        sbSeekBar.requestLayout();
    }

    /**
     * Overload for the generic framework type; the cast throws ClassCastException if the presenter
     * does not implement ChildPlayControlContract.Presenter.
     */
    public void setPresenter(BasePresenter presenter) {
        mPresenter = (ChildPlayControlContract.Presenter) presenter;
    }

    /**
     * Resets the time and progress to zero, shows the duration and installs the seek listener. The
     * listener captures the Player obtained here, so its seeks target that instance.
     */
    public void initBarData() {
        Player player = mPresenter.getPlayer();
        tvCurrentTime.setText(handleTime(0));
        tvDuration.setText(handleTime(player.getDuration()));
        sbSeekBar.setProgress(0);

        sbSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            int newPosition;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Maps percent progress to milliseconds: 25 of a 120000 ms duration gives 30000.
                // Programmatic setProgress calls from position updates also land here, not only
                // user drags.
                newPosition = (progress * player.getDuration()) / 100;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Seeks only when the drag ends, to the last computed position. It then updates
                // the time text at once and restarts the auto-hide timer before reporting the
                // seek.
                player.seekTo(newPosition);
                tvCurrentTime.setText(handleTime(newPosition));
                mPresenter.trackAction(false);
                mPresenter.utSeek();
            }
        });
    }
}
