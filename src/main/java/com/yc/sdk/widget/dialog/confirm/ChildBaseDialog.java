/*
 * Builds a titled dialog inside a fixed outer layout, with either one confirm button or a
 * left/right pair plus a close icon, while subclasses supply only the inner content layout and its
 * bindings. onCreate fixes the order: set the outer layout, look up its views in initView, inflate
 * the subclass content into the content container and call bindContentViews, then apply the
 * DialogParams to texts, visibility and click listeners, and finally pass the dialog to GrayMode.
 * The DialogParams given at construction is read throughout, and its dialogCallback decides
 * whether buttons report to a listener or only dismiss.
 */
package com.yc.sdk.widget.dialog.confirm;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.foundation.framework.ILayoutRes;
import com.yc.foundation.util.ScreenUtils;
import com.yc.sdk.base.GrayMode;
import com.yc.sdk.flutter.FlutterDrawables;
import com.yc.sdk.widget.dialog.ChildAlertDialog;
import com.yc.sdk.widget.dialog.util.DialogParams;
import com.dalroria.android.R;

public abstract class ChildBaseDialog extends ChildAlertDialog implements ILayoutRes {
    private static transient IpChange $ipChange;
    /**
     * Pixel sizes computed once by ScreenUtils.dip2px from 60 and 178 when the class is
     * initialized; they are public and mutable.
     */
    public static float bottomBarHeight = ScreenUtils.dip2px(60.0f);
    public static float contentMinHeight = ScreenUtils.dip2px(178.0f);
    /**
     * Copied from config.dialogCallback in apply(), and null until apply() runs.
     */
    private IDialogCallback callback;
    /**
     * Must be non-null, with a non-null titleSpec, by the time onCreate runs, since apply()
     * dereferences both without checks.
     */
    protected DialogParams config;
    private ViewGroup contentContainer;
    private TextView confirmButton;
    private TextView leftButton;
    protected FrameLayout normalLayout;
    private View oneButtonView;
    private ImageView mClose;

    /**
     * Layout inflated into the dialog_content container, once per onCreate, from inflateContent.
     */
    protected abstract int getContentResId();

    private TextView rightButton;
    private TextView mTitleText;
    private View twoButtonView;

    public interface CustomContentCallback {
        View onAfterContentCreate(ChildBaseDialog dialog);
    }

    /**
     * Receives button events with this dialog as argument; each is called before the dialog
     * dismisses itself, where it does.
     */
    public interface IDialogCallback {
        void onCancel(Dialog dialog);

        void onClose(Dialog dialog);

        void onConfirm(Dialog dialog);
    }

    public ChildBaseDialog(@NonNull Context context, DialogParams config2) {
        super(context);
        this.config = config2;
    }

