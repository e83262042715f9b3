/*
 * Supplies the Maldives cKey. It returns an empty string while the context is in browse mode and
 * otherwise delegates to the alixplayer SDK.
 */
package com.youku.middlewareservice_impl.provider.youku.player;

import android.content.Context;

import androidx.annotation.Keep;

import com.youku.middlewareservice.provider.youku.designatemode.DesignateModeProviderProxy;
import com.youku.middlewareservice.provider.youku.player.AXPParamsProvider;

@Keep
public class AXPParamsProviderImpl implements AXPParamsProvider {

    @Override
    public String getMaldivesCKey(Context context) {
        if (DesignateModeProviderProxy.isBrowseMode(context)) {
            return "";
        } else {
            // Fully qualified because this class's own interface shares the simple name
            // AXPParamsProvider.
            return com.youku.alixplayer.opensdk.AXPParamsProvider.getMaldivesCKey(context);
        }
    }
}
