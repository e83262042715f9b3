/*
 * Forwards GaiaX template-existence queries and remote template requests to the IStable object
 * returned by GaiaX.a.a().stable(). Every method fetches it again on each call. When it is null,
 * the existence checks return false and the request methods do nothing, so a caller cannot tell a
 * missing template from an unavailable IStable.
 */
package com.youku.middlewareservice_impl.provider.gaiax;

import androidx.annotation.Keep;

import com.youku.gaiax.GaiaX;
import com.youku.gaiax.IStable;
import com.youku.middlewareservice.provider.gaiax.IStableProvider;

@Keep
public class IStableProviderImpl implements IStableProvider {

    @Override
    public boolean templateExistWithAssets(String bizId, String id) {
        IStable stable = GaiaX.a.a().stable();
        if (stable != null) {
            return stable.templateExistWithAssets(bizId, id);
        }
        return false;
    }

    @Override
    public boolean templateExistWithMemory(String bizId, String id) {
        IStable stable = GaiaX.a.a().stable();
        if (stable != null) {
            return stable.templateExistWithMemory(bizId, id);
        }
        return false;
    }

    @Override
    public boolean templateExistWithRemote(String bizId, String id) {
        IStable stable = GaiaX.a.a().stable();
        if (stable != null) {
            return stable.templateExistWithRemote(bizId, id);
        }
        return false;
    }

    /**
     * The async and sync variants differ only in which IStable method they call, and both drop the
     * request without notice when stable() is null.
     */
    @Override
    public void requestRemoteTemplatesWithAsync(String bizId) {
        IStable stable = GaiaX.a.a().stable();
        if (stable != null) {
            stable.requestRemoteTemplatesWithAsync(bizId);
        }
    }

    @Override
    public void requestRemoteTemplatesWithSync(String bizId) {
        IStable stable = GaiaX.a.a().stable();
        if (stable != null) {
            stable.requestRemoteTemplatesWithSync(bizId);
        }
    }
}
