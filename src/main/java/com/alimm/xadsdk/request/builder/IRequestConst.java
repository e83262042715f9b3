/*
 * Gathers the constants that request builders share: two ad host names, scheme prefixes, protocol
 * version strings, HTTP header names and values, content types, request methods, a success status
 * code and many query parameter keys. Interfaces that extend this one, such as IRequestBuilder,
 * inherit all of them. They are compile-time constants, so Java copies their values into the
 * classes that use them, and those classes must be recompiled after any value here changes.
 */
package com.alimm.xadsdk.request.builder;

public interface IRequestConst {
    String OFFICIAL_ATM_AD_DOMAIN = "m.atm.ads.example";
    String TEST_ATM_AD_DOMAIN = "m-test.atm-ads.example";
    String USER_AGENT = "User-Agent";
    /**
     * Both prefixes end with "//", so a host can be appended directly with no extra separator.
     */
    String HTTP = "http://";
    String HTTPS = "https://";
    /**
     * The two protocol versions hold different values, "1.0" and "2.0", so the constant chosen
     * changes what the request reports.
     */
    String SERVER_PROTOCOL_VERSION = "1.0";
    String DOT_PROTOCOL_VERSION = "2.0";
    String CHARSET_UTF8 = "UTF-8";
    String STOKEN = "stoken";
    String ATOKEN = "atoken";
    String ISP = "isp";
    String CUSTOM = "custom";
    String OFFLINE_VIDEO = "offlineVideo";
    String LOOP_AD_STYLE = "loopAdStyle";
    String BELONG = "belong";
    String IM = "im";
    String NET = "net";
    String FU = "fu";
    String TAGS = "tags";
    String NEED_AD = "needad";
    String NEED_BF = "needbf";
    String VIP_TIPS = "vip_tips";
    String BT = "bt";
    String FT = "ft";
    String VT = "vt";
    String DQ = "dq";
    String CS = "cs";
    String AVS = "avs";
    String AW = "aw";
    String AY = "ay";
    String VS = "vs";
    String VIT = "vit";
    String VL = "vl";
    String BD = "bd";
    String PS = "ps";
    String GD = "gd";
    String BOX = "box";
    String DVH = "dvh";
    String DVW = "dvw";
    String ISVERT = "isvert";
    String S = "s";
    String TI = "ti";
    String U = "u";
    String WT = "wt";

    String FROM = "from";
    String VID = "vid";
    String PAID = "paid";
    String PN = "pn";
    String SITE = "site";
    String OAID = "oaid";
    String LIVE_STATE = "livestate";
    String PID = "pid";
    String VC = "vc";
    String VR = "vr";
    String V = "v";
    String SVER = "sver";
    String UA = "ua";
    String RESOURCE_TYPE = "rs";
    /**
     * VER and VERSION below are both "ver", so they name the same parameter. Changing only one of
     * them would split the two spellings into different keys.
     */
    String VER = "ver";

    String OS = "os";
    String MDL = "mdl";
    String OSV = "osv";
    String MAC = "mac";

    String SECRET = "_s_";
    String TIME_STAMP = "_t_";
    String RST = "rst";
    String LICENSE = "license";
    String SID = "sid";
    String PROTOCOL_VERSION = "protocol_version";
    /**
     * CONNECTION and CONNECTION_VALUE form one header pair: the Connection header set to
     * Keep-Alive.
     */
    String CONNECTION = "Connection";
    String CONNECTION_VALUE = "Keep-Alive";
    String UUID = "uuid";
    String UTDID = "utdid";
    String CACHE_LIST = "cachelist";
    String APP = "app";
    String DEVICE = "device";
    String LID = "lid";
    String LIVE_AD_FLAG = "liveadflag";
    String REQID = "reqid";
    String ADEXT = "adext";
    String CCODE = "ccode";
    String K = "k";
    String P = "p";
    String CT = "ct";
    String CID = "cid";
    String PT = "pt";
    String SC = "sc";
    String CONTENT_TYPE = "Content-Type";
    /**
     * The three content types cover a form-encoded body, JSON with a charset, and plain text.
     */
    String CONTENT_TYPE_POST = "application/x-www-form-urlencoded";
    String CONTENT_TYPE_JSON = "application/json; charset=utf8";
    String CONTENT_TYPE_TEXT_PLAIN = "text/plain";
    String VERSION = "ver";
    String ANONYMOUS = "anonymous";
    String WHITE_IDEA_IDS = "white_idea_ids";
    String CACHE_REQUEST_ID = "cache_reqid";
    String SITE_TYPE = "site_type";
    String REAL_IPV4 = "real_ipv4";
    String CLIENT_ID = "client_id";
    String GUID = "guid";
    String COOKIE = "Cookie";
    String METHOD_GET = "GET";
    String METHOD_POST = "POST";
    String DEVICE_MODEL = "device_model";
    String PROGRAM_ID = "program_id";
    String CLOSE_RECOMMAND = "close_recommand";
    String CLOSED = "closed";

    String AID = "aid";
    String AAID = "aaid";
    String AD_HTTPS = "ad_https";
    String WINTYPE = "wintype";

    /**
     * The HTTP status that counts as success, for comparison with a response code.
     */
    int RESPONSE_CODE_SUCCEED = 200;
}
