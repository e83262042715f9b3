package com.youku.middlewareservice.provider.usercenter;

import com.alibaba.fastjson.JSONObject;

/**
 * Implemented by com.youku.middlewareservice_impl.provider.usercenter.UserCenterDataFilterProviderImpl, which callers load by class name.
 */
public interface UserCenterDataFilterProvider {
    boolean isSupportedTag(String tag);

    boolean isSupportedItem(String str, String str2);

    void doFilter(JSONObject json);
}
