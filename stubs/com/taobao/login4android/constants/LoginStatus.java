// Stand-in for the Taobao login SDK's login-in-progress flags (outside code, not served by any registry).
package com.taobao.login4android.constants;

import java.util.concurrent.atomic.AtomicBoolean;

public class LoginStatus {

    private static final AtomicBoolean sFromChangeAccount = new AtomicBoolean(false);

    public static boolean compareAndSetFromChangeAccount(boolean expect, boolean update) {
        return sFromChangeAccount.compareAndSet(expect, update);
    }

    public static void resetLoginFlag() {
        sFromChangeAccount.set(false);
    }
}
