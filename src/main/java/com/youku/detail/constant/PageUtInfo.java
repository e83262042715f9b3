/*
 * Enumerates page tracking info as pairs of page name and spmAB string, looked up by page name.
 */
package com.youku.detail.constant;

public enum PageUtInfo {
    PAGE_LONG("page_playpage", "a2h08.8165823"),
    PAGE_DSP("page_splay_dsp", "a2h08.23182923"),
    PAGE_PUGV("page_pugvpage", "a2h17.pugvpage"),
    PAGE_SIMPLE("simplefullplayer", "a2h08.8165823"),
    PAGE_ISV("page_playpage_interactive", "a2hh1.26202098"),
    PAGE_NCR("page_nocopyright", "a2h17.nocopyright"),
    PAGE_PUSH("page_push_default", "a2h08.28419620");
    
    private String pageName;
    private String spmAB;

    private PageUtInfo(String pageName, String spmAB) {
        this.pageName = pageName;
        this.spmAB = spmAB;
    }

    public String getPageName() {
        return this.pageName;
    }

    public String getSpmAB() {
        return this.spmAB;
    }

    /**
     * Matches pageName ignoring case; null or unmatched names fall back to PAGE_LONG, so the
     * lookup never returns null. Example: "SimpleFullPlayer" yields PAGE_SIMPLE.
     */
    public static PageUtInfo fromPageName(String pageName) {
        for (PageUtInfo u : values()) {
            if (u.pageName != null && u.pageName.equalsIgnoreCase(pageName)) {
                return u;
            }
        }
        return PAGE_LONG;
    }
}
