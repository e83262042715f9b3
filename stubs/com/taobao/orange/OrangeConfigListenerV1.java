// Stand-in for the remote config client's listener (outside code, not served by any registry).
package com.taobao.orange;

public interface OrangeConfigListenerV1 {
    void onConfigUpdate(String namespace, boolean isFromLocal);
}
