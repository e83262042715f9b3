/*
 * Rewrites image URLs by adding OSS image-processing parameters (resize to the view size, then
 * webp format) when the URL's host maps to the "x-oss-process" rule. The two switches start from
 * SharedPreferences in the constructor. onConfigUpdate replaces them, persists them and reloads
 * the host rules whenever the "webp_image" Orange group changes. adaptImageUrl runs the checks in
 * order, loads rules lazily on first use, and only then calls appendResizeParams followed by
 * appendWebpFormat. Every skipped case returns the input URL unchanged.
 */
package com.dalroria.android.phenix;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import com.taobao.orange.OrangeConfig;
import com.taobao.orange.OrangeConfigListenerV1;
import com.yc.foundation.util.AppInfo2;
import com.yc.foundation.util.Logger2;

import java.util.HashMap;
import java.util.Map;

public class OssImageUrlAdapter implements OrangeConfigListenerV1 {

    private static final String ORANGE_GROUP_NAME = "webp_image";

    private static final String ORANGE_IS_WEBP_KEY = "isWebp";
    private static final String ORANGE_IS_RESIZE_KEY = "isResize";

    // 域名 -> 生图规则 映射表
    private Map<String, String> domainRules;
    /**
     * Static fallback map, built once on first use and shared by all instances. loadDomainRules
     * returns this same map object, so domainRules may point at it.
     */
    private static Map<String, String> defaultDomainRules = null;

    // 生图开关
    private boolean webpEnabled = true;
    private boolean resizeEnabled = true;

    /**
     * Reads the last persisted switch values so they apply before Orange delivers anything.
     * domainRules is not loaded here but on the first adaptImageUrl call.
     */
    OssImageUrlAdapter() {

        SharedPreferences sharedPreferences = AppInfo2.getApplication()
                .getSharedPreferences(ORANGE_GROUP_NAME, Context.MODE_PRIVATE);

        webpEnabled = readWebpSwitch(sharedPreferences);
        resizeEnabled = readResizeSwitch(sharedPreferences);

        // 注册Orange监听器
        OrangeConfig.getInstance().registerListener(new String[]{ORANGE_GROUP_NAME}, this);
    }

    /**
     * 解析Webp开关
     */
    private boolean readWebpSwitch(SharedPreferences sharedPreferences) {
        // A missing key defaults to "1", so a fresh install starts enabled. Any other stored
        // value, including "", reads as disabled.
        String webpEnabled = sharedPreferences.getString(ORANGE_IS_WEBP_KEY, "1");
        Logger2.d("DEFAULT_OSS_DOMAIN","isWebp -----------> " + webpEnabled);
        return "1".equals(webpEnabled);
    }

    /**
     * 解析Resize开关
     */
    private boolean readResizeSwitch(SharedPreferences sharedPreferences) {
        String resizeEnabled = sharedPreferences.getString(ORANGE_IS_RESIZE_KEY, "1");
        Logger2.d("DEFAULT_OSS_DOMAIN","isResize -----------> " + resizeEnabled);
        return "1".equals(resizeEnabled);
    }

    @Override
    public void onConfigUpdate(String group, boolean fromCache) {
        if (!group.equals(ORANGE_GROUP_NAME)) {
            return;
        }

        Map<String, String> configs = OrangeConfig.getInstance().getConfigs(ORANGE_GROUP_NAME);
        String isWebp = configs.get(ORANGE_IS_WEBP_KEY);
        String isResize = configs.get(ORANGE_IS_RESIZE_KEY);

        SharedPreferences.Editor editor = AppInfo2.getApplication().getSharedPreferences(ORANGE_GROUP_NAME, Context.MODE_PRIVATE).edit();
        // A key absent from the update is stored as "", so on the next start that switch reads as
        // disabled rather than falling back to the "1" default.
        editor.putString(ORANGE_IS_WEBP_KEY, isWebp == null ? "" : isWebp);
        editor.putString(ORANGE_IS_RESIZE_KEY, isResize == null ? "" : isResize);
        editor.apply();

        Logger2.d("DEFAULT_OSS_DOMAIN","--------- 触发Orange更新事件 --------- " );
        Logger2.d("DEFAULT_OSS_DOMAIN","ORANGE_IS_WEBP_KEY: " + isWebp);
        Logger2.d("DEFAULT_OSS_DOMAIN","ORANGE_IS_RESIZE_KEY: " + isResize);

        // Only the exact string "1" enables a switch; for example "true" or a missing key turns it
        // off.
        webpEnabled = "1".equals(isWebp);
        resizeEnabled = "1".equals(isResize);

        // Rules are reloaded on every update to this group, so a new webpRule takes effect without
        // a restart.
        domainRules = loadDomainRules();
    }

