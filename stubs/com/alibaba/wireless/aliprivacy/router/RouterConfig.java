// Stand-in for the privacy-permission SDK (outside code, not served by any registry).
package com.alibaba.wireless.aliprivacy.router;

import com.alibaba.wireless.aliprivacy.adapter.IConfigAdapter;
import com.alibaba.wireless.aliprivacy.adapter.INavigationAdapter;
import com.alibaba.wireless.aliprivacy.adapter.ITrackAdapter;

public class RouterConfig {
    public final IConfigAdapter configAdapter;
    public ITrackAdapter trackAdapter;
    public INavigationAdapter navigationAdapter;

    private RouterConfig(IConfigAdapter configAdapter) {
        this.configAdapter = configAdapter;
    }

    public static class RouterConfigBuilder {
        private final RouterConfig config;

        public RouterConfigBuilder(IConfigAdapter configAdapter) {
            config = new RouterConfig(configAdapter);
        }

        public RouterConfigBuilder setTrackAdapter(ITrackAdapter adapter) {
            config.trackAdapter = adapter;
            return this;
        }

        public RouterConfigBuilder setNavigationAdapter(INavigationAdapter adapter) {
            config.navigationAdapter = adapter;
            return this;
        }

        public RouterConfig build() {
            return config;
        }
    }
}
