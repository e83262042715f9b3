/*
 * Turns the JSON response of a cellular-playback configuration request into one
 * CellularInterruptInfo holding popup, toast, tip, trial and download-guide texts, links and
 * flags. fastjson first binds the response into the Data and ModelData lists, where each entry
 * keeps its materialValue and extProperty as raw JSON strings. secondaryParseJsonString then
 * parses those strings into typed private objects. parseHttpResultToModel copies the first entry
 * of most lists, and every entry of newplay-trial, into the result. Each stage runs in its own try
 * block that swallows failures, so a missing or malformed section leaves only its own part of the
 * result unset.
 */
package com.youku.player2.plugin.cellular.data.request;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.youku.phone.freeflow.utils.NumberParser;
import com.youku.player2.plugin.cellular.data.model.CellularInterruptInfo;
import com.youku.player2.plugin.cellular.data.model.OrientTryout;

import java.util.ArrayList;
import java.util.List;

@Keep
public class XStarResultRoot {
    /**
     * Root of the bound response; it stays null when the JSON has no data key, and every later
     * read then throws and is swallowed.
     */
    public Data data;

    /**
     * 二次解析各条目中以JSON字符串下发的字段，每类条目的异常单独忽略。
     */
    private void secondaryParseJsonString() {
        // Each category gets its own try, so a null list or a bad entry in one category does not
        // stop the others. Within a category, a failure on one entry skips the entries after it,
        // and their typed objects stay null.
        try {
            for (MonetBreaking monetBreaking : this.data.modelData.monetBreakings) {
                monetBreaking.secondaryParseJsonString();
            }
        } catch (Throwable throwable) {
        }
        try {
            // The loop variable has the static type MonetBreakingToast, so this calls the toast's
            // own private parse rather than MonetBreaking's, because private methods are not
            // overridden.
            for (MonetBreakingToast monetBreakingToast : this.data.modelData.monetBreakingToast) {
                monetBreakingToast.secondaryParseJsonString();
            }
        } catch (Throwable throwable) {
        }
        try {
            for (PlayTrial playTrial : this.data.modelData.playTrials) {
                playTrial.secondaryParseJsonString();
            }
        } catch (Throwable throwable) {
        }
        try {
            for (VideoTrail videoTrail : this.data.modelData.videoTrails) {
                videoTrail.secondaryParseJsonString();
            }
        } catch (Throwable throwable) {
        }
        try {
            for (MonetBreakingPageEnable monetBreakingPageEnable : this.data.modelData.monetBreakingPageEnable) {
                monetBreakingPageEnable.secondaryParseJsonString();
            }
        } catch (Throwable throwable) {
        }
        try {
            for (FreeFlowTryoutEnable freeFlowTryoutEnable : this.data.modelData.freeFlowTryoutEnable) {
                freeFlowTryoutEnable.secondaryParseJsonString();
            }
        } catch (Throwable throwable) {
        }
        try {
            for (DownloadFreeFlow downloadFreeFlow : this.data.modelData.downloadFreeFlow) {
                downloadFreeFlow.secondaryParseJsonString();
            }
        } catch (Throwable throwable) {
        }
        try {
            for (PlayingTips playingTips : this.data.modelData.playingTips) {
                playingTips.secondaryParseJsonString();
            }
        } catch (Throwable throwable) {
        }
    }

