// Stand-in for the Alibaba member SDK's session record (outside code, not served by any registry).
package com.ali.user.open.session;

public class InternalSession {

    public String sid;
    public String userId;
}
