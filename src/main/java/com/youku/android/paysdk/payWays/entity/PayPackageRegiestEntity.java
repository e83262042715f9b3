package com.youku.android.paysdk.payWays.entity;

import com.youku.android.paysdk.payWays.payManager.PayPackageRegiest;

/**
 * Who starts a payment (the user kind) and from which pay page.
 */
public class PayPackageRegiestEntity {

    private PayPackageRegiest user;
    private String page;

    public PayPackageRegiest getUser() {
        return user;
    }

    public void setUser(PayPackageRegiest user) {
        this.user = user;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }
}
