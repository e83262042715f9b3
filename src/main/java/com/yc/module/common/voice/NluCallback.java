/*
 * Receives the action that a plugin produces from a speech result.
 */
package com.yc.module.common.voice;

public interface NluCallback {

    void onAction(NluAction action);

}
