/*
 * Holds shared constants for the dub module: channel and platform ids, a URL, recorder and debug
 * flags, and preview height limits.
 */
package com.yc.module.dub;

public interface DubConstant {


    String DUB_CHANNEL_ID = "DUB20200611APP000001";
    String DUB_PID = "DUB20200611PLF000001";
    String UPLOAD_PROTOCOL_URL = "http://csc.example/feedback-web/help/index.html?spm=a2h4v.8841035.4646085.3&style=1&loreid=548";
    boolean RECORDER_AUDIO_AAC = true;
    boolean DUB_DEBUG = true;
    int PREVIEW_MIN_HEIGHT = 480;// 默认最小预览尺寸
    int PREVIEW_MAX_HEIGHT = 2000;
}
