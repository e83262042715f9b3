/*
 * Lazily inflated small-window play bar for learning mode. Once the layout is inflated, it wires
 * the play/pause button, the seek bar and the quality button to a presenter. The presenter then
 * pushes times, progress, play state and quality settings back through the contract setters. A
 * presenter must be bound through setPresenter or bindPresenter before the view is shown or
 * touched, since show and every listener call it directly. Setters called before inflation are
 * dropped rather than queued, so state has to be sent again once the layout exists.
 */
package com.yc.module.player.plugin.smallplaycontrol_learn;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.layermanager.ILMLayerManager;
import com.yc.module.player.R;
import com.yc.module.player.widget.ChildVideoSeekBar;
import com.yc.module.player.widget.PlayControlButton;
import com.yc.sdk.business.learn.LearnManager;
import com.youku.middlewareservice.provider.info.YKDeviceInfo;
import com.youku.oneplayer.view.BasePresenter;
import com.youku.oneplayer.view.LazyInflatedView;
import com.youku.oneplayer.view.ViewPlaceholder;

public class ChildSmallPlayControlView extends LazyInflatedView<ViewGroup> implements ChildSmallPlayControlContract.View {

    private PlayControlButton mPlayControlButton;
    private TextView mLeftTime;
    private TextView mRightTime;
    private ChildVideoSeekBar mSeekBar;
    private TextView qualityButton;
    private ChildSmallPlayControlContract.Presenter presenter;
    /**
     * Sent to the presenter as the fromUser flag of each progress change in place of the
     * listener's own fromUser argument; it is set back to true after each report and after each
     * setCurrentProgress.
     */
    private boolean fromUser = true;

    @Override
    public void setPresenter(BasePresenter presenter) {
        // The cast throws ClassCastException if a presenter of another contract is passed.
        bindPresenter((ChildSmallPlayControlContract.Presenter) presenter);
    }

    public ChildSmallPlayControlView(Context context, ILMLayerManager<ViewGroup> lmLayerManager, String layerName, ViewPlaceholder viewPlaceholder) {
        super(context, lmLayerManager, layerName, R.layout.child_detail_small_player_control_learn, viewPlaceholder);
    }

    public ChildSmallPlayControlView(Context context, ILMLayerManager<ViewGroup> lmLayerManager, String layerName) {
        this(context, lmLayerManager, layerName, null);
    }

    @Override
    protected void onInflate(View inflatedView) {
        // Runs once the lazy layout exists; every view field stays null until this point.
        initViews(inflatedView);
    }


    private void initViews(View inflatedView) {
        //进度条开始的位置修改
        if (YKDeviceInfo.isPad()) {
            // On tablets the seek bar container's side margins are zeroed; the cast requires the
            // container's parent to be a FrameLayout.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) inflatedView.findViewById(R.id.container).getLayoutParams();
            layoutParams.leftMargin = 0;
            layoutParams.rightMargin = 0;
            inflatedView.findViewById(R.id.container).setLayoutParams(layoutParams);
        }

        mLeftTime = inflatedView.findViewById(R.id.small_time_left);
        mRightTime = inflatedView.findViewById(R.id.small_time_right);
        mSeekBar = inflatedView.findViewById(R.id.plugin_small_seekbar);
        mPlayControlButton = inflatedView.findViewById(R.id.plugin_small_play_control_btn);
        mPlayControlButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                presenter.playPauseClick();
            }
        });

        mPlayControlButton.setContentDescription("播放/暂停");
        mSeekBar.setOnSeekBarChangeListener(new ChildVideoSeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(ChildVideoSeekBar seekBar, int progress, boolean fromUser) {
                // Reports the bar's own getProgress value rather than the callback's progress
                // argument, together with the field flag.
                presenter.onProgressChanged(seekBar.getProgress(), ChildSmallPlayControlView.this.fromUser, false);
                ChildSmallPlayControlView.this.fromUser = true;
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

        qualityButton = (TextView) inflatedView.findViewById(R.id.quality);
        qualityButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.qualityClick();
            }
        });

        //按课程学习时隐藏清晰度
        if (LearnManager.LearnType.LearnByCourses == LearnManager.getInstance().getLearnType()) {
            qualityButton.setVisibility(View.GONE);
        }
    }

    public void bindPresenter(ChildSmallPlayControlContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void setPlayStatePause(boolean playing) {
        if (isInflated) {
            setPlayButtonImage(R.drawable.child_play_control_play_btn_green);
        }
    }

    @Override
    public void setCurrentTime(String time) {
        if (isInflated) {
            mLeftTime.setText(time);
        }
    }

    @Override
    public void setTotalTime(String time) {
        if (isInflated) {
            mRightTime.setText(time);
        }
    }

    @Override
    public void setCurrentProgress(int progress, boolean anim) {
        if (isInflated) {
            // Resetting the flag here keeps the next change report marked true.
            this.mSeekBar.setProgress(progress, anim, false);
            fromUser = true;
        }
    }

    @Override
    public void setMaxProgress(int progress) {
        if (isInflated) {
            // The range always starts at 0, so setMaxProgress(600) lets progress run from 0 to
            // 600.
            this.mSeekBar.setMinAndMax(0, progress);
        }
    }

    @Override
    public void show() {
        super.show();
        // Exposure is reported on every show, including show(boolean), which ignores its animation
        // flag and delegates here.
        presenter.onExposure();
    }

    @Override
    public void show(boolean anim) {
        show();
    }

    @Override
    public void hide(boolean anim) {
        hide();
    }

    @Override
    public void setPlayStatePlay(boolean playing) {
        if (!isInflated()) {
            return;
        }
        setPlayButtonImage(R.drawable.child_play_control_pause_btn_green);
    }

    private void setPlayButtonImage( final int resId) {
        // The icon change is posted to the UI thread through the Activity; with a non-Activity
        // context nothing happens and the old icon stays.
        if(getContext() instanceof Activity) {
            ((Activity)getContext()).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mPlayControlButton.setImageResource(resId);
                }
            });
        }
    }

    public void setQualityVisible(boolean visible) {
        if (!isInflated()) {
            return;
        }
        // Both course-learning types leave the quality button untouched: LearnByCourses was
        // already hidden in initViews, and LearnByCoursesLexue keeps its layout visibility.
        if (LearnManager.LearnType.LearnByCourses == LearnManager.getInstance().getLearnType()) {
            return;
        }
        if (LearnManager.LearnType.LearnByCoursesLexue == LearnManager.getInstance().getLearnType()) {
            return;
        }
        setVisibility(qualityButton, visible ? View.VISIBLE : View.GONE);

    }

    public void setQualityText(String qualityText) {
        if (!isInflated()) {
            return ;
        }
    }

    public void setQualityClickable(boolean clickable) {
        if (!isInflated()) {
            return ;
        }
        if (qualityButton != null) {
            qualityButton.setClickable(clickable);
        }
    }

}
