/*
 * Holds a result code and an accompanying note as public mutable strings.
 */
package com.youku.playerservice.axp.cache;

public class ResultCode {
    public String code;
    public String note;
}
