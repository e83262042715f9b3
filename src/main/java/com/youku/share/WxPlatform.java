/*
 * Shares text, web pages and local images to WeChat through its open SDK, sending either to a chat
 * or to the moments timeline according to the ToWhom fixed at construction. init must run first,
 * because isAvailable and sendReq use the static API handle without a null check; only
 * handleIntent skips when it is missing. share builds a WXMediaMessage for the first item,
 * attaches a thumbnail 100 px high capped at 32 KB, and passes it to sendReq, which also registers
 * the callback with WxShareActivity.
 */
package com.youku.share;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.yc.sdk.business.share.BaseShareInfo;
import com.yc.sdk.business.share.ImagePath;
import com.yc.sdk.business.share.ImageShareInfo;
import com.yc.sdk.business.share.ShareCallback;
import com.yc.sdk.business.share.TextShareInfo;
import com.yc.sdk.business.share.WebShareInfo;
import com.dalroria.android.R;

import java.util.List;

public class WxPlatform extends Platform {
    private static transient /* synthetic */ IpChange $ipChange;
    /**
     * Static, so one API handle is shared by every WxPlatform instance and must be set by init
     * before any of them is used.
     */
    private static IWXAPI sWxApi;
    private static final int MOMENT_SUPPORTED_VERSION = 553779201; //API达到了朋友圈分享的API
    private ToWhom mToWhom;

    public WxPlatform(Context context, ToWhom toWhom) {
        super(context);
        this.mToWhom = toWhom;
    }

    public static void init(Context context, String appId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "951")) {
            ipChange.ipc$dispatch("951", new Object[]{context, appId});
            return;
        }
        sWxApi = WXAPIFactory.createWXAPI(context, appId);
        sWxApi.registerApp(appId);
    }

    @Override
    public boolean isAvailable() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "952")) {
            return ((Boolean) ipChange.ipc$dispatch("952", new Object[]{this})).booleanValue();
        }
        // A chat target only needs the app installed; the timeline target instead compares the
        // SDK-reported API level against the constant above.
        if (mToWhom == ToWhom.FRIEND) {
            return sWxApi.isWXAppInstalled();
        } else if (mToWhom == ToWhom.MOMENT) {
            return sWxApi.getWXAppSupportAPI() >= MOMENT_SUPPORTED_VERSION; //只有更高的API版本才支持分享到朋友圈
        }
        return false;
    }

    @Override
    public void share(List<BaseShareInfo> list, ShareCallback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "974")) {
            ipChange.ipc$dispatch("974", new Object[]{this, list, callback});
            return;
        }
        // Only the first element is used, and an empty list throws IndexOutOfBoundsException; an
        // item of any other type is ignored and the callback is never registered.
        BaseShareInfo info = list.get(0);
        if (info instanceof ImageShareInfo) {
            doShareImage((ImageShareInfo) info, callback);
        } else if (info instanceof WebShareInfo) {
            doShareWeb((WebShareInfo) info, callback);
        } else if (info instanceof TextShareInfo) {
            doShareText((TextShareInfo) info, callback);
        }
    }

    public enum ToWhom {
        FRIEND, MOMENT
    }

    static void handleIntent(Intent intent, IWXAPIEventHandler handler) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "949")) {
            ipChange.ipc$dispatch("949", new Object[]{intent, handler});
        } else if (sWxApi != null) {
            sWxApi.handleIntent(intent, handler);
        }
    }

    private void doShareText(TextShareInfo textShareInfo, ShareCallback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "917")) {
            ipChange.ipc$dispatch("917", new Object[]{this, textShareInfo, callback});
        } else {
            WXTextObject textObject = new WXTextObject();
            // The same text goes into both the text object and the message description.
            textObject.text = textShareInfo.getText();

            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = textObject;
            msg.description = textShareInfo.getText();

            sendReq(msg, callback);
        }
    }

    private void doShareWeb(WebShareInfo webShareInfo, ShareCallback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "918")) {
            ipChange.ipc$dispatch("918", new Object[]{this, webShareInfo, callback});
            return;
        }
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = webShareInfo.getWebUrl();
        final WXMediaMessage msg = new WXMediaMessage(webpage);

        msg.title = webShareInfo.getTitle();
        msg.description = webShareInfo.getDescription();

        final ImagePath imagePath = webShareInfo.getImagePath();
        if (imagePath.isFromWeb()) { //在线图片要子线程进行
            // The download, thumbnail work, sendReq and callback registration all run on this new
            // thread, not on the caller's.
            new Thread() {
                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "910")) {
                        ipChange.ipc$dispatch("910", new Object[]{this});
                        return;
                    }
                    super.run();
                    Bitmap bitmap = imagePath.getBitmap(getContext());
                    msg.thumbData = getThumbData(bitmap);
                    sendReq(msg, callback);
                }
            }.start();
        } else {
            //分享不需要大图，压缩成高度为 100 的缩略图.
            Bitmap bitmap = imagePath.getBitmap(getContext());
            // A null bitmap yields null thumbData, so the page is still sent, just without a
            // thumbnail.
            msg.thumbData = getThumbData(bitmap);
            sendReq(msg, callback);
        }
    }

    private void doShareImage(ImageShareInfo imageShareInfo, ShareCallback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "915")) {
            ipChange.ipc$dispatch("915", new Object[]{this, imageShareInfo, callback});
            return;
        }
        ImagePath imagePath = imageShareInfo.getImagePath();
        if (imagePath.isFromWeb()) {
            // Web image paths are rejected with an exception rather than through the callback, so
            // the caller must avoid passing them.
            throw new RuntimeException(getContext().getString(R.string.image_path_not_supported));
        }
        WXImageObject imgObj = new WXImageObject();
        // The SDK gets the local file path for the full image, while the thumbnail is decoded
        // separately from the same path.
        imgObj.setImagePath(imagePath.getPath(getContext()));

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;
        msg.thumbData = getThumbData(imagePath.getBitmap(getContext()));

        sendReq(msg, callback);
    }

    private void sendReq(WXMediaMessage msg, ShareCallback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "954")) {
            ipChange.ipc$dispatch("954", new Object[]{this, msg, callback});
            return;
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = BitmapUtils.createTransactionId();
        req.message = msg;
        // MOMENT goes to the timeline; any other value, including FRIEND, goes to a chat session.
        req.scene = mToWhom == ToWhom.MOMENT ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        sWxApi.sendReq(req);
        // The callback is registered only after the request has been handed to the SDK.
        WxShareActivity.setShareCallback(callback);
    }

    private byte[] getThumbData(Bitmap bitmap) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "947")) {
            return (byte[]) ipChange.ipc$dispatch("947", new Object[]{this, bitmap});
        } else if (bitmap == null) {
            return null;
        } else {
            // Width keeps the aspect ratio with integer division, e.g. a 400x300 bitmap becomes
            // 400*100/300 = 133 x 100.
            bitmap = BitmapUtils.scaleAndRecycle(bitmap, bitmap.getWidth() * 100 / bitmap.getHeight(), 100); //保持宽高比, 高是100px
            // The cap is 32 * 1024 = 32768 bytes; both this and the scaling step recycle, so the
            // caller's bitmap is consumed.
            return BitmapUtils.compressBitmap(bitmap, true, 32 * 1024);
        }
    }
}
