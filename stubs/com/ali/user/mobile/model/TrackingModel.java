// Stand-in for the Alibaba login SDK's sign-in tracking record (outside code, not served by any registry).
package com.ali.user.mobile.model;

public class TrackingModel {
    public String loginType;
    public String pageName;
    public String pageSpm;
    public String traceId;
}
