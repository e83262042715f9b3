/*
 * Starts two asynchronous mtop requests, one that checks access to an entity and one that fetches
 * a picture book's download details. Each method builds an MtopTask for a fixed API name, attaches
 * the callback and a response type, adds its parameters and starts the task. The context argument
 * is not read by either method.
 */
package com.youku.pbplayer.base.api;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.util.ParameterizedTypeImpl;
import com.yc.foundation.framework.network.IMtopCallback;
import com.yc.foundation.framework.network.MtopTask;
import com.yc.foundation.framework.network.dto.HLWBaseMtopPojo;
import com.youku.pbplayer.base.dto.DownloadDetailDTO;

import java.lang.reflect.Type;

public class PbMtopApi {

    public static void fetchAuth(Context context, String entityType, String entityId, IMtopCallback<HLWBaseMtopPojo<JSONObject>> callback) {
        new MtopTask<HLWBaseMtopPojo<JSONObject>>("mtop.youku.huluwa.dispatcher.common.auth")
                .setCallback(callback)
                .setResponseType(new ParameterizedTypeImpl(new Type[]{JSONObject.class}, null, HLWBaseMtopPojo.class))
                .putParam("entityType", entityType)
                .putParam("entityId", entityId)
                .start();
    }

    public static void fetchDownloadDetail(Context context, long bookId, IMtopCallback<HLWBaseMtopPojo<DownloadDetailDTO>> callback) {
        new MtopTask<HLWBaseMtopPojo<DownloadDetailDTO>>("mtop.youku.huluwa.dispatcher.picturebook.downloadDetail")
                .setCallback(callback)
                .setResponseType(new ParameterizedTypeImpl(new Type[]{DownloadDetailDTO.class}, null, HLWBaseMtopPojo.class))
                .putParam("bookId", bookId)
                .start();
    }
}
