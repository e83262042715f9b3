package com.youku.service.network;

/** The service layer's network helpers under this package's name: {@link com.youku.service.util.NetworkUtils2}. */
public class NetworkUtils2 extends com.youku.service.util.NetworkUtils2 {
}
