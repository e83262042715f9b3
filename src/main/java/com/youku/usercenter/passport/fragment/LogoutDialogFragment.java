/*
 * Shows a logout notice dialog whose title, message and sub-message come from the arguments.
 * Confirm and cancel both close it through doDismiss, which also notifies a static dismiss
 * listener. Confirm additionally opens the login activity when the app is in the foreground.
 */
package com.youku.usercenter.passport.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.youku.usercenter.passport.PassportManager;
import com.youku.usercenter.passport.listener.OnFragmentDismissListener;
import com.youku.usercenter.passport.login.R;
import com.youku.usercenter.passport.push.AccsLoginReceiver;
import com.youku.usercenter.passport.statistics.Statistics;

public class LogoutDialogFragment extends BaseDialogFragment implements View.OnClickListener {
	public static final String KEY_TITLE = "title";
	public static final String KEY_MESSAGE = "message";
	public static final String KEY_SUB_MESSAGE = "subMessage";
	private TextView mConfirm;
	private TextView mCancel;
	private TextView mTitleView;
	private TextView mContentView;
	private TextView mSubContentView;
	private String mTitle;
	private String mMessage;
	private String mSubMessage;

	/**
	 * Static, so one listener is shared by every instance and stays set until replaced.
	 */
	public static OnFragmentDismissListener mListener;

	public static OnFragmentDismissListener getListener() {
		return mListener;
	}

	public static void setListener(OnFragmentDismissListener listener) {
		LogoutDialogFragment.mListener = listener;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		Bundle args = getArguments();
		// Without arguments there is nothing to show, so the dialog dismisses itself during attach
		// and still notifies the listener.
		if (args == null) {
			doDismiss();
			return;
		}
		mTitle = args.getString(KEY_TITLE);
		mMessage = args.getString(KEY_MESSAGE);
		mSubMessage = args.getString(KEY_SUB_MESSAGE);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		dialog.setContentView(R.layout.passport_logout_dialog_layout);

		dialog.setCanceledOnTouchOutside(true);

		initView(dialog);

		Statistics.PageSpm(getActivity(), "page_logoutalert_1", "a2h21.14658448", null);

		return dialog;
	}

	public void initView(Dialog dialog) {
		mConfirm = dialog.findViewById(R.id.passport_button_ok);
		mConfirm.setOnClickListener(this);

		mCancel = dialog.findViewById(R.id.passport_button_cancel);
		mCancel.setOnClickListener(this);

		mTitleView = dialog.findViewById(R.id.passport_title);
		mContentView = dialog.findViewById(R.id.passport_dialog_message);
		mSubContentView = dialog.findViewById(R.id.passport_dialog_sub_message);

		// Texts that are null or empty leave the layout's own text in place, as does a view
		// missing from the layout.
		if (!TextUtils.isEmpty(mTitle) && mTitleView != null) {
			mTitleView.setText(mTitle);
		}
		if (!TextUtils.isEmpty(mMessage) && mContentView != null) {
			mContentView.setText(mMessage);
		}
		if (!TextUtils.isEmpty(mSubMessage) && mSubContentView != null) {
			mSubContentView.setText(mSubMessage);
		}
	}

	@Override
	public void onClick(View view) {
		if (view == mConfirm) {
			Statistics.UIClick("page_logoutalert_1", "login", "a2h21.14658448.login.1", null);
			doDismiss();
			// The dialog is dismissed first in every case. The login activity starts with source
			// "accs_logout" only if the app is in the foreground and the manager holds a context.
			if (AccsLoginReceiver.isForground() && PassportManager.getInstance().getContext() != null) {
				PassportManager.getInstance().startLoginActivity(PassportManager.getInstance().getContext(), "accs_logout");
			}
		} else if (view == mCancel) {
			Statistics.UIClick("page_logoutalert_1", "cancel", "a2h21.14658448.cancel.1", null);
			doDismiss();
		}
	}

	/**
	 * dismiss comes before the listener callback, so the listener runs once the dismissal has been
	 * requested.
	 */
	protected void doDismiss() {
		dismiss();
		if (mListener != null) {
			mListener.onDismiss();
		}
	}
}
