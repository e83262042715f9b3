/*
 * Plain holder of the fields that describe a single play request.
 */
package com.youku.playerservice.axp.cache;

public class PlayRequestParams {
    public String vid;
    public boolean liveFlag;
    public String playerSource;
    public String spm;
    public long lt;
    public String lang;

}
