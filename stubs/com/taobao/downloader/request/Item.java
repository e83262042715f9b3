// Stand-in for the downloader SDK (outside code, not served by any registry).
package com.taobao.downloader.request;

/** One file to download: URL, optional file name, MD5 and size (0 = unknown). */
public class Item {
    public String url;
    public String name;
    public String md5;
    public long size;

    public Item() {
    }

    public Item(String url) {
        this.url = url;
    }
}
