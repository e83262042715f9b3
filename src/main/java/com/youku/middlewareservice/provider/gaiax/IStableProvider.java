/*
 * Declares checks for whether a template, keyed by bizId and id, exists in assets, in memory or
 * remotely, and requests for a biz's remote templates, either async or sync.
 */
package com.youku.middlewareservice.provider.gaiax;

/**
 * Implemented by com.youku.middlewareservice_impl.provider.gaiax.IStableProviderImpl, which callers load by class name.
 */
public interface IStableProvider {
    boolean templateExistWithAssets(String bizId, String id);

    boolean templateExistWithMemory(String bizId, String id);

    boolean templateExistWithRemote(String bizId, String id);

    void requestRemoteTemplatesWithAsync(String bizId);

    void requestRemoteTemplatesWithSync(String bizId);
}
