/*
 * Contract for a network call: a blocking run, two callback runs, and cancellation.
 */
package com.youku.network.call;

import com.youku.network.Callback;
import com.youku.network.NetworkResponse;

public interface Call {

    NetworkResponse syncCall();

    void asyncCall(Callback callback);

    void asyncUICall(Callback callback);

    void cancel();
}
