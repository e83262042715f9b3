// Stand-in for the Alibaba login SDK's web page request record (outside code, not served by any registry).
package com.ali.user.mobile.model;

public class UrlParam {

    public String url;
    public String scene;
    public int site;
    public int requestCode;
    public String loginType;
    public String uccNeedSession;
}
