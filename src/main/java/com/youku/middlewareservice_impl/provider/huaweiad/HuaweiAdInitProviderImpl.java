/*
 * Implements Huawei ad initialisation as an empty method, so calling init has no effect.
 */
package com.youku.middlewareservice_impl.provider.huaweiad;

import android.content.Context;

import androidx.annotation.Keep;

import com.youku.middlewareservice.provider.huaweiad.HuaweiAdInitProvider;

@Keep
public class HuaweiAdInitProviderImpl implements HuaweiAdInitProvider {
    @Override
    public void init(Context ctx) {}
}
