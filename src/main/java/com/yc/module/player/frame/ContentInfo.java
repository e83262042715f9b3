/*
 * Plain mutable holder of flags for a content item, where isAllowed defaults to true.
 */
package com.yc.module.player.frame;

public class ContentInfo{

    public boolean isAllowed = true;
    public boolean isCache;
    public boolean isPreloaded;
    public boolean isTrial;
    public String contentType;
    public boolean wo;

}
