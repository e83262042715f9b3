/*
 * Keeps one shared setup object. Its a(Application, Config) gives the app to EnvironmentConfig,
 * where MUSEngine.isInitDone looks for it, and passes the config's user agent and navigator to the
 * engine's global config and adapter registry. Config is immutable and built only through its
 * Builder. Each setup call replaces the kept config.
 */
package com.taobao.android.weex_ability;

import android.app.Application;

import com.alibaba.aliweex.IConfigAdapter;
import com.taobao.android.weex_framework.EnvironmentConfig;
import com.taobao.android.weex_framework.MUSAdapterRegistry;
import com.taobao.android.weex_framework.IMUSActivityNav;
import com.taobao.android.weex_framework.MUSEngine;
import com.taobao.android.weex_framework.common.MUSConfig;

/**
 * Sets the Weex 2 engine up for the app: makes the app known to the engine and passes on the
 * user agent; keeps the config it was set up with.
 */
public class Weex2Setup {

    /**
     * Created eagerly, so a() needs no locking and every caller gets the same object.
     */
    private static final Weex2Setup INSTANCE = new Weex2Setup();

    /**
     * Volatile, so a config stored on one thread is seen on others. It is null until setup runs,
     * or if setup was given a null config.
     */
    private volatile Config config;

    public static Weex2Setup a() {
        return INSTANCE;
    }

    /**
     * The application is stored even when config is null, so the engine counts as set up even
     * though no user agent or navigator was passed on.
     */
    public void a(Application application, Config config) {
        this.config = config;
        EnvironmentConfig.application = application;
        // A null user agent is skipped, so one set by an earlier setup stays in the global config.
        if (config != null && config.userAgent != null) {
            MUSEngine.setUpGlobalConfig(MUSConfig.USER_AGENT, config.userAgent);
        }
        // The navigator is set whenever a config exists, even a null navigator, which clears any
        // navigator registered before.
        if (config != null) {
            MUSAdapterRegistry.getInstance().setActivityNav(config.activityNav);
        }
    }

    /** What the app gives the engine: page navigation, user agent, a switch and remote config. */
    public static class Config {
        public final IMUSActivityNav activityNav;
        public final String userAgent;
        public final boolean option;
        public final IConfigAdapter configAdapter;

        /**
         * Package-private, so outside code gets a Config only from Builder.a(). The builder's
         * fields are copied, so later builder calls leave a built Config unchanged.
         */
        Config(Builder builder) {
            activityNav = builder.activityNav;
            userAgent = builder.userAgent;
            option = builder.option;
            configAdapter = builder.configAdapter;
        }

        public static Builder a() {
            return new Builder();
        }

        /**
         * The setters share the name a and differ only by parameter type. A bare null argument
         * won't compile, because three overloads take references; cast it to the type you mean.
         */
        public static class Builder {
            private IMUSActivityNav activityNav;
            private String userAgent;
            private boolean option;
            private IConfigAdapter configAdapter;

            public Builder a(IMUSActivityNav activityNav) {
                this.activityNav = activityNav;
                return this;
            }

            public Builder a(String userAgent) {
                this.userAgent = userAgent;
                return this;
            }

            public Builder a(boolean option) {
                this.option = option;
                return this;
            }

            public Builder a(IConfigAdapter configAdapter) {
                this.configAdapter = configAdapter;
                return this;
            }

            /**
             * Each call builds a new Config from the builder's current values.
             */
            public Config a() {
                return new Config(this);
            }
        }
    }
}
