/*
 * Holds the outcome of a danmaku submission: a response code and the request URL.
 */
package com.youku.player.danmaku.netbean;

public class DanmakuSubmitResult {
    public int responseCode;
    /**
     * Filled by DanmakuSubmitBean.parseJson from the bean's getUrl.
     */
    public String url;

    @Override
    public String toString() {
        return "GetUrlResult{" +
                "responseCode=" + responseCode +
                '}';
    }
}
