/*
 * A single-method listener that receives answers to a data request.
 */
package com.youku.arch.v3.io;

public interface Callback {
    void onResponse(IResponse response);
}
