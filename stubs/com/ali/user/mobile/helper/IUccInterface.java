// Stand-in for the Alibaba login SDK's hook for opening account pages through the member SDK (outside code, not
// served by any registry); the app implements it.
package com.ali.user.mobile.helper;

import android.content.Context;

import com.ali.user.mobile.callback.CommonDataCallback;
import com.ali.user.mobile.model.UrlParam;

public interface IUccInterface {

    void openUrl(Context context, UrlParam url, CommonDataCallback callback);
}
