package com.youku.network.config;

import com.youku.middlewareservice.provider.config.ConfigProviderProxy;

/**
 * Online switches of the network layer ("1" is on).
 */
public class NetworkConfig {

    /** Whether the default pool runs calls as tasks on up to 30 threads; off: 5 threads and a queue. */
    public static boolean useTaskExecutor() {
        return "1".equals(ConfigProviderProxy.getConfig("network_config", "use_task_executor", "0"));
    }
}
