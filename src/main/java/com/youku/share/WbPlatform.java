/*
 * Shares text, an image and a web page to Weibo. init stores the app id, redirect URL and scope in
 * static fields that WbShareActivity reads when it creates the SDK client, so init must run before
 * any share. share stores the callback and items in WbShareActivity statics and starts that
 * activity. The activity then calls doShare, which builds one WeiboMultiMessage from the items on
 * a background thread and sends it from onPostExecute on the main thread. The SDK's result comes
 * back to the activity, not to this class.
 */
package com.youku.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.yc.sdk.business.share.BaseShareInfo;
import com.yc.sdk.business.share.ImagePath;
import com.yc.sdk.business.share.ImageShareInfo;
import com.yc.sdk.business.share.ShareCallback;
import com.yc.sdk.business.share.TextShareInfo;
import com.yc.sdk.business.share.WebShareInfo;
import com.youku.limitedinfo.sdk.InstalledAppInfo;
import com.dalroria.android.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.UUID;

public class WbPlatform extends Platform {

    static String APP_ID;
    static String REDIRECT_URL;
    static String SCOPE;

    public static void init(String appId, String redirectUrl, String scope) {
        APP_ID = appId;
        REDIRECT_URL = redirectUrl;
        SCOPE = scope;
    }

    public WbPlatform(Context context) {
        super(context);
    }

    @Override
    public boolean isAvailable() {
        final PackageManager pm = getContext().getPackageManager();
        // Returns true on the first installed package named as the Weibo client; a null list means
        // false.
        List<PackageInfo> pkgs = InstalledAppInfo.getInstalledPackages(0);
        if (pkgs != null) {
            for (int i = 0; i < pkgs.size(); i++) {
                if (pkgs.get(i).packageName.equals("com.sina.weibo")) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void share(List<BaseShareInfo> shareInfos, ShareCallback callback) {
        WbShareActivity.setShareCallback(callback);
        WbShareActivity.setPendingShares(shareInfos);
        Intent intent = new Intent(getContext(), WbShareActivity.class);
        // Marks the launch as coming from here, so WbShareActivity's onResume keeps the screen
        // open.
        intent.putExtra("fromSelf", true);
        // Starting an activity from a non-Activity context needs NEW_TASK; when started from an
        // Activity, the new screen joins the current task.
        if (!(getContext() instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        getContext().startActivity(intent);
    }

    public static void doShare(Context context, List<BaseShareInfo> shareInfos, IWBAPI api) {
        // A null or empty list is ignored, so no message is sent and the callback is never
        // invoked.
        if (shareInfos == null || shareInfos.size() == 0) {
            return;
        }
        new WeiboShareTask(context, shareInfos, api).execute();
    }

    public static class WeiboShareTask extends AsyncTask<String, Void, WeiboMultiMessage> {
        private Context context;
        private List<BaseShareInfo> shareInfos;
        private IWBAPI wbApi;

        public WeiboShareTask(Context context, List<BaseShareInfo> shareInfos, IWBAPI wbApi) {
            this.context = context;
            this.shareInfos = shareInfos;
            this.wbApi = wbApi;
        }

        @Override
        protected WeiboMultiMessage doInBackground(String... params) {
            // Each message slot takes only the first item of its type, and later items of the same
            // type are skipped, as are items of any other type. For example, text A, text B, web C
            // yields text A and web page C with no image.
            WeiboMultiMessage message = new WeiboMultiMessage();
            for (BaseShareInfo shareInfo : shareInfos) {
                if (shareInfo instanceof TextShareInfo) {
                    if (message.textObject == null) {
                        message.textObject = getTextObject((TextShareInfo) shareInfo);
                    }
                } else if (shareInfo instanceof ImageShareInfo) {
                    if (message.imageObject == null) {
                        message.imageObject = getImageObject(context, (ImageShareInfo) shareInfo);
                    }
                } else if (shareInfo instanceof WebShareInfo) {
                    if (message.mediaObject == null) {
                        message.mediaObject = getWebObject(context, (WebShareInfo) shareInfo);
                    }
                }
            }
            return message;
        }

        @Override
        protected void onPostExecute(WeiboMultiMessage weiboMultiMessage) {
            // Runs on the main thread once doInBackground has returned its message.
            sendMessage(weiboMultiMessage);
        }

        protected void sendMessage(WeiboMultiMessage message) {
            super.onPostExecute(message);
            wbApi.shareMessage(message, false);
        }
    }

    private static TextObject getTextObject(TextShareInfo shareInfo) {
        TextObject textObject = new TextObject();
        textObject.text = shareInfo.getText();
        return textObject;
    }

    private static ImageObject getImageObject(Context context, ImageShareInfo shareInfo) {
        ImagePath imagePath = shareInfo.getImagePath();
        // Web images are rejected with a RuntimeException, thrown on the task's background thread.
        if (imagePath.isFromWeb()) {
            throw new RuntimeException(context.getString(R.string.image_path_not_supported));
        }
        ImageObject imageObject = new ImageObject();
        imageObject.setImageData(imagePath.getBitmap(context));
        return imageObject;
    }

    private static WebpageObject getWebObject(Context context, WebShareInfo shareInfo) {
        WebpageObject mediaObject = new WebpageObject();
        // Each web object is identified by a fresh random UUID, and the title doubles as the
        // default text.
        mediaObject.identify = UUID.randomUUID().toString();
        mediaObject.title = shareInfo.getTitle();
        mediaObject.description = shareInfo.getDescription();
        mediaObject.actionUrl = shareInfo.getWebUrl();
        mediaObject.defaultText = shareInfo.getTitle();
        Bitmap bitmap = shareInfo.getImagePath().getBitmap(context);
        // With no bitmap the object is sent without a thumbnail; a failed compression is logged
        // and also leaves thumbData unset.
        if (bitmap != null) {
            ByteArrayOutputStream bmpStream = null;
            try {
                bmpStream = new ByteArrayOutputStream();
                // The thumbnail is a JPEG at quality 85 out of 100.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 85, bmpStream);
                mediaObject.thumbData = bmpStream.toByteArray();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (bmpStream != null) {
                        bmpStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return mediaObject;
    }
}
