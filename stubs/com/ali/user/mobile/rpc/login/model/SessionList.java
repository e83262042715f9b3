// Stand-in for the Alibaba login SDK's list of saved sessions (outside code, not served by any registry).
package com.ali.user.mobile.rpc.login.model;

import java.util.List;

public class SessionList {
    public List<SessionModel> sessionModels;
}
