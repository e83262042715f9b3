/*
 * Shares an image or a web page to QQ friends or to Qzone through the Tencent SDK. The static
 * Tencent instance from init is shared by all instances and must exist before any share runs.
 * share does not call the SDK itself: it parks the callback and this platform in static fields of
 * QqShareActivity and starts that activity with the item as an extra. The activity then calls
 * doShare, passing itself as both activity and listener. The ToWhom value fixed at construction
 * picks the friend or Qzone branch.
 */
package com.youku.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.yc.sdk.business.share.BaseShareInfo;
import com.yc.sdk.business.share.ImagePath;
import com.yc.sdk.business.share.ImageShareInfo;
import com.yc.sdk.business.share.ShareCallback;
import com.yc.sdk.business.share.WebShareInfo;
import com.youku.limitedinfo.sdk.InstalledAppInfo;
import com.dalroria.android.R;

import java.util.ArrayList;
import java.util.List;

public class QQPlatform extends Platform {

    /**
     * Set only by init, and dereferenced by every share path.
     */
    private static Tencent sTencent;

    private ToWhom mToWhom;

    public static void init(Context context, String appId) {
        sTencent = Tencent.createInstance(appId, context);
    }

    public QQPlatform(Context context, ToWhom toWhom) {
        super(context);
        mToWhom = toWhom;
    }


    @Override
    public boolean isAvailable() {
        final PackageManager pm = getContext().getPackageManager();
        // Returns true on the first installed package named as the QQ client; a null list counts
        // as not installed.
        List<PackageInfo> pkgs = InstalledAppInfo.getInstalledPackages(0);
        if (pkgs != null) {
            for (int i = 0; i < pkgs.size(); i++) {
                if (pkgs.get(i).packageName.equals("com.tencent.mobileqq")) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void share(List<BaseShareInfo> shareInfos, ShareCallback callback) {
        // Only the first item is used, so extra items are ignored and an empty list makes get(0)
        // throw.
        BaseShareInfo baseShareInfo = shareInfos.get(0);
        // The statics must be set before startActivity, since the activity reads them in its
        // onCreate.
        QqShareActivity.setShareCallback(callback);
        QqShareActivity.setPendingPlatform(this);
        Intent intent = new Intent(getContext(), QqShareActivity.class);
        intent.putExtra("KEY_INFO", baseShareInfo);
        // NEW_TASK is set because the context need not be an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(intent);
    }

    /**
     * Returns false without touching the SDK when the item is neither an ImageShareInfo nor a
     * WebShareInfo; QqShareActivity then closes without reporting.
     */
    boolean doShare(BaseShareInfo shareInfo, Activity activity, IUiListener listener) {
        boolean res = true;
        if (shareInfo instanceof ImageShareInfo) {
            doShareImage((ImageShareInfo) shareInfo, activity, listener);
        } else if (shareInfo instanceof WebShareInfo) {
            doShareWeb((WebShareInfo) shareInfo, activity, listener);
        } else {
            res = false;
        }
        return res;
    }

    private void doShareImage(ImageShareInfo shareInfo, Activity activity, IUiListener listener) {
        Bundle bundle = new Bundle();
        ImagePath imagePath = shareInfo.getImagePath();
        String path = imagePath.getPath(getContext());
        // Only local images are accepted; a web image aborts with a RuntimeException before any
        // bundle is sent.
        if (imagePath.isFromWeb()) {
            throw new RuntimeException(getContext().getString(R.string.image_path_not_supported));
        }
        // Qzone takes a list of image paths, here with one entry, while friends take a single
        // local path.
        if (mToWhom == ToWhom.ZONE) {
            bundle.putInt("req_type", 3);
            ArrayList<String> mediaPaths = new ArrayList<>();
            mediaPaths.add(path);
            bundle.putStringArrayList("imageUrl", mediaPaths);
            sTencent.publishToQzone(activity, bundle, listener);
        } else {
            bundle.putInt("req_type", 5);
            bundle.putString("imageLocalUrl", path);
            bundle.putInt("cflag", 0x02);
            sTencent.shareToQQ(activity, bundle, listener);
        }
    }

    private void doShareWeb(WebShareInfo shareInfo, Activity activity, IUiListener listener) {
        Bundle bundle = new Bundle();
        ImagePath imagePath = shareInfo.getImagePath();
        String path = imagePath.getPath(getContext());
        boolean fromWeb = imagePath.isFromWeb();
        if (mToWhom == ToWhom.ZONE) {
            bundle.putInt("req_type", 1);
            bundle.putString("title", shareInfo.getTitle());
            bundle.putString("summary", shareInfo.getDescription());
            bundle.putString("targetUrl", shareInfo.getWebUrl());
            ArrayList<String> mediaPaths = new ArrayList<>();
            mediaPaths.add(path);
            bundle.putStringArrayList("imageUrl", mediaPaths);
            sTencent.shareToQzone(activity, bundle, listener);
        } else {
            bundle.putInt("req_type", 1);
            bundle.putString("title", shareInfo.getTitle());
            bundle.putString("summary", shareInfo.getDescription());
            bundle.putString("targetUrl", shareInfo.getWebUrl());
            if (fromWeb) {
                bundle.putString("imageUrl", path);
            } else {
                bundle.putString("imageUrl", path);
            }
            bundle.putInt("cflag", 0x02);
            sTencent.shareToQQ(activity, bundle, listener);
        }
    }

    public enum ToWhom{
        FRIEND,
        ZONE,
    }
}
