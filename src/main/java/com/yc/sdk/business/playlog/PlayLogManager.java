package com.yc.sdk.business.playlog;

/**
 * Short name for {@link PlayLogUtil}: the same static play log helpers.
 */
public class PlayLogManager extends PlayLogUtil {
}
