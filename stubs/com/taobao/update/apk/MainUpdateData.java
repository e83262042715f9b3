// Stand-in for the app update SDK (outside code, not served by any registry).
package com.taobao.update.apk;

/** The app-package part of an update answer. */
public class MainUpdateData {
    public String version;
    public String url;
    public String md5;
    public long size;
    public String info;
    public boolean forceUpdate;
}
