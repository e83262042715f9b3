// Stand-in for the Taobao login SDK's login-in-progress flags (outside code, not served by any registry).
package com.taobao.login4android.constants;

import java.util.concurrent.atomic.AtomicBoolean;

public class LoginStatus {

    private static final AtomicBoolean sFromChangeAccount = new AtomicBoolean(false);

    /** Login-flow values the passport screens share while one sign-in runs. */
    public static volatile boolean askServerForGuide;
    public static volatile boolean huaweiLogin;
    public static volatile boolean youkuFirstLogin;
    public static volatile String mFrom;
    public static volatile String loginEntrance;
    public static volatile String locationUrl;
    public static volatile String benifit_id;

    public static boolean compareAndSetFromChangeAccount(boolean expect, boolean update) {
        return sFromChangeAccount.compareAndSet(expect, update);
    }

    public static void resetLoginFlag() {
        sFromChangeAccount.set(false);
    }
}