    public static CellularInterruptInfo parseHttpResultToModel(String httpResult) {
        CellularInterruptInfo cellularInterruptInfo = new CellularInterruptInfo();
        XStarResultRoot xStarResultRoot = null;
        try {
            // If parsing throws, xStarResultRoot stays null, every block below throws and is
            // swallowed, and the caller receives an empty CellularInterruptInfo.
            xStarResultRoot = JSON.parseObject(httpResult, XStarResultRoot.class);
            // This must run before the reads below, because the materialValue and extProperty
            // objects they dereference are only filled here.
            xStarResultRoot.secondaryParseJsonString();
        } catch (Throwable throwable) {
        }
        try {
            /* 直接弹出弹层类型 */
            // 弹层信息
            MonetBreaking monetBreaking = xStarResultRoot.data.modelData.monetBreakings.get(0);
            CellularInterruptInfo.TextConfigsForInterrupt textConfigsForInterrupt = new CellularInterruptInfo.TextConfigsForInterrupt();
            // The monet-breaking entry wins when its extProperty string is non-empty; otherwise
            // the first monet-breaking-toast entry supplies the texts. If the monet-breaking list
            // is null or empty, get(0) above throws first, and the interrupt config is left unset
            // without trying the toast list.
            if (!TextUtils.isEmpty(monetBreaking.extPropertyJsonString)) {
                // 优先monetBreakings的extProperty
                // 1.弹层埋点信息
                textConfigsForInterrupt.setScm(monetBreaking.scm);
                textConfigsForInterrupt.setTrackInfo(monetBreaking.trackInfo);
                // 2.下载导流信息
                textConfigsForInterrupt.setDownloadGuideBegin(monetBreaking.materialValue.addText);
                textConfigsForInterrupt.setDownloadGuideEnd(monetBreaking.materialValue.successText);
                textConfigsForInterrupt.setDownloadGuideButton(monetBreaking.materialValue.buttonText);
                // 3.一般弹层信息
                textConfigsForInterrupt.setNormalTopText(monetBreaking.materialValue.normalTopText);
                textConfigsForInterrupt.setNormalButtonText(monetBreaking.materialValue.title);
                textConfigsForInterrupt.setNormalBubbleText(monetBreaking.materialValue.buttonBubbleText);
                textConfigsForInterrupt.setNormalJumpUrl(monetBreaking.extProperty.jumpUrl);
                textConfigsForInterrupt.setJumpUrlWhilePlaying(monetBreaking.extProperty.jumpUrlWhilePlaying);
                textConfigsForInterrupt.setPlayingTipCellularUrl(monetBreaking.extProperty.playingTipCellularUrl);
                textConfigsForInterrupt.setPlayingTipWifiText(monetBreaking.extProperty.newPlayingTipWifiText);
                textConfigsForInterrupt.setPlayingTipCellularText(monetBreaking.extProperty.newPlayingTipCellularText);
                // Only the exact string "1" selects half screen. Null, "0" or "true" all give
                // false, which the field comment calls full screen.
                textConfigsForInterrupt.setNormalUrlShowInHalfScreen("1".equals(monetBreaking.extProperty.isHalfScreen));
                textConfigsForInterrupt.setNormalScheme(monetBreaking.extProperty.scheme);
            } else {
                // 再转monetBreakingToast
                // 1.弹层埋点信息
                monetBreaking = xStarResultRoot.data.modelData.monetBreakingToast.get(0);
                textConfigsForInterrupt.setScm(monetBreaking.scm);
                textConfigsForInterrupt.setTrackInfo(monetBreaking.trackInfo);
                // 2.下载导流信息
                textConfigsForInterrupt.setDownloadGuideBegin(monetBreaking.materialValue.addText);
                textConfigsForInterrupt.setDownloadGuideEnd(monetBreaking.materialValue.successText);
                textConfigsForInterrupt.setDownloadGuideButton(monetBreaking.materialValue.buttonText);
                // 3.一般弹层信息
                textConfigsForInterrupt.setNormalTopText(monetBreaking.materialValue.normalTopText);
                textConfigsForInterrupt.setNormalButtonText(monetBreaking.materialValue.title);
                textConfigsForInterrupt.setNormalBubbleText(monetBreaking.materialValue.buttonBubbleText);
                textConfigsForInterrupt.setNormalJumpUrl(monetBreaking.extProperty.jumpUrl);
                textConfigsForInterrupt.setJumpUrlWhilePlaying(monetBreaking.extProperty.jumpUrlWhilePlaying);
                textConfigsForInterrupt.setPlayingTipCellularUrl(monetBreaking.extProperty.playingTipCellularUrl);
                textConfigsForInterrupt.setPlayingTipWifiText(monetBreaking.extProperty.newPlayingTipWifiText);
                textConfigsForInterrupt.setPlayingTipCellularText(monetBreaking.extProperty.newPlayingTipCellularText);
                textConfigsForInterrupt.setNormalUrlShowInHalfScreen("1".equals(monetBreaking.extProperty.isHalfScreen));
                textConfigsForInterrupt.setNormalScheme(monetBreaking.extProperty.scheme);
            }
            // This runs only after every copy above has succeeded. Any null along the way skips
            // it, so the result never holds a partly filled interrupt config.
            cellularInterruptInfo.setTextConfigsForInterrupt(textConfigsForInterrupt);
        } catch (Throwable throwable) {
        }
        try {
            /* 仅toast提示类型 */
            // toast信息
            MonetBreakingToast monetBreakingToast = xStarResultRoot.data.modelData.monetBreakingToast.get(0);
            CellularInterruptInfo.TextConfigsForToast textConfigsForToast = new CellularInterruptInfo.TextConfigsForToast();
            // This mirrors the interrupt block in reverse: the toast entry wins when its own
            // extProperty string is non-empty. Here monetBreakingToast has the subclass type, so
            // extProperty reads the toast-specific object that carries the display fields.
            if (!TextUtils.isEmpty(monetBreakingToast.extPropertyJsonString)) {
                // 优先monetBreakingToast的extProperty
                // 1.弹层埋点信息
                textConfigsForToast.setScm(monetBreakingToast.scm);
                textConfigsForToast.setTrackInfo(monetBreakingToast.trackInfo);
                // 2.下载导流信息
                textConfigsForToast.setDownloadGuideBegin(monetBreakingToast.materialValue.addText);
                textConfigsForToast.setDownloadGuideEnd(monetBreakingToast.materialValue.successText);
                textConfigsForToast.setDownloadGuideButton(monetBreakingToast.materialValue.buttonText);
                // 3.一般弹层信息
                textConfigsForToast.setNormalTopText(monetBreakingToast.materialValue.normalTopText);
                textConfigsForToast.setNormalButtonText(monetBreakingToast.materialValue.title);
                textConfigsForToast.setNormalBubbleText(monetBreakingToast.materialValue.buttonBubbleText);
                textConfigsForToast.setNormalJumpUrl(monetBreakingToast.extProperty.jumpUrl);
                textConfigsForToast.setJumpUrlWhilePlaying(monetBreakingToast.extProperty.jumpUrlWhilePlaying);
                textConfigsForToast.setPlayingTipCellularUrl(monetBreakingToast.extProperty.playingTipCellularUrl);
                textConfigsForToast.setPlayingTipWifiText(monetBreakingToast.extProperty.newPlayingTipWifiText);
                textConfigsForToast.setPlayingTipCellularText(monetBreakingToast.extProperty.newPlayingTipCellularText);
                textConfigsForToast.setNormalUrlShowInHalfScreen("1".equals(monetBreakingToast.extProperty.isHalfScreen));
                textConfigsForToast.setNormalScheme(monetBreakingToast.extProperty.scheme);
                textConfigsForToast.setToastDisplayFrequencyType(monetBreakingToast.extProperty.toast_display_frequency_type);
                // 6 is passed as the default duration, which matches the field comment. The
                // frequency type is copied as a raw string.
                textConfigsForToast.setToastDisplayDuration(NumberParser.parseIntOrDefault(monetBreakingToast.extProperty.toast_display_duration, 6));
                cellularInterruptInfo.setTextConfigsForToast(textConfigsForToast);
            } else {
                // 再转monetBreakings的extProperty
                // 1.弹层埋点信息
                MonetBreaking monetBreaking = xStarResultRoot.data.modelData.monetBreakings.get(0);
                textConfigsForToast.setScm(monetBreaking.scm);
                textConfigsForToast.setTrackInfo(monetBreaking.trackInfo);
                // 2.下载导流信息
                textConfigsForToast.setDownloadGuideBegin(monetBreaking.materialValue.addText);
                textConfigsForToast.setDownloadGuideEnd(monetBreaking.materialValue.successText);
                textConfigsForToast.setDownloadGuideButton(monetBreaking.materialValue.buttonText);
                // 3.一般弹层信息
                textConfigsForToast.setNormalTopText(monetBreaking.materialValue.normalTopText);
                textConfigsForToast.setNormalButtonText(monetBreaking.materialValue.title);
                textConfigsForToast.setNormalBubbleText(monetBreaking.materialValue.buttonBubbleText);
                textConfigsForToast.setNormalJumpUrl(monetBreaking.extProperty.jumpUrl);
                textConfigsForToast.setJumpUrlWhilePlaying(monetBreaking.extProperty.jumpUrlWhilePlaying);
                textConfigsForToast.setPlayingTipCellularUrl(monetBreaking.extProperty.playingTipCellularUrl);
                textConfigsForToast.setPlayingTipWifiText(monetBreaking.extProperty.newPlayingTipWifiText);
                textConfigsForToast.setPlayingTipCellularText(monetBreaking.extProperty.newPlayingTipCellularText);
                textConfigsForToast.setNormalUrlShowInHalfScreen("1".equals(monetBreaking.extProperty.isHalfScreen));
                textConfigsForToast.setNormalScheme(monetBreaking.extProperty.scheme);
                // In this branch the toast's extProperty string was empty, so its typed object may
                // be null. The null checks fall back to a null frequency type and a duration of 6
                // instead of throwing and discarding the texts already copied from monet-breaking.
                textConfigsForToast.setToastDisplayFrequencyType(monetBreakingToast.extProperty == null ? null : monetBreakingToast.extProperty.toast_display_frequency_type);
                textConfigsForToast.setToastDisplayDuration(monetBreakingToast.extProperty == null ? 6 : NumberParser.parseIntOrDefault(monetBreakingToast.extProperty.toast_display_duration, 6));
                cellularInterruptInfo.setTextConfigsForToast(textConfigsForToast);
            }
        } catch (Throwable throwable) {
        }
        try {
            /* 播放强提醒 */
            PlayingTips.MaterialValue playingTipsMaterialValue = xStarResultRoot.data.modelData.playingTips.get(0).materialValue;
            CellularInterruptInfo.TextConfigsForPlayingTips textConfigsForPlayingTips = new CellularInterruptInfo.TextConfigsForPlayingTips();
            // 1.播放中强提醒跳转链接
            textConfigsForPlayingTips.setJumpUrlWhilePlaying(playingTipsMaterialValue.jumpUrlWhilePlaying);
            // 2.播放中强提醒可上w链接
            textConfigsForPlayingTips.setPlayingTipCellularUrl(playingTipsMaterialValue.playingTipCellularUrl);
            // 3.播放中强提醒Wi-Fi文案
            textConfigsForPlayingTips.setPlayingTipWifiText(playingTipsMaterialValue.newPlayingTipWifiText);
            // 4.播放中强提醒非Wi-Fi文案
            textConfigsForPlayingTips.setPlayingTipCellularText(playingTipsMaterialValue.newPlayingTipCellularText);
            cellularInterruptInfo.setTextConfigsForTips(textConfigsForPlayingTips);
        } catch (Throwable throwable) {
        }
        // Trial texts go straight onto the result rather than onto a separate config object. A
        // null materialValue on the first play-trial entry throws at the first read, before any
        // setter runs.
        try {
            /* 免流播放的原生试看 */
            PlayTrial.PlayTrialMaterialValue playTrialMaterialValue = xStarResultRoot.data.modelData.playTrials.get(0).materialValue;
            // 1.播放前弹层文案
            cellularInterruptInfo.setBeforeTopText(playTrialMaterialValue.beforeTopText);
            cellularInterruptInfo.setBeforeButtonText(playTrialMaterialValue.beforeButtonText);
            cellularInterruptInfo.setBeforeBubbleText(playTrialMaterialValue.beforeBubbleText);
            // 2.中插播放时弹层文案
            cellularInterruptInfo.setMiddleTopText(playTrialMaterialValue.middleTopText);
            cellularInterruptInfo.setMiddleTimeText(playTrialMaterialValue.middleTimeText);
            cellularInterruptInfo.setMiddleGuideText(playTrialMaterialValue.middleGuideText);
            cellularInterruptInfo.setMiddleOverText(playTrialMaterialValue.middleOverText);
            // 3.播放完成后弹层文案
            cellularInterruptInfo.setAfterTopText(playTrialMaterialValue.afterTopText);
            cellularInterruptInfo.setAfterButtonText(playTrialMaterialValue.afterButtonText);
            cellularInterruptInfo.setAfterBubbleText(playTrialMaterialValue.afterBubbleText);
            // 4.中插和播完跳转链接（不存在播放前跳转链接）
            cellularInterruptInfo.setMiddleAndAfterJumpUrl(playTrialMaterialValue.middleAndAfterJumpUrl);
            // 5.试看配置（试看时间、频次）
            cellularInterruptInfo.setTrialTime(NumberParser.parseIntOrDefault(playTrialMaterialValue.trialTime, 10));
            // For missing or unparsable strings, 10 is passed as the default trial time and 1 as
            // the default frequency.
            cellularInterruptInfo.setTrialFrequency(NumberParser.parseIntOrDefault(playTrialMaterialValue.trialFrequency, 1));
        } catch (Throwable throwable) {
        }
        try {
            /* 播放视频的原生试看 */
            ArrayList<OrientTryout> orientTryoutList = new ArrayList<>();
            // Unlike the other sections, every newplay-trial entry is considered. An entry with
            // targetType "3" and targetValue "123" is kept as SHOW_TYPE_ID. An entry with
            // targetType "5", or with "4" and an empty targetValue, is skipped. A null
            // materialValue on a kept entry throws out of the loop, the list is never set, and the
            // entries already collected are lost.
            for (VideoTrail videoTrail : xStarResultRoot.data.modelData.videoTrails) {
                OrientTryout orientTryout = new OrientTryout();
                // 1.类型
                OrientTryout.IdType idType = parseToEnum(videoTrail.targetType);
                if (idType == null) {
                    continue;
                }
                orientTryout.setIdType(idType);
                // 2.对象ID
                if (TextUtils.isEmpty(videoTrail.targetValue)) {
                    continue;
                }
                orientTryout.setIdValue(videoTrail.targetValue);
                // 3.文案
                orientTryout.setToastBegin(videoTrail.materialValue.toastText);
                orientTryout.setTips(videoTrail.materialValue.tips);
                // The raw buttonText becomes the button prefix and buttonTextBack the button text
                // itself. quitText becomes the ending toast.
                orientTryout.setButtonPrefixText(videoTrail.materialValue.buttonText);
                orientTryout.setButtonText(videoTrail.materialValue.buttonTextBack);
                orientTryout.setButtonUrl(videoTrail.materialValue.buttonUrl);
                orientTryout.setToastEnd(videoTrail.materialValue.quitText);
                orientTryoutList.add(orientTryout);
            }
            // This is set even when every entry was filtered out, giving an empty list rather than
            // none. A null videoTrails list throws before this line, and no list is set.
            cellularInterruptInfo.setOrientTryoutList(orientTryoutList);
        } catch (Throwable throwable) {
        }
        // The flag is true only when the first entry's enable is exactly "1"; any other value sets
        // false. A missing entry throws and leaves the flag at whatever CellularInterruptInfo
        // holds by default.
        try {
            /* 免流业务H5弹层是否开启 */
            cellularInterruptInfo.setMonetBreakingPageEnable("1".equals(xStarResultRoot.data.modelData.monetBreakingPageEnable.get(0).materialValue.enable));
        } catch (Exception exception) {
        }
        // Same rule as the page-enable flag: only "1" enables it, and a missing first entry leaves
        // it untouched.
        try {
            /* 播放非免流视频是否引导免流 */
            cellularInterruptInfo.setFreeFlowTryoutEnable("1".equals(xStarResultRoot.data.modelData.freeFlowTryoutEnable.get(0).materialValue.enable));
        } catch (Exception exception) {
        }
        // Both reads go through the same first entry. When that entry or its materialValue is
        // missing, the first read throws and neither setter runs.
        try {
            /* 下载引导免流文案和跳转链接 */
            cellularInterruptInfo.setDownloadFreeFlowJumpUrl(xStarResultRoot.data.modelData.downloadFreeFlow.get(0).materialValue.jumpUrl);
            cellularInterruptInfo.setDownloadFreeFlowTitle(xStarResultRoot.data.modelData.downloadFreeFlow.get(0).materialValue.title);
        } catch (Exception exception) {
        }
        // Never null; each section that failed is simply absent from the result.
        return cellularInterruptInfo;
    }

