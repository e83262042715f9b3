/*
 * Serializable holder of display settings for one playback setup: image and logo URLs, a list of
 * vids, sizes, ratios, an animation duration, mask URLs for the main and sub screens and a sync
 * flag, all as public fields that callers read and write directly. toString prints every field in
 * declaration order, and the two sub-screen mask URLs are printed without the single quotes the
 * other strings get.
 */
package com.youku.player.goplay;

import java.io.Serializable;
import java.util.ArrayList;

public class KukanDataBean implements Serializable {
    public String backgroundImageUrl;
    public String logoUrl;
    public String subVid;
    public String defalutBackgroundColor;
    public String source;
    /**
     * enterTime is a long with no unit fixed by this class; it defaults to 0, as every numeric
     * field does until set.
     */
    public long enterTime;
    /**
     * vidlist is null until assigned, and toString then prints "null" for it.
     */
    public ArrayList<String> vidlist;

    public int interractWidth;
    public int intetractHeight;
    public float videoRatio;
    public float ratio;
    public int logoMinHeigh;
    public int animationDuration;
    public String maskUrl;
    public float maskRatio;

    public float containerRatio;

    // 副屏 mask
    public String subScreenFullMaskUrl;
    public String subScreenBottomMaskUrl;
    public float  subScreenBottomMaskRatio;

    public boolean isSyncSubscreen;

    @Override
    public String toString() {
        return "KukanDataBean{" +
                "backgroundImageUrl='" + backgroundImageUrl + '\'' +
                ", logoUrl='" + logoUrl + '\'' +
                ", subVid='" + subVid + '\'' +
                ", defalutBackgroundColor='" + defalutBackgroundColor + '\'' +
                ", source='" + source + '\'' +
                ", enterTime=" + enterTime +
                ", vidlist=" + vidlist +
                ", interractWidth=" + interractWidth +
                ", intetractHeight=" + intetractHeight +
                ", videoRatio=" + videoRatio +
                ", ratio=" + ratio +
                ", logoMinHeigh=" + logoMinHeigh +
                ", animationDuration=" + animationDuration +
                ", maskUrl='" + maskUrl + '\'' +
                ", maskRatio=" + maskRatio +
                ", containerRatio=" + containerRatio +
                ", subScreenFullMaskUrl=" + subScreenFullMaskUrl +
                ", subScreenBottomMaskUrl=" + subScreenBottomMaskUrl +
                ", subScreenBottomMaskRatio=" + subScreenBottomMaskRatio +
                ", isSyncSubscreen=" + isSyncSubscreen +
                '}';
    }
}
