/*
 * Builds an IShareManager whose share method turns a ShareInfo's title and URL into plain text and
 * opens the Android share chooser on the given activity. It returns false, with no chooser, when
 * the activity, the info or the URL is missing.
 */
package com.youku.share.sdk.shareinterface;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

/**
 * Makes the share manager: it hands a web page's title and address to the system share sheet.
 */
public class ShareFactory {

    public static IShareManager createShareManager() {
        return new IShareManager() {
            @Override
            public boolean share(Activity activity, ShareInfo info, Object callback, Object extra) {
                if (activity == null || info == null || TextUtils.isEmpty(info.getUrl())) {
                    return false;
                }
                // With title "Clip" and URL u the text is "Clip u"; with an empty title it is just
                // u.
                String text = TextUtils.isEmpty(info.getTitle()) ? info.getUrl() : info.getTitle() + " " + info.getUrl();
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, text);
                activity.startActivity(Intent.createChooser(intent, info.getTitle()));
                return true;
            }
        };
    }
}
