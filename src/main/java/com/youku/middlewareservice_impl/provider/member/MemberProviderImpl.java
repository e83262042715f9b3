/*
 * Answers membership questions by reading the cached user info from VipUserService on each call
 * and picking a field by the type code passed in. Every synchronous getter returns a default
 * (false, 0 or null) when no user info is cached, so a caller cannot tell "not a member" from "no
 * data yet". getNewestMemberInfo asks the service for fresh info instead, and passes on only
 * success or failure to the listeners, never the info itself.
 */
package com.youku.middlewareservice_impl.provider.member;

import androidx.annotation.Keep;

import com.youku.middlewareservice.provider.member.MemberProvider;
import com.youku.vip.info.IUserInfoListener;
import com.youku.vip.info.VipUserService;
import com.youku.vip.info.entity.Response;
import com.youku.vip.info.entity.VipUserInfo;

@Keep
public class MemberProviderImpl implements MemberProvider {

    @Override
    public boolean isMember(String type) {
        boolean isVip = false;
        VipUserInfo userInfo = VipUserService.getInstance().getUserInfo();
        if (userInfo != null) {
            // Type codes other than "1", "2" and "3" fall to default and yield false. A null type
            // reaches the string switch only when info is cached, and there it throws
            // NullPointerException.
            switch (type) {
                case "1"://优酷会员
                    isVip = userInfo.isYouKuMember();
                    break;
                case "2"://酷喵会员
                    isVip = userInfo.isKuMiaoMember();
                    break;
                case "3"://酷喵VIP体验会员
                    isVip = userInfo.isExperienceMember();
                    break;
                default:
                    break;
            }
        }
        return isVip;

    }

    @Override
    public int getVipStatus(String type) {
        int vipStatus = 0;
        VipUserInfo userInfo = VipUserService.getInstance().getUserInfo();
        if (userInfo != null) {
            // Only "1" and "4" are mapped. For example, type "2" returns 0 even for a member,
            // because it lands in default.
            switch (type) {
                case "1"://vip会员
                    vipStatus = userInfo.is_vip;
                    break;
                case "4"://sports会员
                    vipStatus = userInfo.isSportsVip;
                    break;
                default:
                    break;
            }
        }

        return vipStatus;
    }

    @Override
    public String getVipExpireTime(String type) {
        // The type argument is not consulted here or in the three getters below. Each returns one
        // field of the cached info, or null when there is none.
        String expTime = null;
        VipUserInfo userInfo = VipUserService.getInstance().getUserInfo();
        if (userInfo != null) {
            expTime = userInfo.expTime;
        }
        return expTime;
    }

    @Override
    public String getMemberId(String type) {
        String memberId = null;
        VipUserInfo userInfo = VipUserService.getInstance().getUserInfo();
        if (userInfo != null) {
            memberId = userInfo.memberId;
        }
        return memberId;
    }

    @Override
    public String getLoginMobile(String type) {
        String loginMobile = null;
        VipUserInfo userInfo = VipUserService.getInstance().getUserInfo();
        if (userInfo != null) {
            loginMobile = userInfo.loginMobile;
        }
        return loginMobile;
    }

    @Override
    public String getLoginEmail(String type) {
        String loginEmail = null;
        VipUserInfo userInfo = VipUserService.getInstance().getUserInfo();
        if (userInfo != null) {
            loginEmail = userInfo.loginEmail;
        }
        return loginEmail;
    }

    @Override
    public void getNewestMemberInfo(MemberInfoUpdateListener updateListener, MemberInfoErrorListener errorListener) {
        // The fetched VipUserInfo is not forwarded. Listeners learn only that an update happened
        // and must read values back through the getters above.
        VipUserService.getInstance().getUserInfoNewest(new IUserInfoListener() {
            @Override
            public void onSuccess(VipUserInfo vipUserInfo) {
                if (updateListener != null) {
                    updateListener.onUpdated();
                }
            }

            @Override
            public void onFailure(Response response) {
                // A null listener is skipped silently. A null response is still reported, with
                // code "-1", so the error listener always gets a code and a message.
                if (errorListener != null) {
                    if(response != null) {
                        errorListener.onError(response.retCode, response.retMsg);
                    } else {
                        errorListener.onError("-1", "response is null");
                    }
                }
            }
        });
    }

}
