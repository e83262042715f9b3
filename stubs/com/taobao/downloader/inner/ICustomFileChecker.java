// Stand-in for the downloader SDK (outside code, not served by any registry).
package com.taobao.downloader.inner;

/** Checks a finished file; none by default. */
public interface ICustomFileChecker {
    default boolean isValid(String filePath) {
        return true;
    }
}
