/*
 * Holds the update reply's status text and numeric code.
 */
package com.dalroria.android.User.netBeans;

public class UserBabyInfoUpdateResult {
    public String status;
    public int code;
}
