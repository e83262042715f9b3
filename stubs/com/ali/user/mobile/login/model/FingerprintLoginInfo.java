// Stand-in for the Alibaba login SDK's saved fingerprint-login record (outside code, not served by any registry).
package com.ali.user.mobile.login.model;

import java.util.HashMap;
import java.util.Map;

public class FingerprintLoginInfo {
    public long userId;
    public String showLoginId;
    public String token;
    /** Milliseconds since the epoch. */
    public long tokenExpireTime;
    public boolean open;
    public String loginEntrance;
    /** Per account id: true when the fingerprint set-up lead is not to be shown again. */
    public Map<String, Boolean> notLeads = new HashMap<>();
}