    /**
     * 域名生图兜底规则：Orange未下发webpRule时使用
     */
    private static Map<String, String> getDefaultDomainRules() {
        if (defaultDomainRules == null) {
            defaultDomainRules = new HashMap<>();
            defaultDomainRules.put("ykimg.alicdn.com", "x-oss-process");
            defaultDomainRules.put("img3.soku.com", "x-oss-process");
            defaultDomainRules.put("img2.soku.com", "x-oss-process");
            defaultDomainRules.put("oss-comments.youku.com", "x-oss-process");
            defaultDomainRules.put("global.alicdn.com", "x-oss-process");
            defaultDomainRules.put("galitv.alicdn.com", "x-oss-process");

            defaultDomainRules.put("liangcang-material.alicdn.com", "x-oss-process");
            defaultDomainRules.put("cn-vmc-images.alicdn.com", "x-oss-process");
            defaultDomainRules.put("ykpic.alicdn.com", "x-oss-process");

            defaultDomainRules.put("m.ykimg.com", "x-oss-process");
            defaultDomainRules.put("image.laifeng.com", "x-oss-process");
        }
        return defaultDomainRules;
    }

    /**
     * 读取服务端下发的域名规则，格式为 "域名|规则,域名|规则"
     */
    private Map<String, String> loadDomainRules() {
        Map<String, String> rules = new HashMap<>();
        // An empty or missing webpRule falls back to the built-in host list. A value such as
        // "hostA|x-oss-process,hostB|other" yields two entries.
        String domain = OrangeConfig.getInstance().getConfig(ORANGE_GROUP_NAME, "webpRule", "");
        Logger2.d("DEFAULT_OSS_DOMAIN","Orange下发配置: " + domain);
        if (TextUtils.isEmpty(domain)) {
            return getDefaultDomainRules();
        }

        String[] rulesArray = domain.split(",");
        // This is reachable: for example "," splits to a zero-length array, which gives an empty
        // map, and adaptImageUrl then stops.
        if (rulesArray.length <= 0) {
            return rules;
        }

        for (String rule : rulesArray) {
            if (TextUtils.isEmpty(rule)) {
                continue;
            }
            // Entries without "|" or with an empty side are skipped, and parts after the second
            // are ignored ("h|r|x" gives h to r). For a repeated host, the later entry wins.
            String[] temp = rule.split("\\|");
            if (temp.length > 1) {
                if (!TextUtils.isEmpty(temp[0]) && !TextUtils.isEmpty(temp[1])) {
                    rules.put(temp[0], temp[1]);
                    Logger2.d("DEFAULT_OSS_DOMAIN", "图片适配规则: " + temp[0] + " -> " + temp[1]);
                }
            }
        }
        return rules;
    }

    /**
     * 1.判断原始url是否为空，若为空则直接终止操作
     * 2.判断原始url是否为gif、webp格式，若是则直接终止操作
     * 3.判断原始图片url的域名是否在白名单中，若在则写入配置的阿里云生图规则再返回，若不在则直接返回原始图片url
     */
    String adaptImageUrl(String originUrl, int width, int height) {
        String finalImageUrl = originUrl;

        Logger2.d("DEFAULT_OSS_DOMAIN"," -------- 开始图片适配，原始url：" + finalImageUrl);

        // The do/while(false) lets each failed check break out to the shared log and return below.
        do {
            if (TextUtils.isEmpty(originUrl)) {
                Logger2.e("DEFAULT_OSS_DOMAIN","原始url为空，终止图片适配");
                break;
            }

            // This is a substring test on the whole URL, so ".gif" anywhere, even in the query,
            // skips adaptation.
            if (originUrl.contains(".gif")) {
                Logger2.e("DEFAULT_OSS_DOMAIN", "当前图片格式为gif，终止图片适配");
                break;
            }

            if (originUrl.contains(".webp")) {
                Logger2.e("DEFAULT_OSS_DOMAIN", "当前图片格式为webp，终止图片适配");
                break;
            }

            String baseUrlHost = PhenixUtil.getInstance().getDomainFromUrl(originUrl);
            Logger2.d("DEFAULT_OSS_DOMAIN","原始图片Url域名为：" + baseUrlHost);
            if (TextUtils.isEmpty(baseUrlHost)) {
                Logger2.e("DEFAULT_OSS_DOMAIN","域名为空，终止图片适配");
                break;
            }

            // An empty map is reloaded on each call, so config that parses to no entries is
            // re-read every time.
            if (domainRules == null || domainRules.isEmpty()) {
                domainRules = loadDomainRules();
            }

            // The fallback map is never empty, so this stops only when webpRule is non-empty but
            // yields no valid entry.
            if (domainRules.isEmpty()) {
                Logger2.e("DEFAULT_OSS_DOMAIN","服务器下发的域名映射表为空，终止图片适配");
                break;
            }

            for (String rule : domainRules.keySet()) {
                if (baseUrlHost.equals(rule)) {
                    String type = domainRules.get(rule);
                    if (type.equals("x-oss-process")) {
                        Logger2.d("DEFAULT_OSS_DOMAIN","*** 当前域名可以适配OSS规则 ***");
                        finalImageUrl = appendWebpFormat(appendResizeParams(originUrl, width, height));
                        break;
                    }
                }
            }
        } while (false);

        Logger2.d("DEFAULT_OSS_DOMAIN", " -------- 最终图片适配 url：" + finalImageUrl);
        return finalImageUrl;
    }

