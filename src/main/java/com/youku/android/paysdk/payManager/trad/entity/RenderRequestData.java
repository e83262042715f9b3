/*
 * Serializable holder pairing a business-parameters bean with a page bean, exposed through plain
 * getters and setters; both fields stay null until their setters are called.
 */
package com.youku.android.paysdk.payManager.trad.entity;

import java.io.Serializable;

public class RenderRequestData implements Serializable {
    private BusinessParamsBean businessParams;
    private PageBean page;

    public BusinessParamsBean getBusinessParams() {
        return businessParams;
    }

    public void setBusinessParams(BusinessParamsBean businessParams) {
        this.businessParams = businessParams;
    }

    public PageBean getPage() {
        return page;
    }

    public void setPage(PageBean page) {
        this.page = page;
    }
}
