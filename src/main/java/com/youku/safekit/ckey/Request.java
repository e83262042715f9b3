package com.youku.safekit.ckey;

/** What a ckey signature covers: the app key and the play request's code, video, user and client. */
public class Request {
    public String app_key;
    public String ccode;
    public String vid;
    public String utid;
    public String client_ip;
    public String client_ts;

    /** The signed text: the fields in a fixed order, "&"-joined as name=value. */
    public String getData() {
        return "ccode=" + nonNull(ccode) + "&client_ip=" + nonNull(client_ip) + "&client_ts=" + nonNull(client_ts)
                + "&utid=" + nonNull(utid) + "&vid=" + nonNull(vid);
    }

    private static String nonNull(String value) {
        return value == null ? "" : value;
    }
}
