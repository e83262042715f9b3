/*
 * Callback for one membership request, receiving either the user's info or an error response.
 */
package com.youku.vip.info;

import com.youku.vip.info.entity.Response;
import com.youku.vip.info.entity.VipUserInfo;

/**
 * Answer of VipUserService.getUserInfoNewest.
 */
public interface IUserInfoListener {

    void onSuccess(VipUserInfo userInfo);

    void onFailure(Response response);
}
