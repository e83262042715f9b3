/*
 * Share platform that copies the URL of a WebShareInfo to the system clipboard instead of sending
 * it to another app. share reads only the first item of the list: when it is a WebShareInfo with a
 * non-empty URL, the trimmed URL becomes clipboard text and onComplete is posted; in every other
 * case, including an exception while copying, onError(null) is posted. Both callbacks go through a
 * new Handler, so they run on the calling thread's looper after share has returned.
 */
package com.dalroria.android.share;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.foundation.util.AppInfo2;
import com.yc.sdk.business.share.BaseShareInfo;
import com.yc.sdk.business.share.ShareCallback;
import com.yc.sdk.business.share.WebShareInfo;
import com.youku.share.Platform;

import java.util.List;

public class CopyPlatform extends Platform {
    private static transient IpChange $ipChange;

    public CopyPlatform(Context context) {
        super(context);
    }

    @Override // com.youku.share.Platform
    public boolean isAvailable() {
        // When a runtime patch is registered for this id, the call is forwarded to it instead of
        // running the body; the same guard recurs in the methods below.
        if (AndroidInstantRuntime.support($ipChange, "2683")) {
            return (Boolean) $ipChange.ipc$dispatch("2683", new Object[]{this});
        }
        // Without a patch this always returns true, so ShareManager lists "复制链接" every time it is
        // built.
        return true;
    }

    @Override // com.youku.share.Platform
    public void share(List<BaseShareInfo> list, final ShareCallback shareCallback) {
        if (AndroidInstantRuntime.support($ipChange, "2684")) {
            $ipChange.ipc$dispatch("2684", new Object[]{this, list, shareCallback});
            return;
        }
        // Only index 0 is used; for example, a list of [WebShareInfo, other] copies the first
        // item's URL and ignores the rest, while a null or empty list goes straight to the error
        // post.
        if (list != null && list.size() > 0) {
            BaseShareInfo baseShareInfo = list.get(0);
            if (baseShareInfo instanceof WebShareInfo) {
                String webUrl = ((WebShareInfo) baseShareInfo).getWebUrl();
                if (!TextUtils.isEmpty(webUrl)) {
                    ClipboardManager clipboardManager = (ClipboardManager) AppInfo2.getApplication().getSystemService("clipboard");
                    try {
                        // trim strips surrounding whitespace, so a URL with a trailing newline is
                        // stored without it.
                        clipboardManager.setText(webUrl.trim());
                        new Handler().post(new Runnable() {
                            private static transient IpChange $ipChange;

                            @Override
                            public void run() {
                                if (AndroidInstantRuntime.support($ipChange, "2883")) {
                                    $ipChange.ipc$dispatch("2883", new Object[]{this});
                                    return;
                                }
                                shareCallback.onComplete();
                            }
                        });
                        // Returning here skips the error post below, so a successful copy reports
                        // only onComplete.
                        return;
                    } catch (Exception e) {
                        // falls through and reports the error below
                    }
                }
            }
        }
        new Handler().post(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                if (AndroidInstantRuntime.support($ipChange, "2680")) {
                    $ipChange.ipc$dispatch("2680", new Object[]{this});
                    return;
                }
                shareCallback.onError(null);
            }
        });
    }
}
