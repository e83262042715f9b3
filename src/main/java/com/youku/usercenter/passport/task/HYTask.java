/*
 * Base for background tasks that take strings in and give a string out. It keeps a Context and
 * starts each run on AsyncTask's shared thread pool, logging any launch exception instead of
 * throwing it.
 */
package com.youku.usercenter.passport.task;

import android.content.Context;
import android.os.AsyncTask;

import com.youku.usercenter.account.util.Logger;

public abstract class HYTask extends AsyncTask<String, Integer, String> {
    private Context mContext;

    public HYTask(Context context) {
        this.mContext = context;
    }

    public Context getContext() {
        return this.mContext;
    }

    public void start(String... params) {
        try {
            executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
        } catch (Exception e) {
            Logger.l(e);
        }
    }
}
