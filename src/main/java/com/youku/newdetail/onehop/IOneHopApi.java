/*
 * Contract for the cross-device handoff service of the detail page. OS_* constants pick a device
 * maker when binding a VideoInfoCreator or destroying a page. Callbacks register a page name and
 * URL, and further methods report check and connect results and switch the feature on or off.
 */
package com.youku.newdetail.onehop;

import android.app.Activity;

public interface IOneHopApi {
    int OS_HW        = 1;

    int OS_MIUI      = 2;

    int OS_OPPO      = 3;

    int OS_VIVO      = 4;

    int OS_HONOR     = 5;

    void bindIVideoInfoCreator(int os, VideoInfoCreator videoInfoCreator);

    boolean onOneHopCheckResult(String from, boolean isSuc);

    void onOneHopConnectResult(String from, boolean isSuc);

    void addOneHopCallback(IOneHopCallback oneHopCallback);

    void removeOneHopCallback(IOneHopCallback oneHopCallback);

    void onPageDestroy(Activity activity, int os);

    void setOneHopAndCastPlusListener(IOneHopAndCastPlusListener oneHopAndCastPlusListener);

    void updateOneHopCallback(String uri);

    void enableOneHopAndCastPlus();

    void disableOneHopAndCastPlus();
}
