/*
 * Holds a DNS redirect reply with a nested DnsInfoRedirectContent. Success means retCode equals
 * "0", a null retCode fails, and toString embeds the content's own toString.
 */
package com.youku.player.detect.model;

public class DnsInfoRedirect {
    public String retCode;
    public DnsInfoRedirectContent content;
    public String description;

    public boolean isSuccess() {
        return "0".equals(retCode);
    }

    @Override
    public String toString() {
        return "DnsInfoRedirect{" +
                "retCode='" + retCode + '\'' +
                ", content=" + content +
                ", description='" + description + '\'' +
                '}';
    }
}
