package com.youku.vo;

/** The app's start-up configuration from the server: switches, the VIP centre page, the payment ad message. */
public class Initial {
    /** "success" once the configuration has been received. */
    public String status;
    public String vipcenter_url;
    public AlipayAdvMessage alipay_adv_message;
    public static AllSwitchs all_switchs = new AllSwitchs();

    public static class AllSwitchs {
        /** 1 when H5 claiming and subscription are on. */
        public int h5_subscription_switch;
    }

    public static class AlipayAdvMessage {
        public String title;
        public String content;
    }
}
