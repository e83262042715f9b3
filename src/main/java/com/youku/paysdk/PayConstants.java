/*
 * Holds the pay name "YKPay", set in a static initializer but publicly reassignable.
 */
package com.youku.paysdk;

public class PayConstants {

    public static String payName;

    static {
        payName = "YKPay";
    }
}
