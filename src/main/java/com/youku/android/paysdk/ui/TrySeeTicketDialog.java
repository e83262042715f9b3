/*
 * Shows a confirm/cancel dialog with a title and up to three text lines taken from a
 * PayPageVideoCashierEntity. showDialog stores the values in fields, passes them through the
 * public setters and calls show(). On the first call the views do not exist yet, so the setters
 * only store listeners; show() then runs onCreate and initView, which read the stored fields into
 * the views. On later calls the views exist and the setters update them directly. The back key
 * does not close the dialog.
 */
package com.youku.android.paysdk.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.youku.android.paysdk.payManager.entity.PayPageVideoCashierEntity;
import com.dalroria.android.R;

public class TrySeeTicketDialog extends Dialog{

    /**
     * Kept from construction but not read in the code here.
     */
    private Context mContext;
    /**
     * These four fields are read only by initView, which runs once; later text changes go through
     * the setters.
     */
    private String showTitle;
    private String showTips;
    private String showDesc;
    private String showDesc1;
    private String confirmText;
    private String cancelText;
    private View.OnClickListener confirmListener;
    private View.OnClickListener cancelListener;

    private TextView mDialogTitleTextView = null;
    private TextView mDialogTextView = null;
    private TextView mDialogDescTextView = null;
    private TextView mDialogDesc1TextView = null;
    private TextView mConfirmBtn = null;
    private TextView cancelBtn = null;

    public TrySeeTicketDialog(Context context) {
        super(context, R.style.TrySeeTicketDialog);
        mContext = context;
    }

    public void showDialog(PayPageVideoCashierEntity entity, String confirmText, String cancelText,View.OnClickListener confirmListener, View.OnClickListener cancelListener){
        // The entity must be non-null. The fields are filled with an offset: showTips takes desc1,
        // showDesc takes desc2 and showDesc1 takes desc3.
        this.showTitle = entity.getDialog_title();
        this.showTips = entity.getDialog_desc1();
        this.showDesc = entity.getDialog_desc2();
        this.showDesc1 = entity.getDialog_desc3();
        this.confirmText = confirmText;
        this.cancelText = cancelText;
        this.confirmListener = confirmListener;
        this.confirmListener = cancelListener;
        // Before onCreate these calls change no text, because the views are still null.
        setShowTitleText(entity.getDialog_title());
        setShowText(entity.getDialog_desc1());
        setShowDescText(entity.getDialog_desc2());
        setShowDesc1Text(entity.getDialog_desc3());
        setConfirmText(confirmText);
        setCancelText(cancelText);
        setConfirmListener(confirmListener);
        setCancelListener(cancelListener);
        // On the first call, show() runs onCreate, which builds the views from the fields stored
        // above.
        show();
    }

