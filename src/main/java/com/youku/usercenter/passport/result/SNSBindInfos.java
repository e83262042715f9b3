package com.youku.usercenter.passport.result;

import java.util.ArrayList;
import java.util.List;

/**
 * The third-party accounts bound to the user.
 */
public class SNSBindInfos extends Result {

    /**
     * One bound third-party account.
     */
    public static class SNSBindItem {
        public String mTlsite;
        public String mYtid;
        public String mTuid;
        public String mPortrait;
        public String mNickName;
        public String mAccessToken;
        public int isAuthorized;
    }

    /**
     * A bound account as it is kept on the device (see PassportPreference.setSNSInfo).
     */
    public static class SNSOpenItem {
        public String site;
        public String uid;
        public String accessToken;
        public String nickName;
        public String avatarUrl;
        public int isAuthorized;
    }

    public List<SNSBindItem> mBindInfos = new ArrayList<SNSBindItem>();
}
