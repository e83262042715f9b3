/*
 * Client-side result errors, each pairing a short code string with a readable message; the
 * constructor takes the code first, then the message.
 */
package com.yc.sdk.base;

public enum ClientErrorCode {

    //组件统一返回错误码
    ERROR_NULL("C_ResultIsNull", "返回结果的result为空"),
    ERROR_PARSE_ERROR("C_PARSE_ERROR", "返回的结果实例化解析失败"),
    ERROR_BIZ_NOT_MATCH("C_PARSE_BIZ_NOT_MATCH", "解析得到数据，但不满足业务需求"),

    ;


    public String errorMsg;
    public String errorCode;

    ClientErrorCode(String errorCode, String errorMsg) {
        this.errorMsg = errorMsg;
        this.errorCode = errorCode;
    }
}