    /**
     * Final, so every subclass shares child_dialog_layout as its outer layout and varies only
     * getContentResId.
     */
    public final int getLayoutRes() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17666")) {
            return ((Integer) ipChange.ipc$dispatch("17666", new Object[]{this})).intValue();
        }
        return R.layout.child_dialog_layout;
    }

    protected void onCreate(Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17675")) {
            ipChange.ipc$dispatch("17675", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        // The outer layout must be set before initView, because every findViewById there searches
        // it; initView must precede inflateContent, which needs contentContainer, and
        // inflateContent must precede apply, which subclasses use to fill the inflated views.
        setContentView(getLayoutRes());
        getWindow().setBackgroundDrawableResource(17170445);
        // Touches outside do not cancel the dialog; back-key cancellation follows the dialog's
        // cancelable setting, which config.cancelable is not applied to here.
        setCanceledOnTouchOutside(false);
        initView();
        inflateContent();
        apply();
        GrayMode.applyGrayToDialog(this);
    }

    /**
     * Overridable, but an override must still assign these fields, for example by calling super,
     * because inflateContent and apply() use them.
     */
    protected void initView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17672")) {
            ipChange.ipc$dispatch("17672", new Object[]{this});
            return;
        }
        this.mTitleText = (TextView) findViewById(R.id.dialog_title);
        this.contentContainer = (ViewGroup) findViewById(R.id.dialog_content);
        this.normalLayout = (FrameLayout) findViewById(R.id.layout_normal_dialog);
        this.leftButton = (TextView) findViewById(R.id.left_button);
        this.rightButton = (TextView) findViewById(R.id.right_button);
        TextView textView = this.rightButton;
        // The right button's background is replaced with the selector from getBlueButtonSelector,
        // overriding whatever the layout set.
        textView.setBackground(FlutterDrawables.getBlueButtonSelector(textView.getContext()));
        this.mClose = (ImageView) findViewById(R.id.dialog_close);
        this.confirmButton = (TextView) findViewById(R.id.confirm_button);
        this.twoButtonView = findViewById(R.id.two_but_view);
        this.oneButtonView = findViewById(R.id.one_but_view);
    }

    private void inflateContent() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17686")) {
            ipChange.ipc$dispatch("17686", new Object[]{this});
            return;
        }
        // Attaches the inflated content as a child of contentContainer, then lets the subclass
        // find its views in bindContentViews.
        View.inflate(getContext(), getContentResId(), this.contentContainer);
        bindContentViews();
    }

    /**
     * Empty hook called once the content is inflated and before apply(); subclasses look up their
     * content views here.
     */
    protected void bindContentViews() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17657")) {
            ipChange.ipc$dispatch("17657", new Object[]{this});
        }
    }

    protected void apply() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17662")) {
            ipChange.ipc$dispatch("17662", new Object[]{this});
            return;
        }
        // isSingleText picks the layout: true shows only the confirm button with titleSpec.text,
        // false shows the left and right pair with firstText and secondText; the hidden group is
        // GONE so it takes no space.
        if (this.config.titleSpec.isSingleText()) {
            this.twoButtonView.setVisibility(View.GONE);
            this.oneButtonView.setVisibility(View.VISIBLE);
            // An empty or null text keeps the label from the layout rather than blanking the
            // button.
            if (!TextUtils.isEmpty(this.config.titleSpec.text)) {
                this.confirmButton.setText(this.config.titleSpec.text);
            }
        } else {
            this.twoButtonView.setVisibility(View.VISIBLE);
            this.oneButtonView.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(this.config.titleSpec.firstText)) {
                this.leftButton.setText(this.config.titleSpec.firstText);
            }
            if (!TextUtils.isEmpty(this.config.titleSpec.secondText)) {
                this.rightButton.setText(this.config.titleSpec.secondText);
            }
        }
        // A null or empty title hides the title view; for example "" gives GONE, while "Tip" sets
        // the text and makes it VISIBLE.
        if (this.config.title == null || this.config.title.length() <= 0) {
            this.mTitleText.setVisibility(View.GONE);
        } else {
            this.mTitleText.setText(this.config.title);
            this.mTitleText.setVisibility(View.VISIBLE);
        }
        this.callback = this.config.dialogCallback;
        // Without a callback every button simply dismisses the dialog.
        if (this.callback == null) {
            // Separate listener instances, each dismissing only while the dialog is showing; the
            // early return skips the callback wiring below.
            this.leftButton.setOnClickListener(new DismissClickListener());
            this.rightButton.setOnClickListener(new DismissClickListener());
            this.confirmButton.setOnClickListener(new DismissClickListener());
            this.mClose.setOnClickListener(new DismissClickListener());
            return;
        }
        // The left button reports onCancel, then always dismisses.
        this.leftButton.setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            public void onClick(View v) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "17580")) {
                    ipChange.ipc$dispatch("17580", new Object[]{this, v});
                } else if (ChildBaseDialog.this.callback != null) {
                    ChildBaseDialog.this.callback.onCancel(ChildBaseDialog.this);
                    ChildBaseDialog.this.dismiss();
                }
            }
        });
        // The right button reports onConfirm but dismisses only when config.cancelable is true, so
        // with cancelable false the dialog stays up and the callback must dismiss it if needed.
        this.rightButton.setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            public void onClick(View v) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "17587")) {
                    ipChange.ipc$dispatch("17587", new Object[]{this, v});
                } else if (ChildBaseDialog.this.callback != null) {
                    ChildBaseDialog.this.callback.onConfirm(ChildBaseDialog.this);
                    if (ChildBaseDialog.this.config.cancelable) {
                        ChildBaseDialog.this.dismiss();
                    }
                }
            }
        });
        // The single confirm button, unlike the right button, dismisses after onConfirm whatever
        // config.cancelable holds.
        this.confirmButton.setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            public void onClick(View v) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "17593")) {
                    ipChange.ipc$dispatch("17593", new Object[]{this, v});
                } else if (ChildBaseDialog.this.callback != null) {
                    ChildBaseDialog.this.callback.onConfirm(ChildBaseDialog.this);
                    ChildBaseDialog.this.dismiss();
                }
            }
        });
        // The close icon reports onClose, then dismisses; its visibility is not changed by
        // apply(), so it is wired for both button layouts.
        this.mClose.setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            public void onClick(View v) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "17600")) {
                    ipChange.ipc$dispatch("17600", new Object[]{this, v});
                } else if (ChildBaseDialog.this.callback != null) {
                    ChildBaseDialog.this.callback.onClose(ChildBaseDialog.this);
                    ChildBaseDialog.this.dismiss();
                }
            }
        });
    }

    /**
     * Dismisses only while showing, so repeated taps after dismissal do nothing.
     */
    public class DismissClickListener implements View.OnClickListener {
        private static transient IpChange $ipChange;

        DismissClickListener() {
        }

        public void onClick(View view) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "17645")) {
                ipChange.ipc$dispatch("17645", new Object[]{this, view});
            } else if (ChildBaseDialog.this.isShowing()) {
                ChildBaseDialog.this.dismiss();
            }
        }
    }

    /**
     * A callback whose three methods do nothing beyond the hook check. Passing it differs from
     * passing no callback: the right button then follows config.cancelable instead of always
     * dismissing.
     */
    public static class EmptyDialogCallback implements IDialogCallback {
        private static transient IpChange $ipChange;

        public void onClose(Dialog dialog) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "17631")) {
                ipChange.ipc$dispatch("17631", new Object[]{this, dialog});
            }
        }

        public void onConfirm(Dialog dialog) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "17636")) {
                ipChange.ipc$dispatch("17636", new Object[]{this, dialog});
            }
        }

        public void onCancel(Dialog dialog) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "17628")) {
                ipChange.ipc$dispatch("17628", new Object[]{this, dialog});
            }
        }
    }

    /**
     * Leaves onConfirm abstract, so subclasses implement only confirmation while onClose and
     * onCancel do nothing.
     */
    public static abstract class AbstractDialogCallback implements IDialogCallback {
        private static transient IpChange $ipChange;

        public void onClose(Dialog dialog) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "17612")) {
                ipChange.ipc$dispatch("17612", new Object[]{this, dialog});
            }
        }

        public void onCancel(Dialog dialog) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "17608")) {
                ipChange.ipc$dispatch("17608", new Object[]{this, dialog});
            }
        }
    }
}
