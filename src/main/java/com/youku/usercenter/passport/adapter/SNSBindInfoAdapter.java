/*
 * Turns a server reply about one third-party account binding into an SNSBindInfo and hands it to
 * the callback. With result code 0 and a payload, it builds a bind item, saves a flat JSON copy
 * for that site in PassportPreference and attaches the item to the result. With code 0 and no
 * payload, it blanks the saved entry for the requested site. Any other code copies the code and
 * message into the result and reports failure, and both outcomes are posted through
 * MainThreadExecutor.
 */
package com.youku.usercenter.passport.adapter;

import android.util.Log;

import com.ali.user.mobile.utils.MainThreadExecutor;
import com.alibaba.fastjson.JSON;
import com.youku.usercenter.passport.PassportManager;
import com.youku.usercenter.passport.PassportPreference;
import com.youku.usercenter.passport.callback.ICallback;
import com.youku.usercenter.passport.result.SNSBindInfo;
import com.youku.usercenter.passport.result.SNSBindInfos;
import com.youku.usercenter.passport.util.SysUtil;

import org.json.JSONObject;

/**
 *  第三方账号
 *
 */
public class SNSBindInfoAdapter extends AbsRequestAdapter<SNSBindInfo, ICallback<SNSBindInfo>> {

    public static final String TAG = "SNSBindInfoAdapter";
    /**
     * Site key from the caller, used only when the reply has no payload, so that the saved entry
     * for this site is cleared.
     */
    private String mTlsite;

    public SNSBindInfoAdapter(ICallback<SNSBindInfo> callback, String tlsite, SNSBindInfo result) {
        super(callback, result);
        mTlsite = tlsite;
    }

    @Override
    public void onSuccess(int resultCode, String resultMsg, JSONObject result) throws Throwable {
        // Only 0 counts as success; every other code goes to the failure branch with the server's
        // message.
        if (resultCode == 0) {
            mResult.setResultCode(0);
            if (result != null) {
                // 获取accessToken |获取第三方授权信息
                final SNSBindInfos.SNSBindItem item = new SNSBindInfos.SNSBindItem();
                // optString and optInt fill a missing key with an empty string or 0, so a partial
                // payload still gives an item, with isAuthorized 0 when that key is absent.
                item.mTuid = result.optString("tuid");
                item.mYtid = result.optString("ytid");
                item.mTlsite = result.optString("tlsite");
                item.mPortrait = result.optString("portrait");
                item.mNickName = result.optString("nickname");
                item.mAccessToken = result.optString("accessToken");
                item.isAuthorized = result.optInt("isAuthorized");
                SNSBindInfos.SNSOpenItem sns = new SNSBindInfos.SNSOpenItem();
                sns.isAuthorized = item.isAuthorized;
                sns.accessToken = item.mAccessToken;
                sns.nickName = item.mNickName;
                sns.site = item.mTlsite;
                sns.uid = item.mTuid;
                sns.avatarUrl = item.mPortrait;

                // Keyed by the site in the reply (item.mTlsite), not by mTlsite. It is written
                // before the callback is posted, so code that reads preferences in onSuccess sees
                // the new value.
                PassportPreference.getInstance(PassportManager.getInstance().getConfig().mContext).setSNSInfo(item.mTlsite, JSON.toJSONString(sns));
                ((SNSBindInfo)mResult).mBindInfo = item;
            } else {
                PassportPreference.getInstance(PassportManager.getInstance().getConfig().mContext).setSNSInfo(mTlsite, "");
            }
            Log.e(TAG, "t2 = " + System.currentTimeMillis());
            Log.e(TAG, "before suc back mainThread? " + SysUtil.isMainThread());
            // 回调结果
            MainThreadExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    mCallback.onSuccess(mResult);
                }
            });
        } else {
            // The message is set only here; on success mResult keeps whatever message it already
            // had.
            mResult.setResultCode(resultCode);
            mResult.setResultMsg(resultMsg);
            Log.e(TAG, "t2 = " + System.currentTimeMillis());
            Log.e(TAG, "before fail back mainThread? " + SysUtil.isMainThread());
            MainThreadExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    mCallback.onFailure(mResult);
                }
            });
        }
    }

}
