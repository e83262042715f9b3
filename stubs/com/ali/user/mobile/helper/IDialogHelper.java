// Stand-in for the Alibaba login SDK's dialog hook, which the app implements with its own dialogs (outside code, not served by any registry).
package com.ali.user.mobile.helper;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

public interface IDialogHelper {

    void alert(Activity activity, String title, View contentView, String message,
               DialogInterface.OnClickListener positiveListener, String positiveText,
               DialogInterface.OnClickListener negativeListener, Boolean canceledOnTouchOutside,
               DialogInterface.OnCancelListener cancelListener);

    void alert(Activity activity, String title, String message, String positiveText,
               DialogInterface.OnClickListener positiveListener, String negativeText,
               DialogInterface.OnClickListener negativeListener);

    void alert(Activity activity, String title, String message, String positiveText,
               DialogInterface.OnClickListener positiveListener, String negativeText,
               DialogInterface.OnClickListener negativeListener, boolean canceledOnTouchOutside,
               boolean cancelable, DialogInterface.OnCancelListener cancelListener);

    void toast(Context context, String message, int duration);

    void snackBar(View view, String message, int duration, String actionText, View.OnClickListener actionListener);

    void showProgressDialog(Activity activity, String message, boolean cancelable);

    void showProgressDialog(Activity activity, String message, boolean cancelable,
                            DialogInterface.OnCancelListener cancelListener, boolean showProgressbar);

    void dismissProgressDialog();

    void dismissAlertDialog();
}
