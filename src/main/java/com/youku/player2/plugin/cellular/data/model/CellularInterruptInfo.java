/*
 * Holds operator-configured texts, jump addresses and switches for the cellular-data prompts
 * around free-flow trial playback, and resolves each value to a displayable one. Most top-level
 * getters pick one of two nested config objects on every call: the toast config when
 * Player3gTipUtil.isTipEnabled() returns true, the interrupt config otherwise, so results can
 * change between calls if that switch changes. Nested configs are attached through setters and may
 * be absent. Their getters wrap the lookup in try/catch, so a missing object yields the
 * placeholder instead of a NullPointerException, and an empty result is swapped for a built-in
 * default. Playing-tip addresses fall back along a chain that ends at the normal jump URL.
 */
package com.youku.player2.plugin.cellular.data.model;

import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.youku.player2.plugin.player3gTip.Player3gTipUtil;
import com.youku.player2.plugin.player3gTip.Player3gTipUtil2;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 运营配置的免流临时的一些数据文案以及跳转地址
 */
@Keep
public class CellularInterruptInfo implements Serializable {
    /**
     * The before, middle and after text fields stay null until set. Each getter substitutes a
     * built-in default when its field is null or empty. The two bubble texts default to the empty
     * string, so none of these getters returns null.
     */
    private String beforeTopText;
    private String beforeButtonText;
    private String beforeBubbleText;

    private String middleTopText;
    private String middleTimeText;

    private String middleGuideText;
    private String middleOverText;

    private String afterTopText;
    private String afterButtonText;
    private String afterBubbleText;

    //试看中及试看结束后的跳转地址
    private String middleAndAfterJumpUrl;

    /**
     * Plain flag read back as stored; false until set, with no fallback logic.
     */
    private boolean monetBreakingPageEnable;

    //免流视频全局调控开关
    private boolean freeFlowTryoutEnable;

    /**
     * Read through getTrialTime, which turns 0 or a negative value into 20; trialFrequency has no
     * such adjustment.
     */
    private int trialTime;
    private int trialFrequency;

    //下载视频时免流提示
    private String downloadFreeFlowJumpUrl;
    /**
     * The two download values are returned raw by their getters, so they are null when never set.
     */
    private String downloadFreeFlowTitle;

    /**
     * Stored and returned by reference; null until a list is set.
     */
    private ArrayList<OrientTryout> orientTryoutList;

    /**
     * Attaches the config used when the toast switch is off. Until it is set, any getter that
     * selects it throws inside its try block and returns its fallback.
     */
    public void setTextConfigsForInterrupt(TextConfigsForInterrupt textConfigsForInterrupt) {
        this.textConfigsForInterrupt = textConfigsForInterrupt;
    }

    /**
     * Attaches the toast config. It is read both when the toast switch is on and, unconditionally,
     * by getToastTipsFrequencyType and getToastTipsDisplayDuration.
     */
    public void setTextConfigsForToast(TextConfigsForToast textConfigsForToast) {
        this.textConfigsForToast = textConfigsForToast;
    }

    /**
     * Stores into configsForPlayingTips, the only source the four playing-tip getters read.
     */
    public void setTextConfigsForTips(TextConfigsForPlayingTips configsForPlayingTips) {
        this.configsForPlayingTips = configsForPlayingTips;
    }

    /**
     * The three nested configs hold the raw operator values; this class adds the fallbacks on top
     * of them.
     */
    private TextConfigsForInterrupt textConfigsForInterrupt;

    private TextConfigsForToast textConfigsForToast;

    private TextConfigsForPlayingTips configsForPlayingTips;

    /**
     * Returns the scm of whichever config the toast switch selects. Only a thrown exception yields
     * the empty string, so a present config whose scm is unset returns null.
     */
    public String getScm() {
        String placeHolder = "";
        try {
            placeHolder = isToastType() ? textConfigsForToast.getScm() : textConfigsForInterrupt.getScm();
        } catch (Exception e) {
            return placeHolder;
        }
        return placeHolder;
    }

    /**
     * Same selection as getScm, with the same result: null passes through when the selected config
     * lacks a value, and the empty string comes back only on an exception.
     */
    public String getTrackInfo() {
        String placeHolder = "";
        try {
            placeHolder = isToastType() ? textConfigsForToast.getTrackInfo() : textConfigsForInterrupt.getTrackInfo();
        } catch (Exception e) {
            return placeHolder;
        }
        return placeHolder;
    }

