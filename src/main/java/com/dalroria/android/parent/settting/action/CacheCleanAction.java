/*
 * Shows the current cache size on its settings row and clears the cache when tapped. A tap sets
 * the cleaning flag, changes the title and runs CleanTask on the shared executor. The task's
 * background step clears Phenix. Its completion step then shows a tip, restores the title, clears
 * the flag and refreshes the size.
 */
package com.dalroria.android.parent.settting.action;

import android.os.AsyncTask;
import android.os.Handler;
import android.view.View;

import com.taobao.phenix.intf.Phenix;
import com.yc.foundation.util.CacheUtils;
import com.yc.sdk.base.ut.IUtPageFragment;
import com.yc.sdk.util.ChildUtils;
import com.dalroria.android.init.base.ExecutorManager;
import com.dalroria.android.parent.settting.SettingData;
import com.dalroria.android.parent.settting.base.SettingItemView;

/**
 * 缓存清理
 * <br>
 */
public class CacheCleanAction extends SettingPresenter implements View.OnClickListener {

    private SettingItemView item;
    /**
     * Prevents overlapping cleans. It is set on tap and reset only in onCleanFinished, which runs
     * from onPostExecute.
     */
    private boolean cleaning;

    public CacheCleanAction(SettingData settingData,
                            IUtPageFragment fragment,
                            SettingItemView v) {
        super(settingData, fragment);
        this.item = v;
        init();
        v.setOnClickListener(this);
        updateCacheSize(v);
    }

    private void updateCacheSize(SettingItemView v) {
        v.setRight(CacheUtils.getAvfsCacheSize());
    }

    @Override
    public void onClick(View v) {
        // A second tap while a clean is running is ignored.
        if(cleaning) {
            return;
        }
        cleaning = true;
        trackClick("Click_cacheclean", "aboutapp", "cacheclean");
        item.setTitle("正在清理下载");
        // executeOnExecutor runs doInBackground on the executor service and onPostExecute back on
        // the main thread; the Handler array passed in is empty.
        new CleanTask().executeOnExecutor(ExecutorManager.getInstance().getExecutorService(), new Handler[]{});
    }

    private void init() {

    }

    private final class CleanTask extends AsyncTask<Handler, Integer, Handler> {

        @Override
        protected Handler doInBackground(Handler... params) {
            return clearCache(params);
        }

        @Override
        protected void onPostExecute(Handler result) {
            onCleanFinished( result);
        }

        protected Handler clearCache(Handler... handler) {
            Phenix.instance().clearAll();
            return null;
        }

        protected void onCleanFinished(Handler result) {
            ChildUtils.showTips("下载已清理");
            item.setTitle("清理下载");
            cleaning = false;
            updateCacheSize(item);
        }
    }
}
