/*
 * Translates integer codes into display text through two static lookup tables: one maps video
 * quality codes to short labels, the other maps player, network and service error codes to
 * readable descriptions. Both maps are filled once, when the class initializes, by the instance
 * initializer blocks of anonymous HashMap subclasses, and afterwards they are only read. Each
 * public getter first checks the shared $ipChange field. If AndroidInstantRuntime.support accepts
 * it for the getter's id string, the call goes through ipc$dispatch; otherwise the getter queries
 * its map directly. Codes with no entry yield null rather than a default text.
 */
package com.youku.playerservice.util;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds no instance state and every member is static, so callers use the two getters without
 * creating an object.
 */
public class PlayerMessageTable {
    /**
     * Read by both getters. When support accepts this value, ipc$dispatch receives the getter's id
     * string and an Object array holding the boxed int argument, and its return value replaces the
     * table lookup.
     */
    private static transient IpChange $ipChange;

    // quality code -> display name
    private static Map<Integer, String> qualityNames = new HashMap<Integer, String>() {
        {
            // Keys are ints autoboxed to Integer, and a lookup matches only the exact value:
            // getQualityName(4) returns "1080", while an unlisted code such as 7 returns null.
            put(4, "1080");//1080P
            put(0, "超清");//超清
            put(1, "高清");//高清
            put(2, "标清");//标清
            put(5, "省流");//省流
            put(3, "智能");//智能
            put(99, "杜比");//杜比
            put(6, "4K");//4K
            // Keys 44 and 14 carry the same label, so a label cannot be turned back into a single
            // quality code.
            put(44, "1080HDR");//1080HDR
            put(14, "1080HDR");//HDR
            put(10, "超清HDR");//超清HDR
            put(11, "高清HDR");//高清HDR
            put(12, "标清HDR");//标清HDR
            put(16, "4KHDR");//4KHDR
            put(24, "1080HDR50桢");//1080HDR50
            put(20, "超清HDR50桢");//超清HDR50
            put(26, "4KHDR50桢");//4K HDR50
            put(57, "帧享");//帧享
        }
    };

