package com.youku.media.arch.instruments;

/**
 * Supplies ConfigFetcher with the getter that reads remote config, and names the namespaces the
 * fetcher keeps cached.
 */
public interface GetterFactory {

    interface Provider {
        GetterFactory getFactory();
    }

    /**
     * Adds, through fetcher.registerGroup(namespace), each namespace whose configs stay cached.
     */
    void fillinPersistentNamespaces(ConfigFetcher fetcher);

    boolean skipDefaultCache();

    void notifyCachedNamespaceAdded(String namespace);

    void notifyCachedNamespaceRemoved(String namespace);

    ConfigFetcher.ConfigGetter getGetter();
}
