/*
 * Forwards the middleware push interface's upload request for a user id straight to
 * AccsMessageProxy.applyUpload, holding no state.
 */
package com.youku.middlewareservice_impl.provider.youku.push;

import androidx.annotation.Keep;

import com.youku.middlewareservice.provider.youku.push.AccsMessageProvider;
import com.youku.service.push.utils.AccsMessageProxy;

@Keep
public class AccsMessageProviderImpl implements AccsMessageProvider {
    @Override
    public void applyUpload(String userId) {
        AccsMessageProxy.applyUpload(userId);
    }
}
