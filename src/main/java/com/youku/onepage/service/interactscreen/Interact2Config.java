/*
 * Serializable configuration with public fields, which an interactive half-screen view returns to
 * set its background, split-mode size and priority.
 */
package com.youku.onepage.service.interactscreen;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.youku.kubus.NoProguard;

import java.io.Serializable;

@NoProguard
public class Interact2Config  implements Serializable {

    public boolean enableFullScreenShowInteractView ;

    /**
     * Boxed Integer, so it may stay null when no color is assigned; toString then prints null.
     */
    @ColorInt
    public Integer backgroundColor; //若用图片则按图片的来，
    public int interactRightWidth; //分屏模式下右边的宽度（若设置了宽度则下方的高度会被忽略，仍然全屏显示）
    public int interactBottomHeight; //分屏模式下下方的高度
    public int interactPriority; //半屏优先级，高优先级会覆盖低优先级
    public String backgroundImageUrl; //半屏的背景图片 url
    public String source; //半屏的业务来源，目前传寻方插件的名字

    @NonNull
    @Override
    public String toString() {
        // Each label is joined to its value with no separator, and interactPriority and
        // enableFullScreenShowInteractView are left out of the string.
        return "source" + source
                +" ;backgroundImageUrl" + backgroundImageUrl
                + " ;backgroundColor" + backgroundColor
                + " ;interactRightWidth" + interactRightWidth
                + " ;interactBottomHeight" + interactBottomHeight;
    }
}
