package com.youku.flash.downloader.jni;

/**
 * Utility tool handed to the native downloader (FlashDownloaderJni.setUtilTool); no Java code implements it yet.
 */
public interface IUtilTool {
}
