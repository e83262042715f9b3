/*
 * Holds the login-check reply: the is_login flag and ytid.
 */
package com.dalroria.android.User.netBeans;

public class LoginCheckResult {
    public boolean is_login;
    public String ytid;
}
