package com.youku.flash.downloader.jni;

/**
 * Network tool handed to the native downloader (FlashDownloaderJni.setNetworkTool); no Java code implements it yet.
 */
public interface IYKNetwork {
}
