/*
 * Reports whether a video item is audio only.
 */
package com.yc.sdk.base.card;

public interface IVideoInfo {
    boolean isAudioOnly();
}
