// Stand-in for the sign-in SDK's per-platform app settings (outside code, not served by any registry).
package com.taobao.android.sns4android;

public class SNSConfig {
    public SNSPlatform platform;
    public String app_id;
    public String appsecret;
    public String redirect_url;
    public String pid;
    public String sign_type;
    public String target_id;
}
