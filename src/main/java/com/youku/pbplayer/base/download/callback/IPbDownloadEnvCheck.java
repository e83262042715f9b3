/*
 * Supplies the book to check and receives the result of the environment check as a click listener
 * for the dialog's buttons.
 */
package com.youku.pbplayer.base.download.callback;

import android.content.DialogInterface;

import com.youku.pbplayer.base.dto.BookInfoDTO;

public interface IPbDownloadEnvCheck {

    BookInfoDTO getPicBookInfo();

    /**
     * 回调环境检查结果
     *
     * @param listener 弹窗按钮的点击回调
     */
    void onCheckEnv(DialogInterface.OnClickListener listener);
}
