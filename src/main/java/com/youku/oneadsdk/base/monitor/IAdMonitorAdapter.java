/*
 * Defines the contract a host implements to receive ad monitoring events at debug, warn and error
 * level, with nested constant groups for event ids, interaction types, parameter keys and error
 * codes. AdMonitorTracker calls the three methods when the SDK config supplies an adapter, and
 * implements MonitorPoint, ParamsKey and ErrorCode so it can use those constants unqualified.
 * Error codes follow the stage given in their comments: 1xxxx network, 2xxxx response, 3xxxx
 * download, 4xxxx playback and drawing, 5xxxx show, 6xxxx expose, 7xxxx click and jump, 8xxxx adx,
 * with ERR_RESULT_SERVER negative and outside that pattern.
 */
package com.youku.oneadsdk.base.monitor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Map;

/**
 * 广告埋点适配器。由使用方实现
 */
public interface IAdMonitorAdapter {
    /**
     * Interface constant visible to implementers; the fallback log in AdMonitorTracker uses its
     * own literal tag instead.
     */
    String MODULE = "YKAD";

    /**
     * Reached through AdMonitorTracker.logD; object is null for trackers from create or forAdType,
     * and params is null from logDebug or otherwise the tracker's own map, whose values its
     * setters store as strings.
     */
    void logD(@Nullable Object object, @NonNull String eventId, @Nullable String arg, @Nullable Map<String, Object> params);

    /**
     * Same arguments as logD, reached through logW.
     */
    void logW(@Nullable Object object, @NonNull String eventId, @Nullable String arg, @Nullable Map<String, Object> params);

    /**
     * Same arguments as logD, reached through logE.
     */
    void logE(@Nullable Object object, @NonNull String eventId, @Nullable String arg, @Nullable Map<String, Object> params);

    /**
     * 监控点
     */
    interface MonitorPoint {
        /**
         * 请求广告
         */
        String OP_REQUEST_AD = "op_requestAd";
        /**
         * 请求成功
         */
        String OP_REQUEST_SUCCESS = "op_requestSuccess";
        /**
         * 请求失败
         */
        String OP_REQUEST_FAILED = "op_requestFailed";

        /**
         * 开始数据解析
         */
        String OP_DATA_PARSE_START = "op_dataParseStart";
        /**
         * 数据解析成功
         */
        String OP_DATA_PARSE_SUCCESS = "op_dataParseSuccess";
        /**
         * 数据解析失败
         */
        String OP_DATA_PARSE_FAILED = "op_dataParseFailed";

        /**
         * 开始展示
         */
        String OP_SHOW_START = "op_showStart";
        /**
         * 展示成功
         */
        String OP_SHOW_SUCCESS = "op_showSuccess";
        /**
         * 展示失败
         */
        String OP_SHOW_FAILED = "op_showFailed";

        /**
         * 交互
         */
        String OP_INTERACT = "op_interact";

        /**
         * 开始跳转
         */
        String OP_JUMP_START = "op_jumpStart";
        /**
         * 结束跳转
         */
        String OP_JUMP_END = "op_jumpEnd";
        /**
         * 跳转失败
         */
        String OP_JUMP_ERROR = "op_jumpError";

        /**
         * 曝光成功
         */
        String OP_EXPOSE_SUCCESS = "op_exposeSuccess";
        /**
         * 曝光失败
         */
        String OP_EXPOSE_FAILED = "op_exposeFailed";
        /**
         * 曝光转化失败
         */
        String OP_EXPOSE_DATA_ERROR = "op_exposeDataError";
    }

    /**
     * 交互方式
     */
    interface Interact {
        /**
         * AdMonitorTracker does not implement Interact, so code outside this interface must
         * qualify these, as in Interact.CLICK.
         */
        String CLICK = "interact_click";
        String SHAKE = "interact_shake";
    }

