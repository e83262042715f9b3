// Stand-in for the Alibaba login SDK's page navigation hook (outside code, not served by any registry).
package com.ali.user.mobile.helper;

import android.content.Context;

public interface INavHelper {

    void navTo(Context context, String url);

    void navTo(Context context, int requestCode, String url);
}
