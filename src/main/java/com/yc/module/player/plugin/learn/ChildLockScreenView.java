/*
 * Player overlay layer that shows the learning lock icon with its tip count text, a one-time hint
 * label, and the embedded game entry view. It inflates lazily; until then, tip and game data are
 * only cached in fields and applied on the next show or showGameEnter. Each visible action
 * requires a bound presenter reporting isEnable. showMode drives both the lock area and the game
 * entry, while lock clicks and exposure go to the presenter.
 */
package com.yc.module.player.plugin.learn;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.layermanager.ILMLayerManager;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.foundation.util.Logger2;
import com.yc.module.player.R;
import com.yc.module.player.data.ChildGameResultVO;
import com.yc.sdk.base.ChildConfig;
import com.yc.sdk.business.learn.LearnManager;
import com.youku.oneplayer.view.BasePresenter;
import com.youku.oneplayer.view.LazyInflatedView;
import com.youku.oneplayer.view.ViewPlaceholder;

/**
 * 乐学插件
 *
 */
public class ChildLockScreenView extends LazyInflatedView implements LearnPluginContract.View {
    private static transient IpChange $ipChange;
    private TextView tipCountView;
    private TextView mTextView;
    private ImageView mImageView;
    private ChildGameEnterView gameEnterView;
    private LearnPluginContract.Presenter presenter;
    private FrameLayout lockArea;
    private String tip = "";
    private boolean learnTipPending = false;
    private ChildGameResultVO gameResult;
    private String vid = "";
    private String showId = "";

    public ChildLockScreenView(Context context, ILMLayerManager<ViewGroup> layerProvider, String strUpsOfferId, ViewPlaceholder placeholder) {
        super(context, layerProvider, strUpsOfferId, R.layout.child_player_plugin_tip, placeholder);
        // The hint flag defaults to true when the key was never written, so the hint shows on the
        // first show; it stays false when no preferences object exists.
        SharedPreferences preferences = ChildConfig.getInstance().getPreferences();
         if(preferences != null) {
             learnTipPending = preferences.getBoolean("yk_child_player_learn_tip", true);
         }
    }

    public ChildLockScreenView(Context context, ILMLayerManager<ViewGroup> layerProvider, String strUpsOfferId) {
        this(context, layerProvider, strUpsOfferId, null);
    }

