package com.youku.network.config;

/** Settings of the app's network layer. */
public class YKNetworkConfig {

    /** Which transport a request asks for. */
    public enum CallType {
        MTOP, OKHTTP, OKHTTP_H5, NETWORKSDK
    }
}
