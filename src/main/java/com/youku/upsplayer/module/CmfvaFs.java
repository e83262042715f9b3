package com.youku.upsplayer.module;

/**
 * The first slice of a stream in the CMAF format; the app only hands it on.
 */
public class CmfvaFs {
}
