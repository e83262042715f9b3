/*
 * Holds the library's global settings, built through the nested Builder. Each Builder setter
 * writes straight into one SolidConfig instance and ignores null, empty or non-positive input, so
 * the field keeps its earlier value. build() then fills every field still unset with a default,
 * installs a logger into SolidLog, and appends a per-version folder to the storage path. Code
 * reads the finished config through the getters; the executor and monitor getters are
 * package-private.
 */
package com.youku.arch.solid;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.youku.arch.solid.executor.DefaultExecutor;
import com.youku.arch.solid.util.SizeUtils;
import com.youku.arch.solid.util.StorageUtils;
import com.youku.arch.solid.download.DefaultDownloaderImpl;
import com.youku.arch.solid.download.IDownloader;
import com.youku.arch.solid.log.AndroidLogger;
import com.youku.arch.solid.log.ILogger;
import com.youku.arch.solid.log.SolidLog;
import com.youku.arch.solid.monitor.IMonitor;
import com.youku.arch.solid.monitor.NoOpMonitor;

import java.io.File;
import java.util.concurrent.Executor;

/**
 * 全局配置类,用于保存配置。
 */
public class SolidConfig {

    //上下文
    private Application application;
    //是否开启日志
    private boolean openLog;
    //日志实现
    private ILogger logger;
    //存储路径,外部设置
    private String storageDir;
    //设置缓存大小限制
    private long cacheLimit = -1;
    //监控实现
    private IMonitor monitor;
    //自定义下载实现
    private IDownloader downloader;
    //自定义线程池
    private Executor executor;
    //指定的版本名称
    private String versionName;

    public Application getApplication() {
        return application;
    }

    /**
     * Holds -1 until build(); afterwards it is either the positive value given to setCacheLimit or
     * the SizeUtils default.
     */
    public long getCacheLimit() {
        return cacheLimit;
    }

    /**
     * After build() this is a base directory plus File.separator plus the folder name StorageUtils
     * derives from versionName, so each app version gets its own folder.
     */
    public String getStorageDir() {
        return storageDir;
    }

    public IDownloader getDownloader() {
        return downloader;
    }

    IMonitor getMonitor() {
        return monitor;
    }

    Executor getExecutor() {
        return executor;
    }

    public boolean isOpenLog() {
        return openLog;
    }

    public static class Builder {
        private final SolidConfig config;

        public Builder(Application application) {
            // All setters change this one instance, and build() hands back the same object, so the
            // builder and the built config share state.
            this.config = new SolidConfig();
            this.config.application = application;
        }

        public Builder setOpenLog(boolean openLog) {
            this.config.openLog = openLog;
            return this;
        }

        public Builder setStorageDir(String storageDir) {
            //不允许设置为null或空字符串
            if (storageDir != null && !storageDir.isEmpty()) {
                this.config.storageDir = storageDir;
            }
            return this;
        }

        public Builder setCacheLimit(long cacheLimit) {
            //不允许小于等于0
            if (cacheLimit > 0) {
                this.config.cacheLimit = cacheLimit;
            }
            return this;
        }

        public Builder setDownloader(IDownloader downloader) {
            //不允许设置null
            if (downloader != null) {
                this.config.downloader = downloader;
            }
            return this;
        }

        public Builder setMonitor(IMonitor monitor) {
            //不允许设置null
            if (monitor != null) {
                this.config.monitor = monitor;
            }
            return this;
        }

        public Builder setExecutor(Executor executor) {
            //不允许设置null
            if (executor != null) {
                this.config.executor = executor;
            }
            return this;
        }

        public Builder setVersionName(String versionName) {
            //不允许设置null或空字符串
            if (!TextUtils.isEmpty(versionName)) {
                this.config.versionName = versionName;
            }
            return this;
        }

        public SolidConfig build() {

            //未设置缓存大小限制时使用默认值
            if (this.config.cacheLimit < 0) {
                this.config.cacheLimit = SizeUtils.getDefaultCacheLimit();
            }

            //校验版本名称配置
            if (TextUtils.isEmpty(this.config.versionName) && null != this.config.application) {
                // Any exception from the package lookup leaves an empty version name instead of
                // making build() fail.
                try {
                    PackageInfo packageInfo = this.config.application.getPackageManager()
                            .getPackageInfo(this.config.application.getPackageName(), 0);
                    this.config.versionName = packageInfo.versionName;
                } catch (Exception e) {
                    //获取版本号失败,设置为空串
                    this.config.versionName = "";
                }
            }

            //默认log实现
            if (this.config.logger == null) {
                // SolidLog is static, so each build() replaces the logger for the whole process;
                // the Android logger receives the openLog flag.
                SolidLog.setLogger(new AndroidLogger(this.config.openLog));
            } else {
                SolidLog.setLogger(this.config.logger);
            }

            //默认执行器
            if (this.config.executor == null) {
                this.config.executor = new DefaultExecutor();
            }

            //默认监控实现
            if (this.config.monitor == null) {
                this.config.monitor = new NoOpMonitor();
            }

            //默认存储路径
            if (TextUtils.isEmpty(this.config.storageDir)) {
                // The default base path comes from the Application. The version folder is appended
                // afterwards to both custom and default paths.
                this.config.storageDir = StorageUtils.getDefaultStorageDir(this.config.application);
            }
            //按版本分文件夹管理
            this.config.storageDir = this.config.storageDir + File.separator
                    + StorageUtils.getVersionDirName(this.config.versionName);

            //默认下载器实现
            if (this.config.downloader == null) {
                this.config.downloader = new DefaultDownloaderImpl();
            }

            // Returns the builder's own instance, not a copy.
            return this.config;

        }
    }
}
