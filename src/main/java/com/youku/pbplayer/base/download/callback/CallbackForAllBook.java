/*
 * Listener for events across all books, with each call tagged by book id; CallbackDispatcher
 * invokes it, and it inherits the error codes and messages of Constants.
 */
package com.youku.pbplayer.base.download.callback;

import androidx.annotation.UiThread;

import com.yc.main.db.LocalPicBookInfo;

/**
 * 状态变化通知
 */
public interface CallbackForAllBook extends Constants {

    @UiThread
    void onLoadProgressUpdate(long bookId, int aProgress, int aSpeed);

    @UiThread
    void onLoadResult(long bookId, boolean aIsSuccess, int aErrorType, String aError);

    void onDownloadStatusChange(long bookId, boolean isChanged, int opt);

    /**
     * 更新本地信息
     */
    void localPbInfoUpdated(long bookId, LocalPicBookInfo aLocalPicBookInfo);
}
