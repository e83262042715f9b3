// Stand-in for the Alibaba login SDK's secure account store (outside code, not served by any registry): sign-in is
// not part of this build, so no account is ever saved and the lists it gives are empty.
package com.ali.user.mobile.security;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.rpc.HistoryAccount;
import com.alibaba.wireless.security.open.SecException;
import com.alibaba.wireless.security.open.SecurityGuardManager;

import java.util.ArrayList;
import java.util.List;

public class SecurityGuardManagerWraper {

    private static final long THREE_MONTHS_MS = 90L * 24 * 60 * 60 * 1000;

    /** The security SDK for the app's context. */
    public static SecurityGuardManager getSecurityGuardManager() throws SecException {
        return SecurityGuardManager.getInstance(DataProviderFactory.getApplicationContext());
    }

    public static List<HistoryAccount> getHistoryAccounts() {
        return new ArrayList<HistoryAccount>();
    }

    public static boolean hasHistoryAccounts() {
        return !getHistoryAccounts().isEmpty();
    }

    /**
     * Keeps the accounts that signed in within the last three months.
     */
    public static List<HistoryAccount> filterThreeMonthHistoryAccounts(List<HistoryAccount> accounts) {
        List<HistoryAccount> result = new ArrayList<HistoryAccount>();
        if (accounts == null) {
            return result;
        }
        long oldest = System.currentTimeMillis() - THREE_MONTHS_MS;
        for (HistoryAccount account : accounts) {
            if (account != null && account.loginTime >= oldest) {
                result.add(account);
            }
        }
        return result;
    }

    /** No account store here: nothing is saved. */
    public static void saveHistoryOnly(HistoryAccount account) {
    }

    /** The device-risk data a sign-in request carries; no security component here, so it is empty. */
    public static java.util.Map<String, String> buildWSecurityData() {
        return new java.util.HashMap<String, String>();
    }

    /** Records the login type of the most recent saved account; with no account saved, nothing changes. */
    public static void updateFirstHistoryCountLoginType(String loginType) {
        List<HistoryAccount> accounts = getHistoryAccounts();
        if (!accounts.isEmpty() && accounts.get(0) != null) {
            accounts.get(0).loginType = loginType;
        }
    }
}
