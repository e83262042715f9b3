/*
 * Process-wide holder, created lazily, for the user string that PayManager.startPay sets as JSON
 * of the registration entity. It keeps the last value until startPay replaces it.
 */
package com.youku.android.paysdk.payWays.payManager;

/**
 * 发起支付时传入的user信息
 */

public class PayUserStore {

    private String user;

    private static PayUserStore instance;

    public static PayUserStore getInstance() {
        if (instance == null) {
            synchronized (PayUserStore.class) {
                if (instance == null) {
                    instance = new PayUserStore();
                }
            }
        }
        return instance;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getUser() {
        return user;
    }
}
