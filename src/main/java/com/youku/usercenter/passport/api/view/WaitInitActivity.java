/*
 * Holds the user on a cancelable progress dialog until Passport reports that init is finished,
 * then opens a target URI and closes. If Passport is already initialized, onCreate hands off to
 * startTargetUri at once and returns, before the launching intent's extras are read. Otherwise it
 * reads the URI and extras, registers a local broadcast receiver for ACTION_INIT_FINISHED, shows
 * the dialog and asks Passport on a pool thread to start lazy init. The receiver holds the
 * activity weakly and calls startTargetUri when the broadcast arrives. onDestroy unregisters the
 * receiver and dismisses the dialog.
 */
package com.youku.usercenter.passport.api.view;

import android.app.Activity;

import com.ali.user.mobile.ui.widget.AUProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.taobao.android.nav.Nav;
import com.taobao.tlog.adapter.AdapterForTLog;
import com.youku.usercenter.account.util.Logger;
import com.youku.usercenter.passport.api.Passport;

import java.lang.ref.WeakReference;

public class WaitInitActivity extends Activity {


    public static final String TAG = "WaitInitActivity";
    /**
     * Local broadcast action that ends the wait; WaitBroadCastReceiver.onReceive matches it with
     * TextUtils.equals.
     */
    public static final String ACTION_INIT_FINISHED = "ACTION_INIT_FINISHED";
    /**
     * Extra key for the URI to open after init; the whole extras bundle is forwarded along with
     * it.
     */
    public static final String WAIT_INIT_TARGET_URI = "WAIT_INIT_TARGET_URI";
    WaitBroadCastReceiver mReceiver;
    String mTargetUri;
    /**
     * Launching intent's extras, kept so startTargetUri can pass them to navigation together with
     * mTargetUri.
     */
    Bundle mBundle;
    AUProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            AdapterForTLog.loge(TAG,"start");
            // The early return skips receiver registration, so mReceiver stays null for the rest
            // of this activity's life.
            if (Passport.isInitted()) {
                AdapterForTLog.loge(TAG,"passport is inited return");
                startTargetUri(this);
                return;
            }
            mBundle = getIntent().getExtras();
            if (mBundle != null) {
                mTargetUri = mBundle.getString(WAIT_INIT_TARGET_URI);
            }
            // The receiver references the activity only weakly, so the registration does not keep
            // a destroyed activity reachable.
            mReceiver = new WaitBroadCastReceiver(this);
            LocalBroadcastManager LBC = LocalBroadcastManager.getInstance(getApplicationContext());
            // Registered on the application context's LocalBroadcastManager; onDestroy unregisters
            // from that same instance.
            LBC.registerReceiver(
                    mReceiver,
                    new IntentFilter(ACTION_INIT_FINISHED));
            // Cancelling the dialog finishes the activity without navigating; onDestroy then
            // removes the receiver.
            showProgressDialog(this, "", true, new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    finish();
                }
            }, true);
            // notifyNeedLazyInit is called on the AsyncTask pool, so the call does not run on the
            // main thread; completion is expected back through the broadcast.
            AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    Passport.notifyNeedLazyInit();
                }
            });
        } catch (Exception e) {
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            LocalBroadcastManager LBC = LocalBroadcastManager.getInstance(getApplicationContext());
            LBC.unregisterReceiver(mReceiver);
            dismissProgressDialog();
        } catch (Exception e) {

        }
    }

    /**
     * Does nothing for a null or finishing activity; otherwise builds the dialog on the UI thread,
     * replacing any dialog already shown.
     */
    public void showProgressDialog(final Activity activity, final String msg, final boolean cancelable, final DialogInterface.OnCancelListener cancelListener, final boolean showProgressBar) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Dismisses the previous dialog first so mProgressDialog only ever refers to the
                // one on screen.
                dismissProgressDialog();
                mProgressDialog = new AUProgressDialog(activity);
                mProgressDialog.setMessage(msg);
                mProgressDialog.setProgressVisiable(showProgressBar);
                mProgressDialog.setCancelable(cancelable);
                mProgressDialog.setOnCancelListener(cancelListener);
                try{
                    mProgressDialog.show();
                }catch (Exception e){
                    Logger.logStackTrace(e);
                }
                // Applied after show; a failed show is only logged, and this still runs on the
                // created dialog.
                mProgressDialog.setCanceledOnTouchOutside(false);
            }
        });
    }

    /**
     * Acts only when a dialog is showing; the finally block clears the reference even if dismiss
     * throws.
     */
    public void dismissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            try {
                mProgressDialog.dismiss();
            } catch (Throwable throwable) {
                Logger.logStackTrace(throwable);
            } finally {
                mProgressDialog = null;
            }
        }
    }


    private static class WaitBroadCastReceiver extends BroadcastReceiver {

        WeakReference<WaitInitActivity> mReference;

        public WaitBroadCastReceiver(WaitInitActivity activity) {
            mReference = new WeakReference<WaitInitActivity>(activity);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            try {
                String action = intent.getAction();
                AdapterForTLog.loge(TAG,"onReceive action: "+action);
                if (TextUtils.equals(action, ACTION_INIT_FINISHED)) {
                    // May be null if the activity has been collected; startTargetUri returns early
                    // on null.
                    WaitInitActivity activity = mReference.get();
                    startTargetUri(activity);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


        }
    }


    /**
     * Navigates only when mTargetUri is non-empty, but finishes the activity in every non-null
     * case.
     */
    private static void startTargetUri(WaitInitActivity activity) {
        if (activity == null) {
            return;
        }
        AdapterForTLog.loge(TAG,"start target uri "+activity.mTargetUri);
        if (!TextUtils.isEmpty(activity.mTargetUri)) {
            // Passes the saved extras and the URI through the Nav builder chain.
            Nav.a(activity).a(activity.mBundle).aR(activity.mTargetUri);
        }
        activity.finish();
    }


}
