// Stand-in for the OPPO relay device service SDK (device service not rebuilt) (outside code, not served by any registry).
package com.oplus.ocs.base.common.api;

public interface OnConnectionSucceedListener {
    void onConnectionSucceed();
}
