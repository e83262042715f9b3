/*
 * A row of digit boxes backed by a zero-sized hidden EditText that receives the real input. A tap
 * on any box focuses the hidden input and opens the keyboard. The text watcher copies each
 * character into its box, hides the keyboard once codeLength digits are entered, and reports
 * non-empty codes to the PinCodeListener. Only the six-argument constructor sets codeLength and
 * the sizes. The other constructors leave codeLength at 0, so initViews returns early and no boxes
 * are built.
 */
package com.youku.usercenter.passport.view;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youku.usercenter.passport.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Desc: 验证码输入框
 */

public class PinCodeEntryView extends LinearLayout {

    private int codeLength;
    private int backgroundColor;
    private int lineColor;
    private int textColor;
    private int totalWidth;
    private int dividerWidth;
    private float cornerRadius;
    private int strokeWidth;
    private int boxInset;
    private int padding;
    private int digitTextSize;

    private EditText hiddenInput;
    private List<TextView> digitViews;
    private CharSequence code;

    private InputMethodManager inputMethodManager;
    private PinCodeListener listener;

    /**
     * 构造参数
     * @param ctx Context
     * @param lineColor 边框颜色
     * @param backgroundColor 数字TextView背景颜色
     * @param textColor 文本颜色
     * @param codeLength 验证码位数
     * @param totalWidth 总宽度
     */
    public PinCodeEntryView(Context ctx, int lineColor, int backgroundColor, int textColor, int codeLength, int totalWidth) {
        // Divider, stroke and padding are fixed pixel sizes. The corner radius and the box inset
        // come from dimension resources.
        super(ctx);

        this.lineColor = lineColor;
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
        this.codeLength = codeLength;
        this.totalWidth = totalWidth;

        digitViews = new ArrayList<>(this.codeLength);

        dividerWidth = 1;
        cornerRadius = ctx.getResources().getDimensionPixelSize(R.dimen.passport_text_bg_radius);
        strokeWidth = 1;
        padding = 2;
        // Applied through TextView.setTextSize(float), so this value is in sp.
        digitTextSize = 16;
        boxInset = ctx.getResources().getDimensionPixelSize(R.dimen.passport_pin_code_entry_view_d_value);

        // super
        setOrientation(HORIZONTAL);

        // create input method manager
        inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        // Must run after the fields above are set, because initViews derives every size from them.
        initViews();
    }

    /**
     * With this constructor and the two below, codeLength and the other fields keep their default
     * values, so the view stays empty.
     */
    public PinCodeEntryView(Context context) {
        super(context);
        initViews();
    }

    public PinCodeEntryView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public PinCodeEntryView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public void setMaxWidth(int maxWidth) {
        super.invalidate();
    }

    private void initViews() {
        // With no digits to show, no boxes, dividers or hidden input are created.
        if (codeLength <= 0) {
            return;
        }
        // super-class
        setPadding(padding, padding, padding, padding);

        // compute box and inner dimensions
        boxWidth = (totalWidth - (codeLength-1) * dividerWidth - padding*2) / codeLength;
        // For example, a totalWidth of 600 with 6 digits, 1px dividers and 2px padding gives (600
        // - 5 - 4) / 6 = 98 by integer division. The inset is subtracted from that to give the box
        // height.
        innerWidth = boxWidth - boxInset;

        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(backgroundColor);
        drawable.setCornerRadius(cornerRadius);
        drawable.setStroke(strokeWidth, lineColor);
        // The rounded, stroked frame is drawn on the row itself. Each box only fills its own
        // rectangle with backgroundColor.
        this.setBackgroundDrawable(drawable);
        this.setGravity(Gravity.CENTER);

        // create digit views
        for (int i = 0; i < codeLength; i++) {

            TextView digit = new TextView(getContext());
            digit.setBackgroundColor(backgroundColor);
            digit.setTextColor(textColor);
            // The tag records each box's index.
            digit.setTag(i);
            digit.setTypeface(Typeface.DEFAULT_BOLD);
            digit.setGravity(Gravity.CENTER);
            digit.setTextSize(digitTextSize);
            digit.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    focusInput();
                }
            });
            digitViews.add(digit);
            // Each box is boxWidth wide and innerWidth tall.
            addView(digit, boxWidth, innerWidth);

            // create lines
            if (i != codeLength - 1) {
                // A divider goes between neighbouring boxes only, so codeLength boxes get
                // codeLength - 1 dividers.
                TextView divider = new TextView(getContext());
                divider.setBackgroundColor(lineColor);
                addView(divider, new LayoutParams(dividerWidth, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }

        // create hidden input edit text
        hiddenInput = new EditText(getContext());
        hiddenInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        hiddenInput.setEms(1);
        hiddenInput.addTextChangedListener(textWatcher);
        hiddenInput.setCursorVisible(false);
        // prevent user from entering more than [codeLength] digits
        InputFilter[] filters = new InputFilter[1];
        // Input is capped at codeLength characters, which matches the number of boxes.
        filters[0] = new InputFilter.LengthFilter(codeLength);
        hiddenInput.setFilters(filters);
        hiddenInput.setBackgroundColor(getContext().getResources().getColor(android.R.color.transparent));
        // A 0x0 size hides the field while it still takes focus and keyboard input.
        addView(hiddenInput, new LayoutParams(0, 0));
    }

    /**
     * Box i shows character i, and the remaining boxes are blanked, so deleting digits clears the
     * trailing boxes.
     */
    private void showDigits(CharSequence string) {
        for (int i = 0; i < codeLength; i++) {
            if (i < string.length()) {
                digitViews.get(i).setText(String.valueOf(string.charAt(i)));
            } else {
                digitViews.get(i).setText("");
            }
        }
    }

    private void clearDigits() {
        for (TextView i : digitViews) {
            i.setText("");
        }
    }

    /**
     * Set in initViews and used for each box's size.
     */
    private int boxWidth;
    private int innerWidth;

    private void focusInput() {
        hiddenInput.requestFocus();
        // The keyboard request is posted so that it runs after the focus request.
        hiddenInput.post(new Runnable() {
            @Override
            public void run() {
                inputMethodManager.showSoftInput(hiddenInput, 0);
            }
        });
    }

    private void hideKeyboard() {
        inputMethodManager.hideSoftInputFromWindow(hiddenInput.getWindowToken(), 0);
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // do nothing
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // do nothing
        }

        @Override
        public void afterTextChanged(Editable s) {
            // set global to edit text
            code = s;

            // check length
            if (code.length() == 0) {
                // When the text becomes empty, the boxes are cleared and the listener is not
                // called.
                clearDigits();
            } else {
                // For example, with codeLength 6 the sixth digit hides the keyboard. The digits
                // are still shown and the listener is still notified.
                if (code.length() == codeLength) {
                    // hide keyboard
                    hideKeyboard();
                }

                // show digits
                showDigits(code);

                // update listener
                if (listener != null) {
                    // The Editable itself is passed on, not a copy of the text.
                    listener.onCodeChanged(code);
                }
            }
        }
    };

    // ----------------
    // === Listener ===
    // ----------------

    public void setOnCodeEnteredFinishedListener(PinCodeListener listener) {
        this.listener = listener;
    }

    public interface PinCodeListener {
        /**
         * This method is called whenever the entered code changes to a non-empty value.
         * @param code entered code
         */
        void onCodeChanged(CharSequence code);
    }
}
