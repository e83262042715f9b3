/*
 * Decides when to show a cellular-network playback tip, at most once per screen mode, and reports
 * the shown text. Subclasses supply the tip texts, the arg1 value and the network check.
 * setEnabled switches tips on or off and re-arms both the normal and the full-screen allowance.
 * showTipIfNeeded consumes the allowance for the current mode when it shows a tip. showCurrentTip
 * reports the current mode's text without checking or consuming any gate.
 */
package com.youku.player2.plugin.cellular.tip;

import com.youku.oneplayer.ModeManager;
import com.youku.oneplayer.plugin.AbsPlugin;
import com.youku.player2.plugin.player3gTip.Player3gTipUtil;

public abstract class CellularTipController {
    /**
     * Supplies the player context for the full-screen check and is passed to every Player3gTipUtil
     * report call.
     */
    protected AbsPlugin plugin;
    /** 是否开启3G网络播放提示 */
    private boolean enable = false;
    /** 是否可以显示非全屏的3G网络播放提示 */
    private boolean normalTipAllowed = true;
    /** 是否可以显示全屏的3G网络播放提示 */
    private boolean fullTipAllowed = true;

    public CellularTipController(AbsPlugin plugin) {
        this.plugin = plugin;
    }

    public abstract String getNormalTipText();

    public abstract String getFullTipText();

    public abstract String getArg1();

    /**
     * 是否为3G网络
     */
    public abstract boolean isCellularNetwork();

    /**
     * 是否是全屏模式
     */
    protected boolean isFull() {
        return ModeManager.isFullScreen(plugin.getPlayerContext());
    }

    /**
     * 是否可以显示普通的提示
     */
    private boolean isNormalTipEnabled() {
        return enable && normalTipAllowed;
    }

    /**
     * 是否可以显示全屏的提示
     */
    private boolean isFullTipEnabled() {
        return enable && fullTipAllowed;
    }

    /**
     * 设置是否允许显示非全屏的3G网络播放提示.
     */
    protected void setNormalTipAllowed(boolean enabled) {
        this.normalTipAllowed = enabled;
    }

    /**
     * 设置是否允许显示全屏的3G网络播放提示.
     */
    private void setFullTipAllowed(boolean enabled) {
        this.fullTipAllowed = enabled;
    }

    /**
     * 设置是否允许显示3G网络播放提示.
     */
    public void setEnabled(boolean enabled) {
        this.enable = enabled;
        this.normalTipAllowed = true; //每次设置时,都恢复普通和全屏的允许开关
        this.fullTipAllowed = true;
    }


    /**
     * 提示是否可用
     */
    private boolean isTipAvailable() {
        // Passes while either mode's allowance is still set; for example, after a full-screen tip
        // has been shown, a normal tip can still follow.
        return isCellularNetwork() && enable && (normalTipAllowed || fullTipAllowed);
    }

    /**
     * 根据需要,显示3G提示信息.
     */
    public final void showTipIfNeeded() {
        if (!isTipAvailable()) {
            return;
        }
        if (isFull()) {
            if (isFullTipEnabled()) {
                // The allowance is cleared before showing, so repeated calls in full screen report
                // nothing more until setEnabled re-arms it.
                setFullTipAllowed(false);
                showTipMessage(getFullTipText());
            }
        } else {
            if (isNormalTipEnabled()) {
                setNormalTipAllowed(false);
                showTipMessage(getNormalTipText());
            }
        }
    }

    /**
     * 主动调用,显示提示文案
     */
    public final void showCurrentTip() {
        // Ignores enable and both allowances and leaves them unchanged.
        String tipText = isFull() ? getFullTipText() : getNormalTipText();
        Player3gTipUtil.reportCellularStat(plugin, tipText, getArg1());
    }

    private void showTipMessage(final String message) {
        // The message only goes to the play-page stat report; this class draws no UI here.
        Player3gTipUtil.reportPlayPageStat(plugin, message);
    }
}
