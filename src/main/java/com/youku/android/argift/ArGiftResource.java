/*
 * Plain holder for the media file path that OPRArGiftImpl opens for decoding.
 */
package com.youku.android.argift;

/**
 * ArGift资源元数据
 */
public class ArGiftResource {
    public String path;
}
