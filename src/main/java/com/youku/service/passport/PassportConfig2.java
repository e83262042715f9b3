/*
 * Process-wide holder for passport settings: token, user tags, locale and environment flags. Only
 * the token and the tags have setters. The online, sandbox, test-environment and SNS login fields
 * start as false or null, and the locale starts as Locale.US.
 */
package com.youku.service.passport;

import java.util.Locale;
import java.util.Map;

public class PassportConfig2 {

    private static volatile PassportConfig2 instance;
    private boolean online;
    private Locale mLocale = Locale.US;

    /**
     * Double-checked locking. The volatile field lets threads that skip the lock see a fully
     * constructed instance.
     */
    public static PassportConfig2 getInstance() {
        if (instance == null) {
            synchronized (PassportConfig2.class) {
                if (instance == null)
                    instance = new PassportConfig2();
            }
        }
        return instance;
    }

    private PassportConfig2() {
    }

    private String sToken;

    public String getSToken() {
        return sToken;
    }

    public void setSToken(String sToken) {
        this.sToken = sToken;
    }

    private Map<String,String> tags;

    public Map<String,String> getTags() {
        return tags;
    }

    /**
     * Keeps the caller's map reference, so later changes to that map show through getTags.
     */
    public void setTags(Map<String,String> tags) {
        this.tags = tags;
    }

    public boolean isOnline() {
        return online;
    }

    private boolean testEnv;

    public Locale getLocale() {
        return mLocale;
    }

    public boolean isSandbox() {
        return sandbox;
    }

    private boolean sandbox;

    private String snsLoginApiName;

    public String getSnsLoginApiName() {
        return snsLoginApiName;
    }

    private String snsLoginOnlineDomain;

    public String getSnsLoginOnlineDomain() {
        return snsLoginOnlineDomain;
    }

    private String snsLoginPreDomain;

    public String getSnsLoginPreDomain() {
        return snsLoginPreDomain;
    }

    public boolean isTestEnv() {
        return testEnv;
    }

}
