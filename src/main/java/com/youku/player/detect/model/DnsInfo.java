/*
 * Holds a DNS reply of code, content and description, where only a retCode equal to "0" counts as
 * success and a null one fails.
 */
package com.youku.player.detect.model;

public class DnsInfo {

    public String retCode;
    public String content;
    public String description;

    public boolean isSuccess() {
        return "0".equals(retCode);
    }

    @Override
    public String toString() {
        return "DnsInfo{" +
                "retCode='" + retCode + '\'' +
                ", content='" + content + '\'' +
                ", description='" + description + '\'' +
                '}';
    }
}
