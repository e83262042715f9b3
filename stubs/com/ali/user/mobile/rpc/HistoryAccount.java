// Stand-in for the Alibaba login SDK's saved-account record (outside code, not served by any registry).
package com.ali.user.mobile.rpc;

public class HistoryAccount {

    public long userId;
    public String nickName;
    public String mobile;
    public String loginAccount;
    public String loginType;
    public String srcLoginType;
    public String headImg;
    public String autologinToken;
    public boolean isVip;
    public String vipIcon;
    public String vipDarkIcon;
    public long loginTime;

    public String getAccount() {
        return loginAccount;
    }
}
