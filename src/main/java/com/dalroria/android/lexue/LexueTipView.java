/*
 * Compound view that inflates its own tip layout into itself, giving a message, an action button
 * and a close control. Message and button text can come from XML attributes during construction or
 * from the setters afterwards. The close control does not hide the view; it only passes the click
 * to an OnCloseListener, leaving removal to the caller. The button's click handler is set straight
 * on the button.
 */
package com.dalroria.android.lexue;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.dalroria.android.R;

public class LexueTipView extends ConstraintLayout {

    @Nullable private OnCloseListener onCloseListener;
    private TextView tipText;
    private TextView tipButton;
    private View closeButton;

    public LexueTipView(Context context) {
        // Both shorter constructors chain to the three-argument one, so inflation and wiring
        // happen in one place.
        this(context, null);
    }

    public LexueTipView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LexueTipView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // With attachToRoot true, the layout's children become children of this view, which is why
        // findViewById below works on this directly.
        LayoutInflater.from(context).inflate(R.layout.layout_lexue_tip, this, true);

        tipText = findViewById(R.id.tip_text);
        tipButton = findViewById(R.id.tip_btn);
        closeButton = findViewById(R.id.tip_close);
        // The listener field is read at click time, so setOnCloseListener may be called at any
        // point, and while it is null, taps do nothing.
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onCloseListener != null) {
                    onCloseListener.onClose(LexueTipView.this);
                }
            }
        });

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LexueTipView);
            // Index 1 of the styleable feeds the message and index 0 the button. Both are read
            // before recycle releases the array, and an absent attribute gives null, which keeps
            // the layout's own text.
            CharSequence tipText = a.getText(1);
            CharSequence tipBtn = a.getText(0);
            a.recycle();

            if (tipText != null) {
                this.tipText.setText(tipText);
            }
            if (tipBtn != null) {
                tipButton.setText(tipBtn);
            }
        }
    }

    public void setTipText(CharSequence text) {
        tipText.setText(text);
    }

    public void setTipText(@StringRes int res) {
        tipText.setText(res);
    }

    public void setTipButtonText(CharSequence text) {
        tipButton.setText(text);
    }

    public void setTipButtonText(@StringRes int res) {
        tipButton.setText(res);
    }

    /**
     * Null clears any earlier handler.
     */
    public void setOnTipButtonClickListener(@Nullable OnClickListener listener) {
        tipButton.setOnClickListener(listener);
    }

    public void setOnCloseListener(@Nullable OnCloseListener onCloseListener) {
        this.onCloseListener = onCloseListener;
    }

    public static interface OnCloseListener {
        public void onClose(LexueTipView view);
    }
}
