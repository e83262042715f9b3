/*
 * Builds an alert dialog from a custom two-button layout, styled by ypYoukuDialog. The setters
 * resolve string resources right away through the stored context and keep the texts and listeners
 * in fields. onCreate reads them once to fill the content and buttons, applies an optional
 * negative-button background and text color, then binds clicks. Setters must therefore run before
 * the dialog is first shown.
 */
package com.youku.player.ui.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.youku.android.player.R;

public class YpYoukuDialog extends AlertDialog {

	private Context context;

	private TextView positiveButton;
	private TextView negativeButton;
	private TextView contentView;

	private View positiveLayout;
	private View negativeLayout;

	private String contentText;
	private String positiveText;
	private String negativeText;

	private View.OnClickListener positiveListener;

	private View.OnClickListener negativeListener;

	/**
	 * Zero means unset for both this and negativeTextColor, and onCreate then leaves the layout's
	 * own background or color.
	 */
	private int buttonBackgroundRes = 0;
	private int negativeTextColor = 0;

	public YpYoukuDialog(Context context) {
		super(context, R.style.ypYoukuDialog);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.yp_player_youku_dialog_normal);
		positiveLayout = findViewById(R.id.positive_btn_layout);
		negativeLayout = findViewById(R.id.negtive_btn_layout);
		positiveButton = (TextView) findViewById(R.id.positive_btn);
		negativeButton = (TextView) findViewById(R.id.negtive_btn);
		// The background goes on the negative button's wrapping layout, not on the TextView.
		if (buttonBackgroundRes != 0) {
			negativeLayout.setBackgroundResource(buttonBackgroundRes);
		}
		if (negativeTextColor != 0) {
			negativeButton.setTextColor(negativeTextColor);
		}

		contentView = (TextView) findViewById(R.id.content);

		// A null or empty string keeps the text defined in the layout.
		if (contentText != null && contentText.length() != 0)
			contentView.setText(contentText);
		if (positiveText != null && positiveText.length() != 0)
			positiveButton.setText(positiveText);
		if (negativeText != null && negativeText.length() != 0)
			negativeButton.setText(negativeText);

		bindButtonListeners();
	}

	private void bindButtonListeners() {
		// Clicks are bound on the wrapping layouts, so the whole button area responds. The
		// handlers do not dismiss, and each needs its listener set before a tap.
		positiveLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				positiveListener.onClick(v);
			}
		});
		negativeLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				negativeListener.onClick(v);
			}
		});

	}

	public void setPositiveButton(int text,
			View.OnClickListener paramOnClickListener) {
		this.positiveListener = paramOnClickListener;
		// getText returns a CharSequence, and the cast to String holds only for a resource without
		// styling markup.
		this.positiveText = (String) this.context.getResources().getText(text);
	}

	public void setNegativeButton(int text1,
			View.OnClickListener paramOnClickListener) {
		this.negativeListener = paramOnClickListener;
		this.negativeText = (String) this.context.getResources().getText(text1);
	}

	public void setContentText(int resid) {
		this.contentText = (String) this.context.getResources().getText(resid);
	}
}
