package com.youku.android.spacex.image;

import android.os.Looper;
import android.os.MessageQueue;
import android.text.TextUtils;

import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.event.IPhenixListener;

/**
 * 图片预加载：delay 类的请求等主线程空闲时再交给图片库加载进缓存。
 */
public class ImagePreloadManager {
    private static final ImagePreloadManager INSTANCE = new ImagePreloadManager();

    public static ImagePreloadManager getInstance() {
        return INSTANCE;
    }

    /** Loads url into the image cache once the main thread is idle; listener (may be null) gets the success event. */
    public void preloadDelayImages(final String url, final IPhenixListener listener) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Looper.getMainLooper().getQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                Phenix.instance().load(url).succListener(listener).fetch();
                return false;
            }
        });
    }
}