    /**
     * Maps the string targetType to an IdType: "3" gives SHOW_TYPE_ID and "4" gives ITEM_ID. Any
     * other value, null included, returns null, and the caller then skips that entry.
     */
    private static OrientTryout.IdType parseToEnum(String keyText) {
        if ("3".equals(keyText)) {
            return OrientTryout.IdType.SHOW_TYPE_ID; //展现形式id
        } else if ("4".equals(keyText)) {
            return OrientTryout.IdType.ITEM_ID; // 单视频id
        } else {
            return null;
        }
    }

    @Keep
    public static class Data {
        /**
         * Bound from data.modelData; null when absent.
         */
        public ModelData modelData;
    }

    @Keep
    public static class ModelData {
        @JSONField(name = "monet-breaking")
        public List<MonetBreaking> monetBreakings;

        @JSONField(name = "monet-breaking-toast")
        public List<MonetBreakingToast> monetBreakingToast;

        @JSONField(name = "play-trial")
        public List<PlayTrial> playTrials;

        /**
         * newplay-trial binds to VideoTrail, a different shape from the play-trial entries above.
         */
        @JSONField(name = "newplay-trial")
        public List<VideoTrail> videoTrails;

        @JSONField(name = "monet-breaking-page-enable")
        public List<MonetBreakingPageEnable> monetBreakingPageEnable;

