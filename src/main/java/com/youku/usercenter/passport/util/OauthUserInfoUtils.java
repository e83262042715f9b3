/*
 * Persists an OauthUserInfo as a fastjson string under one TemplateLoader key and reads it back.
 * asyncSave serializes and stores on a background thread via ThreadHelper. load reads and parses
 * synchronously. clear blanks some fields of the account's current info and saves it again through
 * asyncSave.
 */
package com.youku.usercenter.passport.util;

import com.ali.user.mobile.log.TLogAdapter;
import com.ali.user.mobile.rpc.OauthUserInfo;
import com.alibaba.fastjson.JSON;
import com.youku.usercenter.account.init.AccountContext;
import com.youku.usercenter.account.init.AccountMgr;
import com.youku.usercenter.account.util.TemplateLoader;

public class OauthUserInfoUtils {
    private static final String TAG = AccountContext.getLogTag(OauthUserInfoUtils.class);

    private static final String KEY_OAUTHUSERINFO_ACCOUNT = "key_oauthuserinfo_account";

    /**
     * Serialization runs later on the background thread, so changes made to the object after this
     * call but before the task runs are included. Errors are only logged.
     */
    public static void asyncSave(final OauthUserInfo oauthUserInfo) {
        if (oauthUserInfo == null) {
            return;
        }
        ThreadHelper.getInstance().executeInBg(new Runnable() {
            @Override
            public void run() {
                try {
                    String oauthUserInfoJson = JSON.toJSONString(oauthUserInfo);
                    TLogAdapter.e(TAG, "asyncSave");
                    TemplateLoader.putString(AccountContext.getContext(), KEY_OAUTHUSERINFO_ACCOUNT, oauthUserInfoJson);
                } catch (Exception e) {
                    TLogAdapter.e(TAG, "asyncSave error", e);
                }
            }
        });
    }

    public static OauthUserInfo load() {
        // This empty instance is returned only if reading or parsing throws; otherwise the parse
        // result replaces it.
        OauthUserInfo oauthUserInfo = new OauthUserInfo();
        try {
            String oauthUserInfoJson = TemplateLoader.getString(AccountContext.getContext(), KEY_OAUTHUSERINFO_ACCOUNT);
            TLogAdapter.e(TAG, "load");
            oauthUserInfo = JSON.parseObject(oauthUserInfoJson, OauthUserInfo.class);
        } catch (Exception e) {
            TLogAdapter.e(TAG, "load error", e);
        }
        return oauthUserInfo;
    }


    /**
     * Clears only firstName, avatar and ext on the in-memory object held by AccountMgr. The other
     * fields are kept and written back asynchronously. Does nothing when AccountMgr has no info.
     */
    public static void clear() {
        OauthUserInfo oauthUserInfo = AccountMgr.getInstance().getOauthUserInfo();
        if (oauthUserInfo == null) {
            return;
        }
        oauthUserInfo.firstName = null;
        oauthUserInfo.avatar = null;
        oauthUserInfo.ext = null;
        asyncSave(oauthUserInfo);
    }
}