    /**
     * Pattern shared by the text getters below. placeHolder starts empty, the selected config's
     * value replaces it, and the empty check runs in both the catch path and the normal path.
     * Example: if the toast switch is on but no toast config was set, the call throws, placeHolder
     * is still empty, and the built-in default is returned. If the config returns null,
     * TextUtils.isEmpty treats that as empty, with the same result.
     */
    public String getDownloadGuideBegin() {
        String placeHolder = "";
        try {
            if (isToastType()) {
                placeHolder = textConfigsForToast.getDownloadGuideBegin();
            } else {
                placeHolder = textConfigsForInterrupt.getDownloadGuideBegin();
            }
        } catch (Exception e) {
            return TextUtils.isEmpty(placeHolder) ? "还可以添加视频到缓存哦" : placeHolder;
        }
        return TextUtils.isEmpty(placeHolder) ? "还可以添加视频到缓存哦" : placeHolder;
    }

    public String getDownloadGuideEnd() {
        String placeHolder = "";
        try {
            if (isToastType()) {
                placeHolder = textConfigsForToast.getDownloadGuideEnd();
            } else {
                placeHolder = textConfigsForInterrupt.getDownloadGuideEnd();
            }
        } catch (Exception e) {
            return TextUtils.isEmpty(placeHolder) ? "已成功加入缓存，WiFi下自动缓存" : placeHolder;
        }
        return TextUtils.isEmpty(placeHolder) ? "已成功加入缓存，WiFi下自动缓存" : placeHolder;
    }

    public String getDownloadGuideButton() {
        String placeHolder = "";
        try {
            if (isToastType()) {
                placeHolder = textConfigsForToast.getDownloadGuideButton();
            } else {
                placeHolder = textConfigsForInterrupt.getDownloadGuideButton();
            }
        } catch (Exception e) {
            return TextUtils.isEmpty(placeHolder) ? "一键添加" : placeHolder;
        }
        return TextUtils.isEmpty(placeHolder) ? "一键添加" : placeHolder;
    }

    /**
     * The default text carries a $ marker that is returned unchanged; no substitution happens in
     * this class.
     */
    public String getNormalTopText() {
        String placeHolder = "";
        try {
            if (isToastType()) {
                placeHolder = textConfigsForToast.getNormalTopText();
            } else {
                placeHolder = textConfigsForInterrupt.getNormalTopText();
            }
        } catch (Exception e) {
            return TextUtils.isEmpty(placeHolder) ? "继续播放将消耗$流量" : placeHolder;
        }
        return TextUtils.isEmpty(placeHolder) ? "继续播放将消耗$流量" : placeHolder;
    }

    public String getNormalButtonText() {
        String placeHolder = "";
        try {
            if (isToastType()) {
                placeHolder = textConfigsForToast.getNormalButtonText();
            } else {
                placeHolder = textConfigsForInterrupt.getNormalButtonText();
            }
        } catch (Exception e) {
            return TextUtils.isEmpty(placeHolder) ? "我要免流量" : placeHolder;
        }
        return TextUtils.isEmpty(placeHolder) ? "我要免流量" : placeHolder;
    }

    /**
     * Defaults to the empty string, so callers get "" rather than null for a missing or empty
     * bubble text.
     */
    public String getNormalBubbleText() {
        String placeHolder = "";
        try {
            if (isToastType()) {
                placeHolder = textConfigsForToast.getNormalBubbleText();
            } else {
                placeHolder = textConfigsForInterrupt.getNormalBubbleText();
            }
        } catch (Exception e) {
            return TextUtils.isEmpty(placeHolder) ? "" : placeHolder;
        }
        return TextUtils.isEmpty(placeHolder) ? "" : placeHolder;
    }

    /**
     * Falls back to Player3gTipUtil2.defaultUrl, which also ends the fallback chain for both
     * playing-tip addresses.
     */
    public String getNormalJumpUrl() {
        String placeHolder = "";
        try {
            if (isToastType()) {
                placeHolder = textConfigsForToast.getNormalJumpUrl();
            } else {
                placeHolder = textConfigsForInterrupt.getNormalJumpUrl();
            }
        } catch (Exception e) {
            return TextUtils.isEmpty(placeHolder) ? Player3gTipUtil2.defaultUrl : placeHolder;
        }
        return TextUtils.isEmpty(placeHolder) ? Player3gTipUtil2.defaultUrl : placeHolder;
    }

