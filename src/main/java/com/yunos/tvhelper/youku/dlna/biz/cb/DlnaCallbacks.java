package com.yunos.tvhelper.youku.dlna.biz.cb;

/**
 * Groups the callbacks of one casting job; closeObj drops every result that arrives after it.
 */
public class DlnaCallbacks implements DlnaCallbackListener {
    private volatile boolean mClosed;

    public void closeObj() {
        mClosed = true;
    }

    @Override
    public boolean isClosed() {
        return mClosed;
    }
}
