/*
 * Fixed table pairing each framework status with a numeric code and a message text. OK uses 200,
 * and the failure entries use codes from 1002 to 1225.
 */
package com.youku.ai.sdk.common.enums;

public enum FrameworkErrorCodeEnums {

    OK(200, "success"),
    NO_INTERFACE(1002, "业务模块不存在"),
    /**
     * Several describe texts carry %s placeholders that String.format would fill in order.
     * NOT_SUPPORT holds two, so it needs two arguments, while the others with placeholders hold
     * one.
     */
    FAIL_MSG(1003, "msg(%s)"),
    MODEL_ISNOT_EXEIT(1009, "推理模块不存在"),
    UNKNOWN_EXCEPTION(1203, "未知错误"),
    JSON_ERROR(1204, "JSON 格式错误"),
    INVALID_PARAM(1205, "参数无效"),
    ACCESSTYPE_UNKNOWN(1209, "业务接口的接入方式不明确"),
    UPDATE_MODEL_DOWN(1213, "下载模型失败(%s)"),
    UPDATE_MODEL_MD5(1214, "模型MD5值错误(%s)"),
    LOAD_ZIP(1217, "已经加载过算法模块"),
    MTOP_ERROR(1218, "mtop请求失败"),
    INVALID_TASK_ID(1219, "任务ID无效"),
    NO_TASK_ID(1220, "任务结果不存在"),
    NOT_SUPPORT(1221, "类型不支持，业务模块的输入类型(%s)和输出类型(%s)"),
    UNKNOWN_SUPPORT(1222, "未知业务模块支持的类型"),
    UNKNOWN_SUPPORT_OP(1223, "未知操作"),
    LACK_PARAM(1224, "参数缺失, 模块的必传参数是(%s)"),
    MODEL_RESULT_TYPE_ERROR(1225, "推理模块返回的结果类型错误，必须是类型(%s)");

    private Integer code;
    private String describe;

    FrameworkErrorCodeEnums(Integer code, String describe) {
        this.code = code;
        this.describe = describe;
    }

    public Integer getCode() {
        return code;
    }

    /**
     * Enum constants are single shared instances, so this setter changes the code that every
     * caller sees for that constant.
     */
    public void setCode(Integer code) {
        this.code = code;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }
}
