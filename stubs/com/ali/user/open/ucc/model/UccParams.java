// Stand-in for the Alibaba member SDK's page request record (outside code, not served by any registry).
package com.ali.user.open.ucc.model;

public class UccParams {

    public String sdkVersion;
}