    /**
     * wifi网络下播放tips跳转地址
     */
    public String getPlayingTipWifiUrl() {
        // Reads only the playing-tips config. An empty or missing value defers to
        // getNormalJumpUrl, which then applies the toast-switch choice and its own default.
        String urlPlaceHolder = "";
        try {
            urlPlaceHolder = configsForPlayingTips.getJumpUrlWhilePlaying();
        } catch (Exception e) {
            return TextUtils.isEmpty(urlPlaceHolder) ? getNormalJumpUrl() : urlPlaceHolder;
        }
        return TextUtils.isEmpty(urlPlaceHolder) ? getNormalJumpUrl() : urlPlaceHolder;
    }

    /**
     * 移动网络下播放tips处跳转地址
     */
    public String getPlayingTipCellularUrl() {
        // Three-step chain. Example: with a playing-tips config that has only jumpUrlWhilePlaying
        // set, that address is returned. With no playing-tips config at all, both tip lookups
        // throw and the result comes from the selected config's normal jump URL, or from
        // Player3gTipUtil2.defaultUrl if that is empty too.
        String urlPlaceHolder = "";
        try {
            urlPlaceHolder = configsForPlayingTips.getPlayingTipCellularUrl();
        } catch (Exception e) {
            return TextUtils.isEmpty(urlPlaceHolder) ? getPlayingTipWifiUrl() : urlPlaceHolder;
        }
        return TextUtils.isEmpty(urlPlaceHolder) ? getPlayingTipWifiUrl() : urlPlaceHolder;
    }

    /**
     * wifi 网络下播放tips处数据文案
     */
    public String getPlayingTipWifiText() {
        // Unlike the URLs, the texts do not chain to other getters; an empty or missing value goes
        // straight to a fixed default.
        String textPlaceHolder = "";
        try {
            textPlaceHolder = configsForPlayingTips.getPlayingTipWifiText();
        } catch (Exception e) {
            return TextUtils.isEmpty(textPlaceHolder) ? "领会员" : textPlaceHolder;
        }
        return TextUtils.isEmpty(textPlaceHolder) ? "领会员" : textPlaceHolder;
    }

    /**
     * 移动网络下播放tips数据文案
     */
    public String getPlayingTipCellularText() {
        // Same rule as the wifi text, with its own fixed default.
        String textPlaceHolder = "";
        try {
            textPlaceHolder = configsForPlayingTips.getPlayingTipCellularText();
        } catch (Exception e) {
            return TextUtils.isEmpty(textPlaceHolder) ? "去免流" : textPlaceHolder;
        }
        return TextUtils.isEmpty(textPlaceHolder) ? "去免流" : textPlaceHolder;
    }

    public boolean isNormalUrlShowInHalfScreen() {

        // False whenever the selected config is absent or the switch lookup throws, because the
        // initial value is kept.
        boolean placeHolder = false;
        try {
            placeHolder = isToastType() ? textConfigsForToast.isNormalUrlShowInHalfScreen() : textConfigsForInterrupt.isNormalUrlShowInHalfScreen();
        } catch (Exception e) {
            return placeHolder;
        }
        return placeHolder;
    }

    /**
     * Marked nullable because a present config without a scheme returns null; an absent config
     * returns the empty string instead.
     */
    @Nullable()
    public String getNormalScheme() {
        String placeHolder = "";
        try {

            placeHolder = isToastType() ? textConfigsForToast.getNormalScheme() : textConfigsForInterrupt.getNormalScheme();
        } catch (Exception e) {
            return placeHolder;
        }
        return placeHolder;
    }

    public String getToastTipsFrequencyType() {
        // Reads the toast config whatever the toast switch says. A missing config or empty value
        // gives "every_vv".
        String placeHolder = "";

        try {
            placeHolder = textConfigsForToast.getToastDisplayFrequencyType();
        } catch (Exception e) {
            return TextUtils.isEmpty(placeHolder) ? "every_vv" : placeHolder;
        }
        return TextUtils.isEmpty(placeHolder) ? "every_vv" : placeHolder;
    }

