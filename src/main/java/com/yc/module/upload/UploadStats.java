/*
 * Collects wall-clock timestamps for the phases of one upload. When reportResult is called, it
 * sends a custom analytics event with the file's details plus either per-phase durations on
 * success or the supplied error fields on failure. Each mark method overwrites its own timestamp,
 * and a mark never set stays 0, which reportResult uses to tell skipped phases from ones that ran.
 * Call markStart and markFileInfoDone before reporting a success, or the spans measured from them
 * come out as absolute times.
 */
package com.yc.module.upload;

import com.yc.module.upload.constant.UploadErrorCode;
import com.yc.module.upload.entity.UploadRecordItem;
import com.yc.sdk.util.ChildUTUtils;

import java.util.HashMap;

public class UploadStats {
    private long startTime;
    private long fileInfoTime;
    private long preuploadTime;
    private long ossStartTime;
    private long ossEndTime;
    private long endTime;
    private long requestTime;
    private UploadRecordItem item;

    public UploadStats(UploadRecordItem item) {
        this.item = item;
    }

    public void markStart() {
        startTime = System.currentTimeMillis();
    }

    public void markFileInfoDone() {
        fileInfoTime = System.currentTimeMillis();
    }

    public void markPreuploadDone() {
        preuploadTime = System.currentTimeMillis();
    }

    public void markOssStart() {
        ossStartTime = System.currentTimeMillis();
    }

    public void markOssEnd() {
        ossEndTime = System.currentTimeMillis();
    }

    public void markRequest() {
        requestTime = System.currentTimeMillis();
    }

    public void reportResult(boolean resultSucess, UploadErrorCode errorCode, String errorMsg, String mtopErrorCode, String errorExtraInfo) {
        endTime = System.currentTimeMillis();
        HashMap<String, String> map = new HashMap<>();
        map.put("isVideo", String.valueOf(item.fileInfo.isVideo()));
        // Only an ossUploadType of 1 is reported as a breakpoint upload.
        map.put("isBreakPoint", String.valueOf(item.ossUploadType == 1));
        map.put("fileName", item.fileInfo.name);
        map.put("fileSize", String.valueOf(item.fileInfo.size));
        map.put("total_time", String.valueOf(endTime - startTime));
        map.put("isSuccess", String.valueOf(resultSucess));
        map.put("uploadType", String.valueOf(item.uploadResultType));
        if (resultSucess) {
            // 获取文件信息耗时
            map.put("compute_file_info_time", String.valueOf(fileInfoTime - startTime));
            // 上传视频预处理耗时
            if (preuploadTime > 0) {
                map.put("preupload_time", String.valueOf(preuploadTime - fileInfoTime));
            } else if (ossStartTime > 0) {
                map.put("preupload_time", String.valueOf(ossStartTime - fileInfoTime));
            } else {
                map.put("preupload_time", String.valueOf(endTime - fileInfoTime));
            }
            // Without a preupload mark, the cover upload time is reported as 0.
            if (preuploadTime > 0) {
                // 上传视频封面耗时
                map.put("upload_video_shot_time", String.valueOf(ossStartTime - preuploadTime));
            } else {
                map.put("upload_video_shot_time", "0");
            }
            if (ossStartTime > 0) {
                // 上传到oss的耗时
                if (ossEndTime > 0) {
                    map.put("oss_upload_time", String.valueOf(ossEndTime - ossStartTime));
                } else {
                    map.put("oss_upload_time", String.valueOf(endTime - ossStartTime));
                }
            } else {
                map.put("oss_upload_time", "0");
            }
            // The request span runs from the OSS end mark to the report time, or is 0 when no OSS
            // end was marked.
            if (ossEndTime > 0) {
                // 上传请求耗时
                map.put("upload_request_time", String.valueOf(endTime - ossEndTime));
            } else {
                map.put("upload_request_time", "0");
            }
        } else {
            // Failure events carry only the error fields that are non-null and no phase timings.
            if (errorCode != null) {
                map.put("errorcode", String.valueOf(errorCode));
            }
            if (errorMsg != null) {
                map.put("errormsg", errorMsg);
            }
            if (mtopErrorCode != null) {
                map.put("mtopErrorCode", mtopErrorCode);
            }
            if (errorExtraInfo != null) {
                map.put("errorExtraInfo", errorExtraInfo);
            }
        }
        ChildUTUtils.sendCustomEvent("cloud_technology_page", 19999, "album_upload",
                null, null, map);
    }
}
