/*
 * JSON-mapped error report for one ip; a non-empty code other than "0" blocks that ip.
 */
package com.youku.arch.dns;

import com.alibaba.fastjson.annotation.JSONField;

public class IpErrorInfo {
    @JSONField(name="ip")
    public String ip;
    @JSONField(name="errcode")
    public String errorCode;
}
