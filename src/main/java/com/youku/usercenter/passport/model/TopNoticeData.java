package com.youku.usercenter.passport.model;

/**
 * A notice shown above the login page: its text, an optional icon image and link, and whether it
 * is an operation notice or a system one.
 */
public class TopNoticeData {
    public static final String TYPE_OPERATION = "operation";

    public String type;
    public String text;
    public String url;
    public String imageUrl;
}
