/*
 * Holds the security factors produced for one signing request, read from the result map by
 * header-style keys, together with the request they belong to.
 */
package com.youku.safekit.ckey;

import java.util.Map;

public class Response {
    public final String sign;
    public final String miniWua;
    public final String sgExt;
    /**原始请求*/
    public final Request request;
    public final String ckeyPrimary;
    public final String ckeySecondary;

    /**
     * The map must be non-null. Any key missing from it leaves the matching field null.
     */
    public Response(Request request, Map<String, String> map) {
        this.request    = request;
        this.sign       = map.get("x-sign");
        this.miniWua    = map.get("x-mini-wua");
        this.sgExt      = map.get("x-sgext");
        this.ckeyPrimary = map.get("ckey-primary");
        this.ckeySecondary = map.get("ckey-secondary");
    }
}
