/*
 * Sets up the update framework and starts update checks, behind one lazily created shared
 * instance. init4 must run first: it initialises the runtime with the server URL, registers the
 * toast, system notification, notification and confirm UI classes with the bean factory, and
 * initialises the update data source. startUpdate2 then runs the check on a new thread and keeps
 * the key listener it was given. UIConfirmImpl later reads that listener through getKeyListener
 * for its one-button dialog.
 */
package com.dalroria.android.updater;

import android.app.Application;
import android.content.DialogInterface;

import com.taobao.update.adapter.UpdateAdapter;
import com.taobao.update.adapter.impl.UINotifyImpl;
import com.taobao.update.adapter.impl.UISysNotifyImpl;
import com.taobao.update.apk.ApkUpdater;
import com.taobao.update.datasource.UpdateDataSource;
import com.taobao.update.framework.BeanFactory;
import com.taobao.update.framework.UpdateRuntime;

public class ApkUpdateManager {
    /**
     * Last listener passed to startUpdate2; stays null until that is called on this instance.
     */
    private DialogInterface.OnKeyListener koyListener;

    /**
     * 初始化
     */
    public void init4(Application application, String serverUrl) {
        UpdateRuntime.init(application, serverUrl, null, "youkukids_android");
        BeanFactory.registerClass(UIToastImpl.class);
        BeanFactory.registerClass("sysnotify", UISysNotifyImpl.class);
        BeanFactory.registerClass("notify", UINotifyImpl.class);
        BeanFactory.registerClass(UIConfirmImpl.class);
        UpdateDataSource.getInstance().init(application, "youkukids_android",
                serverUrl, true, new UpdateAdapter());
        apkUpdater = new ApkUpdater();
    }

    /**
     * 检查APP是否有新版本
     */
    public void startUpdate2(final boolean automan, final boolean manually, DialogInterface
            .OnKeyListener keyListener) {
        this.koyListener = keyListener;
        // The check runs off the calling thread, so startUpdate2 returns at once.
        new Thread(new Runnable() {
            @Override
            public void run() {
                UpdateDataSource.getInstance().startUpdate(automan, manually);
            }
        }).start();

    }

    public DialogInterface.OnKeyListener getKeyListener() {
        return koyListener;
    }

    private ApkUpdater apkUpdater;

    static ApkUpdateManager instance = null;

    public static ApkUpdateManager getInstance() {
        if (null == instance) {
            instance = new ApkUpdateManager();
        }
        return instance;
    }
}