    public int getToastTipsDisplayDuration() {
        // Enforces a minimum of 6. Example: a configured 3 becomes 6, 10 stays 10, and a missing
        // toast config leaves placeHolder at 0, so 6 is returned.
        int placeHolder = 0;
        try {
            placeHolder = textConfigsForToast.getToastDisplayDuration();
        } catch (Exception e) {
            return placeHolder >= 6 ? placeHolder : 6;
        }
        return placeHolder >= 6 ? placeHolder : 6;
    }

    /**
     * 试看前插播页的顶部文案
     */
    public String getBeforeTopText() {
        // These getters read this object's own fields directly, so no toast-switch choice or
        // exception handling is involved.
        return TextUtils.isEmpty(beforeTopText) ? "继续播放将消耗$流量" : beforeTopText;
    }

    public void setBeforeTopText(String beforeTopText) {
        this.beforeTopText = beforeTopText;
    }

    /**
     * 试看前插播页的按钮文案
     */
    public String getBeforeButtonText() {
        return TextUtils.isEmpty(beforeButtonText) ? "免费流量观看" : beforeButtonText;
    }

    public void setBeforeButtonText(String beforeButtonText) {
        this.beforeButtonText = beforeButtonText;
    }

    /**
     * 试看前插播页的气泡文案
     */
    public String getBeforeBubbleText() {
        return TextUtils.isEmpty(beforeBubbleText) ? "" : beforeBubbleText;
    }

    public void setBeforeBubbleText(String beforeBubbleText) {
        this.beforeBubbleText = beforeBubbleText;
    }

    /**
     * 试看过程中的顶部文案
     */
    public String getMiddleTopText() {
        return TextUtils.isEmpty(middleTopText) ? "已为您开启免流试看，试看期间不消耗流量" : middleTopText;
    }

    public void setMiddleTopText(String middleTopText) {
        this.middleTopText = middleTopText;
    }

    public String getMiddleTimeText() {
        // The default text is fixed and not derived from getTrialTime, so a configured trial time
        // other than 20 does not change it.
        return TextUtils.isEmpty(middleTimeText) ? "可试看20分钟" : middleTimeText;
    }

    public void setMiddleTimeText(String middleTimeText) {
        this.middleTimeText = middleTimeText;
    }

    /**
     * 试看过程中的引导按钮文案
     */
    public String getMiddleGuideText() {
        return TextUtils.isEmpty(middleGuideText) ? "开通免流" : middleGuideText;
    }

    public void setMiddleGuideText(String middleGuideText) {
        this.middleGuideText = middleGuideText;
    }

    /**
     * 试看过程中的 试看即将结束 文案
     */
    public String getMiddleOverText() {
        return TextUtils.isEmpty(middleOverText) ? "试看即将结束" : middleOverText;
    }

    public void setMiddleOverText(String middleOverText) {
        this.middleOverText = middleOverText;
    }

    /**
     * 试看结束后的顶部文案
     */
    public String getAfterTopText() {
        return TextUtils.isEmpty(afterTopText) ? "试看结束，继续播放将消耗$流量" : afterTopText;
    }

    public void setAfterTopText(String afterTopText) {
        this.afterTopText = afterTopText;
    }

    /**
     * 试看结束后的 去免流 按钮文案
     */
    public String getAfterButtonText() {
        return TextUtils.isEmpty(afterButtonText) ? "去免流" : afterButtonText;
    }

    public void setAfterButtonText(String afterButtonText) {
        this.afterButtonText = afterButtonText;
    }

    /**
     * 试看结束后的气泡文案
     */
    public String getAfterBubbleText() {
        return TextUtils.isEmpty(afterBubbleText) ? "" : afterBubbleText;
    }

    public void setAfterBubbleText(String afterBubbleText) {
        this.afterBubbleText = afterBubbleText;
    }

    public String getMiddleAndAfterJumpUrl() {
        // A null or empty value yields a built-in default address rather than null.
        return TextUtils.isEmpty(middleAndAfterJumpUrl) ? "https://freeflow.example/platform/trial/#/20?cid=app" : middleAndAfterJumpUrl;
    }

    public void setMiddleAndAfterJumpUrl(String middleAndAfterJumpUrl) {
        this.middleAndAfterJumpUrl = middleAndAfterJumpUrl;
    }

    public int getTrialTime() {
        // Zero or negative means unset. Example: 0 or -5 returns 20, and 15 returns 15.
        if (trialTime <= 0) {
            return 20;
        }
        return trialTime;
    }

