package com.youku.playerservice.axp.item;

/**
 * The colour range of a stream, read from the "colorspace" of its stream description.
 */
public enum HdrType {
    NO_HDR,
    YK_HDR,
    PW_HDR,
    HDR_10
}
