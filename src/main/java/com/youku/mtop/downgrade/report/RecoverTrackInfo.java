/*
 * Carries log keys, CDN page info and debug keys that DowngradeReporter attaches to events and
 * alarm messages; setters return this for chaining, and format renders all three as one message
 * segment.
 */
package com.youku.mtop.downgrade.report;

//发送数据的cdn页面信息
public class RecoverTrackInfo {

    public String logKeys;
    public String cdnPageInfo;

    public String debugKeys;

    public RecoverTrackInfo setLogKeys(String logKeys) {
        this.logKeys = logKeys;
        return this;
    }

    public RecoverTrackInfo setCdnPageInfo(String cdnPageInfo) {
        this.cdnPageInfo = cdnPageInfo;
        return this;
    }

    public RecoverTrackInfo setDebugKeys(String debugKeys) {
        this.debugKeys = debugKeys;
        return this;
    }

    public static String format(RecoverTrackInfo trackInfo) {

        if (trackInfo == null) {
            return "::null";
        }

        // Null fields print as the text 'null' through plain concatenation.
        return "::log_key#" + trackInfo.logKeys + "::cdnPageInfo#" + trackInfo.cdnPageInfo + "::debug_key#" + trackInfo.debugKeys;
    }
}
