/*
 * Keeps the fixed, ordered list of traffic categories, each with a priority and an optional filter
 * that recognises its requests by URL path suffix, host or content type. matchBizType walks that
 * list in insertion order and returns the enum ordinal of the first accepting filter, so the order
 * in init() decides overlaps. Each category is registered with the shared limit store at unlimited
 * bandwidth. A config-driven set of blocked ordinals marks categories that must not be throttled.
 */
package okhttp3.net.core;

import android.text.TextUtils;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;

public class BizRegistry implements TrafficSchedulerConfig.OrangeUpdateListener {
    private BizLimitStore limiter;
    private List<Biz> bizList = new ArrayList<>();
    /**
     * Holds enum ordinals parsed from the config; a copy-on-write set lets isAllowed read while
     * update() rewrites it.
     */
    private CopyOnWriteArraySet<Integer> blackList = new CopyOnWriteArraySet<>();//禁止限速列表

    public BizRegistry(BizLimitStore limiter) {
        this.limiter = limiter;
        init();
        TrafficSchedulerConfig.addListener(this);
    }

    public void init() {
        // Suffix filters test only getPath(), so a query string never affects the match; they are
        // checked before the content-type filters, so a path ending in "zip" served as an image is
        // classed as ZIP.
        addBiz(new Biz(BizType.BIZ_SO, 1, new Biz.Filter() {
            @Override
            public boolean accept(URL url, String contentType) {
                String subp = url.getPath();
                return subp.endsWith("so");
            }
        }));

        addBiz(new Biz(BizType.BIZ_TPATCH, 1, new Biz.Filter() {
            @Override
            public boolean accept(URL url, String contentType) {
                String subp = url.getPath();
                return subp.endsWith("tpatch");
            }
        }));

        addBiz(new Biz(BizType.BIZ_WOFF, 1, new Biz.Filter() {
            @Override
            public boolean accept(URL url, String contentType) {
                String subp = url.getPath();
                return subp.endsWith("woff");
            }
        }));

        addBiz(new Biz(BizType.BIZ_OTF, 1, new Biz.Filter() {
            @Override
            public boolean accept(URL url, String contentType) {
                String subp = url.getPath();
                return subp.endsWith("otf");
            }
        }));

        addBiz(new Biz(BizType.BIZ_APK, 1, new Biz.Filter() {
            @Override
            public boolean accept(URL url, String contentType) {
                String subp = url.getPath();
                return subp.endsWith("apk");
            }
        }));

        addBiz(new Biz(BizType.BIZ_JSP, 1, new Biz.Filter() {
            @Override
            public boolean accept(URL url, String contentType) {
                String subp = url.getPath();
                return subp.endsWith("jsp");
            }
        }));

        addBiz(new Biz(BizType.BIZ_ZIP, 1, new Biz.Filter() {
            @Override
            public boolean accept(URL url, String contentType) {
                String subp = url.getPath();
                return subp.endsWith("zip");
            }
        }));
        // No filter, so matchBizType can never return this type; it is reachable only through
        // findBiz by ordinal.
        addBiz(new Biz(BizType.BIZ_ORANGE, 1, null));

        // An empty or null content type never matches, so such responses fall through to the later
        // URL-based filters.
        addBiz(new Biz(BizType.BIZ_IMG, 2, new Biz.Filter() {
            @Override
            public boolean accept(URL url, String contentType) {
                return !TextUtils.isEmpty(contentType) && contentType.contains("image");
            }
        }));

        addBiz(new Biz(BizType.BIZ_VIDEO_DOWNLOAD, 2, new Biz.Filter() {
            @Override
            public boolean accept(URL url, String contentType) {
                return !TextUtils.isEmpty(contentType) && contentType.contains("video");
            }
        }));

        addBiz(new Biz(BizType.BIZ_WEB_RES, 3, new Biz.Filter() {
            @Override
            public boolean accept(URL url, String contentType) {
                String subp = url.getPath();
                return subp.endsWith("js") || subp.endsWith("css") || subp.endsWith("html");
            }
        }));

        addBiz(new Biz(BizType.BIZ_API, 3, new Biz.Filter() {
            @Override
            public boolean accept(URL url, String contentType) {
                String host = url.getHost();
                String path = url.getPath();
                // The host must equal one of these names exactly, or the path must contain the
                // dispatch fragment anywhere.
                if ("acs.media.example".equals(host) || "iyes.media.example".equals(host) || "ups.media.example".equals(host)
                        || (!TextUtils.isEmpty(path) && path.contains("/amdc/mobileDispatch"))) {
                    return true;
                }
                return false;
            }
        }));

        // Like the config category, has no filter and is only found via findBiz.
        addBiz(new Biz(BizType.BIZ_VIDEO_PLAY, 4, null));
    }

    public void addBiz(Biz biz) {
        bizList.add(biz);
        // Starting each category at Integer.MAX_VALUE leaves it unthrottled until the rate manager
        // assigns a share.
        limiter.setBandwidth(biz, Integer.MAX_VALUE);
    }

    public List<Biz> getBizList() {
        return bizList;
    }

    /**
     * Returns an ordinal rather than a Biz; a URL that cannot be parsed is caught and reported as
     * unknown instead of throwing.
     */
    public int matchBizType(String url, String contentType) {
        try {
            URL u = new URL(url);
            for (Biz biz : bizList) {
                if (biz.filter != null && biz.filter.accept(u, contentType)) {
                    return biz.bizType.ordinal();
                }
            }
            return BizType.BIZ_UNKNOWN.ordinal();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return BizType.BIZ_UNKNOWN.ordinal();
    }

    /**
     * Linear scan by ordinal; returns null when no registered category has that ordinal.
     */
    public Biz findBiz(int bizType) {
        for (Biz biz : bizList) {
            if (biz.bizType.ordinal() == bizType) {
                return biz;
            }
        }
        return null;
    }

    /**
     * Zeroes every reference count and flag and lifts every limit back to unlimited.
     */
    public void reset() {
        for (Biz biz : bizList) {
            biz.reset();
            limiter.setBandwidth(biz, Integer.MAX_VALUE);
        }
    }

    @Override
    public void update() {
        parseBlackList(TrafficSchedulerConfig.blackLists);
    }

    /**
     * An empty string leaves the previous set untouched. The old set is cleared only once
     * splitting succeeds. If any entry fails to parse, for example "3,x" or "3, 4" with a space,
     * the set is cleared again, so no category is blocked.
     */
    public void parseBlackList(String blackLists) {
        if (!TextUtils.isEmpty(blackLists)) {
            try {
                String[] tmps = blackLists.split(",");
                if (tmps != null && tmps.length > 0) {
                    blackList.clear();
                    for (String tmp : tmps) {
                        blackList.add(Integer.parseInt(tmp));
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
                blackList.clear();
                ControlCenter.log("parseBlackList error:" + e.toString());
            }

        }
    }

    public boolean isAllowed(BizType bizType) {
        return !blackList.contains(bizType.ordinal());
    }
}