    @Override
    protected void onInflate(View view) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10588")) {
            ipChange.ipc$dispatch("10588", new Object[]{this, view});
            return;
        }
        mImageView = (ImageView) view.findViewById(R.id.lock_icon);
        mImageView.setOnClickListener(mOnClickListener);
        mTextView = (TextView) view.findViewById(R.id.lock_text);
        lockArea = (FrameLayout) view.findViewById(R.id.lock_area);
        tipCountView = (TextView) view.findViewById(R.id.tip_count);
        gameEnterView = (ChildGameEnterView) view.findViewById(R.id.game_tip);
        // The lock area is kept only for the LearnByWatch learn type; show() makes the same check
        // before making it visible.
        if (LearnManager.LearnType.LearnByWatch != LearnManager.getInstance().getLearnType()) {
            lockArea.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean isShow() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10551")) {
            return ((Boolean) ipChange.ipc$dispatch("10551", new Object[]{this})).booleanValue();
        }
        // isInflated is checked first because lockArea is null until onInflate runs.
        return isInflated() && lockArea.getVisibility() == View.VISIBLE;
    }

    /**
     * Set by the first showMode call; after that only broadcast-mode calls run show() again.
     */
    private boolean modeShown = false;
    @Override
    public void showMode(boolean broadcastMode) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10659")) {
            ipChange.ipc$dispatch("10659", new Object[]{this, Boolean.valueOf(broadcastMode)});
            return;
        }
        Logger2.debug("ChildLockScreenView", "show() called " + broadcastMode);
        // Example: calls with false, false, true run show() on the first and third; showGameEnter
        // runs on all three.
        if (broadcastMode || !modeShown) {
            modeShown = true;
            show();
        }
        showGameEnter();
    }

    @Override
    public void show() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10596")) {
            ipChange.ipc$dispatch("10596", new Object[]{this});
        } else if (this.presenter != null && this.presenter.isEnable()) {
            // The cached tip is reapplied here because setTip may have run while tipCountView was
            // still null.
            super.show();
            this.tipCountView.setText(tip);
            if (LearnManager.LearnType.LearnByWatch == LearnManager.getInstance().getLearnType()) {
                setVisibility(lockArea, View.VISIBLE);
            }
            this.presenter.onExposure();
            // The hint is marked as seen with commit, a synchronous write, before it is displayed,
            // so it does not reappear while the preference stays false.
            if (learnTipPending) {
                learnTipPending = false;
                //置为false，再也不显示
                SharedPreferences preferences = ChildConfig.getInstance().getPreferences();
                if (preferences != null) {
                    preferences.edit().putBoolean("yk_child_player_learn_tip", false).commit();
                }
                mTextView.setVisibility(View.VISIBLE);
                // new Handler() binds to the calling thread's looper, so show() must run on a
                // thread that has one, such as the UI thread.
                new Handler().postDelayed(new Runnable() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "10509")) {
                            ipChange.ipc$dispatch("10509", new Object[]{this});
                        } else {
                            mTextView.setVisibility(View.GONE);
                        }
                    }
                }, 2000L);
            }
        }
    }

    /**
     * Pushes the cached game data, vid and showId into the entry view and lets tryShow decide
     * visibility; with null data the entry hides itself. It needs the same enabled presenter as
     * show().
     */
    private void showGameEnter() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10652")) {
            ipChange.ipc$dispatch("10652", new Object[]{this});
        } else if (this.presenter != null && this.presenter.isEnable()) {
            super.show();
            gameEnterView.updateView(gameResult);
            gameEnterView.setVideoId(vid);
            gameEnterView.setShowId(showId);
            gameEnterView.tryShow();
        }
    }

    @Override
    public void hide() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10547")) {
            ipChange.ipc$dispatch("10547", new Object[]{this});
            return;
        }
        Logger2.debug("ChildLockScreenView", "hide() called");
        super.hide();
        // The lock area is hidden explicitly as well as the layer.
        setVisibility(lockArea, View.GONE);
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        private static transient IpChange $ipChange;

        @Override
        public void onClick(View v) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "10502")) {
                ipChange.ipc$dispatch("10502", new Object[]{this, v});
            } else {
                // Forwards to the bound presenter; the listener is attached only once the view is
                // inflated.
                ChildLockScreenView.this.presenter.onIconLockClick();
            }
        }
    };

    @Override
    public void setPresenter(BasePresenter presenter) {
        // The cast requires a LearnPluginContract.Presenter; any other type throws
        // ClassCastException.
        bindPresenter((LearnPluginContract.Presenter) presenter);
    }

    public void bindPresenter(LearnPluginContract.Presenter presenter) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10591")) {
            ipChange.ipc$dispatch("10591", new Object[]{this, presenter});
        } else {
            this.presenter = presenter;
        }
    }

    @Override
    public void setTip(String tip) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10593")) {
            ipChange.ipc$dispatch("10593", new Object[]{this, tip});
            return;
        }
        // The cached copy lets show() restore the text later; the view is updated directly only if
        // it already exists.
        this.tip = "" + tip;
        if (this.tipCountView != null) {
            this.tipCountView.setText(tip);
        }
    }

    @Override
    public void updateGameData(ChildGameResultVO data, String vid, String showId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10666")) {
            ipChange.ipc$dispatch("10666", new Object[]{this, data, vid, showId});
            return;
        }
        // Only cached here; the entry view receives these values on the next showGameEnter.
        this.gameResult = data;
        this.vid = vid;
        this.showId = showId;
    }
}
