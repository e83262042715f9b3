package com.youku.vip.info;

import com.youku.vip.info.entity.Response;
import com.youku.vip.info.entity.VipUserInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Membership (VIP) state of the user. The membership server is not part of this build, so this
 * is a stand-in: no membership info ever arrives, nobody is a member, every right is refused, and
 * a request for fresh info fails.
 */
public class VipUserService {

    private static final String CODE_UNAVAILABLE = "FAIL_SYS_SERVICE_UNAVAILABLE";

    private static volatile VipUserService sInstance;

    private final List<IUserListener> mListeners = new CopyOnWriteArrayList<IUserListener>();
    private volatile VipUserInfo mUserInfo;

    public static VipUserService getInstance() {
        if (sInstance == null) {
            synchronized (VipUserService.class) {
                if (sInstance == null) {
                    sInstance = new VipUserService();
                }
            }
        }
        return sInstance;
    }

    /**
     * The membership info last received, or null when none has been.
     */
    public VipUserInfo getUserInfo() {
        return mUserInfo;
    }

    public boolean isVip() {
        VipUserInfo info = mUserInfo;
        return info != null && info.isVip();
    }

    public boolean isLightVip() {
        VipUserInfo info = mUserInfo;
        return info != null && info.isExperienceMember();
    }

    /**
     * Whether the user holds the right powerId of business bizId. Only a member can hold one.
     */
    public boolean isPower(int bizId, String powerId) {
        return isVip();
    }

    public void getUserInfoNewest(IUserInfoListener listener) {
        if (listener != null) {
            Response response = new Response();
            response.retCode = CODE_UNAVAILABLE;
            response.retMsg = "membership service unavailable";
            listener.onFailure(response);
        }
    }

    public void registerListener(IUserListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }
}
