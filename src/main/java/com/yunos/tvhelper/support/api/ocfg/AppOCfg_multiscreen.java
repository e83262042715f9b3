/*
 * Holds the multiscreen settings as public fields, filled from a Properties snapshot by onUpdated.
 * Each call reassigns every field, so a key missing from a later snapshot reverts its field to the
 * default instead of keeping the previous value. String fields take the raw property text or a
 * built-in default, and int fields are parsed with a fallback. Boolean fields are stored as
 * integer flags where only the value 1 means true. Until onUpdated first runs, fields hold Java
 * defaults (false, 0, null). toString renders a subset for debugging.
 */
package com.yunos.tvhelper.support.api.ocfg;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.renretra.tv.lib.ali_tvsharelib.all.utils.JsonUtil;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.StringUtils2;
import com.yunos.tvhelper.support.api.OrangePublic;

import java.util.LinkedList;
import java.util.List;
import java.util.Properties;

public class AppOCfg_multiscreen implements OrangePublic.IOCfg {
    /**
     * Declared apart from the rest but set the same way in onUpdated. For example, filter_hdr
     * defaults to true and check_find_dev_time to 5.
     */
    public boolean search_error_init_stack;
    public boolean support_downgrade_cloud;
    public boolean filter_hdr;
    public boolean should_proj_ad;
    public int check_find_dev_time;
    public boolean timer_search;
    public boolean check_online_device;
    /**
     * Fallback for branding_use_mp4 when its key is absent. Like the other branding defaults, it
     * is a JSON object with a cfgs array of values and a devs array of rules. Each rule has a manu
     * regular expression, an optional model regular expression and a nested bucket array.
     */
    private static final String DEFAULT_branding_use_mp4 =
            "{\"cfgs\":[true,false],\"devs\":[{\"manu\":\"^(lg electronics.?|mstar|skyworthsri)$\",\"bucket\":[[0]]},{\"manu\":\"^samsung electronics$\",\"model\":\"^(ua32f5500|ua40es5500|ua40es6100|ua40f5500|ua40hu5900|ua40hu6000|ua40ju5900|ua46d6000|ua46es5500|ua46es6100|ua46f5500|ua46f6400|ua48hu5900|ua48hu6000|ua48ju5900|ua50hu7000|ua50js6900|ua55d6000|ua55d7000|ua55es6100|ua55es6700|ua55es7000|ua55es8000|ua55f6300|ua55f6400|ua55f7500|ua55f8000|ua55h6800|ua55hu5900|ua55hu6000|ua55hu7000|ua55hu7800|ua55hu8500|ua55hu9800|ua55js6900|ua55js9800|ua55ju5900|ua55ju6800|ua55ju7800|ua55ku6100|ua60es8000|ua60f6088|ua60f6300|ua60f6400|ua60f8000|ua60h6400|ua60h7000|ua65f8000|ua65f9000|ua65h6400|ua65h8800|ua65hu7800|ua65hu9800|ua65js9800|ua65ju5900|ua65ju6800|ua65ju7000|ua65ju7800|ua65ku6300|ua65mu7700|ua75f6400|ps60e550)$\",\"bucket\":[[0]]},{\"manu\":\"^sony corporation$\",\"model\":\"^((?!^mediarenderer$).)+$\",\"bucket\":[[0]]}]}";
    private static final String DEFAULT_branding_url_dlnaopt =
            "{\"cfgs\":[\"1\",\"2\"],\"devs\":[{\"manu\":\"^samsung electronics$\",\"bucket\":[[0]]},{\"manu\":\"^.+?$\",\"bucket\":[[1]]}]}";

    private static final String DEFAULT_branding_pre_biz =
            "{\"cfgs\":[{\"stop\":true,\"delay\":true,\"checkAvail\":true},{\"stop\":false,\"delay\":true,\"checkAvail\":true}],\"devs\":[{\"manu\":\"^www.yunos.com.*$\",\"bucket\":[[1]]},{\"manu\":\"^.+?$\",\"bucket\":[[0]]}]}";

    private static final String DEFAULT_branding_ignore_ut =
            "{\"cfgs\":[true,false],\"devs\":[{\"manu\":\"^tencent$\",\"model\":\"^.*qq音乐.*$\",\"bucket\":[[0]]}]}";

    private static final String DEFAULT_branding_fastreq_interval = "";

    /**
     * Fallback for multiscreen_jni_cfgs: a flat JSON object whose values are all strings, not JSON
     * booleans.
     */
    private static final String DEFAULT_multiscreen_jni_cfgs =
            "{\"discover_only_root\":\"false\",\"keepalive\":\"true\",\"httpheader_keepalive\":\"false \"}";