        @JSONField(name = "freeflow-tryout-enable")
        public List<FreeFlowTryoutEnable> freeFlowTryoutEnable;

        @JSONField(name = "download-freeflow")
        public List<DownloadFreeFlow> downloadFreeFlow;

        @JSONField(name = "playing-tip")
        public List<PlayingTips> playingTips;
    }

    @Keep
    public static class MonetBreaking {
        /**
         * extProperty arrives as a JSON string, not an object, so it is bound raw here and parsed
         * later.
         */
        @JSONField(name = "extProperty")
        public String extPropertyJsonString;

        /**
         * deserialize = false keeps fastjson from filling this field from the response, so only
         * secondaryParseJsonString sets it. It is private but still readable from
         * parseHttpResultToModel, because the class is nested in the same outer class.
         */
        @JSONField(deserialize = false, serialize = false)
        private MonetBreakingExtProperty extProperty;

        @JSONField(name = "materialValue")
        public String materialValueJsonString;

        @JSONField(deserialize = false, serialize = false)
        private MonetBreakingMaterialValue materialValue;

        @JSONField(name = "scm")
        public String scm;

        @JSONField(name = "trackInfo")
        public String trackInfo;

        /**
         * This runs only from the outer parse pass. A malformed string throws out to that pass's
         * try, and materialValue may then stay unset.
         */
        private void secondaryParseJsonString() {
            extProperty = JSON.parseObject(extPropertyJsonString, MonetBreakingExtProperty.class);
            materialValue = JSON.parseObject(materialValueJsonString, MonetBreakingMaterialValue.class);
        }

