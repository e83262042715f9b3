/*
 * Holds the lazily created LoginManagerImpl; getInstance is synchronized so concurrent first calls
 * share one object.
 */
package com.youku.service.login;

public abstract class LoginProvider2 implements ILogin {

    private static LoginManagerImpl instance = null;

    public static synchronized ILogin getInstance() {
        if (instance == null) {
            instance = new LoginManagerImpl();
        }
        return instance;
    }
}