    public void setTrialTime(int trialTime) {
        this.trialTime = trialTime;
    }

    public int getTrialFrequency() {
        // Returned as stored: 0 when never set, with no default applied.
        return trialFrequency;
    }

    public void setTrialFrequency(int trialFrequency) {
        this.trialFrequency = trialFrequency;
    }

    public ArrayList<OrientTryout> getOrientTryoutList() {
        // Hands back the stored list itself, so changes a caller makes to it are seen by this
        // object.
        return orientTryoutList;
    }

    public void setOrientTryoutList(ArrayList<OrientTryout> list) {
        orientTryoutList = list;
    }

    private boolean isToastType() {
        // Evaluated again on every getter call, and the result decides which nested config the
        // shared getters read. Any exception it throws is caught by those getters and handled like
        // a missing config.
        return Player3gTipUtil.isTipEnabled();
    }

    public void setMonetBreakingPageEnable(boolean value) {
        monetBreakingPageEnable = value;
    }

    public boolean getMonetBreakingPageEnable() {
        // Raw flag with no default beyond false.
        return monetBreakingPageEnable;
    }

    public void setFreeFlowTryoutEnable(boolean value) {
        freeFlowTryoutEnable = value;
    }

    public boolean getFreeFlowTryoutEnable() {
        // Raw flag with no default beyond false.
        return freeFlowTryoutEnable;
    }

    public void setDownloadFreeFlowJumpUrl(String value) {
        downloadFreeFlowJumpUrl = value;
    }

    public String getDownloadFreeFlowJumpUrl() {
        // No fallback address, unlike the other jump URLs; returns null when never set.
        return downloadFreeFlowJumpUrl;
    }

    public void setDownloadFreeFlowTitle(String value) {
        downloadFreeFlowTitle = value;
    }

    public String getDownloadFreeFlowTitle() {
        return downloadFreeFlowTitle;
    }

    /**
     * Toast variant: it inherits every interrupt field, so the shared getters can read the same
     * names from either object. It adds a frequency type and a display duration, which only the
     * toast-specific outer getters read.
     */
    @Keep
    public static class TextConfigsForToast extends TextConfigsForInterrupt implements Serializable {
        private String toastDisplayFrequencyType;
        /**
         * Stored raw; the outer class raises any value below 6 to 6 when reading it.
         */
        private int toastDisplayDuration;

        public String getToastDisplayFrequencyType() {
            return toastDisplayFrequencyType;
        }

        public void setToastDisplayFrequencyType(String toastDisplayFrequencyType) {
            this.toastDisplayFrequencyType = toastDisplayFrequencyType;
        }

        public int getToastDisplayDuration() {
            return toastDisplayDuration;
        }

        public void setToastDisplayDuration(int toastDisplayDuration) {
            this.toastDisplayDuration = toastDisplayDuration;
        }
    }

    /**
     * Holder for the four playing-tip values the outer playing-tip getters read. Like the other
     * nested configs, it applies no defaults of its own.
     */
    @Keep
    public static class TextConfigsForPlayingTips implements Serializable {
        private String playingTipCellularText;//移动网络下播放tips数据文案
        private String playingTipCellularUrl;//移动网络下播放tips跳转地址
        private String playingTipWifiText;//wifi 网络下播放tips文案
        private String jumpUrlWhilePlaying;//wifi网络下播放tips跳转地址

        public String getPlayingTipCellularText() {
            return playingTipCellularText;
        }

        public void setPlayingTipCellularText(String playingTipCellularText) {
            this.playingTipCellularText = playingTipCellularText;
        }

        public String getPlayingTipCellularUrl() {
            return playingTipCellularUrl;
        }

        public void setPlayingTipCellularUrl(String playingTipCellularUrl) {
            this.playingTipCellularUrl = playingTipCellularUrl;
        }

        public String getPlayingTipWifiText() {
            return playingTipWifiText;
        }

        public void setPlayingTipWifiText(String playingTipWifiText) {
            this.playingTipWifiText = playingTipWifiText;
        }

        public String getJumpUrlWhilePlaying() {
            return jumpUrlWhilePlaying;
        }

        public void setJumpUrlWhilePlaying(String jumpUrlWhilePlaying) {
            this.jumpUrlWhilePlaying = jumpUrlWhilePlaying;
        }
    }