    /**
     * 自定义业务监控参数key
     */
    interface ParamsKey {
        /**
         * Written by setAdType, setAdTypeCode and forAdType, always as a string, e.g. forAdType(5)
         * gives "5".
         */
        String AD_TYPE = "adType";
        /**
         * CA, IE, REQ and NAV_URL have no setter in AdMonitorTracker and go in through put.
         */
        String CA = "ca";
        String IE = "ie";
        String REQ = "reqId";
        /**
         * Written by setErrorCode and setExposeResult; the latter stores the mapped code, so
         * calling both keeps whichever ran last.
         */
        String ERROR_CODE = "err";
        String JUMP_TYPE = "jumpType";
        String INTERACT_TYPE = "interactType";
        String EXPOSE_TYPE = "exposeType";
        String NAV_URL = "navUrl";
        /**
         * Written by setSubError as a string, alongside ERROR_CODE.
         */
        String SUB_ERROR = "subErr";
    }

    /**
     * 错误码
     */
    interface ErrorCode {
        // 默认值
        int ERR_DEFAULT = 0;
        /**
         * 网络超时
         */
        int ERR_NET_TIMEOUT = 10001;
        /**
         * 网络失败
         */
        int ERR_NET_FAILED = 10002;

        /**
         * 响应中包含错误码
         */
        int ERR_RESULT = 20001;
        /**
         * 响应urlId和下单key不一致
         */
        int ERR_RESULT_NOT_MATCH = 20002;
        /**
         * 创意为null
         */
        int ERR_RESULT_CREATIVE_EMPTY = 20003;
        /**
         * json解析异常
         */
        int ERR_RESULT_JSON = 20004;
        /**
         * 空广告
         */
        int ERR_RESULT_EMPTY = 20005;

        /**
         * 服务端返回错误
         */
        int ERR_RESULT_SERVER = -90001;

        /**
         * 素材下载失败
         */
        int ERR_DOWNLOAD = 30001;

        /**
         * 素材播放失败
         */
        int ERR_PLAY = 40001;

        /**
         * 素材显示失败
         */
        int ERR_DRAW = 40003;

        /**
         * 素材损坏
         */
        int ERROR_IMPAIRMENT = 40002;

        /**
         * 广告展示失败
         */
        int ERR_AD_SHOW = 50001;

        /**
         * 曝光urls为空
         */
        int ERR_EXPOSE_EMPTY = 60001;
        /**
         * 曝光失败
         */
        int ERR_EXPOSE_FAIL = 60002;

        /**
         * 点击urls为空
         */
        int ERR_CLICK_EMPTY = 70001;
        /**
         * 点击失败
         */
        int ERR_CLICK_FAIL = 70002;

        /**
         * 跳转链接为null
         */
        int ERR_JUMP_EMPTY = 70003;
        /**
         * 拉起小程序失败
         */
        int ERR_JUMP_MINI = 70004;
        /**
         * 唤起DeepLink参数无效
         */
        int ERR_JUMP_DEEPLINK_INVALID_PARAMS = 70005;
        /**
         * 联盟参数未配，DeepLink路由无效
         */
        int ERR_JUMP_DEEPLINK_INVALID_ROUTER = 70006;
        /**
         * 监测平台配制，未允许走DeepLink，走外跳
         */
        int ERR_JUMP_DEEPLINK_NOT_ALLOWED = 70007;
        /**
         * 唤起DeepLink失败
         */
        int ERR_JUMP_DEEPLINK_FAILED = 70008;
        /**
         * 唤起外跳失败
         */
        int ERR_JUMP_EXTERNAL = 70009;
        /**
         * mrpurl为空
         */
        int ERR_JUMP_MRP_EMPTY = 70010;
        /**
         * 其他原因，唤起失败
         */
        int ERR_JUMP_ERROR = 70011;


        /**
         * adx地址为空
         */
        int ERR_NAV_EMPTY = 80001;
        /**
         * adx监测失败
         */
        int ERR_NAV_FAIL = 80002;


        /**
         * Returned by mapExposeError for ERR_EXPOSE_EMPTY when exposeType is neither "SUS" nor
         * "CUM"; those two give ERR_EXPOSE_EMPTY and ERR_CLICK_EMPTY.
         */
        int ERR_MONITOR_EMPTY = 90001;

        /**
         * Same mapping for ERR_EXPOSE_FAIL: "SUS" keeps it, "CUM" gives ERR_CLICK_FAIL, and any
         * other type gives this.
         */
        int ERR_MONITOR_FAIL = 90002;
    }

}