    private static final String DEFAULT_copyright_promote_content =
            "应版权方要求，此影片使用DRM技术加密，只能投屏至DRM授权的设备或软件。在您的电视上安装DRM授权的酷喵影视，即可投屏观看，或直接使用酷喵影视观看。";

    private static final String DEFAULT_copyright_promote_btn = "安装教程";

    private static final String DEFAULT_high_definition_msg =
            "应版权方要求，此清晰度使用DRM技术加密，只能投屏至DRM授权的设备或软件。在您的电视上安装DRM授权的酷喵影视，即可投屏观看，或直接使用酷喵影视观看。";

    private static final String DEFAULT_high_definition_btn = "安装教程";

    private static final String DEFAULT_forbidden_msg =
            "应版权方要求，该影片无法投屏到您的电视/盒子上观看，请在您的电视/盒子上安装酷喵影视后直接在电视上观看。";

    private static final String DEFAULT_forbidden_btn = "安装教程";

    /**
     * Stored as raw text and not parsed here. toString passes it through JsonUtil.format.
     */
    public String branding_use_mp4; // jsonObject

    public String branding_url_dlnaopt; // jsonObject

    public String branding_pre_biz;

    public String branding_ignore_ut; // jsonObject

    public String branding_fastreq_interval;

    public String copyright_promote_content;

    public String copyright_promote_btn;

    public String high_definition_msg;

    public String high_definition_btn;

    public String copyright_forbidden_msg;

    public String copyright_forbidden_btn;

    public String cibn_jump_url;

    public String cibn_jump_image;

    public String proj_tv_url;

    public int ott_scan_timeout;

    public int cloudcast_get_info_interval;

    public String multiscreen_jni_cfgs;

    public boolean copyright_check;

    public boolean dop_enable_danmaku;

    public String nowbar_newdev_booster;

    public boolean support_dev_detect;

    public boolean support_ott_cloudcast;

    public int detect_dev_num;

    public boolean support_ott_scan;

    public boolean support_arp_detect;

    public boolean tp_guide_use_h5;

    public boolean enable_p_device;

    public String tp_guide_h5_url;

    public int discovery_refresh_time;

    public int discovery_upload_time;

    public boolean need_dev_discover_ut;

    /**
     * Always true, so this object counts as valid in any state, even before onUpdated has run.
     */
    @Override
    public boolean checkValid() {
        return true;
    }

