/*
 * Forwards skin requests to the skin manager module. The current skin path comes from the object
 * returned by SkinManagerProvider.getSkinManager(), and JSON lookups by file name go to SkinUtils;
 * no state is kept.
 */
package com.youku.middlewareservice_impl.provider.youku;

import androidx.annotation.Keep;

import com.youku.middlewareservice.provider.youku.YoukuSkinManagerProvider;
import com.youku.skinmanager.SkinManagerProvider;
import com.youku.skinmanager.util.SkinUtils;

@Keep
public class YoukuSkinManagerProviderImpl implements YoukuSkinManagerProvider {

    @Override
    public String getSkinPath() {
        return SkinManagerProvider.getSkinManager().getSkinPath();
    }

    @Override
    public String getJson(String fileName) {
        return SkinUtils.getJson(fileName);
    }
}
