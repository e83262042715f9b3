package com.youku.flash.downloader.jni;

/**
 * Log and report sink handed to the native downloader (FlashDownloaderJni.setLogAndReport); no Java code implements it yet.
 */
public interface ILogAndReport {
}
