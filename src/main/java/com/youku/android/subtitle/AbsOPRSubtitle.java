package com.youku.android.subtitle;

import android.view.View;

import java.util.HashMap;

/**
 * Base class whose methods all do nothing. Int-returning calls report 0 (success),
 * GetSubtitleContainer returns null and GetRenderInfo returns an empty string. Subclasses override
 * only what they support.
 */
public abstract class AbsOPRSubtitle {
    private static final String TAG = "AbsOPRSubtitle";

    /**
     * The values are not contiguous. Left, Center and Right add 1, 2 or 3 to a base of 0 (Bottom),
     * 4 (Top) or 8 (Center). For example, Right_Top is 4 + 3 = 7. No constant has 4, 8 or 12 to
     * 15.
     */
    public enum OPRSubtitleLayoutAlignment {
        Auto(0),

        Left_Bottom(1),

        Center_Bottom(2),

        Right_Bottom(3),

        Left_Top(5),

        Center_Top(6),

        Right_Top(7),

        Left_Center(9),

        Center_Center(10),

        Right_Center(11),

        Fixed_Pos(16),

        Max_Pos(17);

        private final int alignmentValue;

        OPRSubtitleLayoutAlignment(int alignValue) {
            this.alignmentValue = alignValue;
        }

        public int getAlignmentValue() {
            return alignmentValue;
        }

        /**
         * Scans values() in order and returns the matching constant. Any unlisted number, such as
         * 4 or 12, gives null, so callers must check the result.
         */
        public static OPRSubtitleLayoutAlignment fromValue(int alignmentValue) {
            for (OPRSubtitleLayoutAlignment alignment : values()) {
                if (alignment.getAlignmentValue() == alignmentValue) {
                    return alignment;
                }
            }
            return null;
        }
    }

    /**
     * 位置字幕对外回调函数
     */
    public void SetOPRSubtitleCallback(OPRSubtitleCallback callback) {
    }

    /**
     * 设置字幕是否开启
     *
     * @param enableSubtitle 设置字幕是否开启
     */
    public void SetEnableSubtitle(boolean enableSubtitle) {
    }

    /**
     * 设置字幕是否开启动画
     *
     * @param enable
     */
    public void SetEnableAnimation(Boolean enable) {
    }

    /**
     * 设置字幕是否自动处理生僻字
     *
     * @param enable
     */
    public void SetHandleUncommonWords(Boolean enable) {
    }

    /**
     * 设置字幕特效
     *
     * @param subtitleEffect 字幕特效类型
     */
    public void SetOPREffect(OPRSubtitleEffect subtitleEffect) {
    }

    /**
     * 设置字幕的绘制位置
     *
     * @param alignment     字幕的相对位置
     * @param marginLeft    字幕左边距
     * @param marginRight   字幕右边距
     * @param marginVertical 字幕垂直边距
     */
    public void SetSubtitlePosition(OPRSubtitleLayoutAlignment alignment, int marginLeft, int marginRight, int marginVertical) {
    }

    /**
     * 设置字幕独占开始和结束之间的时间间隔
     *
     * @param timeRange 字幕独占开始和结束之间的时间间隔
     */
    public void SetOPRExclusiveTimeRange(String timeRange) {
    }

    /**
     * 设置字幕必取开始和结束之间的时间间隔
     *
     * @param timeRange 字幕必取开始和结束之间的时间间隔
     */
    public void SetOPRMinSetTimeRange(String timeRange) {
    }

    /**
     * Set subtitle effect by custom params
     *
     * @param jsonPayloads subtitle effect params
     * @return 0: success, fail when Non-zero
     */
    public int SetEffectWithJson(String jsonPayloads) {
        // The default reports success without reading the payload.
        return 0;
    }

    /**
     * Set play speed
     *
     * @param playbackSpeed: video play speed
     */
    public void SetPlaySpeed(float playbackSpeed) {
    }

    /**
     * Set Background color
     *
     * @param backgroundColor : Background color
     */
    public void SetBackgroundColor(int backgroundColor) {
    }

    /**
     * set fps
     *
     * @param fps: fps
     */
    public void SetFps(int fps) {
    }

    /**
     * 构建位置字幕特效
     *
     * @param subtitleParams 位置字幕参数
     * @return 0: build success
     */
    public int SetOPRSubtitle(OPRSubtitleParams subtitleParams) {
        return 0;
    }

    /**
     * 启动位置字幕
     *
     * @return 0: start success
     */
    public int StartOPRSubtitle() {
        return 0;
    }

    /**
     * 停止位置字幕
     *
     * @return 0: stop success
     */
    public int StopOPRSubtitle() {
        return 0;
    }

    /**
     * 销毁字幕
     */
    public void DestroyOPRSubtitle() {
    }

    /**
     * 切换字幕资源
     *
     * @param assetPath 新字幕资源名称
     * @return 0: 成功
     */
    public int SwitchOPRSubtitle(String assetPath) {
        return 0;
    }

    /**
     * 设置字号
     *
     * @param width  字号
     * @param height 字号
     * @return 0: 设置成功
     */
    public int SetOPRSubtitleFontSize(int width, int height) {
        return 0;
    }

    /**
     * 设置字幕参数
     *
     * @param subtitleParams 字幕参数
     */
    public int SetOPRSubtitleParams(HashMap<String, String> subtitleParams) {
        return 0;
    }

    /**
     * 设置字体库信息
     *
     * @param subtitleFontInfo 字体库信息
     * @return 0: 设置成功
     */
    public int SetOPRSubtitleFontInfo(HashMap<String, String> subtitleFontInfo) {
        return 0;
    }

    /**
     * 设置字体缩放比例
     *
     * @param scale 缩放比例
     * @return 0: 设置成功
     */
    public int SetOPRSubtitleFontScale(float scale) {
        return 0;
    }

    /**
     * 获取字幕的绘制容器
     *
     * @return 返回字幕的绘制容器
     */
    public View GetSubtitleContainer() {
        // There is no container by default, so callers must handle null.
        return null;
    }

    /**
     * Returns 0 by default, like the other lifecycle calls.
     */
    public int PauseOPRSubtitle() {
        return 0;
    }

    public int ResumeOPRSubtitle() {
        return 0;
    }

    /**
     * The default is an empty string, never null.
     */
    public String GetRenderInfo() {
        return "";
    }
}
