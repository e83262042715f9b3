package com.youku.onepcache.download.data;

/** A file of the offline cache: where it comes from and the namespace (ground) it belongs to. */
public class DownloadBean {
    public String url;
    public String ground;
}
