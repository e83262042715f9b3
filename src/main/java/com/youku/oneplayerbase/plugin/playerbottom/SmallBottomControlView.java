/*
 * Runs a lazily inflated bottom control bar with a play/pause button, a fullscreen button, a seek
 * bar and two time labels. Button and seek bar touches go to a PlayControlContract presenter, and
 * the presenter pushes play state, maximum and current progress back through the contract methods.
 * The view fields stay null until onInflate runs, so the play-state and progress setters check
 * inflation first. Showing and hiding switch both the content layout and the play button, and
 * slide the layout in or out from the bottom. Each method first asks AndroidInstantRuntime whether
 * the static $ipChange hook handles its key; if it does, the call is dispatched there and the
 * method's own body is skipped.
 */
package com.youku.oneplayerbase.plugin.playerbottom;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.layermanager.ILMLayerManager;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.oneplayer.view.BasePresenter;
import com.youku.oneplayer.view.LazyInflatedView;
import com.youku.oneplayerbase.plugin.playcontrol.PlayControlContract;
import com.youku.oneplayerbase.util.PluginAnimationUtils;
import com.youku.oneplayerbase.view.PlayControlButton;
import com.dalroria.android.R;

/**
 * Serves as the click listener for its two buttons and as the contract view. The presenter must be
 * set before any button or seek bar callback fires, because those callbacks dereference it without
 * a null check.
 */
