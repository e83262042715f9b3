// Stand-in for the Weibo SDK (sign-in/share service) (outside code, not served by any registry).
package com.sina.weibo.sdk.api;

public class WebpageObject {
    public String identify;
    public String title;
    public String description;
    public String actionUrl;
    public String defaultText;
    public byte[] thumbData;
}
