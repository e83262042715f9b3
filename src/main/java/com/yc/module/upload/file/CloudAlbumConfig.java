/*
 * Holds the cloud album upload settings as one lazily created instance. The public getters read
 * keys from the OrangeConfig namespace "cloudalbum_config" on every call, so a remote change
 * applies on the next read. Any key that is missing or fails to parse falls back to a hard-coded
 * default. The constructor reads the application's debuggable flag once, so the application must
 * already be available when getInstance is first called.
 */
package com.yc.module.upload.file;

import android.content.pm.ApplicationInfo;
import android.os.Environment;

import com.taobao.orange.OrangeConfig;
import com.yc.foundation.util.AppInfo2;

/**
 * 云相册配置
 */

public class CloudAlbumConfig {

    /**
     * Returns the one instance held by InstanceHolder. The JVM initializes that holder class on
     * first access, so the constructor runs exactly once, even when first calls happen at the same
     * time.
     */
    public static CloudAlbumConfig getInstance() {
        return CloudAlbumConfig.InstanceHolder.instance;
    }

    private CloudAlbumConfig() {
        final ApplicationInfo applicationInfo = AppInfo2.getApplication().getApplicationInfo();
        // True only when application info exists and its FLAG_DEBUGGABLE bit is set.
        debug = applicationInfo != null && (applicationInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;

    }

    /// 相册目录名称
    private final String[] albumDirNames = new String[]{
            "相机", "截屏", "Screenshot", "tencent/MicroMsg/WeiXin", Environment.DIRECTORY_DCIM, Environment
            .DIRECTORY_PICTURES
            , Environment.DIRECTORY_MOVIES, Environment.DIRECTORY_DOWNLOADS
    };

    /// 相册排除目录名称
    private final String[] excludedDirNames = new String[]{
            ".thumbnails", "cache"
    };

    /// 视频文件名后缀名
    private final String[] videoExtensions = new String[]{
            "mp4"
    };

    /// 图片文件名后缀名
    private final String[] imageExtensions = new String[]{
            "jpg", "jpeg", "png", "webp", "gif","bmp"
    };

    /// HEIC 格式的图片
    private final String[] heicExtensions = new String[]{
            "heic", "heif"
    };

    /// 上传文件失败重试次数
    private final int maxRetryCount = 2;


    /// 单个文件最大上传大小
    private final long singleFileMaxSize = 5 * 1024 * 1024 * 1024L;
    /**
     * 30 * 1024 = 30720 bytes.
     */
    private final long smallFileThreshold = 30 * 1024L;                         /// 小文件阈值
    private final long breakpointSize = 200 * 1024L;                            /// 分片上传断点分片大小

    public long getSingleFileMaxSize() {
        // The default is an empty string, so Long.parseLong throws when the key is absent and the
        // catch keeps the fallback.
        final String value = OrangeConfig.getInstance().getConfig("cloudalbum_config", "album_single_file_max_size", "");
        // 5 * 1024 * 1024 is still an int (5242880), and multiplying by 1024L promotes it to long,
        // so the result is 5368709120 with no int overflow.
        long maxSize = 5 * 1024 * 1024 * 1024L;
        try {
            maxSize = Long.parseLong(value);
        } catch (final Exception e) {
        }
        return maxSize;
    }

    public long getBreakpointSize() {
        final String value = OrangeConfig.getInstance().getConfig("cloudalbum_config", "album_breakpoint_size", "");
        // The fallback is 200 * 1024 = 204800 bytes, used when the remote value is missing or not
        // a number.
        long maxSize = 200 * 1024L;
        try {
            maxSize = Long.parseLong(value);
        } catch (final Exception e) {
        }
        return maxSize;
    }

    public int getTaskWarningFailCount() {
        final String value = OrangeConfig.getInstance().getConfig("cloudalbum_config", "album_task_warning_fail_count", "");
        // The fallback is 10 failures when the remote value is missing or not an integer.
        int count = 10;
        try {
            count = Integer.parseInt(value);
        } catch (final Exception e) {
        }
        return count;
    }

    public boolean isStorageCheckEnabled() {
        // 默认开启
        final String value = OrangeConfig.getInstance().getConfig("cloudalbum_config", "album_task_check_storage_state", "true");
        // Only the text "true", in any letter case, enables the check, so remote values such as
        // "1" or "yes" disable it.
        return "true".equalsIgnoreCase(value);
    }

    private boolean storageChecked = false;

    private final String TAG = "CloudAlbumConfig";

    /**
     * Holder class for lazy creation; see getInstance.
     */
    private static final class InstanceHolder {
        private static final CloudAlbumConfig instance = new CloudAlbumConfig();
    }

    private final boolean debug;

}
