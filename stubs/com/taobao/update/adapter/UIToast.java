// Stand-in for the app update SDK (outside code, not served by any registry).
package com.taobao.update.adapter;

public interface UIToast {
    void toast(String message);
}
