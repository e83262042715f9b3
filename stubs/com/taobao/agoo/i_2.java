// Stand-in for the Agoo push SDK's registration callback (push not rebuilt; outside code, not served by any registry).
package com.taobao.agoo;

public abstract class i_2 {

    /** Registration done; the argument is the device token. */
    public abstract void onSuccess(String deviceToken);

    public abstract void onFailure(String errorCode, String errorMessage);
}