    @Keep
    public static class TextConfigsForInterrupt implements Serializable {


        private String scm;//跟踪scm信息
        private String trackInfo;//跟踪trackInfo信息
        private String downloadGuideBegin;//添加缓存引导文案
        private String downloadGuideEnd;//加入缓存成功后提示文案
        private String downloadGuideButton;//添加缓存按钮文案
        private String normalTopText;//流量提醒顶部文案
        private String normalButtonText;//流量提醒按钮文案
        private String normalBubbleText;//流量提醒气泡文案
        private String normalJumpUrl;//流量提醒跳转地址
        private String playingTipCellularText;//移动网络下播放tips数据文案
        private String playingTipCellularUrl;//移动网络下播放tips跳转地址
        /**
         * False when unset, which the outer isNormalUrlShowInHalfScreen passes through unchanged.
         */
        private boolean normalUrlShowInHalfScreen;//跳转Url是否在半屏内部打开
        private String playingTipWifiText;//wifi 网络下播放tips文案
        private String jumpUrlWhilePlaying;//wifi网络下播放tips跳转地址
        /**
         * Returned as stored through getNormalScheme, which is why that outer getter can yield
         * null.
         */
        private String normalScheme;

        public String getScm() {
            return scm;
        }

        public void setScm(String scm) {
            this.scm = scm;
        }

        public String getTrackInfo() {
            return trackInfo;
        }

        public void setTrackInfo(String trackInfo) {
            this.trackInfo = trackInfo;
        }

        public String getDownloadGuideBegin() {
            return downloadGuideBegin;
        }

        public void setDownloadGuideBegin(String downloadGuideBegin) {
            this.downloadGuideBegin = downloadGuideBegin;
        }

        public String getDownloadGuideEnd() {
            return downloadGuideEnd;
        }

        public void setDownloadGuideEnd(String downloadGuideEnd) {
            this.downloadGuideEnd = downloadGuideEnd;
        }

        public String getDownloadGuideButton() {
            return downloadGuideButton;
        }

        public void setDownloadGuideButton(String downloadGuideButton) {
            this.downloadGuideButton = downloadGuideButton;
        }

        public String getNormalTopText() {
            return normalTopText;
        }

        public void setNormalTopText(String normalTopText) {
            this.normalTopText = normalTopText;
        }

        public String getNormalButtonText() {
            return normalButtonText;
        }

        public void setNormalButtonText(String normalButtonText) {
            this.normalButtonText = normalButtonText;
        }

        public String getNormalBubbleText() {
            return normalBubbleText;
        }

        public void setNormalBubbleText(String normalBubbleText) {
            this.normalBubbleText = normalBubbleText;
        }

        public String getNormalJumpUrl() {
            return normalJumpUrl;
        }

        public void setNormalJumpUrl(String normalJumpUrl) {
            this.normalJumpUrl = normalJumpUrl;
        }

        public String getPlayingTipCellularText() {
            return playingTipCellularText;
        }

        public void setPlayingTipCellularText(String playingTipCellularText) {
            this.playingTipCellularText = playingTipCellularText;
        }

        public String getPlayingTipCellularUrl() {
            return playingTipCellularUrl;
        }

        public void setPlayingTipCellularUrl(String playingTipCellularUrl) {
            this.playingTipCellularUrl = playingTipCellularUrl;
        }

        public String getPlayingTipWifiText() {
            return playingTipWifiText;
        }

        public void setPlayingTipWifiText(String playingTipWifiText) {
            this.playingTipWifiText = playingTipWifiText;
        }

        public String getJumpUrlWhilePlaying() {
            return jumpUrlWhilePlaying;
        }

        public void setJumpUrlWhilePlaying(String jumpUrlWhilePlaying) {
            this.jumpUrlWhilePlaying = jumpUrlWhilePlaying;
        }

        public boolean isNormalUrlShowInHalfScreen() {
            return normalUrlShowInHalfScreen;
        }

        public void setNormalUrlShowInHalfScreen(boolean normalUrlShowInHalfScreen) {
            this.normalUrlShowInHalfScreen = normalUrlShowInHalfScreen;
        }

        public String getNormalScheme() {
            return normalScheme;
        }

        public void setNormalScheme(String normalScheme) {
            this.normalScheme = normalScheme;
        }
    }
}
