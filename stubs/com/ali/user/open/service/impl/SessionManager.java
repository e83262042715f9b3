// Stand-in for the Alibaba member SDK's session holder (outside code, not served by any registry): nobody signs in
// in this build, so there is no session.
package com.ali.user.open.service.impl;

import com.ali.user.open.session.InternalSession;

public enum SessionManager {
    INSTANCE;

    public InternalSession getInternalSession() {
        return null;
    }
}
