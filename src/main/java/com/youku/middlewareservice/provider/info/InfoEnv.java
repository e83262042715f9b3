package com.youku.middlewareservice.provider.info;

/**
 * The server environment: 0 online, 1 prepare, 2 daily.
 */
public class InfoEnv {

    public static int getEnvType() {
        return AppInfoProvider2.getEnvType();
    }
}
