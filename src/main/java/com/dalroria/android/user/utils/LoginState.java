/*
 * EventBus event; checkLoginState posts one with loggedIn true the first time it finds the user
 * logged in.
 */
package com.dalroria.android.User.Utils;

public class LoginState {
    public boolean loggedIn = false;
    public boolean loggedOut = false;
}
