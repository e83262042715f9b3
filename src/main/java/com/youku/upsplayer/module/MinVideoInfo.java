package com.youku.upsplayer.module;

/**
 * The minimal play info of one video in a multi-video UPS answer.
 */
public class MinVideoInfo {
}
