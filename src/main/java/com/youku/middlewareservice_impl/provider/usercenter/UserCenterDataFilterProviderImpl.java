/*
 * Implements the user-center data filter as a pass-through: every tag and item is reported as
 * supported, and filtering leaves the JSON untouched.
 */
package com.youku.middlewareservice_impl.provider.usercenter;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSONObject;
import com.youku.middlewareservice.provider.usercenter.UserCenterDataFilterProvider;

@Keep
public class UserCenterDataFilterProviderImpl implements UserCenterDataFilterProvider {
    @Override
    public boolean isSupportedTag(String tag) {
        // Returns true for any tag, including null, so no tag is rejected here.
        return true;
    }

    @Override
    public boolean isSupportedItem(String str, String str2) {
        return true;
    }

    @Override
    public void doFilter(JSONObject json) {
    }
}
