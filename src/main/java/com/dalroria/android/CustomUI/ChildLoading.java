/*
 * Manages a single app-wide loading dialog through static state. show3 replaces any visible dialog
 * and schedules message 1000 to dismiss it after 45 s. showWithoutTimeout does the same but
 * cancels any pending message, so its dialog stays until dismiss2 is called. dismiss2 closes the
 * dialog, clears the pending message and nulls the static fields.
 */
package com.dalroria.android.CustomUI;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;

import com.draralor.utils.Logger;
import com.dalroria.android.R;

public class ChildLoading {

    private static ChildLoading instance = null;

    private static LoadingDialog dialog = null;

    private static final String TAG = ChildLoading.class.getSimpleName();

    /**
     * The no-argument Handler binds to the looper of the thread that initializes this class.
     */
    private static Handler dismissHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1000:
                    dismiss2();
                    break;
                default:
                    break;
            }
        }

    };

    private Runnable dismissRunnable = new Runnable() {

        @Override
        public void run() {
            dismiss2();
        }
    };

    public static void show3(Context context) {
        Logger.debug(TAG, "show");
        // 检查context
        if (context == null) {
            return;
        }

        if (instance != null) {
            instance = null;
        }

        // An old dialog is dismissed only when it is showing and has a window. In every other case
        // its reference is simply replaced.
        if (dialog != null && dialog.isShowing() && dialog.getWindow() != null) {
            dialog.dismiss();
            dialog.resetAnimation();
            dialog = null;
        }

        if (instance == null) {
            instance = new ChildLoading();
        }

        dialog = new LoadingDialog(context);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        // Clearing and then re-sending restarts the timer on each call, so the dialog closes 45 *
        // 1000 = 45000 ms after the latest show3.
        if (dismissHandler.hasMessages(1000)) {
            dismissHandler.removeMessages(1000);
        }
        dismissHandler.sendEmptyMessageDelayed(1000, 45 * 1000);
    }

    public static void showWithoutTimeout(Context context) {
        Logger.debug(TAG, "show");
        // 检查context
        if (context == null) {
            return;
        }

        if (instance != null) {
            instance = null;
        }

        if (dialog != null && dialog.isShowing() && dialog.getWindow() != null) {
            dialog.dismiss();
            dialog.resetAnimation();
            dialog = null;
        }

        if (instance == null) {
            instance = new ChildLoading();
        }

        dialog = new LoadingDialog(context);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        // Removing the pending message keeps a timeout left over from an earlier show3 from
        // closing this dialog.
        if (dismissHandler.hasMessages(1000)) {
            dismissHandler.removeMessages(1000);
        }
    }

    public static void dismiss2() {
        Logger.debug(TAG, "dismiss");
        if (dialog != null && dialog.isShowing() && dialog.getWindow() != null) {
            // Exceptions thrown while closing are swallowed, so dismiss2 still goes on to clear
            // the message and the static fields.
            try {
                dialog.dismiss();
                dialog.resetAnimation();
            } catch (Exception e) {
            }
        }
        dismissHandler.removeMessages(1000);

        dialog = null;

        instance = null;
    }

    /**
     * 自定义弹出的Dialog
     */
    private static class LoadingDialog extends Dialog {

        /**
         * This flag is always true, so FLAG_NOT_TOUCH_MODAL is added and touches outside the
         * dialog pass through to the windows behind it.
         */
        private boolean notFocusable = true;

        public LoadingDialog(Context context) {
            super(context, R.style.LoadingDialog);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            this.setContentView(R.layout.loading);
            // loadingView is assigned during onCreate, which super.show() triggers on the first
            // show, before startLoadingAnimation uses it.
            loadingView = (Loading) this.findViewById(R.id.newLoading);
            if (notFocusable) {
                this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
            }
        }

        public void resetAnimation() {
            loadingView.clearAnimation();
        }

        private Loading loadingView;

        @Override
        public void dismiss() {
            // The window closes first and then the animation stops. Any exception from either step
            // is ignored.
            try {
                super.dismiss();
                loadingView.stopLoadingAnimation();
            } catch (Exception e) {
            }
        }

        @Override
        public void show() {
            try {
                super.show();
                loadingView.startLoadingAnimation();
            } catch (Exception e) {
            }
        }
    }
}
