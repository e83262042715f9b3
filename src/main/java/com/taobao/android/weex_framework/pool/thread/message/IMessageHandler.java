package com.taobao.android.weex_framework.pool.thread.message;

import android.os.Message;

/** Posts messages to one handler thread and cancels them, by what or all at once. */
public interface IMessageHandler {
    void postMessage(Message message);

    void postMessageDelayed(Message message, long delay);

    void handleMessage(Message message);

    void cancelMessages(int what);

    void cancelAllMessages();
}
