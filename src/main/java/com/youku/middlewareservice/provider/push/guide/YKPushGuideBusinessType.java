package com.youku.middlewareservice.provider.push.guide;

/** The push guide's business types and the callback its permission queries answer through. */
public class YKPushGuideBusinessType {

    public interface YKPrivateMsgPushPermissionCallBack {
    }
}
