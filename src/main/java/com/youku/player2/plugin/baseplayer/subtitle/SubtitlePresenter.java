/*
 * Owns the single subtitle view of a player and drives it on behalf of the player plugin. A caller
 * first attaches a view with addSubtitleViewToParent; enableSubtitle, onScreenModeChange,
 * getSubtitleShot and reset then act on that stored view, and reset detaches it and clears the
 * reference. The view is either a SubtitleView or a VerticalSubtitleView, so methods that call
 * view-specific operations check the concrete type first. Every public method first asks
 * AndroidInstantRuntime whether $ipChange handles the call, and if so forwards its arguments there
 * and skips its own body.
 */
package com.youku.player2.plugin.baseplayer.subtitle;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.draralor.utils.LogUtils2;
import com.youku.middlewareservice.provider.info.AppInfoProvider2;
import com.youku.oneplayer.PlayerContext;
import com.youku.player.util.PlayerLog2;
import com.youku.playerservice.Player;
import com.youku.view.VerticalSubtitleView;

public class SubtitlePresenter implements SubtitleContract.Presenter {
    private static transient /* synthetic */ IpChange $ipChange = null;
    public static float subtitleScale = 2.0f;
    private Context mContext;
    private Handler mHandler;
    private Runnable mHideRunnable;
    private Player mPlayer;
    private PlayerContext mPlayerContext;
    /**
     * The one view this presenter controls: null until addSubtitleViewToParent runs, and null
     * again after reset.
     */
    private View mSubtitleView;

    public SubtitlePresenter(Context context, PlayerContext playerContext) {
        this.mContext = context;
        this.mPlayerContext = playerContext;
        this.mPlayer = this.mPlayerContext.getPlayer();
        this.mHandler = new Handler();
    }

    @Override // com.youku.player2.plugin.baseplayer.subtitle.SubtitleContract.Presenter
    public void addSubtitleViewToParent(ViewGroup parent) {
        // When the runtime reports support for this key, the call and its arguments go to
        // $ipChange and none of the code below runs; the same guard opens every method here.
        if (AndroidInstantRuntime.support($ipChange, "29128")) {
            $ipChange.ipc$dispatch("29128", new Object[]{this, parent});
            return;
        }
        // Replaces any earlier reference without detaching that view, so reset only ever removes
        // the most recently added one.
        this.mSubtitleView = new SubtitleView(this.mContext);
        // MATCH_PARENT in both directions makes the subtitle layer cover the whole parent, which
        // has to accept FrameLayout parameters.
        parent.addView(this.mSubtitleView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    @Override // com.youku.player2.plugin.baseplayer.subtitle.SubtitleContract.Presenter
    public void addSubtitleViewToParent(ViewGroup parent, int fontMode) {
        if (AndroidInstantRuntime.support($ipChange, "29129")) {
            $ipChange.ipc$dispatch("29129", new Object[]{this, parent, Integer.valueOf(fontMode)});
            return;
        }
        LogUtils2.d("SubtitlePresenter", "addSubtitleViewToParent: " + fontMode);
        // Font modes 2 and 3 select the vertical view built for that mode; any other value, for
        // example 1 or 0, falls back to the plain SubtitleView.
        switch (fontMode) {
            case 2:
            case 3:
                this.mSubtitleView = new VerticalSubtitleView(this.mContext, fontMode);
                break;
            default:
                this.mSubtitleView = new SubtitleView(this.mContext);
                break;
        }
        parent.addView(this.mSubtitleView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    @Override // com.youku.player2.plugin.baseplayer.subtitle.SubtitleContract.Presenter
    public void enableSubtitle(boolean enable) {
        if (AndroidInstantRuntime.support($ipChange, "29131")) {
            $ipChange.ipc$dispatch("29131", new Object[]{this, Boolean.valueOf(enable)});
            return;
        }
        PlayerLog2.playLog("enableSubtitle: " + enable);
        // Dereferences the view without a null check, so this must follow addSubtitleViewToParent
        // and must not follow reset.
        if (enable) {
            this.mSubtitleView.setVisibility(View.VISIBLE);
        } else {
            // GONE also makes getSubtitleShot return null, because it only captures a VISIBLE
            // view.
            this.mSubtitleView.setVisibility(View.GONE);
        }
    }

    @Override // com.youku.player2.plugin.baseplayer.subtitle.SubtitleContract.Presenter
    public void reset() {
        if (AndroidInstantRuntime.support($ipChange, "29136")) {
            $ipChange.ipc$dispatch("29136", new Object[]{this});
            return;
        }
        // Text is cleared before the view leaves its parent so a later re-add starts blank;
        // getParent is cast directly, so the view is expected to still be attached here.
        if (this.mSubtitleView != null) {
            if (this.mSubtitleView instanceof SubtitleView) {
                ((SubtitleView) this.mSubtitleView).dismissAll();
            } else if (this.mSubtitleView instanceof VerticalSubtitleView) {
                ((VerticalSubtitleView) this.mSubtitleView).dismissAll();
            }
            ((ViewGroup) this.mSubtitleView.getParent()).removeView(this.mSubtitleView);
        }
        // Once this is null, onScreenModeChange and getSubtitleShot do nothing and return null
        // respectively.
        this.mSubtitleView = null;
        if (this.mHideRunnable != null) {
            this.mHandler.removeCallbacks(this.mHideRunnable);
        }
    }

    @Override // com.youku.player2.plugin.baseplayer.subtitle.SubtitleContract.Presenter
    public void onScreenModeChange(boolean fullscreen) {
        if (AndroidInstantRuntime.support($ipChange, "29135")) {
            $ipChange.ipc$dispatch("29135", new Object[]{this, Boolean.valueOf(fullscreen)});
        } else if (this.mSubtitleView != null) {
            // Only the two known view types get the mode change; any other view type is left
            // untouched.
            if (this.mSubtitleView instanceof SubtitleView) {
                ((SubtitleView) this.mSubtitleView).changeScreenMode(fullscreen);
            } else if (this.mSubtitleView instanceof VerticalSubtitleView) {
                ((VerticalSubtitleView) this.mSubtitleView).changeScreenMode(fullscreen);
            }
        }
    }

    @Override // com.youku.player2.plugin.baseplayer.subtitle.SubtitleContract.Presenter
    public Bitmap getSubtitleShot() {
        if (AndroidInstantRuntime.support($ipChange, "29133")) {
            return (Bitmap) $ipChange.ipc$dispatch("29133", new Object[]{this});
        } else if (this.mSubtitleView == null || this.mSubtitleView.getVisibility() != View.VISIBLE) {
            return null;
        } else {
            // The drawing cache is switched on only for this capture and switched off again below.
            this.mSubtitleView.setDrawingCacheEnabled(true);
            Bitmap bitmap = this.mSubtitleView.getDrawingCache();
            if (bitmap != null) {
                // Takes a separate bitmap from the cache, since turning the cache off afterwards
                // releases the cached one.
                bitmap = Bitmap.createBitmap(bitmap);
            }
            this.mSubtitleView.setDrawingCacheEnabled(false);
            // The success log is written only in debuggable builds.
            if (AppInfoProvider2.isDebuggable()) {
                LogUtils2.d("SubtitlePresenter", "字幕截图成功！");
            }
            return bitmap;
        }
    }
}
