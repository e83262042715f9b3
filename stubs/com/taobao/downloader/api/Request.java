// Stand-in for the downloader SDK (outside code, not served by any registry).
package com.taobao.downloader.api;

import com.taobao.downloader.inner.ICustomFileChecker;
import com.taobao.downloader.inner.ILoaderListener;

/** One file to fetch through a RequestQueue. */
public class Request {
    public enum Network {
        NONE, MOBILE, WIFI
    }

    public String url;
    public String name;
    public String tag;
    public String md5;
    public String cachePath;
    public Network network = Network.NONE;
    public boolean followRedirects = true;
    public boolean useCache;
    public boolean supportRange = true;
    public boolean autoCheckSize;
    public ICustomFileChecker fileChecker;
    public ILoaderListener listener;
    volatile boolean cancelled;

    public static class Build {
        private final Request r = new Request();

        public Build setUrl(String url) {
            r.url = url;
            return this;
        }

        public Build setName(String name) {
            r.name = name;
            return this;
        }

        public Build setTag(String tag) {
            r.tag = tag;
            return this;
        }

        public Build setMd5(String md5) {
            r.md5 = md5;
            return this;
        }

        public Build setCachePath(String path) {
            r.cachePath = path;
            return this;
        }

        public Build setNetwork(Network network) {
            r.network = network;
            return this;
        }

        public Build setFollowRedirects(boolean follow) {
            r.followRedirects = follow;
            return this;
        }

        public Build setUseCache(boolean useCache) {
            r.useCache = useCache;
            return this;
        }

        public Build setSupportRange(boolean support) {
            r.supportRange = support;
            return this;
        }

        public Build setAutoCheckSize(boolean check) {
            r.autoCheckSize = check;
            return this;
        }

        public Build setCustomFileChecker(ICustomFileChecker checker) {
            r.fileChecker = checker;
            return this;
        }

        public Build setListener(ILoaderListener listener) {
            r.listener = listener;
            return this;
        }

        public Request build() {
            return r;
        }
    }
}
