/*
 * Picks a branding config string for a DLNA client from JSON that pairs a list of configs with a
 * list of device buckets. pickConfig walks the device buckets in order, and matchBucket returns an
 * index into the config list. matchBucket filters either by the client's uuid or by regex checks
 * on the other attributes, then maps the client's numeric bucket to an index. pickData parses the
 * chosen config into a data object and falls back to a default.
 */
package com.yunos.tvhelper.youku.dlna.api;

import com.renretra.tv.lib.ali_tvsharelib.all.dataobj.IDataObj;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.JsonUtil;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.Logger2;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.Preconditions;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.StringUtils2;
import com.youku.multiscreen.Client;

import java.io.Serializable;
import java.util.List;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class DlnaBrandingUtil {
    // --------------------------------------------------------------------------------------------

    private String tag() {
        return Logger2.tag(this);
    }

    DlnaBrandingUtil() {
        Logger2.i(tag(), "hit");
    }

    // --------------------------------------------------------------------------------------------

    public static class DlnaBrandingUnit implements Serializable {
        /**
         * Holds the config strings, which are addressed by the indexes that the device buckets
         * yield.
         */
        public List<String> cfgs;
        public List<DlnaDevBucket> devs;
    }

    /**
     * Each non-empty attribute is a case-insensitive regex that must match the client's whole
     * value, and empty ones act as wildcards. The uuid instead must contain the client's uuid,
     * ignoring case.
     */
    public static class DlnaDevBucket implements Serializable {
        public String manu;
        public String model;
        public String name;
        public String ver;
        public String uuid;
        public String desc;
        /**
         * Each entry is either [index], which matches unconditionally, or [index, low, high],
         * which matches when the client bucket lies in the inclusive range. Entries of any other
         * length are skipped.
         */
        public List<Integer[]> bucket;
    }

    // --------------------------------------------------------------------------------------------

    /**
     * Pick specific config
     *
     * @param cli
     *                dlna client
     * @param json
     *                raw json
     * @param defCfg
     *                default config if nothing is picked
     * @return config string
     */
    public String pickConfig(Client cli, String json, String defCfg) {
        Preconditions.check(null != cli);

        String branding = null;
        DlnaBrandingUnit dbu = JsonUtil.parseObject(json, DlnaBrandingUnit.class);
        if (null == dbu) {
            Logger2.e(tag(), "parse json failed");
        } else if (null == dbu.devs) {
            Logger2.e(tag(), "null branding devs");
        } else if (null == dbu.cfgs) {
            Logger2.e(tag(), "null branding cfgs");
        } else {
            int brandingIdx = -1;
            // The first bucket that yields a non-negative index ends the search, even if that
            // index turns out to be out of range.
            for (DlnaDevBucket bucket : dbu.devs) {
                brandingIdx = matchBucket(cli, bucket);
                if (0 <= brandingIdx) {
                    break;
                }
            }

            // If the devices give indexes -1 and then 5 but there are only 3 configs, the search
            // stops at 5, the range check fails and the default is returned.
            if (0 <= brandingIdx && brandingIdx < dbu.cfgs.size()) {
                branding = dbu.cfgs.get(brandingIdx);
            }
        }

        // An empty picked config also falls back to the default.
        return StringUtils2.isNotEmpty(branding) ? branding : defCfg;
    }

    public <T extends IDataObj> T pickData(Client cli, String json, Class<T> typeRef, T defData) {
        T data = null;
        // The null default means "nothing picked" comes back as null or empty, so the fallback is
        // chosen below.
        String config = pickConfig(cli, json, null);
        if (!StringUtils2.isNotEmpty(config)) {
        } else if (null != (data = JsonUtil.parseDataObj(config, typeRef))) {
        }

        // The result is defData when no config was picked or the config could not be parsed as
        // typeRef.
        return null != data ? data : defData;
    }

    private int matchBucket(Client cli, DlnaDevBucket bucket) {
        Preconditions.check(null != cli);

        int bucketIdx = -1;
        // This starts true, so a bucket with no attribute filters counts as matched.
        boolean bRet = true;

        if (null == bucket) {
        } else {
            do {
                // check uuid
                if (StringUtils2.isNotEmpty(bucket.uuid)) {
                    // A non-empty uuid alone decides the match, and the break skips every
                    // attribute check after it.
                    bRet = bucket.uuid.toLowerCase().contains(cli.getDeviceUuid().toLowerCase());
                    Logger2.i(tag(), "dev uuid match: " + bRet);
                    break;
                }

                // check manufacturer
                if (StringUtils2.isNotEmpty(bucket.manu)) {
                    if (!matchesPattern(cli.getManufacturer(), bucket.manu)) {
                        bRet = false;
                        break;
                    }
                }
                // check model
                if (StringUtils2.isNotEmpty(bucket.model)) {
                    if (!matchesPattern(cli.getModel(), bucket.model)) {
                        bRet = false;
                        break;
                    }
                }
                // check name
                if (StringUtils2.isNotEmpty(bucket.name)) {
                    if (!matchesPattern(cli.getName(), bucket.name)) {
                        bRet = false;
                        break;
                    }
                }
                // check model version
                if (StringUtils2.isNotEmpty(bucket.ver)) {
                    if (!matchesPattern(cli.getModelVersion(), bucket.ver)) {
                        bRet = false;
                        break;
                    }
                }
                // check model description
                if (StringUtils2.isNotEmpty(bucket.desc)) {
                    if (!matchesPattern(cli.getModelDescription(), bucket.desc)) {
                        bRet = false;
                        break;
                    }
                }
            } while (false);

            // A match with no range list still yields -1.
            if (bRet && null != bucket.bucket) {
                do {
                    // match bucket range
                    for (Integer[] bucketBri : bucket.bucket) {
                        // Entries are tried in order, so anything after a one-element entry is
                        // never reached.
                        if (null == bucketBri) {
                        } else if (1 == bucketBri.length) {
                            bucketIdx = bucketBri[0];
                            break;
                        } else if (3 == bucketBri.length) {
                            // With a client bucket of 42, [1, 0, 49] yields index 1, while [2, 50,
                            // 99] would be passed over.
                            if (cli.getBucket() >= bucketBri[1] && cli.getBucket() <= bucketBri[2]) {
                                bucketIdx = bucketBri[0];
                                break;
                            }
                        }
                    }
                } while (false);
            }
        }

        return bucketIdx;
    }

    private boolean matchesPattern(String value, String ptn) {
        // Both the client value and the pattern must be non-empty.
        Preconditions.check(StringUtils2.isNotEmpty(value));
        Preconditions.check(StringUtils2.isNotEmpty(ptn));
        boolean matches = false;
        try {
            //  2:CASE_INSENSITIVE
            matches = Pattern.compile(ptn, 2).matcher(value).matches();
        } catch (PatternSyntaxException e) {
            // An invalid pattern is logged and treated as no match, so that bucket fails instead
            // of throwing.
            Logger2.e(tag(), "PatternSyntaxException: " + e.toString());
        } catch (RuntimeException e) {
            Logger2.e(tag(), "RuntimeException: " + e.toString());
        }

        return matches;
    }
}