public class SmallBottomControlView extends LazyInflatedView implements View.OnClickListener,
        PlayControlContract.View {
    private static transient IpChange $ipChange;
    public PlayControlButton playButton = null;
    public ImageView fullscreenButton = null;
    public SeekBar seekBar = null;
    public TextView timeLeftView = null;
    public TextView timeRightView = null;
    private View contentLayout;
    /**
     * Kept so that a choice made before inflation is applied in onInflate. It defaults to showing
     * the button.
     */
    private boolean fullscreenVisible = true;
    private PlayControlContract.Presenter presenter;

    /**
     * Passes the layout resource to the lazy-inflation base class. No child views exist until
     * onInflate.
     */
    public SmallBottomControlView(Context context, ILMLayerManager<ViewGroup> layerManager, String pluginId) {
        super(context, layerManager, pluginId, R.layout.oneplayerbase_bottom_small);
    }

    /**
     * Bridges the generic BasePresenter setter to setControlPresenter. A presenter of another type
     * fails the cast with ClassCastException.
     */
    @Override
    public void setPresenter(BasePresenter presenter) {
        this.setControlPresenter((PlayControlContract.Presenter) presenter);
    }

    @Override
    public void setPlayStatePause(boolean needAnim) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "5241")) {
            change.ipc$dispatch("5241", new Object[]{this, new Boolean(needAnim)});
            return;
        }
        // Before inflation playButton is null, so nothing happens. With needAnim the button gets
        // an animation resource plus an end frame; without it only that same end frame is set.
        if (isInflated()) {
            if (needAnim) {
                playButton.setAnimResource(R.drawable.hotspot_movie_card_play_anim, R.drawable.hotspot_play_control_anim_1);
            } else {
                playButton.setLastFrame(R.drawable.hotspot_play_control_anim_1);
            }
        }
    }

    /**
     * Mirrors setPlayStatePause with the other animation resource and end frame.
     */
    @Override
    public void setPlayStatePlay(boolean needAnim) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "5247")) {
            change.ipc$dispatch("5247", new Object[]{this, new Boolean(needAnim)});
            return;
        }
        if (isInflated()) {
            if (needAnim) {
                playButton.setAnimResource(R.drawable.hotspot_movie_card_pause_anim, R.drawable.hotspot_play_control_anim_22);
            } else {
                playButton.setLastFrame(R.drawable.hotspot_play_control_anim_22);
            }
        }
    }

    @Override
    public void setCurrentProgress(int progress) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "5224")) {
            change.ipc$dispatch("5224", new Object[]{this, new Integer(progress)});
            return;
        }
        // The same value sets the seek bar position and, through formatTime, is read as
        // milliseconds for the left label. The seek bar max must therefore be in milliseconds too.
        if (isInflated) {
            seekBar.setProgress(progress);
            String text;
            text = formatTime(progress);
            timeLeftView.setText(text);
        }
    }

    /**
     * Renders milliseconds as mm:ss, padding each part to at least two digits. For example, 125000
     * gives total 125, minute 2 and second 5, so the result is "02:05". Minutes are never wrapped
     * into hours, so 6000000 ms gives "100:00".
     */
    private String formatTime(long time) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "5148")) {
            return (String) change.ipc$dispatch("5148", new Object[]{this, new Long(time)});
        }
        // Integer division drops the sub-second remainder, so 1999 ms shows as "00:01".
        long total = time / 1000;
        StringBuffer buffer = new StringBuffer();
        long minute = total / 60;
        long second = total - minute * 60;
        if (minute < 10) {
            buffer.append("0");
        }
        buffer.append(minute);
        buffer.append(":");
        if (second < 10) {
            buffer.append("0");
        }
        buffer.append(second);
        return buffer.toString();
    }


    /**
     * Ignored before inflation, so the range has to be set again once the views exist.
     */
    @Override
    public void setMaxProgress(int maxProgress) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "5235")) {
            change.ipc$dispatch("5235", new Object[]{this, new Integer(maxProgress)});
            return;
        }
        if (isInflated) {
            seekBar.setMax(maxProgress);
        }
    }

    /**
     * Stores the presenter read by the click and seek bar callbacks. It can be called before or
     * after inflation.
     */
    public void setControlPresenter(PlayControlContract.Presenter presenter) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "5250")) {
            change.ipc$dispatch("5250", new Object[]{this, presenter});
            return;
        }
        this.presenter = presenter;
    }

    @Override
    public void onInflate(View view) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "5218")) {
            change.ipc$dispatch("5218", new Object[]{this, view});
            return;
        }
        contentLayout = view.findViewById(R.id.content_layout);
        // The layout starts GONE, so the first show() sees isShow() as false and plays the
        // slide-in.
        contentLayout.setVisibility(View.GONE);
        playButton = (PlayControlButton) view.findViewById(R.id.plugin_small_play_control_btn);
        fullscreenButton = (ImageView) view.findViewById(R.id.plugin_small_fullscreen_btn);
        seekBar = (SeekBar) view.findViewById(R.id.plugin_small_seekbar);
        int seekBarPadding = (int) view.getContext().getResources().getDimension(R.dimen.plugin_fullscreen_play_next_margin);
        // Top and bottom padding are twice the side padding, giving the bar a taller padded area
        // than its width margins.
        seekBar.setPadding(seekBarPadding, seekBarPadding * 2, seekBarPadding, seekBarPadding * 2);
        timeLeftView = (TextView) view.findViewById(R.id.plugin_small_time_left);
        timeRightView = (TextView) view.findViewById(R.id.plugin_small_time_right);
        playButton.setOnClickListener(this);
        fullscreenButton.setOnClickListener(this);
        // Applies a choice made through setFullscreenVisible before inflation.
        fullscreenButton.setVisibility(fullscreenVisible ? View.VISIBLE : View.GONE);
        // Each callback forwards to the presenter with a trailing false flag. Start and stop
        // tracking read the current progress from the bar itself.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean byUser) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "5133")) {
                    change.ipc$dispatch("5133", new Object[]{this, seekBar, new Integer(progress), new Boolean(byUser)});
                    return;
                }
                presenter.onProgressChanged(progress, byUser, false);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "5138")) {
                    change.ipc$dispatch("5138", new Object[]{this, seekBar});
                    return;
                }
                presenter.onStartTrackingTouch(seekBar.getProgress(), false);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "5141")) {
                    change.ipc$dispatch("5141", new Object[]{this, seekBar});
                    return;
                }
                presenter.onStopTrackingTouch(seekBar.getProgress(), false);
            }
        });
    }

    @Override
    public void onClick(View v) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "5214")) {
            change.ipc$dispatch("5214", new Object[]{this, v});
            return;
        }
        // Dispatches by view id, so a click from any other view does nothing.
        int id = v.getId();
        if (id == R.id.plugin_small_play_control_btn) {
            presenter.playPauseClick();
        } else if (id == R.id.plugin_small_fullscreen_btn) {
            presenter.onGoFullScreenClick();
        }
    }

    @Override
    public void show() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "5254")) {
            change.ipc$dispatch("5254", new Object[]{this});
            return;
        }
        // Captured before super.show(), so the slide-in runs only when the bar goes from hidden to
        // visible and repeated show() calls do not replay it.
        boolean showBefore = isShow();
        super.show();
        setVisibility(contentLayout, View.VISIBLE);
        setVisibility(playButton, View.VISIBLE);
        if (!showBefore) {
            PluginAnimationUtils.slideInFromBottom(contentLayout, null);
        }
    }

    public void hidePlayButton() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "5206")) {
            change.ipc$dispatch("5206", new Object[]{this});
            return;
        }
        // Acts only while the bar is showing; a hidden bar is left untouched.
        if (isShow()) {
            setVisibility(playButton, View.GONE);
        }
    }

    public void showPlayButton() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "5272")) {
            change.ipc$dispatch("5272", new Object[]{this});
            return;
        }
        if (isShow()) {
            setVisibility(playButton, View.VISIBLE);
        }
    }

    @Override
    public boolean isShow() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "5210")) {
            return (Boolean) change.ipc$dispatch("5210", new Object[]{this});
        }
        // Both conditions must hold, so hide() making the content layout GONE is enough to make
        // this false.
        return super.isShow() && contentLayout.getVisibility() == View.VISIBLE;
    }

    @Override
    public void hide() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "5200")) {
            change.ipc$dispatch("5200", new Object[]{this});
            return;
        }
        if (isInflated()) {
            // Sampled before the views go GONE. Afterwards isShow() would be false and the
            // slide-out would never run.
            boolean showBeforeHide = isShow();
            setVisibility(contentLayout, View.GONE);
            setVisibility(playButton, View.GONE);
            if (showBeforeHide) {
                PluginAnimationUtils.slideOutToBottom(contentLayout, null);
            }
        }
    }

    /**
     * Unlike hide(), the caller alone decides on the animation, so a slide-out can play on a bar
     * that was already hidden.
     */
    @Override
    public void hide(boolean animation) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "5202")) {
            change.ipc$dispatch("5202", new Object[]{this, new Boolean(animation)});
            return;
        }
        if (isInflated()) {
            setVisibility(contentLayout, View.GONE);
            setVisibility(playButton, View.GONE);
            if (animation) {
                PluginAnimationUtils.slideOutToBottom(contentLayout, null);
            }
        }
    }

    @Override
    public void show(boolean animation) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "5256")) {
            change.ipc$dispatch("5256", new Object[]{this, new Boolean(animation)});
            return;
        }
        // Unlike show(), the earlier state is not consulted: with animation true the slide-in
        // plays even if the bar was already visible.
        super.show();
        setVisibility(contentLayout, View.VISIBLE);
        setVisibility(playButton, View.VISIBLE);
        if (animation) {
            PluginAnimationUtils.slideInFromBottom(contentLayout, null);
        }
    }

    /**
     * Stores the choice for onInflate and also applies it at once to the button when it exists.
     */
    public void setFullscreenVisible(boolean fullscreenVisible) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "5228")) {
            change.ipc$dispatch("5228", new Object[]{this, new Boolean(fullscreenVisible)});
            return;
        }
        this.fullscreenVisible = fullscreenVisible;
        setVisibility(fullscreenButton, fullscreenVisible ? View.VISIBLE : View.GONE);
    }
}
