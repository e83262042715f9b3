/*
 * Contract for the provider of the Mtop instance, WrapMtop creation for an api and Uri, the ttid
 * and call monitoring.
 */
package com.yc.foundation.framework.interfaces;

import android.net.Uri;

import com.yc.foundation.framework.network.WrapMtop;

import mtopsdk.mtop.intf.Mtop;

public interface IMtop {

    Mtop getMtopInstance();
    WrapMtop createTaskEduMtop(String api, Uri uri);

    String getTtid();

    /**
     * mtop接口调用监控
     * */
    void monitor(String url, String msg);
}
