/*
 * Shows and hides one shared full-screen loading dialog for the payment UI. A single static
 * LoadingDialog is kept. showDialog builds and shows a new one only when none is showing and the
 * context is usable. dismiss closes it and clears the reference, and isShowing reports on it. The
 * dialog starts its Loading animation when shown and stops it when dismissed.
 */
package com.youku.android.paysdk.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.youku.core.context.AppContext;
import com.youku.utils.YoukuUIUtil;
import com.youku.widget.Loading;
import com.dalroria.android.R;

public class PayLoadingHelper {

    /**
     * Holds the last dialog built by showDialog. A dialog closed another way, such as by the back
     * key, stays referenced, but isShowing then returns false, so the next show builds a fresh
     * one.
     */
    private static LoadingDialog dialog;

    /**
     * Uses the activity AppContext reports as top-most; a null result makes showDialog do nothing.
     */
    public static void show(boolean watchOutsideTouch) {
        showDialog(AppContext.getTopActivity(),watchOutsideTouch);
    }

    //show dialog
    public static void showDialog(Context context,boolean watchOutsideTouch){
        // A second call while a dialog is showing is ignored rather than stacking dialogs.
        if (isShowing() || context == null) return;
        // Only Activity contexts are checked for liveness; other contexts go straight on to
        // building the dialog.
        if(context instanceof Activity && !YoukuUIUtil.isActivityAlive((Activity) context)){
            return;
        }
        dialog = new LoadingDialog(context,watchOutsideTouch);
        dialog.setCanceledOnTouchOutside(false);
        // If show throws, the error is logged and the field keeps the unshown dialog, which
        // isShowing treats as not showing.
        try{
            dialog.show();
        }
        catch (Exception e){
            Log.e("PayYoukuLoading","show: ",e);
        }
    }

    public static void dismiss(){
        // The isShowing guard also keeps LoadingDialog.dismiss from running before onCreate has
        // set loadingView.
        if (dialog != null && dialog.isShowing() && dialog.getWindow() != null)
            dialog.dismiss();
        // Cleared in every case, so the next showDialog starts fresh.
        dialog = null;
    }

    public static boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    private static class LoadingDialog extends Dialog{

        private Loading loadingView;
        private boolean watchOutsideTouch = true;

        public LoadingDialog(Context context,boolean watchOutsideTouch)
        {
            super(context, R.style.LoadingDialog);
            this.watchOutsideTouch = watchOutsideTouch;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.pay_loading);
            loadingView = (Loading)findViewById(R.id.newLoading);
            Window window = getWindow();
            // 0x7F000000 is black with alpha 0x7F (127 of 255), about half transparent, and it
            // covers the whole screen because of the MATCH_PARENT layout below.
            window.setBackgroundDrawable(new ColorDrawable(0x7F000000));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
            // FLAG_NOT_TOUCH_MODAL lets touches outside the dialog window reach the windows behind
            // it.
            if(watchOutsideTouch)
                window.addFlags( WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        }

        @Override
        public void dismiss() {
            // Any exception from the framework dismiss is logged, so the animation below is still
            // stopped.
            try{
                super.dismiss();
            }
            catch (Exception e){
                Log.e("PayYoukuLoading","dismiss: ",e);
            }
            loadingView.stopAnimation();
        }

        @Override
        public void show() {
            // The first super.show runs onCreate, so loadingView is set before startAnimation is
            // called.
            super.show();
            loadingView.startAnimation();
        }
    }
}
