package com.yunos.tvhelper.youku.dlna.biz.cb;

/** The owner of casting callbacks: once closed, results still arriving are dropped. */
public interface DlnaCallbackListener {
    boolean isClosed();
}
