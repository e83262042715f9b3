package com.youku.android.paysdk.payManager.trad.entity;

/**
 * The page a cashier render request asks for.
 */
public class PageBean {

    private String pageKey;

    public String getPageKey() {
        return pageKey;
    }

    public void setPageKey(String pageKey) {
        this.pageKey = pageKey;
    }
}
