package com.youku.upsplayer.data;

/**
 * The UPS server a request went to; the requests keep it with their stats.
 */
public class ServerConfig {
}
