// Stand-in for the Agoo push SDK's result callback (push not rebuilt; outside code, not served by any registry).
package com.taobao.agoo;

public abstract class h_2 {

    public abstract void onSuccess();

    public abstract void onFailure(String errorCode, String errorMessage);
}
