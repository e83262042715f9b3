/*
 * Singleton entry point that turns a Config2, usually made by Builder, into a FlutterBoost
 * configuration and hands it to FlutterBoost. setup stores the config, gives FlutterNav its
 * processor and builds the Boost platform object. destroyFlutterBoost then passes that object to
 * FlutterBoost.instance().init and drops it, so setup must run first; init calls both in that
 * order. LifecycleProxy forwards engine events to the caller's listener, times engine creation
 * with the shared recorder and sets isInit once the engine exists.
 */
package com.alibaba.aliflutter.api;

import android.app.Application;

import com.alibaba.aliflutter.monitor.TimingRecorder;
import com.alibaba.aliflutter.nav.FlutterNav;
import com.idlefish.flutterboost.FlutterBoost;
import com.idlefish.flutterboost.Platform;

import io.flutter.embedding.android.FlutterView;

import java.util.Locale;

/**
 * ALiFlutter的入口类，负责ALiFlutter的初始化和配置，内部封装了FlutterBoost
 */
public class ALiFlutter {
    /**
     * Set to true only by LifecycleProxy.onEngineCreated and never reset here; volatile makes that
     * write visible to isInit() callers on other threads.
     */
    private volatile boolean isInit = false;
    /**
     * Holds the Boost platform built by setup until destroyFlutterBoost hands it to FlutterBoost;
     * it is null before setup and after that call.
     */
    private Platform flutterBoost;
    private Config2 config;
    /**
     * Shared with the LifecycleProxy that setup creates. reportTiming nulls this field after
     * committing, so later reportTiming calls return at once.
     */
    private TimingRecorder timer = new TimingRecorder("belrerio", "init");

    /**
     * 通过建造者模式构建初始化配置。
     */
    public static class Builder {
        public static final int REQUEST_CODE_DEFAULT = FlutterBoost.ConfigBuilder.jp;
        public static final int RESULT_CODE_DEFAULT = FlutterBoost.ConfigBuilder.jq;
        public static int requestCode = FlutterBoost.ConfigBuilder.cX;

        /**
         * build() returns this same instance, so setters called on the Builder after build() still
         * change the returned Config2.
         */
        private Config2 config = new Config2();

        public Builder(Application application) {
            config.mApplication = application;
        }

        /**
         * 设置日志级别
         */
        public Builder setLogLevel(int logLevel) {
            config.logLevel = logLevel;
            return this;
        }

        /**
         * 设置监听事件
         */
        public Builder setLifecycleListener(IFlutterLifeCycleListener listener) {
            config.lifecycleListener = listener;
            return this;
        }

        /**
         * 设置渲染方式，默认为0
         */
        public Builder setRenderMode(int mode) {
            config.renderMode = mode;
            return this;
        }

        /**
         * 设置debug模式，默认为false
         */
        public Builder setDebug(boolean isDebug) {
            config.isDebug = isDebug;
            return this;
        }

        /**
         * 设置导航处理器
         */
        public Builder setNavProcessor(FlutterNav.INativeNavProcessor navProcessor) {
            config.navProcessor = navProcessor;
            return this;
        }



        /**
         * 返回设置
         */
        public Config2 build() {
            return config;
        }
    }

    /**
     * 初始化的配置类
     */
    public static class Config2 {
        /**
         * 日志级别，默认为0
         */
        public int logLevel = 0;
        public Application mApplication;
        /**
         * debug模式，默认false
         */
        public boolean isDebug = false;
        /**
         * 导航处理器
         */
        public FlutterNav.INativeNavProcessor navProcessor;
        /**
         * 渲染方式，0:surface, 其他:texture  默认为0
         */
        public int renderMode;
        /**
         * 监听事件
         */
        public IFlutterLifeCycleListener lifecycleListener;
        /**
         * 获取当前语言环境
         */
        public IAliFlutterLocaleGetter localeGetter;
        /**
         * 重试次数
         */
        public int maxRetries = -1;
        /**
         * 重试间隔时间
         */
        public long retryIntervalMillis = 200;
        /**
         * 启动图资源id，-1表示不显示启动图
         */
        public int splashImageRes = -1;
        /**
         * 启动图背景色
         */
        public int splashBackgroundColor;
    }

