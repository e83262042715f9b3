package com.youku.upsplayer.util;

/**
 * The anti-theft logger under the name the download code calls; see AntiTheftChainLogger.
 */
public class UtAntiTheftLogger extends AntiTheftChainLogger {
}
