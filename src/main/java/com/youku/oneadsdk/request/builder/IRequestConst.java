/*
 * Collects the string keys used as ad request parameters, along with the protocol, header and
 * content-type values that request builders share. Interface fields are implicitly public static
 * final, so any class implementing IRequestConst, such as IRequestBuilder, reads them without
 * qualification.
 */
package com.youku.oneadsdk.request.builder;

public interface IRequestConst {

    /**
     * Each value is the exact key text placed in the request, so changing a value changes what the
     * server receives.
     */
    String NEED_AD = "needad"; // 是否需要广告
    String NEED_BF = "needbf";
    String AID = "aid";
    String LIVE_STATE = "livestate"; // 直播状态
    String LIVE_AD_FLAG = "liveadflag"; // 直播广告标识
    String UTDID = "utdid";
    String UUID = "uuid";
    String CLIENT_ID = "client_id";
    String CCODE = "ccode";
    String SITE = "site";
    String DEVICE = "device";
    String IM = "im";
    String SECRET = "_s_";
    String TIME_STAMP = "_t_"; // 时间戳
    String VER = "ver"; // 版本号
    String V = "v";
    String CID = "cid";
    String P = "p";
    String PS = "ps";
    String PN = "pn";
    String MAC = "mac"; // mac地址
    String ISVIP = "isvip"; // 是否VIP用户
    String K = "k";
    String APP = "app";
    String PT = "pt";
    String FT = "ft";
    String CT = "ct";
    String FROM = "from";
    String BOX = "box";
    String OS = "os"; // 设备系统
    String OSV = "osv"; // 设备系统版本
    String CS = "cs";
    String NET = "net"; // 网络
    String ISP = "isp";
    String VID = "vid"; // 视频ID
    String SC = "sc";
    String GUID = "guid";
    String OAID = "oaid";
    String ADEXT = "adext";
    String AAID = "aaid";
    String LID = "lid";
    String PID = "pid";
    String DQ = "dq";
    String BELONG = "belong";
    String FU = "fu";
    String GD = "gd";
    String BD = "bd";
    String DEVICE_MODEL = "device_model"; // 设备型号
    String MDL = "mdl";
    String LICENSE = "license";
    String DVH = "dvh";
    String DVW = "dvw";
    String WT = "wt";
    String S = "s";
    String U = "u";
    String RST = "rst";
    String RESOURCE_TYPE = "rs";
    String CLOSED = "closed";
    String BT = "bt";
    String SID = "sid";
    String TI = "ti";
    String ATOKEN = "atoken";
    String STOKEN = "stoken";
    String PAID = "paid";
    String VT = "vt";
    String VC = "vc";
    String VS = "vs";
    String VL = "vl";
    String VIT = "vit";
    String AY = "ay";
    String AW = "aw";
    String VR = "vr";
    String CUSTOM = "custom";
    String OFFLINE_VIDEO = "offlineVideo"; // 是否是离线缓存视频
    String DISABLEUSERAD = "disableUserAd";
    String ISVERT = "isvert";
    String BROWSEMODE = "browsemode";
    String AVS = "avs";
    String REQID = "reqid"; // 请求编号
    String WHITE_IDEA_IDS = "white_idea_ids"; // 广告idea白名单
    String WINTYPE = "wintype";
    String CACHE_LIST = "cachelist";
    String LOOP_AD_STYLE = "loopAdStyle";
    String TAGS = "tags"; // 视频标签
    String SITE_TYPE = "site_type"; // 站点类型
    String PROGRAM_ID = "program_id"; // 节目ID
    String SVER = "sver";
    String TS_TYPE = "tsType";
    String TS_CONTENT_TYPE = "contentType";
    String VIP_TIPS = "vip_tips"; // 会员提示语
    String REAL_IPV4 = "real_ipv4";

    /**
     * The scheme constants end in "://", so a host such as OFFICIAL_ATM_AD_DOMAIN can be appended
     * directly to form a base URL.
     */
    String HTTP = "http://";
    String HTTPS = "https://";
    /**
     * AD_HTTPS is a key name, not a scheme prefix like the two constants above it.
     */
    String AD_HTTPS = "ad_https";
    String OFFICIAL_ATM_AD_DOMAIN = "m.atm.example";
    String TEST_ATM_AD_DOMAIN = "m-yes.example";
    /**
     * SERVER_PROTOCOL_VERSION and DOT_PROTOCOL_VERSION are separate version strings, 1.0 and 2.0,
     * so either can change without the other.
     */
    String SERVER_PROTOCOL_VERSION = "1.0";// 服务端后台协议版本号
    String METHOD_GET = "GET";
    String METHOD_POST = "POST";
    String CHARSET_UTF8 = "UTF-8";
    String CONTENT_TYPE = "Content-Type";
    String CONTENT_TYPE_JSON = "application/json";
    /**
     * This is the standard MIME type for form-encoded bodies; ReportRequestBuilder writes the same
     * text literally for POST requests.
     */
    String CONTENT_TYPE_POST = "application/x-www-form-urlencoded";
    String CONTENT_TYPE_TEXT_PLAIN = "text/plain";
    String USER_AGENT = "User-Agent";
    String COOKIE = "Cookie";
    String DOT_PROTOCOL_VERSION = "2.0";
    /**
     * VERSION holds the same text as VER, so both names produce an identical key.
     */
    String VERSION = "ver";
    String UA = "ua";
    // 后台接口返回正确的httpcode
    int RESPONSE_CODE_SUCCEED = 200;
}