    /**
     * The second argument of getProperty is returned only when the key is absent. A key present
     * with an empty value yields the empty string, not the default.
     */
    @Override
    public void onUpdated(@NonNull
                                  Properties pros) {
        branding_use_mp4 = pros.getProperty("branding_use_mp4", DEFAULT_branding_use_mp4);
        branding_url_dlnaopt = pros.getProperty("branding_url_dlnaopt", DEFAULT_branding_url_dlnaopt);
        branding_pre_biz = pros.getProperty("branding_pre_biz", DEFAULT_branding_pre_biz);
        branding_ignore_ut = pros.getProperty("branding_ignore_ut", DEFAULT_branding_ignore_ut);
        branding_fastreq_interval = pros.getProperty("branding_fastreq_interval", DEFAULT_branding_fastreq_interval);
        multiscreen_jni_cfgs = pros.getProperty("multiscreen_jni_cfgs", DEFAULT_multiscreen_jni_cfgs);
        // Flag pattern used for every boolean below: the text (default "1" here) is parsed with
        // fallback 1, and only the result 1 gives true. A missing key gives true, "0" gives false,
        // and "2" also gives false.
        dop_enable_danmaku = 1 == StringUtils2.parseInt(pros.getProperty("dop_enable_danmaku", "1"), 1);
        nowbar_newdev_booster = pros.getProperty("nowbar_newdev_booster", "");

        // The property key is support_detect_device, which differs from the field name. A snapshot
        // keyed support_dev_detect leaves this flag false.
        support_dev_detect = 1 == StringUtils2.parseInt(pros.getProperty("support_detect_device", "0"), 0);

        // Counts and intervals are stored as parsed, with no range check, so zero or negative
        // values pass through unchanged.
        detect_dev_num = StringUtils2.parseInt(pros.getProperty("detect_dev_num", "0"), 0);

        support_arp_detect = 1 == StringUtils2.parseInt(pros.getProperty("support_arp_detect", "0"), 0);

        tp_guide_use_h5 = 1 == StringUtils2.parseInt(pros.getProperty("tp_guide_use_h5", "0"), 0);

        // discovery_refresh_time falls back to 5 and discovery_upload_time to 10 when their keys
        // are absent.
        discovery_refresh_time = StringUtils2.parseInt(pros.getProperty("discovery_refresh_time", "5"), 5);

        discovery_upload_time = StringUtils2.parseInt(pros.getProperty("discovery_upload_time", "10"), 10);

        tp_guide_h5_url = pros.getProperty("tp_guide_h5_url", "");

        need_dev_discover_ut = 1 == StringUtils2.parseInt(pros.getProperty("need_dev_discover_ut", "0"), 0);

        check_find_dev_time = StringUtils2.parseInt(pros.getProperty("check_find_dev_time", "5"), 5);

        copyright_promote_content = pros.getProperty("copyright_promote_content", DEFAULT_copyright_promote_content);
        copyright_promote_btn = pros.getProperty("copyright_promote_btn", DEFAULT_copyright_promote_btn);
        high_definition_msg = pros.getProperty("high_definition_msg", DEFAULT_high_definition_msg);
        high_definition_btn = pros.getProperty("high_definition_btn", DEFAULT_high_definition_btn);
        copyright_forbidden_msg = pros.getProperty("copyright_forbidden_msg", DEFAULT_forbidden_msg);
        copyright_forbidden_btn = pros.getProperty("copyright_forbidden_btn", DEFAULT_forbidden_btn);
        copyright_check = 1 == StringUtils2.parseInt(pros.getProperty("copyright_check", "0"), 0);
        cibn_jump_url = pros.getProperty("cibn_jump_url", "");
        cibn_jump_image = pros.getProperty("cibn_jump_image", "");
        proj_tv_url = pros.getProperty("proj_tv_url", "");
        search_error_init_stack = 1 == StringUtils2.parseInt(pros.getProperty("search_error_init_stack", "0"), 0);
        timer_search = 1 == StringUtils2.parseInt(pros.getProperty("timer_search", "0"), 0);
        check_online_device = 1 == StringUtils2.parseInt(pros.getProperty("check_online_device", "0"), 0);
        // ott_scan_timeout falls back to 15 and cloudcast_get_info_interval to 2, and
        // support_ott_scan defaults to true.
        ott_scan_timeout = StringUtils2.parseInt(pros.getProperty("ott_scan_timeout", "15"), 15);
        support_ott_scan = 1 == StringUtils2.parseInt(pros.getProperty("support_ott_scan", "1"), 1);
        cloudcast_get_info_interval =
                StringUtils2.parseInt(pros.getProperty("cloudcast_get_info_interval", "2"), 2);
        support_ott_cloudcast = 1 == StringUtils2.parseInt(pros.getProperty("support_ott_cloudcast", "0"), 0);
        // filter_hdr and enable_p_device default to true, while support_downgrade_cloud and
        // should_proj_ad default to false.
        filter_hdr = 1 == StringUtils2.parseInt(pros.getProperty("filter_hdr", "1"), 1);
        support_downgrade_cloud =1 == StringUtils2.parseInt(pros.getProperty("support_downgrade_cloud", "0"), 0);
        should_proj_ad =1 == StringUtils2.parseInt(pros.getProperty("should_proj_ad", "0"), 0);
        enable_p_device =1 == StringUtils2.parseInt(pros.getProperty("enable_p_device", "1"), 1);
    }

    /**
     * Lists only eight fields. Six string fields go through JsonUtil.format, while
     * dop_enable_danmaku and nowbar_newdev_booster appear as plain values.
     */
    @Override
    @NonNull
    public String toString() {
        final List<String> infos = new LinkedList<String>();
        infos.add("branding_use_mp4: " + JsonUtil.format(branding_use_mp4));
        infos.add("branding_url_dlnaopt: " + JsonUtil.format(branding_url_dlnaopt));
        infos.add("branding_pre_biz: " + JsonUtil.format(branding_pre_biz));
        infos.add("branding_ignore_ut: " + JsonUtil.format(branding_ignore_ut));
        infos.add("branding_fastreq_interval: " + JsonUtil.format(branding_fastreq_interval));
        infos.add("multiscreen_jni_cfgs: " + JsonUtil.format(multiscreen_jni_cfgs));
        infos.add("dop_enable_danmaku: " + dop_enable_danmaku);
        infos.add("nowbar_newdev_booster: " + nowbar_newdev_booster);

        // Joins the entries with two StringUtils2.SEPARATOR in a row between each pair, and none
        // before the first or after the last.
        return TextUtils.join(StringUtils2.SEPARATOR + StringUtils2.SEPARATOR, infos);
    }

}
