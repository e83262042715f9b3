/*
 * Plain holder of the fields that describe a show-level request.
 */
package com.youku.playerservice.axp.cache;

public class ShowRequestParams {
    public String showId;
    public String vid;
    public String spm;
    public long lt;
    public String lang;//语言


}
