// Stand-in for the Alibaba member SDK's page navigation hook (outside code, not served by any registry).
package com.ali.user.open.core.webview;

import android.content.Context;

public interface INavHelper {

    void navTo(Context context, String url);

    void navTo(Context context, int requestCode, String url);
}
