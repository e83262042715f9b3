/*
 * Holds the local IP, ldns and detect id of a redirect reply, which toString prints quoted, with a
 * null field shown as null.
 */
package com.youku.player.detect.model;

public class DnsInfoRedirectContent {

    public String localIp;
    public String ldns;
    public String detectId;

    @Override
    public String toString() {
        return "DnsInfoRedirectContent{" +
                "localIp='" + localIp + '\'' +
                ", ldns='" + ldns + '\'' +
                ", detectId='" + detectId + '\'' +
                '}';
    }
}
