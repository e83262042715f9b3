/*
 * A confirm dialog whose content is a single text view: bindContentViews finds it and sets its
 * gravity from config.contentSpec, and apply(), after the base class has set up the title and
 * buttons, fills it with contentSpec.text.
 */
package com.yc.sdk.widget.dialog.confirm;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.sdk.widget.dialog.util.DialogParams;
import com.dalroria.android.R;

public class ChildConfirmDialog extends ChildBaseDialog {
    private static transient IpChange $ipChange;
    private TextView contentText;

    public ChildConfirmDialog(@NonNull Context context, DialogParams config) {
        super(context, config);
    }

    @Override
    protected void bindContentViews() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17705")) {
            ipChange.ipc$dispatch("17705", new Object[]{this});
            return;
        }
        // Runs from the base inflateContent, before apply(), so contentText is assigned by the
        // time apply() uses it.
        this.contentText = (TextView) findViewById(R.id.dialog_content_text);
        this.contentText.setMovementMethod(ScrollingMovementMethod.getInstance());
        // contentSpec must be non-null here, and its gravity takes the standard Gravity constants.
        this.contentText.setGravity(this.config.contentSpec.gravity);
    }

    @Override
    protected int getContentResId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17712")) {
            return ((Integer) ipChange.ipc$dispatch("17712", new Object[]{this})).intValue();
        }
        return R.layout.dialog_confirm_normal_text;
    }

    @Override
    protected void apply() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17709")) {
            ipChange.ipc$dispatch("17709", new Object[]{this});
            return;
        }
        super.apply();
        this.contentText.setText(this.config.contentSpec.text);
        // Replaces the scrolling method set in bindContentViews; LinkMovementMethod extends
        // ScrollingMovementMethod, so long text still scrolls and any link spans in it respond to
        // taps.
        this.contentText.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
