// Stand-in for the remote config client's listener (outside code, not served by any registry).
package com.taobao.orange;

import java.util.Map;

public interface OConfigListener {
    void onConfigUpdate(String namespace, Map<String, String> args);
}
