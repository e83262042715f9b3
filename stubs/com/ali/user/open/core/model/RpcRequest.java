// Stand-in for the Alibaba member SDK's request record (outside code, not served by any registry).
package com.ali.user.open.core.model;

public class RpcRequest {

    public String target;
    public String version;
    public boolean NEED_SESSION;
    public boolean NEED_ECODE;
    public String mtopInstanceName;
}
