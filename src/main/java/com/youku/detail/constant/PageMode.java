/*
 * Enumerates detail page modes, each pairing a string id with its tracking info in PageUtInfo;
 * several modes share PAGE_LONG.
 */
package com.youku.detail.constant;

public enum PageMode {
    NORMAL("normal", PageUtInfo.PAGE_LONG),
    DSP("dsp", PageUtInfo.PAGE_DSP),
    PUGV("pugv", PageUtInfo.PAGE_PUGV),
    INTERACTIVE_SHORT_VIDEO("isv", PageUtInfo.PAGE_ISV),
    SIMPLE_FULL_SCREEN("simplefullplayer", PageUtInfo.PAGE_SIMPLE),
    CONTENT_SURVEY("contentSurvey", PageUtInfo.PAGE_LONG),
    NO_COPY_RIGHT("ncr", PageUtInfo.PAGE_NCR),
    UNKNOW("unknow", PageUtInfo.PAGE_LONG),
    PUSH("pushplay", PageUtInfo.PAGE_PUSH);
    
    private String pageMode;
    private PageUtInfo pageUtInfo;

    private PageMode(String pageMode, PageUtInfo pageUtInfo) {
        this.pageMode = pageMode;
        this.pageUtInfo = pageUtInfo;
    }

    public String getPageMode() {
        return this.pageMode;
    }

    public PageUtInfo getPageUtInfo() {
        return this.pageUtInfo;
    }

    public static PageMode fromPageMode(String pageMode) {
        return fromPageMode(pageMode, true);
    }

    /**
     * Scans values() in declaration order and returns the first mode whose id matches ignoring
     * case; a null or unknown pageMode gives NORMAL when defaultToNormal is true, else UNKNOW, so
     * fromPageMode("xyz") returns NORMAL.
     */
    public static PageMode fromPageMode(String pageMode, boolean defaultToNormal) {
        for (PageMode mode : values()) {
            if (mode.pageMode != null && mode.pageMode.equalsIgnoreCase(pageMode)) {
                return mode;
            }
        }
        return defaultToNormal ? NORMAL : UNKNOW;
    }
}
