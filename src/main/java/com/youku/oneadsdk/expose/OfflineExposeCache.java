/*
 * Declares only IReadListener, whose onRead receives one OfflineExposeInfo per read.
 */
package com.youku.oneadsdk.expose;

/**
 * OfflineExposeCache
 */
public class OfflineExposeCache {

    public interface IReadListener {
        /**
         * read succ
         *
         * @param offlineExposeInfo
         */
        void onRead(final OfflineExposeInfo offlineExposeInfo);
    }
}
