package com.eltevel.download.sdk;

public interface OnNotificationListener {

    /**
     * @param title  视频标题
     * @param iamgePath  缩略图地址
     * @param isSuccess true 成功，false 失败
     */
    void onDownloadNotification(DownloadInfo downloadInfo, String title, String iamgePath, boolean isSuccess, boolean cancelable);

}
