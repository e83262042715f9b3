/*
 * Base for share targets. Each one holds a Context, reports through isAvailable whether it can be
 * used, and accepts one or more share items plus a callback. Single-item sharing is routed into
 * the list form.
 */
package com.youku.share;

import android.content.Context;

import com.yc.sdk.business.share.BaseShareInfo;
import com.yc.sdk.business.share.ShareCallback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public abstract class Platform implements Serializable {
    private Context mContext;

    public Platform(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public abstract boolean isAvailable();

    /**
     * Wraps the single item in a one-element list.
     */
    public void share(BaseShareInfo shareInfo, ShareCallback callback) {
        List<BaseShareInfo> shareInfos = new ArrayList<>();
        shareInfos.add(shareInfo);
        share(shareInfos, callback);
    }

    public abstract void share(List<BaseShareInfo> shareInfos, ShareCallback callback);
}
