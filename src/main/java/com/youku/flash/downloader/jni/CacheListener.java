package com.youku.flash.downloader.jni;

/**
 * Listener for cache task changes handed to the native downloader (FlashDownloaderJni.setCacheListener); no Java code implements it yet.
 */
public interface CacheListener {
}