    // error code -> description
    private static final Map<Integer, String> errorMessages = new HashMap<Integer, String>() {
        {
            // The entries are grouped by source rather than sorted by key. The order of the put
            // calls does not affect lookups, except that a key put twice keeps the value from its
            // last put.
            put(11150, "异步准备阶段创建准备线程失败");
            put(11160, "开始阶段播放器处于非准备完成状态，状态机紊乱");
            put(11170, "开始阶段拆包线程启动失败");
            put(11180, "开始阶段音频解码器启动失败");
            put(11190, "开始阶段视频解码器启动失败");
            put(11200, "开始阶段截图模块启动失败");
            put(13010, "开始阶段音频解码器未处于就绪状态");
            put(11020, "准备阶段开始时播放器未处于初始状态");
            put(11021, "准备阶段开始时媒体上下文对象非空");
            put(11022, "准备阶段媒体上下文对象分配失败");
            put(11030, "准备阶段获取媒体信息失败，find_stream_info失败");
            put(11031, "准备阶段媒体信息中媒体流数非正");
            put(11032, "准备阶段保存时间基信息失败，内存分配失败。");
            put(11040, "准备阶段初始化音频解码信息失败");
            put(11050, "准备阶段初始化视频解码信息失败");
            put(11060, "准备阶段未发现音视频流");
            put(11070, "准备阶段创建拆包模块失败，创建demuxer失败");
            put(11080, "准备阶段初始化拆包模块失败，初始化demuxer失败（内存分配)");
            put(11090, "准备阶段创建音频解码模块失败");
            put(11100, "准备阶段初始化音频解码模块失败");
            put(11110, "准备阶段创建视频解码模块失败");
            put(11120, "准备阶段初始化视频解码模块失败");
            put(11130, "准备阶段创建截屏模块失败");
            put(11140, "准备阶段初始化截屏模块失败");
            // Keys 10000 to 11003 and 11010 to 11018 cover failures while setting the data source
            // and opening the stream, as their texts state.
            put(10000, "设置数据源输入参数错误，必要参数缺失");
            put(10010, "设置数据源创建播放器失败，内存相关");
            put(11000, "设置数据源时状态为非IDLE状态，状态机紊乱");
            put(11001, "设置数据源地址为空，指针为空");
            put(11002, "设置数据源地址无内容，内容为空");
            put(11003, "设置数据源保存源地址失败，内存copy出错");
            put(11010, "准备阶段打开流失败，avformat_open_input调用失败");
            put(11011, "未能根据文件路径找到相关的URLProtocol");
            put(11012, "未能为查找到的URLProtocol创建URLContext");
            put(11013, "未能打开相关协议url_open");
            put(11014, "未能为URLContext初始化AVIOContext");
            put(11015, "avio_read数据读取失败");
            put(11016, "点播m3u8文件没有endlist");
            put(11017, "m3u8文件下载失败");
            put(11018, "m3u8文件解析失败");
            put(13002, "drm情况下解码失败");
            put(14001, "播放中ffmpeg内部错误");
            put(20101, "请求接口超时未返回");
            put(20102, "接口返回内容有误（新增错误码20102）");
            put(20103, "请求接口超时未返回，socket超时异常");
            put(20104, "请求接口超时未返回，socket异常");
            put(20105, "接口返回内容有误，返回302错误页");
            put(20106, "接口返回内容有误，返回运营商拦截登录页");
            put(20400, "请求移动接口失败，HTTP返回4XX");
            put(20500, "请求移动接口失败，HTTP返回5XX");
            put(28001, "UPS返回信息节点异常导致解析不到播放地址");
            // Negative keys are stored as they are and must be looked up with the negative int.
            // Their texts repeat the code as a prefix, so getErrorMessage(-1004) returns
            // "-1004:视频不存在".
            put(-1000, "-1000:视频转码中");
            put(-1001, "-1001:视频审核中");
            put(-1002, "-1002:屏蔽视频");
            put(-1003, "-1003:转码失败");
            put(-1004, "-1004:视频不存在");
            put(-2001, "-2001:私密视频，用户没有权限观看");
            put(-2002, "-2002:加密视频");
            put(-2003, "-2003:加密视频输入密码错误");
            put(-2004, "-2004:粉丝观看视频");
            put(-2005, "-2005:该视频为私有视频");
            put(-3001, "-3001:付费视频无权限观看");
            put(-3002, "-3002:付费视频超过观看上限次数");
            put(-3003, "-3003:付费视频下线");
            put(-3004, "-3004:预售未开始");
            put(-3005, "-3005:视频未开播");
            put(-3006, "-3006:账号分享不合法，IP上限");
            put(-3007, "-3007:付费视频，未登录");
            put(-3008, "-3008:自频道视频，无权观看");
            put(-3009, "-3009:自频道视频，需付费");
            put(-4001, "-4001:抱歉，因版权原因无法观看此视频");
            put(-4002, "-4002:用户没有权限观看，请返回主站播放");
            put(-4003, "-4003:抱歉，您的ip存在安全隐患");
            put(-4004, "-4004:“播放错误/其他错误”");
            put(-4005, "-4005:该视频暂时无法播放，请观看其他视频！");
            put(-4006, "-4006:客户端暂不支持该格式，请到网站上观看");
            put(-4007, "-4007:本片不允许下载");
            put(-4008, "-4008:DRM视频，不支持，请升级到最新版本");
            put(-4009, "-4009:DRM视频，加密参数解密失败");
            put(-4010, "-4010:DRM视频，web不支持，请到移动端播放");
            put(-4013, "-4013:用户缺少权益导致禁止下载");
            put(-4014, "-4014:平台规则无法播放");
            put(-6005, "-6005:用户账户异常");
            put(-9001, "-9001:播放渠道和视频上传来源不匹配");

            // The key here differs from the code quoted in the text. The entry under 25001 reads
            // "-5001:服务器错误", so a caller holding -5001 gets null and must pass 25001 instead.
            put(25001, "-5001:服务器错误");
            put(25002, "-5002:yks响应超时");
            put(25003, "-5003:yks未返回video节点");
            put(25004, "-5004:yks未返回stream节点");

            // Same pattern with a 26000 base: key 26003 returns the text starting "-6003:". Key
            // 26005 has no entry, while -6005 is stored separately as a negative key, so
            // getErrorMessage(26005) returns null.
            put(26001, "-6001:ups参数错误");
            put(26003, "-6003:ckey校验失败");
            put(26004, "-6004:madai校验失败");
            put(26006, "-6006:vid格式不合法");
            put(26007, "-6007:节目下没有可播放视频");
            put(26008, "-6008:showid换取vid失败");

            //NetworkSdk错误码
            put(29001, "NetworkSdk,初始化异常");
            put(29002, "NetworkSdk,数据流读取异常");
            put(29100, "NetworkSdk,未知错误");
            put(29101, "NetworkSdk,发生异常");
            put(29102, "NetworkSdk,非法参数");
            put(29104, "NetworkSdk,ACCS非法鉴权参数");
            put(29105, "NetworkSdk,ACCS自定义帧回调为空");
            put(29106, "NetworkSdk,文件renameTo失败");
            put(29107, "NetworkSdk,存在重复的accs长连");
            put(29108, "NetworkSdk,获取Process失败");
            put(29200, "NetworkSdk,无网络");
            put(29201, "NetworkSdk,请求失败");
            put(29202, "NetworkSdk,请求超时");
            put(29203, "NetworkSdk,网络库无策略");
            put(29204, "NetworkSdk,请求被取消");
            put(29300, "NetworkSdk,tnet层异常");
            put(29301, "NetworkSdk,Session不可用");
            put(29302, "NetworkSdk,鉴权异常");
            put(29303, "NetworkSdk,自定义帧数据过大");
            put(29402, "NetworkSdk,SSL失败");
            put(29403, "NetworkSdk,域名未认证");
            put(29404, "NetworkSdk,IO异常");
            put(29405, "NetworkSdk,域名不能解析");
            put(29406, "NetworkSdk,连接异常");
            put(29407, "NetworkSdk,打开连接失败");

            //OkHttp错误码
            put(29903, "OKhttp,解析Response失败");
            put(29904, "OKhttp,异步请求失败");
            put(29905, "OKhttp,同步请求失败");
            put(29906, "OKhttp,请求构造异常");
            put(29907, "OKhttp,Socket异常");
            put(29908, "OKhttp,未知服务");
            put(29909, "OKhttp,UnknownServiceException");
            put(29910, "OKhttp,域名不能解析");
            put(29911, "OKhttp,连接异常");
            put(29912, "OKhttp,SSL异常");
            put(29913, "OKhttp,没有找到路由");
            put(29914, "OKhttp,未知异常");

            //mtop错误码
            put(29915, "MTOP UPS BODY为空");
            put(29916, "MTOP UPS REQUEST异常");
            put(29917, "HTTP UPS BODY为空");
            put(29918, "HTTP UPS REQUEST异常");

            // The 28119 to 28176 block stores symbolic failure names verbatim, assigned in
            // descending key order, which has no effect on the map. Some keys share one name, for
            // example 28142 and 28139, or 28121 and 28119, so the returned text does not identify
            // a single key.
            put(28176, "FAIL_SYS_API_STOP_SERVICE");
            put(28175, "FAIL_SYS_SM_ODD_REQUEST");
            put(28174, "FAIL_SYS_API_NOT_FOUNDED");
            put(28173, "FAIL_SYS_SESSION_EXPIRED");
            put(28172, "FAIL_SYS_SYSTEM_BUSY_ERROR");
            put(28171, "FAIL_SYS_SERVLET_ASYNC_START_FAIL");
            put(28170, "FAIL_SYS_FLOWLIMIT");
            put(28169, "FAIL_SYS_API_UNAUTHORIZED");
            put(28168, "FAIL_SYS_PROTOPARAM_MISSED");
            put(28167, "FAIL_SYS_PROTOVER_MISSED");
            put(28166, "FAIL_SYS_REQUEST_EXPIRED");
            put(28165, "FAIL_SYS_ILEGEL_SIGN");
            put(28164, "FAIL_SYS_INVALID_HTTP_METHOD");
            put(28163, "FAIL_SYS_BADARGUMENT_T");
            put(28162, "FAIL_SYS_UNKNOWN_APP");
            put(28161, "FAIL_SYS_INTERNAL_FAULT");
            put(28160, "FAIL_SYS_TRAFFIC_LIMIT");
            put(28159, "FAIL_SYS_BIZPARAM_TYPE_ERROR");
            put(28158, "FAIL_SYS_BIZPARAM_MISSED");
            put(28157, "FAIL_SYS_TOPAUTHPARAM_MISSED");
            put(28156, "FAIL_SYS_TOPAUTH_FAILED");
            put(28155, "FAIL_SYS_TOPAUTH_ACCESSTOKENEXPIRED_ERROR");
            put(28154, "FAIL_SYS_TOPAUTH_TRAFFICLIMIT_ERROR");
            put(28153, "FAIL_SYS_TOPUNAUTHAPI_ERROR");
            put(28152, "FAIL_SYS_TOPAUTH_FAULT");
            put(28151, "FAIL_SYS_RETMISSED_ERROR");
            put(28150, "FAIL_SYS_PARAMINVALID_ERROR");
            put(28149, "SYSTEM_ERROR");
            put(28148, "FAIL_SYS_UNAUTHORIZED_ENTRANCE");
            put(28147, "FAIL_SYS_SESSION_ERROR");
            put(28146, "FAIL_SYS_MT_ODD_REQUEST");
            put(28145, "FAIL_SYS_EXPIRED_REQUEST");
            put(28144, "FAIL_SYS_PORTOCOLPARAM_INVALID");
            put(28143, "FAIL_SYS_INVALID_PROTOCOLVERSION");
            put(28142, "FAIL_SYS_ILLEGAL_ARGUMENT_TTID");
            put(28141, "FAIL_SYS_PARAM_MISSING");
            put(28140, "FAIL_SYS_PARAM_FORMAT_ERROR");
            put(28139, "FAIL_SYS_ILLEGAL_ARGUMENT_TTID");
            put(28138, "FAIL_SYS_ILLEGAL_ACCESS_TOKEN");
            put(28137, "FAIL_SYS_ACCESS_TOKEN_STOP_SERVICE");
            put(28136, "FAIL_SYS_ACCESS_TOKEN_INTERNAL_FAULT");
            put(28135, "FAIL_SYS_ACCESS_TOKEN_TRAFFIC_LIMIT");
            put(28134, "FAIL_SYS_ACCESS_TOKEN_EXPIRED");
            put(28133, "FAIL_SYS_ACCESS_TOKEN_PARAM_INVALID");
            put(28132, "FAIL_SYS_ACCESS_TOKEN_UNKNOWN_ERROR");
            put(28131, "FAIL_SYS_SERVICE_NOT_EXIST");
            put(28130, "FAIL_SYS_SERVICE_TIMEOUT");
            put(28129, "FAIL_SYS_SERVICE_FAULT");
            put(28128, "FAIL_SYS_HTTP_QUERYIP_ERROR");
            put(28127, "FAIL_SYS_HTTP_REQUESTSUBMIT_FAILED");
            put(28126, "FAIL_SYS_HTTP_INVOKE_ERROR");
            put(28125, "FAIL_SYS_HTTP_RESPONSE_TIMEOUT");
            put(28124, "FAIL_SYS_HTTP_CONNECT_TIMEOUT");
            put(28123, "UNKNOWN_FAIL_CODE");
            put(28122, "FAIL_SYS_HSF_THROWN_EXCEPTION");
            put(28121, "FAIL_SYS_SERVICE_INNER_FAULT");
            put(28120, "FAIL_SYS_HTTP_RESULT_FIELDMISSED");
            put(28119, "FAIL_SYS_SERVICE_INNER_FAULT");

            //Mtop错误码
            put(28118, "ANDROID_SYS_NO_NETWORK");
            put(28117, "ANDROID_SYS_NETWORK_ERROR");
            put(28116, "ANDROID_SYS_JSONDATA_BLANK");//返回的data数据为空
            put(28115, "ANDROID_SYS_JSONDATA_PARSE_ERROR");
            put(28114, "ANDROID_SYS_MTOPSDK_INIT_ERROR");//MTOP SDK初始化失败
            put(28113, "ANDROID_SYS_MTOPCONTEXT_INIT_ERROR");
            put(28112, "ANDROID_SYS_GENERATE_MTOP_SIGN_ERROR");
            put(28111, "ANDROID_SYS_NETWORK_REQUEST_CONVERT_ERROR");
            put(28110, "ANDROID_SYS_API_FLOW_LIMIT_LOCKED");
            put(28109, "ANDROID_SYS_API_41X_ANTI_ATTACK");
            put(28108, "ANDROID_SYS_MTOP_APICALL_ASYNC_TIMEOUT");
            put(28107, "ANDROID_SYS_INIT_MTOP_ISIGN_ERROR");
            put(28106, "ANDROID_SYS_MTOP_MISS_CALL_FACTORY");
            put(28105, "ANDROID_SYS_LOGIN_FAIL");
            put(28104, "ANDROID_SYS_LOGIN_CANCEL");
            put(28103, "ANDROID_SYS_ILLEGAL_JSPARAM_ERROR");
            put(28102, "ANDROID_SYS_PARSE_JSPARAM_ERROR");
            put(28101, "MTOP_UNKNOW_ERROR");

            put(40001, "YKS服务器出错");
            // The text for 40002 joins several failure cases in one message, so this key alone
            // does not tell which of them occurred.
            put(40002, "获取视频基本信息失败或者超时，致命错误，导致不可播放.获取流信息失败或者超时，致命错误，不可播放.参数错误,非法vid,非法uid,非法uip，致命错误，不可播放(非法uid针对无权观看的情况)");
            put(30000, "准备阶段打开视频流时发生HTTP错误。正常返回了状态码，非2**或者3**。请求CDN资源时，HTTP返回错误，如404");
            // Keys 300001 to 300004 have six digits, unlike the five-digit keys around them. Each
            // is tied to one HTTP status (400, 401, 403, 404), while 30000 covers any status other
            // than 2xx or 3xx.
            put(300001, "准备阶段打开视频流时发生HTTP错误。请求CDN资源时，HTTP返回错误400");
            put(300002, "准备阶段打开视频流时发生HTTP错误。请求CDN资源时，HTTP返回错误401");
            put(300003, "准备阶段打开视频流时发生HTTP错误。请求CDN资源时，HTTP返回错误403");
            put(300004, "准备阶段打开视频流时发生HTTP错误。请求CDN资源时，HTTP返回错误404");
            put(30010, "准备阶段超时。打开连接、读取头信息、找到对应的demuxer和decoder");
            put(30011, "切换清晰度过程中,发生30010");
            put(30012, "播放前，框架层interface 1阶段超时");
            put(30013, "播放前，框架层interface 2阶段超时");
            put(30014, "播放前，框架层Engine阶段超时");
            put(30015, "播放前，框架层LoadSource阶段超时");
            put(30016, "播放前，32框架层FFMPEG open阶段超时");
            put(30017, "播放前，框架层FFMPEG find stream info阶段超时");
            put(30020, "播放过程中加载时间超时");
            put(30021, "切换清晰度过程中,发生30020");
            put(30022, "播放中，框架层数据缓存较少，超时");
            put(30023, "播放中，框架层数据缓存充足，超时");
            // For these HTTP entries the last three digits equal the status named in the text:
            // 31404 is 404 and 31416 is 416.
            put(31400, "语法有误ERRCODE_HTTP_ERR_400");
            put(31401, "未授权，客户端认证失败 ERRCODE_HTTP_ERR_401");
            put(31403, "拒绝服务 ERRCODE_HTTP_ERR_403");
            put(31404, "资源不存在  ERRCODE_HTTP_ERR_404");
            put(31408, "408：请求超时");//超时
            put(31416, "416：读取文件时设置的Range有误");
            put(31321, "CDN请求HTTP 502错误，forbidden reason:502001");
            put(31331, "CDN请求HTTP 503错误，forbidden reason:502001");
            put(31334, "CDN请求HTTP 503错误，forbidden reason:502004");
            put(31341, "CDN请求HTTP 504错误，forbidden reason:504001");
            // The timeout keys up to 33923 follow the texts' pattern. The second digit 1, 2 or 3
            // marks CDN, DNS or K. The tens digit 1 or 2 marks before or during play. The last
            // digit marks the phase as in 30012 to 30017 or 30022 to 30023: for example, 32916 is
            // the FFMPEG open timeout in the DNS stage before play.
            put(31910, "播前CDN超时");
            put(31912, "播前CDN阶段，框架层interface 1阶段超时");
            put(31913, "播前CDN阶段，框架层interface 2阶段超时");
            put(31914, "播前CDN阶段，框架层Engine阶段超时");
            put(31915, "播前CDN阶段，框架层LoadSource阶段超时");
            put(31915, "播前CDN阶段，框架层LoadSource阶段超时");
            put(31916, "播前CDN阶段，32框架层FFMPEG open阶段超时");
            put(31917, "播前CDN阶段，框架层FFMPEG find stream info阶段超时");
            put(32910, "播前DNS阶段超时");
            put(32912, "播前DNS阶段，框架层interface 1阶段超时");
            put(32913, "播前DNS阶段，框架层interface 2阶段超时");
            put(32914, "播前DNS阶段，框架层Engine阶段超时");
            put(32915, "播前DNS阶段，框架层LoadSource阶段超时");
            put(32916, "播前DNS阶段，32框架层FFMPEG open阶段超时");
            put(32917, "播前DNS阶段，框架层FFMPEG find stream info阶段超时");
            put(33910, "播前K阶段超时");
            put(33912, "播前K阶段，框架层interface 1阶段超时");
            put(33913, "播前K阶段，框架层interface 2阶段超时");
            put(33914, "播前K阶段，框架层Engine阶段超时");
            put(33915, "播前K阶段，框架层LoadSource阶段超时");
            put(33916, "播前K阶段，32框架层FFMPEG open阶段超时");
            put(33917, "播前K阶段，框架层FFMPEG find stream info阶段超时");
            put(31920, "播中CDN超时");
            put(31922, "播中CDN阶段，框架层数据缓存较少，超时");
            put(31923, "播中CDN阶段，框架层数据缓存充足，超时");
            put(32920, "播中DNS阶段超时");
            put(32922, "播中DNS阶段，框架层数据缓存较少，超时");
            put(32923, "播中DNS阶段，框架层数据缓存充足，超时");
            put(33920, "播中K阶段超时");
            put(33922, "播中K阶段，框架层数据缓存较少，超时");
            put(33923, "播中K阶段，框架层数据缓存充足，超时");

            // Keys 33000 to 33014, 33100 to 33103 and 33200 to 33203 stand for the six-digit
            // subcodes 403000 onward quoted in their texts. getErrorMessage(403001) therefore
            // returns null, because that text is stored under 33001.
            put(33504, "K服务504连接dispatcher失败");
            put(33403, "K服务403鉴权失败");
            put(33000, "K服务403细分403000参数oip验证失败");
            put(33001, "403001 session infomation校验失败");
            put(33002, "403002 did获取失败");
            put(33003, "403003 paike wp (ctype为33)");
            put(33004, "403004 mobile old api(ctype为40)");
            put(33005, "403005 paike old api（ctype为41）");
            put(33006, "403006 tudou app （ctype为61）");
            put(33007, "403007 ctype值不合法");
            put(33008, "403008 ctype为10 解码ep可拆分5个属性 md5校验失败");
            put(33009, "403009 ctype为10 解码ep可拆分非5非3个属性，直接拒绝");
            put(33010, "403010 ctype非10 解码ep可拆分非3个属性，直接拒绝");
            put(33011, "403011 sid fileid token 和解码ep得到校验失败");
            put(33012, "403012 参数组合md5校验失败");
            put(33013, "403013 ev版本号错误");
            put(33014, "403014 check uri使用的（fileid sid ep oip token ev ctype）参数缺失");
            put(33100, "403100 flv url 参数k格式不合法");
            put(33101, "403101 flv url 参数k md5校验失败");
            put(33102, "403102 flv url 参数k已经过期");
            put(33103, "403103 flv url 参数k version 验证失败");
            put(33200, "403200  rtmp url 参数k格式不合法");
            put(33201, "403201 rtmp url 参数k md5校验失败");
            put(33202, "403202 rtmp url 参数k已经过期");
            put(33203, "403203 rtmp url 参数k version 验证失败");
            put(12000, "Seek输入参数不合法，比如为负");
            put(12010, "Seek流操作失败");
            put(13000, "播放阶段音频解码失败");
            put(13001, "播放阶段音频播放速率设置失败");
            put(15400, "初始化opensl音频渲染引擎失败");
            put(15401, "初始化audiotrack音频渲染引擎失败");
            // Keys 50002 to 51001 cover missing or empty cached playlist, key and address data,
            // per their texts.
            put(50002, "缓存文件为空");
            put(50003, "playlist文件不存在");
            put(50004, "drmkey缺失");
            put(50005, "playlist修复失败");
            put(50006, "drmkey修复失败");
            put(50007, "playlist内容为空");
            put(51001, "地址为空");


            // Keys -989 to -998 describe the user leaving at different moments. -996 has no entry
            // in this range, so it returns null.
            put(-990, "投屏时跳出");
            put(-991, "正常播放正片时跳出");
            put(-992, "播放中插广告时跳出");
            put(-993, "用户seek产生的loading时，用户返回");
            put(-994, "由于网速不够产生的loading时，用户返回");
            put(-995, "播放广告时跳出");
            put(-997, "已获得UPS，视频加载中loading，用户返回");
            put(-998, "未获得UPS时loading，用户返回");
            put(-989, "流量打断页时用户跳出");

            put(70001, "DoF文件下载失败");
        }
    };

    /**
     * Boxes quality into an Integer on both paths. Without dispatch it returns the label or null:
     * 6 gives "4K" and 7 gives null. On the dispatch path the Object result is cast to String, so
     * a non-String result throws ClassCastException.
     */
    public static String getQualityName(int quality) {
        IpChange change = $ipChange;
        // The same id string goes to both support and ipc$dispatch. The two getters use different
        // ids, 19844 here and 19836 in getErrorMessage.
        if (AndroidInstantRuntime.support(change, "19844")) {
            return (String) change.ipc$dispatch("19844", new Object[]{quality});
        }
        return qualityNames.get(quality);
    }

    /**
     * Mirrors getQualityName but reads errorMessages. The int is boxed either for the Object array
     * passed to dispatch or for the map key.
     */
    public static String getErrorMessage(int errorCode) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "19836")) {
            return (String) change.ipc$dispatch("19836", new Object[]{errorCode});
        }
        // HashMap.get returns null for unlisted codes such as 0, so callers that display the text
        // need their own fallback.
        return errorMessages.get(errorCode);
    }
}
