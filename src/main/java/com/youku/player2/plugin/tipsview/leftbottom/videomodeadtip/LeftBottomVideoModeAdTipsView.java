/*
 * Shows an ad tip at the player's bottom-left as one of two image views, one for fullscreen and
 * one for the normal player, plus a close area. Inflation binds the views and their clicks.
 * initData then loads the icons and keeps the click listener. onScreenModeChanged swaps the
 * visible image, resizes the close area and reloads icons from the stored config.
 */
package com.youku.player2.plugin.tipsview.leftbottom.videomodeadtip;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.taobao.phenix.animate.b_2;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.a_2;
import com.taobao.phenix.intf.event.e_2;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.youku.player2.util.PlayerHelper;
import com.youku.player2.util.PlayerUtils3;
import com.dalroria.android.R;

public class LeftBottomVideoModeAdTipsView extends ConstraintLayout implements View.OnClickListener {
    /**
     * Null until initData gets a config, and onClick ignores taps while it is null.
     */
    private LeftBottomVideoModeAdTipsContract.ClickListener clickListener;
    private TUrlImageView adImgView;
    private TUrlImageView adImgViewFullScreen;
    private View closeButton;
    /**
     * Kept so onScreenModeChanged can reload the icons, and null until a non-null config is
     * applied.
     */
    private LeftBottomVideoModeAdTipsUiConfig mConfig;

    public LeftBottomVideoModeAdTipsView(@NonNull Context context) {
        super(context);
    }

    public LeftBottomVideoModeAdTipsView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        // The layout must contain all three ids, or setOnClickListener fails on null. The fields
        // stay null until this runs, so initData must come after inflation.
        super.onFinishInflate();
        adImgView = (TUrlImageView) findViewById(R.id.ad_tips_img);
        adImgViewFullScreen = (TUrlImageView) findViewById(R.id.ad_tips_img_full_screen);
        closeButton = findViewById(R.id.ad_tips_close_area);
        closeButton.setOnClickListener(this);
        adImgViewFullScreen.setOnClickListener(this);
        adImgView.setOnClickListener(this);
    }

    public void initData(LeftBottomVideoModeAdTipsUiConfig leftBottomVideoModeAdTipsUiConfig) {
        if (leftBottomVideoModeAdTipsUiConfig == null) {
            return;
        }
        setAdImgBackground(leftBottomVideoModeAdTipsUiConfig);
        clickListener = leftBottomVideoModeAdTipsUiConfig.getClickListener();
    }

    /**
     * Running this again, as onScreenModeChanged does, reloads both URLs and replaces the
     * listeners on both image views.
     */
    private void setAdImgBackground(final LeftBottomVideoModeAdTipsUiConfig leftBottomVideoModeAdTipsUiConfig) {
        if (leftBottomVideoModeAdTipsUiConfig == null) {
            return;
        }
        mConfig = leftBottomVideoModeAdTipsUiConfig;
        // Ultra-low devices get the static icon and others the dynamic one. Both views get the
        // same URL, so either can show after a mode switch.
        if (PlayerHelper.isUltraLowDevice()) {
            adImgViewFullScreen.setImageUrl(leftBottomVideoModeAdTipsUiConfig.getStaticIcon());
            adImgView.setImageUrl(leftBottomVideoModeAdTipsUiConfig.getStaticIcon());
        } else {
            adImgViewFullScreen.setImageUrl(leftBottomVideoModeAdTipsUiConfig.getDynamicIcon());
            adImgView.setImageUrl(leftBottomVideoModeAdTipsUiConfig.getDynamicIcon());
        }

        // One failure listener serves both views, so a failed load in either reports onShowFail.
        // It returns false.
        IPhenixListener iPhenixListener = new IPhenixListener<a_2>() {
            @Override
            public boolean onHappen(a_2 event) {
                if (leftBottomVideoModeAdTipsUiConfig.getShowListener() != null) {
                    leftBottomVideoModeAdTipsUiConfig.getShowListener().onShowFail();
                }
                return false;
            }
        };
        adImgView.failListener(iPhenixListener);
        adImgViewFullScreen.failListener(iPhenixListener);
        // On success each view calls bf(1) on the result when it is a b_2, then returns true. The
        // show listener is not told of success here.
        adImgView.succListener(new IPhenixListener<e_2>() {
            @Override
            public boolean onHappen(e_2 event) {
                if (event != null && event.a() instanceof b_2) {
                    ((b_2) event.a()).bf(1);
                }
                return true;
            }
        });

        adImgViewFullScreen.succListener(new IPhenixListener<e_2>() {
            @Override
            public boolean onHappen(e_2 event) {
                if (event != null && event.a() instanceof b_2) {
                    ((b_2) event.a()).bf(1);
                }
                return true;
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (clickListener == null) {
            return;
        }
        // Ids are checked separately rather than with else, and both image views report the same
        // ad-area click.
        if (v.getId() == closeButton.getId()) {
            clickListener.onCloseAreaClick();
        }
        if (v.getId() == adImgViewFullScreen.getId()) {
            clickListener.onAdAreaClick();
        }
        if (v.getId() == adImgView.getId()) {
            clickListener.onAdAreaClick();
        }

    }

    /**
     * For fullscreen the close area gets a 35dp top margin and a 56dp width. Otherwise it gets a
     * 0dp margin and a 28dp width.
     */
    public void onScreenModeChanged(boolean isFullscreen) {
        if (adImgView == null || closeButton == null) return;
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) closeButton.getLayoutParams();
        if (params == null) {
            return;
        }
        if (isFullscreen) {
            adImgViewFullScreen.setVisibility(VISIBLE);
            adImgView.setVisibility(GONE);
            params.topMargin = (int) PlayerUtils3.dp2px(35.0F);
            params.width = (int) PlayerUtils3.dp2px(56.0F);
        } else {
            adImgViewFullScreen.setVisibility(GONE);
            adImgView.setVisibility(VISIBLE);
            params.topMargin = (int) PlayerUtils3.dp2px(0.0F);
            params.width = (int) PlayerUtils3.dp2px(28.0F);
        }
        if (mConfig != null) {
            setAdImgBackground(mConfig);
        }
        // The params object is changed in place rather than passed to setLayoutParams, so layout
        // is requested on the close area too.
        requestLayout();
        closeButton.requestLayout();
    }
}
