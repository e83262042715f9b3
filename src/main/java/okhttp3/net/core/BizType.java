package okhttp3.net.core;

/** The kinds of network traffic the scheduler tells apart; passed around by ordinal. */
public enum BizType {
    BIZ_UNKNOWN,
    BIZ_API,
    BIZ_IMG,
    BIZ_WEB_RES,
    BIZ_VIDEO_PLAY,
    BIZ_VIDEO_DOWNLOAD,
    BIZ_SO,
    BIZ_TPATCH,
    BIZ_WOFF,
    BIZ_OTF,
    BIZ_APK,
    BIZ_JSP,
    BIZ_ZIP,
    BIZ_ORANGE,
}
