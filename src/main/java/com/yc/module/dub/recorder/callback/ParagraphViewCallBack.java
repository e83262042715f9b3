/*
 * Click callbacks from the paragraph view for retry, record and listen.
 */
package com.yc.module.dub.recorder.callback;

public interface ParagraphViewCallBack {

    /** 重录 */
    void onRetryClick();

    /** 开始录音 */
    void onRecordClick();

    void onListenClick(boolean play);
}
