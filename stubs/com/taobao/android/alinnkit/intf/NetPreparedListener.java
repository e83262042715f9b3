// Stand-in for the on-device inference kit's model preparation callback (outside code, not served by any registry).
package com.taobao.android.alinnkit.intf;

import com.taobao.android.alinnkit.net.AliNNKitBaseNet;

public interface NetPreparedListener {
    void onSucceeded(AliNNKitBaseNet net);

    void onFailed(Throwable throwable);

    void onProgressUpdate(int progress);
}
