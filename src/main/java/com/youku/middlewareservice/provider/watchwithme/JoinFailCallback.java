/*
 * Single-method callback that hands a JoinFailInfo to its implementer.
 */
package com.youku.middlewareservice.provider.watchwithme;

public interface JoinFailCallback {

    void callback(JoinFailInfo info);

}
