package com.dalroria.android.playback.download.interfaces;

 /**
  * Callback reporting whether a create step finished successfully.
  */
 public interface OnCreateDownloadListener {

    /**
     * create
     * 状态回调
     * @param result 是否成功
     */
    void onCompleted(boolean result);
}
