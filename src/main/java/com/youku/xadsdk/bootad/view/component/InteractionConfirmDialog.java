/*
 * A centred confirmation dialog that shows a shop name, an interaction result text and, if a URL
 * is set, a round brand logo, then reports the user's choice through OnDialogListener. onCreate
 * inflates the layout and initDialog reads the three fields once, so their values must be in place
 * before the dialog is first created. Both buttons dismiss first and then call the listener. Back
 * or outside cancellation goes through the cancel listener and also reports onCancel.
 */
package com.youku.xadsdk.bootad.view.component;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alimm.xadsdk.base.utils.LogUtils;
import com.taobao.phenix.intf.b_2;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.e_2;
import com.youku.widget.CircleImageView;
import com.youku.xadsdk.DebugConfig;
import com.dalroria.android.R;

public class InteractionConfirmDialog extends Dialog {

	public interface OnDialogListener {
		public void onCancel();
		public void onConfirm();
	}

	private String shopName;
	private String interactionResult;
	private String brandLogoUrl;

	private OnDialogListener dialogListener;

	protected InteractionConfirmDialog() {
		super(null);
	}

	/**
	 * Starts an asynchronous image load for a non-empty URL. The callback sets the drawable on the
	 * captured view only when the event and its drawable are non-null and event.iJ() is false, and
	 * it returns false.
	 */
	private static void loadLogo(@NonNull final ImageView view, String imageUrl) {
		if (!TextUtils.isEmpty(imageUrl)) {
			b_2.a().a_12(imageUrl).b(new IPhenixListener<e_2>() {
				@Override
				public boolean onHappen(e_2 event) {
					if (DebugConfig.debugLog) {
						LogUtils.d("InteractionConfirmDialog", "onHappen: success event = " + event);
					}
					if (event != null && event.a() != null && !event.iJ()) {
						view.setImageDrawable(event.a());
					}
					return false;
				}
			}).a_6();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xadsdk_splash_interaction_confirm_dialog);
		initDialog();
	}

	private void initDialog() {
		if (DebugConfig.debugLog) {
			LogUtils.d("InteractionConfirmDialog", "initDialog");
		}
		Window window = getWindow();
		if (window != null) {
			window.setGravity(Gravity.CENTER);
		}

		TextView shopNameView = (TextView) findViewById(R.id.xadsdk_tv_shop_name);
		shopNameView.setText(shopName);

		TextView interactionResultView = (TextView) findViewById(R.id.xadsdk_tv_interaction_result);
		interactionResultView.setText(interactionResult);

		CircleImageView brandLogoView = (CircleImageView) findViewById(R.id.xadsdk_interaction_brand_logo);
		if (!TextUtils.isEmpty(brandLogoUrl)) {
			loadLogo(brandLogoView, brandLogoUrl);
		}

		View cancelView = findViewById(R.id.xadsdk_confirm_dialog_cancel);
		cancelView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismissing does not fire the OnCancelListener registered below, so this button
				// reports onCancel exactly once.
				InteractionConfirmDialog.this.dismiss();
				if (dialogListener != null) {
					if (DebugConfig.debugLog) {
						LogUtils.d("InteractionConfirmDialog", "onCancel");
					}
					dialogListener.onCancel();
				}
			}
		});

		View okView = findViewById(R.id.xadsdk_confirm_dialog_ok);
		okView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				InteractionConfirmDialog.this.dismiss();
				if (dialogListener != null) {
					if (DebugConfig.debugLog) {
						LogUtils.d("InteractionConfirmDialog", "onConfirm");
					}
					dialogListener.onConfirm();
				}
			}
		});

		// This path covers cancellation that is not done through the buttons, such as the back
		// key.
		setOnCancelListener(new OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if (dialogListener != null) {
					if (DebugConfig.debugLog) {
						LogUtils.d("InteractionConfirmDialog", "onCancel");
					}
					dialogListener.onCancel();
				}
			}
		});
	}
}
