// Stand-in for the SecurityGuard signing SDK (no signing component) (outside code, not served by any registry).
package com.taobao.wireless.security.sdk;

import android.content.Context;

public interface IInitializeComponent {
    int initialize(Context context);
}