    /**
     * Flutter的监听事件
     */
    public interface IFlutterLifeCycleListener extends FlutterBoost.BoostLifecycleListener {

    }

    /**
     * 转发FlutterBoost的生命周期事件并记录引擎创建耗时，beforeCreateEngine不转发
     */
    private static class LifecycleProxy implements FlutterBoost.BoostLifecycleListener {
        private FlutterBoost.BoostLifecycleListener delegate;
        private TimingRecorder timer;

        public LifecycleProxy(FlutterBoost.BoostLifecycleListener delegate, TimingRecorder timer) {
            this.delegate = delegate;
            this.timer = timer;
        }

        @Override
        public void beforeCreateEngine() {
            timer.startMeasure("s_create_engine");
        }

        @Override
        public void onEngineCreated() {
            if (delegate != null) {
                delegate.onEngineCreated();
            }
            // The proxy is a static nested class with no outer instance, so it reaches the
            // singleton through getInstance(). The flag is set after the delegate's callback, so
            // isInit() is still false while that callback runs.
            getInstance().isInit = true;
            // Closes the "s_create_engine" measure opened in beforeCreateEngine; if no measure is
            // open, stopMeasure does nothing.
            timer.stopMeasure();
        }

        @Override
        public void onPluginsRegistered() {
            if (delegate != null) {
                delegate.onPluginsRegistered();
            }
        }

        @Override
        public void onEngineDestroy() {
            if (delegate != null) {
                delegate.onEngineDestroy();
            }
        }
    }

    /**
     * Flutter获取当前Native语言环境接口
     */
    public interface IAliFlutterLocaleGetter {
        /**
         * 获取当前的Locale
         */
        public Locale getCurrentLocale();
    }

    private ALiFlutter() {
    }

    /**
     * Holder idiom: the instance is created when Holder is first loaded on the first getInstance()
     * call, and class loading guarantees a single instance.
     */
    private static class Holder {
        private static final ALiFlutter INSTANCE = new ALiFlutter();
    }

    public static ALiFlutter getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * 提供的默认初始化方法
     */
    public void init(Config2 config) {
        // If destroyFlutterBoost ran without a prior setup, it would pass a null platform object
        // to FlutterBoost.
        setup(config);
        destroyFlutterBoost();
    }

    /**
     * 配置ALiFlutter，主要是构建FlutterBoost的配置
     */
    public void setup(Config2 config) {
        this.config = config;
        // 设置导航处理器
        FlutterNav.getInstance().setProcessor(config.navProcessor);
        // Any renderMode other than 0 selects texture: 0 gives surface, while 1 or -1 give
        // texture. The proxy wraps the caller's listener, which may be null, together with the
        // shared timer.
        flutterBoost = new FlutterBoost.ConfigBuilder(config.mApplication, FlutterNav.getInstance()).isDebug(config.isDebug).a(config.logLevel).lifecycleListener(new LifecycleProxy(config.lifecycleListener, timer))
                .renderMode(config.renderMode == 0 ? FlutterView.RenderMode.surface : FlutterView.RenderMode.texture).build();
    }

    /**
     * 用已构建的配置初始化FlutterBoost，并释放该配置
     */
    public void destroyFlutterBoost() {
        FlutterBoost.instance().init(flutterBoost);
        flutterBoost = null;
    }

    /**
     * 是否已经初始化
     */
    public boolean isInit() {
        return isInit;
    }

    public void reportTiming() {
        // The first call commits and clears timer, so each recorder is uploaded at most once.
        if(timer == null) return;

        timer.commit();
        timer = null;
    }

    public Config2 getConfig() {
        return this.config;
    }
}
