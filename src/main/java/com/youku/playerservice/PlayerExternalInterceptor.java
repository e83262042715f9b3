/*
 * Three boolean checks, one each for stop, release and destroy.
 */
package com.youku.playerservice;

public interface PlayerExternalInterceptor {
    boolean interceptStop();
    boolean interceptRelease();
    boolean interceptDestroy();
}
