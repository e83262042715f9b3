/*
 * Base dialog that lazily creates one spinner ProgressDialog per instance and reuses it, showing
 * it only when it is not already visible.
 */
package com.unicom.iap.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

public class UnicomBaseDialog extends Dialog {
	protected UnicomBaseDialog(Context context) {
		super(context);
	}

	protected ProgressDialog progressDialog;

	/** 显示进度框 */
	protected void showProgressDialog(String message) {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(getContext());
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			// The message is set only when the progress dialog is first created, so later calls
			// with a different message keep the first text.
			progressDialog.setMessage(message);
			progressDialog.setCancelable(false);
			progressDialog.setCanceledOnTouchOutside(false);
		}
		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}
	}

}
