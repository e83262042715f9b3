/*
 * A checkbox next to agreement text in which two phrases become UrlSpan links built from the
 * configured agreement and privacy URLs. Touches whose raw x lies at or left of the end of the
 * leading starter text are intercepted. On ACTION_UP they toggle the checkbox and report the new
 * state to the ProtocolListener. Other touches go to the children, so the links handle their own
 * clicks. An Activity context is required.
 */
package com.youku.usercenter.passport.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youku.usercenter.passport.PassportConfig;
import com.youku.usercenter.passport.PassportManager;
import com.youku.usercenter.passport.R;

/**
 * Desc: 协议说明布局
 */
public class ProtocolLinearLayout extends LinearLayout {

    private Context context;
    private TextView textView;
    private CheckBox checkBox;
    /**
     * -1 marks the edge as not yet computed. It is measured on the first touch and then cached.
     */
    private float starterRightEdge = -1;
    private ProtocolListener listener;

    public ProtocolLinearLayout(Context context) {
        super(context);
        setup(context);
    }

    public ProtocolLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setup(context);
    }

    public ProtocolLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup(context);
    }

    private void setup(Context context) {
        // A non-Activity context is rejected, since the link spans are built with an Activity.
        if (!(context instanceof Activity)) {
            throw new IllegalArgumentException("ProtocolLinearLayout can only run on Activity");
        }

        this.context = context;

        // 加载布局
        LayoutInflater.from(context).inflate(R.layout.passport_register_protocol_layout, this);

        // 获取控件
        checkBox = (CheckBox) findViewById(R.id.protocol_check);
        // The box always starts unchecked, so a caller must read isChecked rather than assume
        // consent.
        checkBox.setChecked(false);
        textView = (TextView) findViewById(R.id.passport_protocol_text);

        // 构建协议文本
        textView.setText(buildAgreementText());
        // LinkMovementMethod is what makes the spans clickable. The transparent highlight
        // suppresses the tap highlight.
        textView.setHighlightColor(Color.TRANSPARENT);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Fills both phrases into the full protocol string and attaches a link span to the first
     * occurrence of each. Each phrase must appear in the formatted text, because indexOf returns
     * -1 when it does not, and setSpan rejects a negative start.
     */
    private SpannableString buildAgreementText() {

        // 协议点击后转色和字体色
        Resources res = context.getResources();
        int linkColor = res.getColor(R.color.passport_desc_text_color_normal);
        // 替换文本
        String agreementText = res.getString(R.string.passport_agreement);
        String privacyText = res.getString(R.string.passport_privacy);
        // 完整协议文本
        String content = res.getString(R.string.passport_protocol_text, agreementText, privacyText);

        // 协议点击事件
        PassportConfig config = PassportManager.getInstance().getConfig();
        UrlSpan buttonClickListener1 = new UrlSpan((Activity) context, config.mAgreementUrl,
                agreementText, linkColor, "page_regpassport");
        UrlSpan buttonClickListener2 = new UrlSpan((Activity) context, config.mPrivacyUrl,
                privacyText, linkColor, "page_regpassport");

        // 富文本构建
        SpannableString spannableString = new SpannableString(content);
        int start = content.indexOf(agreementText);
        spannableString.setSpan(buttonClickListener1, start, start + agreementText.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        start = content.indexOf(privacyText);
        spannableString.setSpan(buttonClickListener2, start, start + privacyText.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        return spannableString;
    }

    /**
     * A null span leaves the current text in place, and a colour of 0 leaves the current colour,
     * so 0 cannot be used to set a fully transparent colour.
     */
    public void setSpanText(SpannableString spannedString, @ColorInt int hintColor) {
        if (spannedString != null) {
            textView.setText(spannedString);
        }

        if (hintColor != 0) {
            textView.setTextColor(hintColor);
        }
    }

    /** 勾选回调 */
    public void setCallBack(ProtocolListener listener) {
        this.listener = listener;
    }

    public boolean isChecked() {
        return checkBox.isChecked();
    }



    /** 事件拦截和分发针对文本控件 */
    /** 判断事件是否落在协议开头文本上 */
    private boolean isTouchOnStarter(MotionEvent event) {
        boolean ifTouchOnIcon = false;
        // The edge is the layout's window x plus the text view's left offset plus the measured
        // width of the starter string. For example, 20 + 60 + 100 = 180.
        if (starterRightEdge == -1) {

            String starterText = context.getString(R.string.passport_protocol_starter_text);
            int[] location = new int[2];
            getLocationInWindow(location);
            float starterLeftEdge = location[0] + textView.getLeft();
            starterRightEdge = starterLeftEdge + textView.getPaint().measureText(starterText);
        }

        // Only x is checked, so a touch on any line of the text at or left of the edge counts.
        if (event.getRawX() <= starterRightEdge) {
            ifTouchOnIcon = true;
        }

        return ifTouchOnIcon;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Intercepting sends the whole gesture to onTouchEvent below instead of to the children.
        return isTouchOnStarter(ev) || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean consumed;

        if (isTouchOnStarter(event)) {
            if (MotionEvent.ACTION_UP == event.getAction()) {
                // The checkbox toggles only on ACTION_UP, while every event in this area is
                // consumed so no child reacts to it.
                checkBox.toggle();
                if (listener != null) {
                    listener.onAgreementChanged(isChecked());
                }
            }
            consumed = true;
        } else {
            consumed = super.onTouchEvent(event);
        }

        return consumed;
    }



    public interface ProtocolListener {
        /**
         * Receives the checkbox state after each toggle made through the starter text.
         */
        void onAgreementChanged(boolean checked);
    }
}
