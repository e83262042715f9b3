package com.youku.service.util;

/** The service layer's network helpers under their shorter name: {@link NetworkUtils2}. */
public class NetworkUtils extends NetworkUtils2 {
}
