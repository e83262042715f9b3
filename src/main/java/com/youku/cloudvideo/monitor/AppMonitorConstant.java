/*
 * Shared string keys for monitoring and tracking, grouped by the point they belong to. Event names
 * and monitor point names identify what is recorded. Measure keys name recorded times and counts,
 * dimension keys name the values used to group them, and track keys name event attributes. Every
 * member is an implicitly public static final String of the interface.
 */
package com.youku.cloudvideo.monitor;

/**
 * 埋点定义
 */
public interface AppMonitorConstant {
    String MONITOR_MODULE_NAME = "YKCloudAlbum";
    String EVENT_NAME_ALBUM_REFRESH = "album_refresh";
    /**
     * The event name and the monitor point both hold album_refresh, but each is a separate
     * constant, so changing one leaves the other as it is.
     */
    String MONITOR_POINT_ALBUM_REFRESH = "album_refresh";

    // creation_save
    String EVENT_NAME_CREATION_SAVE = "creation_save";
    /**
     * The same pairing as album_refresh: the event name and the point are both creation_save.
     */
    String MONITOR_POINT_CREATION_SAVE = "creation_save";

    /**
     * Measure keys for the save flow; changing a string value changes the key wherever the
     * constant is used.
     */
    String MONITOR_MEASURE_KEY_SAVE_TOTAL_TIME = "save_total_time";
    String MONITOR_MEASURE_KEY_SAVE_AVER_TIME = "save_aver_time";
    String MONITOR_MEASURE_KEY_SAVE_SCENE_COUNT = "save_scene_count";
    String MONITOR_MEASURE_KEY_SAVE_MAKE_TIME = "save_make_time";
    String MONITOR_MEASURE_KEY_SAVE_UPLOAD_TIME = "save_upload_time";
    String MONITOR_MEASURE_KEY_SAVE_OSS_TIME = "save_oss_time";

    /**
     * Dimension keys use camelCase values, unlike the snake_case save measures above.
     */
    String MONITOR_DIMENSION_KEY_FRAMETYPE = "frameType";
    String MONITOR_DIMENSION_KEY_FRAMERATE = "frameRate";
    String MONITOR_DIMENSION_KEY_EDITNODE = "editNode";
    String MONITOR_DIMENSION_KEY_TEMPLATEID = "templateId";

    // creation_performance
    String MONITOR_POINT_CREATION_PERFORMANCE = "creation_performance";

    /**
     * This group mixes camelCase and snake_case values, so each string must be kept exactly as
     * written.
     */
    String MONITOR_MEASURE_KEY_CREATEFRAMETIME = "createFrameTime";
    String MONITOR_MEASURE_KEY_STUCK_TIMES = "stuck_times";
    String MONITOR_MEASURE_KEY_CREATE_FRAME_STUCK_TIMES = "create_frame_stuck_times";
    String MONITOR_MEASURE_KEY_REFRESH_TIME_LOCAL = "refresh_local_time";
    String MONITOR_MEASURE_KEY_REFRESH_TIME_CLOUD = "refresh_cloud_time";
    String MONITOR_MEASURE_KEY_REFRESH_TIME_SYNC = "refresh_sync_time";
    String MONITOR_MEASURE_KEY_REFRESH_TIME_TOTAL = "refresh_total_time";
    String MONITOR_MEASURE_KEY_DECODEIMAGE = "decodeImage";
    String MONITOR_MEASURE_KEY_GETVIDEOFRAME = "getVideoFrame";
    String MONITOR_MEASURE_KEY_GETIMAGESEQUENCE = "getImageSequence";
    String MONITOR_MEASURE_KEY_GETMIXVIDEOFRAME = "getMixVideoFrame";

    // JNI性能打点
    String MONITOR_MEASURE_KEY_JNI_MIX_VIDEO = "jni_mix_video";
    /**
     * Every JNI measure key starts with jni_, followed by the native step it names.
     */
    String MONITOR_MEASURE_KEY_JNI_TEXTURE_SPLICE = "jni_texture_splice";
    String MONITOR_MEASURE_KEY_JNI_TRANSITION = "jni_transition";
    String MONITOR_MEASURE_KEY_JNI_FRAME_SYNTHESIS = "jni_frame_synthesis";
    String MONITOR_MEASURE_KEY_JNI_ANIMATION = "jni_animation";
    String MONITOR_MEASURE_KEY_JNI_RESIZE = "jni_resize";
    String MONITOR_MEASURE_KEY_JNI_RESIZE_CLIP = "jni_resize_clip";

    // creation_stage
    String EVENT_NAME_CREATION_STAGE = "creation_stage";

    // creation_make
    String EVENT_NAME_CREATION_MAKE = "creation_make";

    // album_upload
    String EVENT_NAME_ALBUM_UPLOAD = "album_upload";

    // album_download
    String EVENT_NAME_ALBUM_DOWNLOAD = "album_download";

    // album_video_play
    String EVENT_NAME_ALBUM_VIDEO_PLAY = "album_video_play";

    // 页面名称
    String TRACK_KEY_PAGENAME = "pageName";
    // 阶段状态
    String TRACK_KEY_STAGE_STATE = "stage_state";
    // 耗时
    String TRACK_KEY_COSTTIME = "costTime";
    // 是否成功
    String TRACK_KEY_ISSUCCESS = "isSuccess";
    // 会员模板素材个数
    String TRACK_KEY_MATERIAL_NUM = "material_num";
    // 会员模板是否视频
    String TRACK_KEY_ISVIDEO = "isVideo";
    // 非会员模板素材个数
    String TRACK_KEY_VIDEO_MATERIAL_NUM = "video_material_num";
    // 非会员模板类型
    String TRACK_KEY_VIDEO_TYPE = "video_type";
    // 视频时长
    String TRACK_KEY_VIDEO_DURATION = "videoDuration";
    // 文件大小
    String TRACK_KEY_FILESIZE = "filesize";
    // 素材个数
    String TRACK_KEY_SOURCECOUNT = "sourceCount";
    // photoid
    String TRACK_KEY_PHOTOID = "photoid";
    // 是否断点续传
    String TRACK_KEY_ISBREAKPOINT = "isBreakPoint";
    // 错误码
    String TRACK_KEY_ERRORCODE = "errorcode";
    // 错误信息
    String TRACK_KEY_ERRORMSG = "errormsg";

    /**
     * The file name and first-time track keys follow the commented list without descriptions of
     * their own.
     */
    String TRACK_KEY_FILENAME = "filename";
    String TRACK_KEY_ISFIRST = "isFirst";
}