    /**
     * The back key is consumed, so it never cancels the dialog.
     */
    @Override
    public void onBackPressed() {
        //do nothing
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vippay_player_pay_fullscreen_try_see_ticket_dialog);
        initView();
    }

    /**
     * Runs once, from onCreate. The button listeners are bound from the fields at this point.
     * setConfirmListener and setCancelListener called later change the fields and rebind the
     * buttons.
     */
    private void initView(){
        mDialogTitleTextView = (TextView) findViewById(R.id.video_title);
        mDialogTextView = (TextView) findViewById(R.id.video_tips);
        mDialogDescTextView = (TextView) findViewById(R.id.video_desc);
        mDialogDesc1TextView = (TextView) findViewById(R.id.video_desc1);
        cancelBtn = (TextView) findViewById(R.id.cancel);
        mConfirmBtn = (TextView) findViewById(R.id.confirm);
        // Binds whatever the listener fields hold at creation, which showDialog has set through
        // the setters before show().
        cancelBtn.setOnClickListener(cancelListener);
        mConfirmBtn.setOnClickListener(confirmListener);

        // For each text view, a non-empty value is shown and made visible and an empty one hides
        // the view. The null check covers a layout without that id.
        if (!TextUtils.isEmpty(showTitle) && mDialogTitleTextView != null) {
            mDialogTitleTextView.setText(showTitle);
            mDialogTitleTextView.setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(showTitle) && mDialogTitleTextView != null) {
            mDialogTitleTextView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(showTips) && mDialogTextView != null) {
            mDialogTextView.setText(showTips);
            mDialogTextView.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(showTips) && mDialogTextView != null) {
            mDialogTextView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(showDesc) && mDialogDescTextView != null) {
            mDialogDescTextView.setText(showDesc);
            mDialogDescTextView.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(showDesc) && mDialogDescTextView != null) {
            mDialogDescTextView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(showDesc1) && mDialogDesc1TextView != null) {
            mDialogDesc1TextView.setText(showDesc1);
            mDialogDesc1TextView.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(showDesc1) && mDialogDesc1TextView != null) {
            mDialogDesc1TextView.setVisibility(View.GONE);
        }
    }

    /**
     * set title text
     */
    public void setShowTitleText(String content) {
        // Same rule as initView: non-empty text is shown and made visible, and empty or null text
        // hides the view. Before onCreate the view is null and the call is dropped, not stored.
        if (!TextUtils.isEmpty(content) && mDialogTitleTextView != null) {
            mDialogTitleTextView.setText(content);
            mDialogTitleTextView.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(content)&&mDialogTitleTextView != null) {
            mDialogTitleTextView.setVisibility(View.GONE);
        }
    }
    /**
     * set tips text
     */
    public void setShowText(String content) {
        // Updates only an existing view; before onCreate nothing happens.
        if (!TextUtils.isEmpty(content) && mDialogTextView != null) {
            mDialogTextView.setText(content);
            mDialogTextView.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(content) && mDialogTextView != null) {
            mDialogTextView.setVisibility(View.GONE);
        }
    }

    /**
     * set desc text
     */
    public void setShowDescText(String content) {
        // Updates only an existing view; before onCreate nothing happens.
        if (!TextUtils.isEmpty(content) && mDialogDescTextView != null) {
            mDialogDescTextView.setText(content);
            mDialogDescTextView.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(content) && mDialogDescTextView != null) {
            mDialogDescTextView.setVisibility(View.GONE);
        }
    }

    /**
     * set desc text
     */
    public void setShowDesc1Text(String content) {
        // Updates only an existing view; before onCreate nothing happens.
        if (!TextUtils.isEmpty(content) && mDialogDesc1TextView != null) {
            mDialogDesc1TextView.setText(content);
            mDialogDesc1TextView.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(content) && mDialogDesc1TextView != null) {
            mDialogDesc1TextView.setVisibility(View.GONE);
        }
    }

    /**
     * set confirm button text
     */
    public void setConfirmText(String content) {
        // Empty text leaves the layout's default label. Before onCreate the button is null, and
        // initView does not read confirmText, so the text is not applied.
        if (!TextUtils.isEmpty(content) && mConfirmBtn != null) {
            mConfirmBtn.setText(content);
        }
    }

    /**
     * set cancel button text
     */
    public void setCancelText(String content) {
        // Empty text leaves the layout's default label, and a call made before onCreate is not
        // applied later.
        if (!TextUtils.isEmpty(content) && cancelBtn != null) {
            cancelBtn.setText(content);
        }
    }

    /**
     * set confirm button click listener
     */
    public void setConfirmListener(View.OnClickListener listener) {
        // Stored first so that initView can bind it if this runs before the button exists.
        this.confirmListener=listener;
        if (mConfirmBtn != null) {
            mConfirmBtn.setOnClickListener(listener);
        }
    }

    /**
     * set cancel button click listener
     */
    public void setCancelListener(View.OnClickListener listener) {
        // Stored first so that initView can bind it if this runs before the button exists.
        this.cancelListener=listener;
        if (cancelBtn != null) {
            cancelBtn.setOnClickListener(listener);
        }
    }
}
