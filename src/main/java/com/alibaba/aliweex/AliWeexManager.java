/*
 * Holds one process-wide registry that hands the host Application and a set of pluggable adapters
 * to the rest of the Weex integration. A caller builds an AdapterConfig through
 * AdapterConfigBuilder, then passes it with the Application to init on the shared instance, and
 * every adapter getter afterwards reads straight from that stored config. Until init runs, or if
 * it is given a null config, each adapter getter returns null instead of failing, while getContext
 * needs the Application to be set. Calling init again replaces both values for all later callers.
 */
package com.alibaba.aliweex;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.aliweex.adapter.IAliPayModuleAdapter;
import com.alibaba.aliweex.adapter.IConfigGeneratorAdapter;
import com.alibaba.aliweex.adapter.IEventModuleAdapter;
import com.alibaba.aliweex.adapter.IFestivalModuleAdapter;
import com.alibaba.aliweex.adapter.IGodEyeStageAdapter;
import com.alibaba.aliweex.adapter.INavigationBarModuleAdapter;
import com.alibaba.aliweex.adapter.IPageInfoModuleAdapter;
import com.alibaba.aliweex.adapter.IShareModuleAdapter;
import com.alibaba.aliweex.adapter.IUserModuleAdapter;
import com.taobao.weex.adapter.ClassLoaderAdapter;
import com.taobao.weex.adapter.IWXHttpAdapter;
import com.taobao.weex.adapter.IWXImgLoaderAdapter;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class AliWeexManager {

    /**
     * Created lazily by getInstance and then shared by every caller in the process.
     */
    private static AliWeexManager instance;

    /**
     * Checks, locks on the class, then checks again, so only one thread creates the instance when
     * several race on first use; later calls skip the lock entirely.
     */
    public static AliWeexManager getInstance() {
        if (instance == null) {
            synchronized (AliWeexManager.class) {
                if (instance == null) {
                    instance = new AliWeexManager();
                }
            }
        }
        return instance;
    }

    /**
     * Stays null until init is called, despite the annotation; getApplication returns it as is.
     */
    @NonNull
    private Application mApp;

    /**
     * Null until init; each delegating getter below tests it so that a missing config yields null
     * adapters rather than an exception.
     */
    private AdapterConfig config;

    /**
     * Overwrites any earlier values without checks; a null config is accepted and makes every
     * adapter getter return null.
     */
    public void init(Application app, AdapterConfig config) {
        this.mApp = app;
        this.config = config;
    }

    public Application getApplication() {
        return mApp;
    }

    /**
     * Dereferences mApp directly, so it must be called only after init has supplied a non-null
     * Application.
     */
    public Context getContext() {
        return mApp.getApplicationContext();
    }

    /**
     * Same delegation as the adapter getters below: forward to the config when one is present,
     * otherwise return null.
     */
    public com.taobao.weex.a_2 getWeexSdk() {
        return config != null ? config.getWeexSdk() : null;
    }

    public IShareModuleAdapter getShareAdapter() {
        return config != null ? config.getShareAdapter() : null;
    }

    public IUserModuleAdapter getUserAdapter() {
        return config != null ? config.getUserAdapter() : null;
    }

    public IEventModuleAdapter getEventAdapter() {
        return config != null ? config.getEventAdapter() : null;
    }

    public IPageInfoModuleAdapter getPageInfoAdapter() {
        return config != null ? config.getPageInfoAdapter() : null;
    }

    public IAliPayModuleAdapter getAliPayAdapter() {
        return config != null ? config.getAliPayAdapter() : null;
    }

    public IConfigGeneratorAdapter getConfigGeneratorAdapter() {
        return config != null ? config.getConfigGeneratorAdapter() : null;
    }

    public INavigationBarModuleAdapter getNavigationBarAdapter() {
        return config != null ? config.getNavigationBarAdapter() : null;
    }

    public IConfigAdapter getConfigAdapter() {
        return config != null ? config.getConfigAdapter() : null;
    }

    public IFestivalModuleAdapter getFestivalAdapter() {
        return config != null ? config.getFestivalAdapter() : null;
    }

    public IWXImgLoaderAdapter getImgLoaderAdapter() {
        return config != null ? config.getImgLoaderAdapter() : null;
    }

    public IWXHttpAdapter getHttpAdapter() {
        return config != null ? config.getHttpAdapter() : null;
    }

    /**
     * Package-private; unlike the config's own getter this can return null when no config has been
     * set, so callers in the package must check before iterating.
     */
    @Nullable
    Iterable<String> getStrings() {
        return config != null ? config.getStrings() : null;
    }

    /**
     * Reads the config field directly because AdapterConfig has no getter for the stage adapter.
     */
    public IGodEyeStageAdapter getGodEyeStageAdapter() {
        return config != null ? config.godEyeStageAdapter : null;
    }

    /**
     * Forwards a named stage and its parameters to the registered stage adapter; with no config or
     * no stage adapter the call is silently dropped, so callers need not check first.
     */
    public void onStage(String stageName, Map<String, Object> params) {
        if (config != null && config.godEyeStageAdapter != null) {
            config.godEyeStageAdapter.onStage(stageName, params);
        }
    }

    /**
     * Its fields are package-private, so code outside this package fills them only through
     * AdapterConfigBuilder.build; each getter returns the stored reference, and an adapter that
     * was never set comes back as null.
     */
    public static class AdapterConfig {
        IShareModuleAdapter shareAdapter;
        IUserModuleAdapter userAdapter;
        IEventModuleAdapter eventAdapter;
        IPageInfoModuleAdapter pageInfoAdapter;
        IAliPayModuleAdapter aliPayAdapter;
        IConfigGeneratorAdapter configGeneratorAdapter;
        INavigationBarModuleAdapter navigationBarAdapter;
        IConfigAdapter configAdapter;
        IFestivalModuleAdapter festivalAdapter;
        IWXImgLoaderAdapter imgLoaderAdapter;
        IWXHttpAdapter httpAdapter;
        com.taobao.weex.a_2 weexSdk;
        ClassLoaderAdapter classLoaderAdapter;
        /**
         * After build this is the same list object the builder holds, so strings added to the
         * builder later still show up here.
         */
        List<String> strings;
        IGodEyeStageAdapter godEyeStageAdapter;

        IShareModuleAdapter getShareAdapter() {
            return shareAdapter;
        }

        IUserModuleAdapter getUserAdapter() {
            return userAdapter;
        }

        IEventModuleAdapter getEventAdapter() {
            return eventAdapter;
        }

        IPageInfoModuleAdapter getPageInfoAdapter() {
            return pageInfoAdapter;
        }

        IAliPayModuleAdapter getAliPayAdapter() {
            return aliPayAdapter;
        }

        IConfigGeneratorAdapter getConfigGeneratorAdapter() {
            return configGeneratorAdapter;
        }

        INavigationBarModuleAdapter getNavigationBarAdapter() {
            return navigationBarAdapter;
        }

        IConfigAdapter getConfigAdapter() {
            return configAdapter;
        }

        IFestivalModuleAdapter getFestivalAdapter() {
            return festivalAdapter;
        }

        IWXImgLoaderAdapter getImgLoaderAdapter() {
            return imgLoaderAdapter;
        }

        IWXHttpAdapter getHttpAdapter() {
            return httpAdapter;
        }

        @NonNull
        Iterable<String> getStrings() {
            // Replaces a null list with an empty one, so this getter never returns null; a config
            // from the builder already has a list, so this only matters for a config created
            // directly in the package.
            if (strings == null) {
                strings = new LinkedList<>();
            }
            return strings;
        }

        com.taobao.weex.a_2 getWeexSdk() {
            return weexSdk;
        }

        /**
         * Collects adapters through chained setters, each returning the builder itself; only the
         * event, config, image loader and HTTP adapters and the strings have setters, so the other
         * fields stay null unless code in the same package assigns them directly.
         */
        public static class AdapterConfigBuilder {
            IShareModuleAdapter shareAdapter;
            IUserModuleAdapter userAdapter;
            IEventModuleAdapter eventAdapter;
            IPageInfoModuleAdapter pageInfoAdapter;
            IAliPayModuleAdapter aliPayAdapter;
            IConfigGeneratorAdapter configGeneratorAdapter;
            INavigationBarModuleAdapter navigationBarAdapter;
            IConfigAdapter configAdapter;
            IFestivalModuleAdapter festivalAdapter;
            IWXImgLoaderAdapter imgLoaderAdapter;
            com.taobao.weex.a_2 weexSdk;
            ClassLoaderAdapter classLoaderAdapter;
            /**
             * Starts empty rather than null, so addString can append without a check and build
             * always hands over a list.
             */
            List<String> strings = new LinkedList<>();
            IWXHttpAdapter httpAdapter;
            IGodEyeStageAdapter godEyeStageAdapter;

            public AdapterConfigBuilder setEventAdapter(IEventModuleAdapter eventAdapter) {
                this.eventAdapter = eventAdapter;
                return this;
            }

            public AdapterConfigBuilder setConfigAdapter(IConfigAdapter configAdapter) {
                this.configAdapter = configAdapter;
                return this;
            }

            public AdapterConfigBuilder setImgLoaderAdapter(IWXImgLoaderAdapter imgLoaderAdapter) {
                this.imgLoaderAdapter = imgLoaderAdapter;
                return this;
            }

            public AdapterConfigBuilder setHttpAdapter(IWXHttpAdapter httpAdapter) {
                this.httpAdapter = httpAdapter;
                return this;
            }

            /**
             * Appends in call order and keeps duplicates:
             * addString("a").addString("b").addString("a") yields a, b, a when iterated.
             */
            public AdapterConfigBuilder addString(String value) {
                strings.add(value);
                return this;
            }

            /**
             * Copies each field reference into a new config; adapters and the strings list are
             * shared, not cloned, so calling build twice gives two configs backed by the same
             * list.
             */
            public AdapterConfig build(){
                AdapterConfig config = new AdapterConfig();
                config.shareAdapter = shareAdapter;
                config.userAdapter = userAdapter;
                config.eventAdapter = eventAdapter;
                config.pageInfoAdapter = pageInfoAdapter;
                config.aliPayAdapter = aliPayAdapter;
                config.configGeneratorAdapter = configGeneratorAdapter;
                config.navigationBarAdapter = navigationBarAdapter;
                config.configAdapter = configAdapter;
                config.festivalAdapter = festivalAdapter;
                config.imgLoaderAdapter = imgLoaderAdapter;
                config.httpAdapter = httpAdapter;
                config.weexSdk = weexSdk;
                config.classLoaderAdapter = classLoaderAdapter;
                config.strings = strings;
                config.godEyeStageAdapter = godEyeStageAdapter;
                return config;
            }
        }

    }
}
