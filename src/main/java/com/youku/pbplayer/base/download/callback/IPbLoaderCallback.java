/*
 * Listener bound to a single loader task, attached through PbTaskManager's add-callback methods,
 * so its events carry no book id; it also inherits Constants.
 */
package com.youku.pbplayer.base.download.callback;

import androidx.annotation.UiThread;

import com.yc.main.db.LocalPicBookInfo;

/**
 * 状态变化通知
 */
public interface IPbLoaderCallback extends Constants {

    @UiThread
    void onLoadProgressUpdate(int aProgress, int aSpeed);

    @UiThread
    void onLoadResult(boolean aIsSuccess, int aErrorType, String aError);

    void onDownloadStatusChange(boolean isChanged, int opt);

    void localPbInfoUpdated(LocalPicBookInfo aLocalPicBookInfo);
}
