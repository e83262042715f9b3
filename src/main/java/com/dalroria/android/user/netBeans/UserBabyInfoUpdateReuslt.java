/*
 * Holds a status string and an integer code as public fields.
 */
package com.dalroria.android.User.netBeans;

public class UserBabyInfoUpdateReuslt {
	public String status;
	public int code;
}
