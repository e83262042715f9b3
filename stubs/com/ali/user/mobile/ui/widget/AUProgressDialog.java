// Stand-in for the Alibaba login SDK's progress dialog (outside code, not served by any registry): a platform
// progress dialog; its spinner always shows.
package com.ali.user.mobile.ui.widget;

import android.app.ProgressDialog;
import android.content.Context;

public class AUProgressDialog extends ProgressDialog {

    public AUProgressDialog(Context context) {
        super(context);
    }

    public void setProgressVisiable(boolean visible) {
    }
}
