/*
 * Shared data types for DOP calls. A request base carries the API name, caller, caller version,
 * timeout and protocol version; a response base and an error enum sit beside it, and a result
 * pairs an error value with a JSON string. Each type extends DataObj and answers checkValid, and
 * only the request base can reject anything.
 */
package com.renretra.lib.dlnaopenplatform;

import com.renretra.tv.lib.ali_tvsharelib.all.utils.Logger2;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.StringUtils2;

/**
 * 通用的定义
 */

public class DopComDef {



    //返回结果错误说明
    public static enum DopRespErrMsg {
        OK,
        INVALID_BASE_REQ, //前面的DopBaseReq的参数不合法
        NOT_SUPPORT, //API功能TV不支持
        LOW_VERSION, //TV版本太低
        INVALID_REQ, //非法请求参数
    }


    //统一的请求基类
    public static class BaseDopReq extends com.renretra.tv.lib.ali_tvsharelib.all.dataobj.DataObj {
        //请求的API名， 不能为空
        public String DOP_API_NAME; //注意：在proguard中，对这个成员，保留原名
        //调用者的名字，不能为空
        public String DOP_CALLER; //注意：在proguard中，对这个成员，保留原名
        //调用者的版本号，可为空
        public String DOP_CALLER_VER; //注意：在proguard中，对这个成员，保留原名
        //请求和TV端交互的超时设置
        public int DOP_TIMEOUT; //注意：在proguard中，对这个成员，保留原名
        //请求使用的Dop协议的版本号
        public int DOP_VERSION; //注意：在proguard中，对这个成员，保留原名

        public void initBaseProps() {
        }

        @Override
        public boolean checkValid() {
            // The request starts valid and becomes invalid only when DOP_API_NAME is null or
            // empty, which is also logged. DOP_CALLER is examined only after the API name passes.
            boolean bValid = true;
            if (!StringUtils2.isNotEmpty(DOP_API_NAME)) {
                Logger2.e("", "no DOP_API_NAME");
                bValid = false;
            } else if (!StringUtils2.isNotEmpty(DOP_CALLER)) {
                Logger2.e("", "no DOP_CALLER");
            }
            return bValid;
        }
    }

    //请求的返回基类
    public static class BaseDopResp extends com.renretra.tv.lib.ali_tvsharelib.all.dataobj.DataObj {
        @Override
        public boolean checkValid() {
            // Response bases accept any content, so validation here never fails.
            return true;
        }
    }


    //------------------返回 错误-or-内容
    public static class DopResult extends com.renretra.tv.lib.ali_tvsharelib.all.dataobj.DataObj {
        /**
         * The outcome value; mResult carries the JSON payload next to it.
         */
        public DopRespErrMsg mErrMsg;
        public String mResult; //json result


        @Override
        public boolean checkValid() {
            return true;
        }
    }
}
