package com.youku.android.liveservice.bean;

import com.youku.upsplayer.module.Watermark;

/**
 * 直播水印: a watermark of a live play, in the same shape as a video's watermark.
 */
public class WaterMarkV2 extends Watermark {
}
