/*
 * Serializable value that pairs a video id with the download URL of its ad file; both are set only
 * in the constructor and are exposed through getters.
 */
package com.youku.xadsdk.playerad.model;

import java.io.Serializable;

/**
 * 用来存储广告对应的文件信息
 */
public class AdFileModel implements Serializable {
    // 视频的ID，用来唯一标识一个视频
    private String mRsVid;
    // 广告文件的下载地址
    private String mDownloadUrl;

    public AdFileModel(String rsVid, String downloadUrl) {
        mRsVid = rsVid;
        mDownloadUrl = downloadUrl;
    }

    public String getRsVid() {
        return mRsVid;
    }

    public String getDownloadUrl() {
        return mDownloadUrl;
    }
}
