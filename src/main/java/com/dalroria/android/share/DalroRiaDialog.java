/*
 * Builds a themed dialog with an optional title, a scrollable message and up to three buttons, all
 * set through setters before the dialog is shown. onCreate picks one of two layouts by TYPE, fills
 * the views from the stored fields, and hides the title and any button whose text is null or
 * empty. Each button's click goes through a fixed wrapper that calls whatever callback is stored
 * at click time. onCreate reads the text fields only once, so text setters called after the first
 * show do not change the views.
 */
package com.dalroria.android.Share;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dalroria.android.R;

/**
 * Callers pick the type in the constructor and set title, message and button text and callbacks
 * before calling show().
 */
public class DalroRiaDialog extends Dialog {
    private View oneDriver;
    private View twoDriver;

    /**
     * Only picker changes behaviour in the code here, by selecting a different layout; normal and
     * three both use the three-button layout.
     */
    public enum TYPE {
        normal, three, picker
    }

    private TYPE currentType = TYPE.normal;

    private Context mContext;
    private Button positiveBtn;
    private Button negtiveBtn;
    private Button middleBtn;
    private TextView contentTV;
    private TextView titleTv;
    private String positiveText;
    private String negitiveText;
    private String middleText;
    private String content;
    private String title;

    private View.OnClickListener normalPositiveBtnListener;
    private View.OnClickListener normalMiddleBtnListener;
    private View.OnClickListener normalNegtiveBtnListener;

    /**
     * The dialog always uses the R.style.TudouDialog theme, and the context is kept so resource-id
     * setters can resolve text later.
     */
    public DalroRiaDialog(Context context) {
        super(context, R.style.TudouDialog);
        mContext = context;
    }

    public DalroRiaDialog(Context context, TYPE type) {
        this(context);
        this.currentType = type;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Picker uses the version-tips layout and normal and three use the three-button layout.
        if (currentType == TYPE.picker) {
            setContentView(R.layout.tudou_dialog_version_tips);
        } else {
            setContentView(R.layout.tudou_dialog_normal_three);
        }
        positiveBtn = (Button) findViewById(R.id.positive_btn);
        negtiveBtn = (Button) findViewById(R.id.negtive_btn);
        middleBtn = (Button) findViewById(R.id.middle_btn);
        contentTV = (TextView) findViewById(R.id.content);
        // Scrolling movement lets long message text scroll inside the TextView instead of growing
        // the dialog.
        contentTV.setMovementMethod(ScrollingMovementMethod.getInstance());
        titleTv = (TextView) findViewById(R.id.title);
        oneDriver = findViewById(R.id.one_driver);
        twoDriver = findViewById(R.id.two_driver);
        // A null or empty title hides the title view entirely, so the layout collapses rather than
        // showing a blank row.
        if (title != null && !title.equals("")) {
            titleTv.setText(title);
        } else {
            titleTv.setVisibility(View.GONE);
        }
        // With no content set, the message view keeps whatever text the layout defines.
        if (content != null && !content.equals("")) {
            contentTV.setText(content);
        }
        if (positiveText != null && !positiveText.equals("")) {
            positiveBtn.setText(positiveText);
        } else {
            positiveBtn.setVisibility(View.GONE);
            // The first divider disappears with the positive button, so a dialog with only middle
            // and negative buttons has no leading divider.
            oneDriver.setVisibility(View.GONE);
        }

        if (middleText != null && !middleText.equals("")) {
            middleBtn.setText(middleText);
        } else {
            middleBtn.setVisibility(View.GONE);
            // The second divider goes with the middle button; the negative button has no divider
            // of its own to hide.
            twoDriver.setVisibility(View.GONE);
        }
        if (negitiveText != null && !negitiveText.equals("")) {
            negtiveBtn.setText(negitiveText);
        } else {
            negtiveBtn.setVisibility(View.GONE);
        }
        setNormalListener();
    }


    /**
     * The wrappers read the listener fields when clicked, not when attached, so calling a setter
     * after show still swaps the callback even though the button text stays the same.
     */
    private void setNormalListener() {
        positiveBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A button with no callback does nothing on click, and nothing here dismisses the
                // dialog, so callbacks must call dismiss themselves.
                if (normalPositiveBtnListener != null)
                    normalPositiveBtnListener.onClick(v);
            }
        });

        middleBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (normalMiddleBtnListener != null)
                    normalMiddleBtnListener.onClick(v);
            }
        });
        negtiveBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (normalNegtiveBtnListener != null)
                    normalNegtiveBtnListener.onClick(v);
            }
        });
    }

    /**
     * The text is resolved right away through the constructor's context and cast to String; the
     * listener may be null, which makes the button inert.
     */
    public void setNormalPositiveBtn(int resid, View.OnClickListener listener) {
        this.normalPositiveBtnListener = listener;
        this.positiveText = (String) mContext.getResources().getText(resid);
    }


    public void setNormalMiddleBtn(int resid, View.OnClickListener listener) {
        this.normalMiddleBtnListener = listener;
        this.middleText = (String) mContext.getResources().getText(resid);
    }

    public void setNormalNegtiveBtn(int resid, View.OnClickListener listener) {
        this.normalNegtiveBtnListener = listener;
        this.negitiveText = (String) mContext.getResources().getText(resid);
    }

    public void setNormalPositiveBtn(String text, View.OnClickListener listener) {
        this.normalPositiveBtnListener = listener;
        this.positiveText = text;
    }


    public void setNormalMiddleBtn(String text, View.OnClickListener listener) {
        this.normalMiddleBtnListener = listener;
        this.middleText = text;
    }

    public void setNormalNegtiveBtn(String text, View.OnClickListener listener) {
        this.normalNegtiveBtnListener = listener;
        this.negitiveText = text;
    }

    public void setMessage(String message) {
        this.content = message;
    }

    public void setMessage(int m) {
        this.content = (String) mContext.getResources().getText(m);
    }

    public void setTitle(String tit) {
        this.title = tit;
    }

    public void setTitle(int res) {
        this.title = (String) mContext.getResources().getText(res);
    }
}