    /**
     * 在url中添加对应的Resize参数
     * @param originUrl 原始图片地址
     * @param width 目标宽度
     * @param height 目标高度
     * @return 拼接了Resize参数的图片链接
     */
    private String appendResizeParams(String originUrl, int width, int height) {
        // 宽或高不大于0时，返回原始图片url
        if (width <= 0 || height <= 0) {
            // An unknown view size skips only the resize step; appendWebpFormat still runs on the
            // returned URL.
            Logger2.d("DEFAULT_OSS_DOMAIN", "view宽、高异常，width - " + width + " height - " + height);
            return originUrl;
        }

        StringBuffer sb = new StringBuffer(originUrl);

        do {
            if (!resizeEnabled) {
                Logger2.d("DEFAULT_OSS_DOMAIN", "Resize开关已关闭，终止适配resize");
                break;
            }

            // An existing resize operation anywhere in the URL is kept as is, with no second one
            // added.
            if (originUrl.contains("/resize,")) {
                Logger2.d("DEFAULT_OSS_DOMAIN", "当前url已含有resize操作符，终止适配resize");
                break;
            }

            Uri uri = Uri.parse(originUrl);
            // A noResize=1 query parameter opts out, and that parameter remains in the returned
            // URL.
            String noResize = uri.getQueryParameter("noResize");
            if ("1".equals(noResize)) {
                Logger2.e("DEFAULT_OSS_DOMAIN", "已设置NO_RESIZE，终止适配resize");
                break;
            }

            // With no query the parameter starts one with "?". Otherwise it is joined with "&", or
            // merged into an existing x-oss-process value.
            if (TextUtils.isEmpty(uri.getQuery())) {
                originUrl = sb.append("?")
                        .append("x-oss-process=image/resize,h_").append(height).append(",")
                        .append("w_").append(width)
                        .toString();
            } else {
                String ossKey = uri.getQueryParameter("x-oss-process");
                if (TextUtils.isEmpty(ossKey)) {
                    originUrl = sb.append("&")
                            .append("x-oss-process=image/resize,h_").append(height).append(",")
                            .append("w_").append(width)
                            .toString();
                } else {
                    StringBuffer ossKeyBuffer = new StringBuffer(ossKey);
                    // The decoded existing value is extended in the raw URL text, so
                    // "image/quality,q_90" becomes "image/quality,q_90/resize,h_200,w_100".
                    // String.replace changes every occurrence of that text.
                    originUrl = originUrl.replace(ossKey, ossKeyBuffer
                            .append("/resize,h_").append(height).append(",")
                            .append("w_").append(width)
                            .toString());
                }
            }
        } while (false);

        return originUrl;
    }

    /**
     * 在url中添加对应的webp参数
     * @param originUrl 原始图片地址
     * @return 在原始地址后追加webp参数
     */
    private String appendWebpFormat(String originUrl) {
        StringBuffer sb = new StringBuffer(originUrl);

        do {
            // 如果当前Orange开关没开，那么直接返回
            if (!webpEnabled) {
                Logger2.d("DEFAULT_OSS_DOMAIN", "Webp开关已关闭，终止适配webp");
                break;
            }

            // An existing format operation is left untouched, so the format is never set twice.
            if (originUrl.contains("/format,")) {
                Logger2.d("DEFAULT_OSS_DOMAIN", "当前url已含有format操作符，终止适配webp");
                break;
            }

            // 如果当前请求明确要求不用webp，那么直接返回
            Uri uri = Uri.parse(originUrl);
            // A noWebp=1 query parameter opts out of conversion while resize may still have been
            // applied.
            String noWebp = uri.getQueryParameter("noWebp");
            if ("1".equals(noWebp)) {
                Logger2.e("DEFAULT_OSS_DOMAIN", "已设置NO_WEBP，终止适配webp");
                break;
            }

            if (TextUtils.isEmpty(uri.getQuery())) {
                originUrl = sb.append("?")
                        .append("x-oss-process=image/format,webp")
                        .toString();
            } else {
                String ossKey = uri.getQueryParameter("x-oss-process");
                if (TextUtils.isEmpty(ossKey)) {
                    originUrl = sb.append("&")
                            .append("x-oss-process=image/format,webp")
                            .toString();
                } else {
                    StringBuffer ossKeyBuffer = new StringBuffer(ossKey);
                    // After a resize step this finds the value just added, so
                    // "image/resize,h_200,w_100" becomes "image/resize,h_200,w_100/format,webp".
                    originUrl = originUrl.replace(ossKey, ossKeyBuffer
                            .append("/format,webp")
                            .toString());
                }
            }
        } while (false);

        return originUrl;
    }
}