        @Keep
        public static class MonetBreakingExtProperty {
            // 跳转h5链接
            public String jumpUrl;
            // 普通播放时强提醒跳转链接
            public String jumpUrlWhilePlaying;
            // 播放强提醒->可上wifi跳转链接
            public String playingTipCellularUrl;
            // 播放强提醒文案（新）
            public String newPlayingTipCellularText;
            // 播放强提醒Wi-Fi文案
            public String newPlayingTipWifiText;
            // 1：半屏 其他：全屏
            public String isHalfScreen;
            /**
             * Copied as the normal scheme into both the interrupt config and the toast config.
             */
            public String scheme;

        }

        /**
         * Texts shared by the popup and toast configs. The copy pairs title with the normal button
         * text and buttonText with the download-guide button.
         */
        @Keep
        public static class MonetBreakingMaterialValue {
            // 弹层H5引导 推荐语
            public String normalTopText;
            // 弹层H5引导 标题
            public String title;
            // 弹层H5引导 气泡
            public String buttonBubbleText;
            // 播放提示 按钮标题
            public String buttonText;
            // 播放提示 下载引导开始
            public String addText;
            // 播放提示 下载引导结束
            public String successText;

        }

    }

    /**
     * The subclass declares its own private extProperty and materialValue, hiding the parent's.
     * Which copy a read sees depends on the static type of the reference.
     */
    @Keep
    public static class MonetBreakingToast extends MonetBreaking {
        @JSONField(deserialize = false, serialize = false)
        private MonetBreakingToastExtProperty extProperty;

