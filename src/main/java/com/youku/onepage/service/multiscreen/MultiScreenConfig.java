/*
 * Serializable configuration with public fields for a multi-screen view, extending the interactive
 * half-screen fields with a business type, lists of plugins and layers to hide, a logo, animation
 * timing, danmu display, spacing and player corner rounding.
 */
package com.youku.onepage.service.multiscreen;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.youku.kubus.NoProguard;

import java.io.Serializable;
import java.util.List;

@NoProguard
public class MultiScreenConfig  implements Serializable {

    public boolean enableFullScreenShowMultiScreenView;

    @ColorInt
    public Integer backgroundColor; //若用图片则按图片的来，
    public int multiScreenRightWidth; //分屏模式下右边的宽度（若设置了宽度则下方的高度会被忽略，仍然全屏显示）
    public int multiScreenBottomHeight; //分屏模式下下方的高度
    public int multiScreenPriority; //半屏优先级，高优先级会覆盖低优先级
    public String backgroundImageUrl; //半屏的背景图片 url
    public String source; //半屏的业务来源，目前传寻方插件的名字
    public String bizType; // 业务标识, 扩展属性
    /**
     * Both lists stay null unless a caller assigns them, so readers must allow for a null list.
     */
    public List<String> hidePluginNames;
    public List<String> hideLayerIds; // 开启inner layer 后, 需要隐藏的 layer.
    public String logoUrl; // logo 图片url
    /**
     * The two durations and multiScreenSpace default to -1, which differs from an explicit zero.
     */
    public int startAnimationDuration = -1;
    public int hideAnimationDuration = -1;
    public boolean enableDanmuShow = false; //默认false
    public int multiScreenSpace = -1;
    /**
     * Defaults to 6; this class does not fix the unit.
     */
    public int multiScreenPlayerRoundCorner = 6;


    @NonNull
    @Override
    public String toString() {
        // The width and height are labelled with the older interact names, and bizType,
        // hideLayerIds, logo-free settings such as animation, danmu, spacing and corner are left
        // out.
        return "source" + source
                +" ;logoUrl" + logoUrl
                +" ;backgroundImageUrl" + backgroundImageUrl
                + " ;backgroundColor" + backgroundColor
                + " ;interactRightWidth" + multiScreenRightWidth
                + " ;interactBottomHeight" + multiScreenBottomHeight
                + " ;multiScreenPriority" + multiScreenPriority
                + " ;enableFullScreenShowMultiScreenView" + enableFullScreenShowMultiScreenView
                + " ;hidePluginName" + hidePluginNames;
    }
}
