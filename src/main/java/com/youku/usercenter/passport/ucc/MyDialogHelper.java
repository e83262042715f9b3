/*
 * Implements the IDialogHelper callbacks with the passport's own popup, progress dialog and quick
 * toasts. One PopupDialog and one AUProgressDialog are kept in fields. Each show path first
 * dismisses the one already held, so at most one of each is tracked, and the dismiss methods clear
 * the field. Alerts fall back to a toast when no usable button is given, and toast and snack-bar
 * requests both become quick toasts of the message text. showProgressDialog posts its work to the
 * activity's UI thread, while dismissProgressDialog acts on the calling thread.
 */
package com.youku.usercenter.passport.ucc;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import com.ali.user.mobile.helper.IDialogHelper;
import com.ali.user.mobile.ui.widget.AUProgressDialog;
import com.youku.usercenter.account.util.Logger;
import com.youku.usercenter.passport.popup.PopupDialog;
import com.youku.usercenter.passport.util.SysUtil;

public class MyDialogHelper implements IDialogHelper {

    private AUProgressDialog mProgressDialog;
    private PopupDialog mPopupDialog;

    @Override
    public void alert(Activity activity, String title, View contentView, String message, DialogInterface.OnClickListener positiveListener, String positiveText, DialogInterface.OnClickListener negativeListener, Boolean canceledOnTouchOutside, DialogInterface.OnCancelListener cancelListener) {

    }

    @Override
    public void alert(Activity activity, String title, String message, String positiveText, DialogInterface.OnClickListener positiveListener, String negativeText, DialogInterface.OnClickListener negativeListener) {
        // Seven-argument form: both flags are passed as true, so the alert is cancelable and
        // closes on an outside touch.
        alert(activity, title, message, positiveText, positiveListener, negativeText, negativeListener, true, true);
    }

    @Override
    public void alert(Activity activity, String title, String message, String positiveText, DialogInterface.OnClickListener positiveListener, String negativeText, DialogInterface.OnClickListener negativeListener, boolean canceledOnTouchOutside, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {

    }

    public void alert(Activity activity, String title, String message, String positiveText, DialogInterface.OnClickListener positiveListener, String negativeText, DialogInterface.OnClickListener negativeListener, boolean canceledOnTouchOutside, boolean cancelable) {
        // Called before any early return, so even a rejected call removes the previous alert.
        dismissAlertDialog();

        if (activity == null || activity.isFinishing())
            return;

        // Nothing is shown, not even a toast, when the message is empty.
        if (TextUtils.isEmpty(message)) return;

        if (TextUtils.isEmpty(positiveText) && TextUtils.isEmpty(negativeText))
            //没有按钮，则显示toast
            SysUtil.showQuickToast(activity, message);
        else {
            mPopupDialog = new PopupDialog(activity);
            mPopupDialog.setTitle(title);
            mPopupDialog.setMessage(message);

            // A button counts only with both text and a listener; text without a listener is
            // treated as no button.
            if (!TextUtils.isEmpty(positiveText) && positiveListener != null) {
                mPopupDialog.setOKButtonText(positiveText);
                mPopupDialog.setOKButtonListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (positiveListener != null) {
                            // The DialogInterface handed to the listener is read from the
                            // mPopupDialog field at click time.
                            positiveListener.onClick(mPopupDialog, DialogInterface.BUTTON_POSITIVE);
                        }
                    }
                });

                if (!TextUtils.isEmpty(negativeText) && negativeListener != null) {
                    mPopupDialog.setCancelButtonText(negativeText);
                    mPopupDialog.setCancelButtonListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (negativeListener != null) {
                                negativeListener.onClick(mPopupDialog, DialogInterface.BUTTON_NEGATIVE);
                            }
                        }
                    });
                } else {
                    // Only the positive button was usable, so the popup switches to its
                    // single-button layout.
                    mPopupDialog.setOneButtonStyle(true);
                }

            } else {
                //没有positive按钮，但有negative事件，则popupDialog的确认按钮触发negative事件
                if (!TextUtils.isEmpty(negativeText) && negativeListener != null) {
                    // Example: positiveText "OK" with a null positiveListener, and negativeText
                    // "Cancel" with a listener, yields one button labelled "Cancel" that reports
                    // BUTTON_NEGATIVE.
                    mPopupDialog.setOneButtonStyle(true);
                    mPopupDialog.setOKButtonText(negativeText);
                    mPopupDialog.setOKButtonListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (negativeListener != null) {
                                negativeListener.onClick(mPopupDialog, DialogInterface.BUTTON_NEGATIVE);
                            }
                        }
                    });
                } else {
                    // Neither button is usable, so the message is toasted instead and the popup
                    // built above is never shown.
                    SysUtil.showQuickToast(activity, message);
                    return;
                }
            }
            mPopupDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            mPopupDialog.setCancelable(cancelable);
            mPopupDialog.show();
        }
    }

    @Override
    public void toast(Context context, String s, int i) {
        SysUtil.showQuickToast(context, s);
    }

    @Override
    public void snackBar(View view, String s, int i, String s1, View.OnClickListener onClickListener) {
        SysUtil.showQuickToast(view.getContext(), s);
    }

    @Override
    public void showProgressDialog(Activity activity, String s, boolean b) {
        // Three-argument form: cancelable is forced to true with no cancel listener, and the
        // boolean argument controls whether the progress bar is visible.
        showProgressDialog(activity, s, true, null, b);
    }

    @Override
    public void showProgressDialog(final Activity activity, final String msg, final boolean cancelable, final DialogInterface.OnCancelListener cancelListener, final boolean showProgressbar) {
        if (activity == null || activity.isFinishing()) return;

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Any dialog still showing is dismissed and dropped before the new one is
                    // built, so only one progress dialog is tracked.
                    dismissProgressDialog();
                    mProgressDialog = new AUProgressDialog(activity);
                    mProgressDialog.setMessage(msg);
                    mProgressDialog.setProgressVisiable(showProgressbar);
                    mProgressDialog.setCancelable(cancelable);
                    mProgressDialog.setOnCancelListener(cancelListener);
                    // A failed show is logged rather than thrown, and the setting below still runs
                    // on the unshown dialog.
                    try {
                        mProgressDialog.show();
                    } catch (Exception ex) {
                        Logger.logStackTrace(ex);
                    }
                    // Set after show, so an outside touch never cancels the dialog even when
                    // cancelable is true; the back key still follows the cancelable flag.
                    mProgressDialog.setCanceledOnTouchOutside(false);
                }
            });
    }

    @Override
    public void dismissProgressDialog() {
        // A dialog that exists but is not showing stays in the field.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            try {
                mProgressDialog.dismiss();
            } catch (Throwable e) {
                Logger.logStackTrace(e);
            }
            finally {
                // Cleared in finally so that a dismiss that throws still releases the reference.
                mProgressDialog = null;
            }
        }
    }

    @Override
    public void dismissAlertDialog() {
        // Dismissed without an isShowing check, and the field is then cleared so the next alert
        // starts fresh.
        if (mPopupDialog != null) {
            mPopupDialog.dismiss();
            mPopupDialog = null;
        }
    }
}