        @JSONField(deserialize = false, serialize = false)
        private MonetBreakingMaterialValue materialValue;

        /**
         * Fills the subclass fields, then super.secondaryParseJsonString() parses the same strings
         * again into the parent's hidden fields. parseHttpResultToModel reads those parent fields
         * when it holds a toast entry as MonetBreaking; without the super call they stay null and
         * the interrupt fallback throws.
         */
        private void secondaryParseJsonString() {
            extProperty = JSON.parseObject(extPropertyJsonString, MonetBreakingToastExtProperty.class);
            materialValue = JSON.parseObject(materialValueJsonString, MonetBreakingMaterialValue.class);
            super.secondaryParseJsonString();
        }

        /**
         * Adds the toast display fields. They are reachable only through the subclass field, not
         * through the parent's MonetBreakingExtProperty copy.
         */
        @Keep
        public static class MonetBreakingToastExtProperty extends MonetBreakingExtProperty {
            /**
             * toast显示频次类型
             */
            public String toast_display_frequency_type;
            /**
             * toast显示时长，解析失败时默认6
             */
            public String toast_display_duration;
        }
    }

    /**
     * parseHttpResultToModel reads only the first play-trial entry.
     */
    @Keep
    public static class PlayTrial {
        @JSONField(name = "materialValue")
        public String materialValueJsonString;

