/*
 * Declares the remote calls used for uploading video, in two flows. The standard flow creates an
 * upload task, fetches storage credentials, reports completion and then saves the video's title,
 * privacy, category, tags and album. The fast flow for small files creates its task with the title
 * and tags up front, fetches its own credentials and reports completion with the media's duration,
 * size and keyframes. Each method maps its arguments to request fields of the named API, and every
 * result is a wrapper around a generic JSON body that callers must read themselves. bindToTopic
 * sends one prebuilt request string.
 */
package com.yc.module.upload;

import com.alibaba.fastjson.JSONObject;
import com.yc.foundation.framework.network.WrapMtop;
import com.yc.foundation.framework.network.annotation.MParam;
import com.yc.foundation.framework.network.annotation.Mtop;
import com.yc.foundation.framework.network.dto.BaseMtopPojo;

import mtopsdk.mtop.domain.MethodEnum;

/**
 * The Mtop annotation names the remote API for each method, and each MParam gives the field name
 * its argument is sent under, so renaming a Java parameter has no effect on the request but
 * changing an MParam value does.
 */
public interface ChildUploadApi {
    //创建上传任务
    @Mtop(api = "mtop.youku.media.vupload.create")
    WrapMtop<BaseMtopPojo<JSONObject>> uploadCreate(
            @MParam("app_id") String app_id,
            @MParam("uid") String uid,
            @MParam("server_type") String server_type,
            @MParam("file_name") String file_name,
            @MParam("file_size") long file_size,
            @MParam("file_md5") String file_md5,
            @MParam("custom_thumb_need") int custom_thumb_need,
            @MParam("caller") String caller,
            @MParam("ext_params") String ext_params
    );

    //小文件上传
    @Mtop(api = "mtop.youku.vfast.upload.create")
    WrapMtop<BaseMtopPojo<JSONObject>> fastUploadCreate(
            @MParam("app_id") String app_id,
            @MParam("uid") String uid,
            @MParam("file_name") String file_name,
            @MParam("file_size") long file_size,
            @MParam("file_md5") String file_md5,
            @MParam("file_type") String file_type,
            @MParam("title") String title,
            @MParam("description") String description,
            @MParam("category_id") int category_id,
            @MParam("tags") String tags,
            @MParam("caller") String caller
    );

    /**
     * Fast-flow credential lookup, sent as GET; it takes the same upload_token, oss_bucket and
     * oss_object fields as getStsInfo but targets the fast-upload API, so the two must not be
     * mixed between flows.
     */
    @Mtop(api = "mtop.youku.vfast.upload.getstsinfo", method = MethodEnum.GET)
    WrapMtop<BaseMtopPojo<JSONObject>> getFastStsInfo(
            @MParam("upload_token") String upload_token,
            @MParam("oss_bucket") String oss_bucket,
            @MParam("oss_object") String oss_object,
            @MParam("caller") String caller
    );

    /**
     * Standard-flow credential lookup, also sent as GET, unlike the create, complete and save
     * calls, which use the framework's default method.
     */
    @Mtop(api = "mtop.youku.media.vupload.getstsinfo", method = MethodEnum.GET)
    WrapMtop<BaseMtopPojo<JSONObject>> getStsInfo(
            @MParam("upload_token") String upload_token,
            @MParam("oss_bucket") String oss_bucket,
            @MParam("oss_object") String oss_object,
            @MParam("caller") String caller
    );

    //上传完成
    @Mtop(api = "mtop.youku.media.vupload.complete")
    WrapMtop<BaseMtopPojo<JSONObject>> uploadComplete(
            @MParam("upload_token") String upload_token,
            @MParam("upload_server_ip") String upload_server_ip,
            @MParam("caller") String caller
    );

    //调用小文件上传完成
    @Mtop(api = "mtop.youku.vfast.upload.complete")
    WrapMtop<BaseMtopPojo<JSONObject>> fastUploadComplete(
            @MParam("upload_token") String upload_token,
            @MParam("file_size") long file_size,
            @MParam("milliseconds_video") long milliseconds_video,
            @MParam("milliseconds_audio") long milliseconds_audio,
            @MParam("width") int width,
            @MParam("height") int height,
            @MParam("stream_type") String stream_type,
            @MParam("keyframes") String keyframes,
            @MParam("caller") String caller
    );

    //视频发布
    @Mtop(api = "mtop.youku.media.vupload.save")
    WrapMtop<BaseMtopPojo<JSONObject>> uploadSave(
            @MParam("uid") String uid,
            @MParam("upload_token") String upload_token,
            @MParam("title") String title,
            @MParam("description") String description,
            @MParam("privacy") String privacy,
            @MParam("original") int original,
            @MParam("category_id") int category_id,
            @MParam("topic_info") String topic_info,
            @MParam("tags") String tags,
            @MParam("album_id") String album_id,
            @MParam("file_md5") String file_md5,
            @MParam("caller") String caller
    );

    /**
     * Unlike the other calls, this takes the whole request as a single already-serialized string,
     * so the caller is responsible for building its contents.
     */
    @Mtop(api = "mtop.youku.saintseiya.publishservice.publishonline")
    WrapMtop<BaseMtopPojo<JSONObject>> bindToTopic(@MParam("requestStr") String requestStr);

}
