/*
 * Inherits the parent's onCreate unchanged and adds only a separate route path constant.
 */
package com.dalroria.android.pay;

public class ChildNoTransVipPaymentActivity extends ChildVipPaymentActivity{
    public static final String AUTHORITY_PATH = "vipcenter/no_trans_payment";
}
