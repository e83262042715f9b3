/*
 * Displays the small-screen player control bar and forwards user input to a presenter. The base
 * class inflates the layout only when needed. onInflate then finds the title, time labels, seek
 * bar, play/pause button, screening, language and quality views, and attaches listeners that call
 * the bound presenter. The presenter updates the display through the setters. Each setter does
 * nothing until the layout is inflated, because the view fields are null before then. A presenter
 * must be bound before clicks or seek events arrive.
 */
package com.yc.module.player.plugin.smallplaycontrol;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.layermanager.ILMLayerManager;
import com.yc.module.player.R;
import com.yc.module.player.widget.ChildVideoSeekBar;
import com.yc.module.player.widget.PlayControlButton;
import com.youku.oneplayer.view.BasePresenter;
import com.youku.oneplayer.view.LazyInflatedView;
import com.youku.oneplayer.view.ViewPlaceholder;

public class ChildSmallPlayControlView extends LazyInflatedView implements ChildSmallPlayControlContract.View {

    private TextView mTitle;
    private TextView mLeftTime;
    private TextView mRightTime;
    private PlayControlButton mPlayControlButton;
    private ChildVideoSeekBar mSeekBar;
    private TextView languageText;
    private TextView qualityText;
    private ImageView screeningEnter;

    /**
     * Set through setPresenter or bindPresenter; every listener and show() dereference it, so it
     * must be bound before the bar is shown or touched.
     */
    private ChildSmallPlayControlContract.Presenter presenter;

    public ChildSmallPlayControlView(Context context, ILMLayerManager<ViewGroup> layerManager, String priority) {
        this(context, layerManager, priority, null);
    }

    public ChildSmallPlayControlView(Context context, ILMLayerManager<ViewGroup> layerManager, String priority, ViewPlaceholder viewPlaceholder){
        // The layout resource goes to the base class, which inflates it on demand; the
        // three-argument constructor passes a null placeholder.
        super(context, layerManager, priority, R.layout.child_detail_small_player_control, viewPlaceholder);
    }

    @Override
    protected void onInflate(View view) {
        initViews(view);
    }

    @Override
    public void setPresenter(BasePresenter presenter) {
        // The cast requires the presenter to implement this contract's Presenter; any other
        // BasePresenter throws ClassCastException.
        bindPresenter((ChildSmallPlayControlContract.Presenter) presenter);
    }

    private void initViews(View view){
        mTitle = (TextView) view.findViewById(R.id.title);
        mLeftTime = (TextView) view.findViewById(R.id.small_time_left);
        mRightTime = (TextView) view.findViewById(R.id.small_time_right);
        mSeekBar = (ChildVideoSeekBar) view.findViewById(R.id.plugin_small_seekbar);
        mPlayControlButton = (PlayControlButton) view.findViewById(R.id.plugin_small_play_control_btn);
        screeningEnter = (ImageView) view.findViewById(R.id.ivScreeningEnter);

        screeningEnter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.goScreening();
            }
        });

        mPlayControlButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.playPauseClick();
            }
        });
        // Accessibility label for the toggle, which otherwise shows only an image.
        mPlayControlButton.setContentDescription("播放/暂停");
        mSeekBar.setOnSeekBarChangeListener(new ChildVideoSeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(ChildVideoSeekBar seekBar, int progress, boolean fromUser) {
                // The progress is reread from the seek bar, and the callback's own fromUser
                // argument is not forwarded; the seekFromUser field is passed instead, with
                // byVoiceCommand always false.
                presenter.onProgressChanged(seekBar.getProgress(), seekFromUser, false);
                seekFromUser = true;
            }

            @Override
            public void onStartTrackingTouch(ChildVideoSeekBar seekBar) {
                presenter.onStartTrackingTouch(seekBar.getProgress(), false);
            }

            @Override
            public void onStopTrackingTouch(ChildVideoSeekBar seekBar) {
                presenter.onStopTrackingTouch(seekBar.getProgress(), false);
            }
        });

        languageText = (TextView) view.findViewById(R.id.language);
        languageText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.languageClick();
            }
        });
        qualityText = (TextView) view.findViewById(R.id.quality);
        qualityText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.qualityClick();
            }
        });
    }



    public void bindPresenter(ChildSmallPlayControlContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void setPlayStatePause(boolean sendMsg) {
        // The inflation guard keeps the call away from the still-null button; the play icon is
        // shown while paused and the pause icon while playing.
        if (isInflated) {
            setControlButtonImage(R.drawable.child_play_control_play_btn_green);
        }
    }

    @Override
    public void setPlayStatePlay(boolean sendMsg) {
        if (! isInflated()){
            return;
        }
        setControlButtonImage(R.drawable.child_play_control_pause_btn_green);
    }

    @Override
    public void setCurrentTime(String currentTime) {
        if (isInflated) {
            mLeftTime.setText(currentTime);
        }
    }

    @Override
    public void setTotalTime(String totalTime) {
        if (isInflated) {
            mRightTime.setText(totalTime);
        }
    }

    @Override
    public void setCurrentProgress(int progress, boolean sendMsg) {
        if (isInflated) {
            mSeekBar.setProgress(progress,sendMsg,false);
            seekFromUser = true;
        }
    }
    @Override
    public void setMaxProgress(int maxProgress) {
        if (isInflated) {
            // The range always starts at zero, so a maxProgress of 3600 gives the bar a range of 0
            // to 3600.
            mSeekBar.setMinAndMax(0, maxProgress);
        }
    }

    @Override
    public void show() {
        super.show();
        // The presenter decides the screening entry's visibility on every show, so a change in its
        // answer takes effect the next time the bar appears.
        int visibility = this.presenter.isShowScreeningEnter() ? View.VISIBLE : View.GONE;
        screeningEnter.setVisibility(visibility);
    }

    @Override
    public void show(boolean showTrail) {
        // The trail flags of show and hide are ignored; both delegate to the plain calls.
        show();
    }

    @Override
    public void hide(boolean hideTrail) {
        hide();
    }

    private void setControlButtonImage(final int drawableId){
        // The icon change is posted to the UI thread through the Activity, so the play state may
        // be set from a background thread; with a non-Activity context the icon stays unchanged.
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mPlayControlButton.setImageResource(drawableId);
                }
            });
        }
    }

    public void setQualityVisible(boolean visible) {
        if (! isInflated()){
            return;
        }
        setVisibility(qualityText, visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Null-tolerant text setter shared by the title, quality and language updates.
     */
    private static void setText(TextView view, String text) {
        if (view != null) {
            view.setText(text);
        }
    }

    public void setQualityText(String qualityDesc) {
        if (! isInflated()){
            return;
        }
        setText(qualityText, qualityDesc);
    }

    public void setQualityClickable(boolean isClickable) {
        // Unlike the other quality setters, this also checks the view for null before changing
        // whether taps reach qualityClick.
        if (isInflated() && qualityText != null){
            qualityText.setClickable(isClickable);
        }
    }

    public void setLanguageVisible(boolean visible) {
        if (! isInflated()){
            return;
        }
        setVisibility(languageText, visible ? View.VISIBLE : View.GONE);
    }

    public void setLanguageText(String languageDesc) {
        if (! isInflated()){
            return;
        }
        setText(languageText, languageDesc);
    }

    public void setTitle(String title) {
        if (! isInflated()){
            return;
        }
        setText(mTitle, title);
    }

    // Passed to the presenter as the "from user" flag on progress changes; reset after each change.
    private boolean seekFromUser = true;
}
