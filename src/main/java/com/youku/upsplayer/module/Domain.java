package com.youku.upsplayer.module;

/**
 * The hosts to fetch from on wifi and on cellular networks.
 */
public class Domain {
    public String wifiDomain;
    public String cellularDomain;
}
