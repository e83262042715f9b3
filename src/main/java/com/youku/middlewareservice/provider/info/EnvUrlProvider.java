package com.youku.middlewareservice.provider.info;

/**
 * The server environment the app talks to: 0 online, 1 prepare, 2 daily (test).
 */
public interface EnvUrlProvider {
    int getEnvType();

    String getOnlineUrl();

    String getPreUrl();

    String getDailyUrl();

    String getUrl();

    boolean isOnline();

    boolean isPre();

    boolean isDaily();
}