        @JSONField(deserialize = false, serialize = false)
        private PlayTrialMaterialValue materialValue;

        private void secondaryParseJsonString() {
            materialValue = JSON.parseObject(materialValueJsonString, PlayTrialMaterialValue.class);
        }

        @Keep
        public static class PlayTrialMaterialValue {
            public String beforeTopText;
            public String beforeButtonText;
            public String beforeBubbleText;
            public String middleTopText;
            public String middleTimeText;
            public String middleGuideText;
            public String middleOverText;
            public String afterTopText;
            public String afterButtonText;
            public String afterBubbleText;
            public String middleAndAfterJumpUrl;
            /**
             * trialTime and trialFrequency stay strings here and become ints only when copied,
             * with defaults of 10 and 1.
             */
            public String trialTime;
            public String trialFrequency;
        }
    }

    /**
     * targetType and targetValue are plain fields, unlike materialValue. The filter in
     * parseHttpResultToModel checks them before it touches materialValue.
     */
    @Keep
    public static class VideoTrail {
        public String targetType;

        public String targetValue;

        @JSONField(name = "materialValue")
        public String materialValueJsonString;

        @JSONField(deserialize = false, serialize = false)
        private VideoTrialMaterialValue materialValue;

        private void secondaryParseJsonString() {
            materialValue = JSON.parseObject(materialValueJsonString, VideoTrialMaterialValue.class);
        }

        @Keep
        public static class VideoTrialMaterialValue {
            public String toastText;
            public String tips;
            public String buttonText;
            public String buttonTextBack;
            public String buttonUrl;
            public String quitText;
        }
    }

    @Keep
    public static class MonetBreakingPageEnable {
        @JSONField(name = "materialValue")
        public String materialValueJsonString;

        @JSONField(deserialize = false, serialize = false)
        private MaterialValue materialValue;

        private void secondaryParseJsonString() {
            materialValue = JSON.parseObject(materialValueJsonString, MaterialValue.class);
        }

        @Keep
        public static class MaterialValue {
            public String enable;
        }
    }

    @Keep
    public static class FreeFlowTryoutEnable {
        @JSONField(name = "materialValue")
        public String materialValueJsonString;

        @JSONField(deserialize = false, serialize = false)
        private MaterialValue materialValue;

        private void secondaryParseJsonString() {
            materialValue = JSON.parseObject(materialValueJsonString, MaterialValue.class);
        }

        @Keep
        public static class MaterialValue {
            public String enable;
        }
    }

    /**
     * Its first entry supplies both the download jump URL and the download title.
     */
    @Keep
    public static class DownloadFreeFlow {
        @JSONField(name = "materialValue")
        public String materialValueJsonString;

        @JSONField(deserialize = false, serialize = false)
        private MaterialValue materialValue;

        private void secondaryParseJsonString() {
            materialValue = JSON.parseObject(materialValueJsonString, MaterialValue.class);
        }

        @Keep
        public static class MaterialValue {
            public String title;
            public String jumpUrl;
        }
    }

    /**
     * Carries the same four tip fields as MonetBreakingExtProperty. They are copied into a
     * separate TextConfigsForPlayingTips rather than into the popup config.
     */
    @Keep
    public static class PlayingTips {
        @JSONField(name = "materialValue")
        public String materialValueJsonString;

        @JSONField(deserialize = false, serialize = false)
        private MaterialValue materialValue;

        private void secondaryParseJsonString() {
            materialValue = JSON.parseObject(materialValueJsonString, MaterialValue.class);
        }

        @Keep
        public static class MaterialValue {
            public String playingTipCellularUrl;
            public String jumpUrlWhilePlaying;
            public String newPlayingTipWifiText;
            public String newPlayingTipCellularText;
        }
    }

}
