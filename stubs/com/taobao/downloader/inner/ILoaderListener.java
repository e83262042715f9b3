// Stand-in for the downloader SDK (outside code, not served by any registry).
package com.taobao.downloader.inner;

/** Marker of a download listener. */
public interface ILoaderListener {
}
