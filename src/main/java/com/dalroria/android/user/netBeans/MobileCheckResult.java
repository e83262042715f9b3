/*
 * Holds a register-code reply; code stays the string -1 when absent.
 */
package com.dalroria.android.User.netBeans;

public class MobileCheckResult {
    public String status;
    public String desc;
    public String code = "-1";

    public MobileCheckResult() {
    }
}
