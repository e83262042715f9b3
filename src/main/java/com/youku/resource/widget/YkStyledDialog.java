/*
 * Builds a dialog anchored to the bottom of the screen, picking its layout from a style string,
 * then looks up its title, message, button, edit and stub views by id and resizes their text on
 * tablets. Window width, height, gravity, bottom spacing and root background are recomputed in
 * three places: right after show, on every layout change of the root view, and on configuration
 * changes. Configuration changes arrive through callbacks registered with the application between
 * onStart and onStop. Each path uses one rule: a pad, or a screen at least 450 wide, gets a fixed
 * 345 width and 60 of bottom spacing, while others span the full width. The two pad styles skip
 * all of this window sizing.
 */
package com.youku.resource.widget;

import android.app.Dialog;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.res.Configuration;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.view.WindowManager.BadTokenException;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.alibaba.responsive.util.DeviceUtil;
import com.alibaba.responsive.util.ResponsiveUtil;
import com.youku.middlewareservice.provider.info.AppInfoProvider2;
import com.youku.token.FontStrategyTokenManager;
import com.dalroria.android.R;

public class YkStyledDialog extends Dialog implements YKDialog {
    /**
     * Root view found by the yk_dialog_root id. If it is found, views are bound and listeners
     * installed. It receives the background, and also the bottom margin when there is no holder
     * view.
     */
    private View contentView;
    /**
     * Added to the custom view's bottom margin in both branches of applyContentMargins, on top of
     * the large-screen spacing.
     */
    private int bottomInset;
    private YKTextView titleView;
    /**
     * When present, this view takes the large-screen bottom spacing as padding, and the root's
     * margin is left alone.
     */
    private ViewGroup holderView;
    private YKTextView messageView;
    private YKTextView yesButton;
    private YKTextView noButton;
    private YKTextView neutralButton;
    private YKTextView confirmButton;
    private EditText editView;
    private YKTextView editHintView;
    /**
     * When non-null, each sizing pass also sets an explicit window height.
     */
    private FrameLayout customView;
    private ViewStub customViewStub;
    private View dividerView;

    private String style;
    /**
     * Window height used when a custom view exists; 0 means two thirds of the display height.
     */
    private int fixedHeight;
    private boolean adaptiveWidth = true;
    private boolean adaptiveHeight = true;
    /**
     * Stays null when the root id is missing, so onStart and onStop then skip registration.
     */
    private ComponentCallbacks componentCallbacks;

    /**
     * The style must not be null, because switching on a null string throws NullPointerException.
     * An unknown style leaves the index at -1, so no layout is set and the root lookup below finds
     * nothing; the getters then return null.
     */
    public YkStyledDialog(@NonNull Context context, String style) {
        super(context, R.style.yk_BottomDialog);
        this.style = style;
        int layout = -1;
        // Maps the style in two steps, first to an index and then to a layout; styles a5 and a7
        // also branch on the car environment.
        switch (style) {
            case "dialog_a1":
                layout = 0;
                break;
            case "dialog_a2":
                layout = 1;
                break;
            case "dialog_a1_pad":
                layout = 2;
                break;
            case "dialog_a2_pad":
                layout = 3;
                break;
            case "dialog_a3":
                layout = 4;
                break;
            case "dialog_a5":
                layout = 5;
                break;
            case "dialog_a7":
                layout = 6;
                break;
            case "dialog_a11":
                layout = 7;
                break;
            case "dialog_a12":
                layout = 8;
                break;
            case "dialog_a13":
                layout = 9;
                break;
        }
        switch (layout) {
            case 0:
                this.setContentView(R.layout.resource_ykdialog_a1);
                break;
            case 1:
                this.setContentView(R.layout.resource_ykdialog_a2);
                break;
            case 2:
                this.setContentView(R.layout.resource_ykdialog_a1_pad);
                break;
            case 3:
                this.setContentView(R.layout.resource_ykdialog_a2_pad);
                break;
            case 4:
                this.setContentView(R.layout.resource_ykdialog_a3);
                break;
            case 5:
                // In a car environment the car layout is used and the window is narrowed to 80% of
                // the responsive width, for example 1920 * 8 / 10 = 1536 pixels.
                if (DeviceUtil.isCarEnvironment()) {
                    this.setContentView(R.layout.resource_ykdialog_a5_car);
                    WindowManager.LayoutParams lp = this.getWindow().getAttributes();
                    lp.width = ResponsiveUtil.getResponsiveScreenWidth(context) * 8 / 10;
                    this.getWindow().setAttributes(lp);
                } else {
                    this.setContentView(R.layout.resource_ykdialog_a5);
                }
                break;
            case 6:
                if (DeviceUtil.isCarEnvironment()) {
                    this.setContentView(R.layout.resource_ykdialog_a7_car);
                    WindowManager.LayoutParams lp = this.getWindow().getAttributes();
                    lp.width = ResponsiveUtil.getResponsiveScreenWidth(context) * 8 / 10;
                    this.getWindow().setAttributes(lp);
                } else {
                    this.setContentView(R.layout.resource_ykdialog_a7);
                }
                break;
            case 7:
                this.setContentView(R.layout.resource_ykdialog_a11);
                break;
            case 8:
                this.setContentView(R.layout.resource_ykdialog_a12);
                break;
            case 9:
                this.setContentView(R.layout.resource_ykdialog_a13);
                break;
        }
        // Views and listeners are only wired when the chosen layout actually contains the root id.
        if (getWindow() != null && getWindow().findViewById(R.id.yk_dialog_root) != null) {
            bindViews(style);
            setupLayoutListeners();
        }
    }

    @SuppressWarnings("deprecation")
    private void setupLayoutListeners() {
        // Reapplies the sizing after every layout pass of the root. Unlike show, large screens
        // here add 60 to the custom-view window height, so the height stays in step with the extra
        // bottom spacing.
        contentView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight,
                                       int oldBottom) {
                // Any failure inside the listener is swallowed, and the window keeps its previous
                // attributes.
                try {
                    if (!style.equals("dialog_a1_pad") && !style.equals("dialog_a2_pad")) {
                        getWindow().getDecorView().setPadding(0, 0, 0, 0);
                        WindowManager.LayoutParams wl = getWindow().getAttributes();
                        // Large screen means a pad, or a responsive width of at least the 450
                        // dimension converted to pixels.
                        boolean largeScreen = DeviceUtil.isPad(getContext()) || ResponsiveUtil.getResponsiveScreenWidth(
                                getContext()) >= getContext().getResources().getDimensionPixelOffset(R.dimen.resource_size_450);
                        if (largeScreen) {
                            wl.width = getContext().getResources().getDimensionPixelOffset(R.dimen.resource_size_345);
                        } else {
                            wl.width = WindowManager.LayoutParams.MATCH_PARENT;
                        }
                        // The car override runs after the large-screen choice, so car styles
                        // always get 80% of the screen width.
                        if (isCarStyle()) {
                            wl.width = ResponsiveUtil.getResponsiveScreenWidth(getContext()) * 8 / 10;
                        }
                        if (customView != null) {
                            // With fixedHeight 0 on a 2400-pixel display the height is 2400 * 2 /
                            // 3 = 1600; on a large screen the next step makes it 1600 plus the 60
                            // dimension.
                            wl.height = fixedHeight != 0 ? fixedHeight : getWindow().getWindowManager().getDefaultDisplay().getHeight() * 2 / 3;
                            if (largeScreen) {
                                wl.height += getContext().getResources().getDimensionPixelOffset(R.dimen.resource_size_60);
                            }
                        }
                        // Keeps the dialog at the bottom edge, centred horizontally when it is
                        // narrower than the screen.
                        wl.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                        getWindow().setAttributes(wl);
                        applyContentMargins(largeScreen);
                        applyContentBackground(largeScreen);
                    }
                } catch (Exception e) {
                }
            }

        });
        // Registered on the application while the dialog is started (onStart to onStop), so it
        // receives configuration changes such as rotation or resize while the dialog shows.
        componentCallbacks = new ComponentCallbacks() {
            @Override
            public void onConfigurationChanged(Configuration newConfig) {
                try {
                    if (!style.equals("dialog_a1_pad") && !style.equals("dialog_a2_pad")) {
                        WindowManager.LayoutParams wl = getWindow().getAttributes();
                        // This path compares screenWidthDp from the new configuration with 450 dp
                        // directly, instead of the responsive width in pixels. It also adds no
                        // large-screen height.
                        boolean largeScreen = DeviceUtil.isPad(getContext()) || newConfig.screenWidthDp >= 450;
                        if (largeScreen) {
                            wl.width = getContext().getResources().getDimensionPixelOffset(R.dimen.resource_size_345);
                        } else {
                            wl.width = WindowManager.LayoutParams.MATCH_PARENT;
                        }
                        if (isCarStyle()) {
                            wl.width = ResponsiveUtil.getResponsiveScreenWidth(getContext()) * 8 / 10;
                        }
                        if (customView != null) {
                            wl.height = fixedHeight != 0 ? fixedHeight : getWindow().getWindowManager().getDefaultDisplay().getHeight() * 2 / 3;
                        }
                        wl.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                        getWindow().setAttributes(wl);
                        applyContentMargins(largeScreen);
                        applyContentBackground(largeScreen);
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onLowMemory() {

            }
        };
    }

    /**
     * Unregistering first keeps the callbacks registered at most once when onStart runs again
     * without a matching onStop.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (componentCallbacks != null) {
            AppInfoProvider2.getApplication().unregisterComponentCallbacks(componentCallbacks);
            AppInfoProvider2.getApplication().registerComponentCallbacks(componentCallbacks);
        }
    }

    /**
     * Stops configuration updates once the dialog is no longer started.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (componentCallbacks != null) {
            AppInfoProvider2.getApplication().unregisterComponentCallbacks(componentCallbacks);
        }
    }

    /**
     * True only for the a5 and a7 styles, which have car layouts, and only in a car environment.
     */
    private boolean isCarStyle() {
        return DeviceUtil.isCarEnvironment() && ("dialog_a5".equals(style) || "dialog_a7".equals(style));
    }

    /**
     * Layouts differ in which ids they contain, so any of these fields may stay null, and every
     * later use checks for that.
     */
    private void bindViews(String style) {
        holderView = (ViewGroup) getWindow().findViewById(R.id.yk_dialog_holder);
        contentView = getWindow().findViewById(R.id.yk_dialog_root);
        titleView = (YKTextView) getWindow().findViewById(R.id.yk_dialog_title);
        messageView = (YKTextView) getWindow().findViewById(R.id.yk_dialog_message);
        dividerView = getWindow().findViewById(R.id.yk_dialog_divider);
        // Styles a2 and a11 make the message scroll inside its view instead of growing without
        // limit.
        if (style.equals("dialog_a2") || style.equals("dialog_a11")) {
            if (messageView != null) {
                messageView.setMovementMethod(ScrollingMovementMethod.getInstance());
            }
        }
        yesButton = (YKTextView) getWindow().findViewById(R.id.yk_dialog_yes);
        noButton = (YKTextView) getWindow().findViewById(R.id.yk_dialog_no);
        neutralButton = (YKTextView) getWindow().findViewById(R.id.yk_dialog_no2);
        confirmButton = (YKTextView) getWindow().findViewById(R.id.yk_dialog_confirm);
        editView = (EditText) getWindow().findViewById(R.id.yk_dialog_edit);
        editHintView = (YKTextView) getWindow().findViewById(R.id.yk_dialog_edit_hint);
        customViewStub = (ViewStub) getWindow().findViewById(R.id.yk_dialog_customized_view);
        // On pads each present view gets its text size in pixels from the font token manager,
        // keyed by role: title, body, button or secondary text.
        if (DeviceUtil.isPad(getContext())) {
            if (titleView != null) {
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontStrategyTokenManager.getInstance().getToken(getContext(), "top_tabbar_text"));
            }
            if (messageView != null) {
                messageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontStrategyTokenManager.getInstance().getToken(getContext(),
                        "popup_text"));
                // The 45-size side margins are applied only when the message sits in a
                // LinearLayout, since other parent types are not handled.
                if (messageView.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) messageView.getLayoutParams();
                    lp.leftMargin = getContext().getResources().getDimensionPixelOffset(R.dimen.resource_size_45);
                    lp.rightMargin = getContext().getResources().getDimensionPixelOffset(R.dimen.resource_size_45);
                    messageView.setLayoutParams(lp);
                }
            }
            if (yesButton != null) {
                yesButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontStrategyTokenManager.getInstance().getToken(getContext(),
                        "popup_button_text_l"));
            }
            if (noButton != null) {
                noButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontStrategyTokenManager.getInstance().getToken(getContext(),
                        "popup_button_text_l"));
            }
            if (neutralButton != null) {
                neutralButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontStrategyTokenManager.getInstance().getToken(getContext(),
                        "popup_button_text_l"));
            }
            if (confirmButton != null) {
                confirmButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontStrategyTokenManager.getInstance().getToken(getContext(),
                        "popup_button_text_l"));
            }
            if (editView != null) {
                editView.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontStrategyTokenManager.getInstance().getToken(getContext(), "popup_secondry_text"));
            }
        }

    }

    /**
     * super.show runs first so the attribute changes below apply to a window that already exists.
     * A BadTokenException there skips the sizing as well.
     */
    @Override
    @SuppressWarnings("deprecation")
    public void show() {
        try {
            super.show();
            // The pad styles keep the theme's window attributes as they are.
            if (!style.equals("dialog_a1_pad") && !style.equals("dialog_a2_pad")) {
                // Clearing the decor padding lets a MATCH_PARENT width reach the screen edges.
                getWindow().getDecorView().setPadding(0, 0, 0, 0);
                WindowManager.LayoutParams wl = getWindow().getAttributes();
                boolean largeScreen = DeviceUtil.isPad(getContext()) || ResponsiveUtil.getResponsiveScreenWidth(
                        getContext()) >= getContext().getResources().getDimensionPixelOffset(R.dimen.resource_size_450);
                if (largeScreen) {
                    wl.width = getContext().getResources().getDimensionPixelOffset(R.dimen.resource_size_345);
                } else {
                    wl.width = WindowManager.LayoutParams.MATCH_PARENT;
                }
                if (isCarStyle()) {
                    wl.width = ResponsiveUtil.getResponsiveScreenWidth(getContext()) * 8 / 10;
                }
                if (customView != null) {
                    wl.height = fixedHeight != 0 ? fixedHeight : getWindow().getWindowManager().getDefaultDisplay().getHeight() * 2 / 3;
                }
                wl.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                getWindow().setAttributes(wl);
                applyContentMargins(largeScreen);
                applyContentBackground(largeScreen);
            }
        } catch (BadTokenException e) {
            // the window token is no longer valid, so the dialog is not shown
        }
    }

    /**
     * On large screens a 60-size bottom gap goes to the holder as padding, or to the root as a
     * margin if there is no holder. In that case the custom view's margin becomes bottomInset plus
     * 60. Otherwise all of these are reset to 0, and the custom view keeps only bottomInset.
     * Margins change only when the layout params support them. Errors are printed, not thrown.
     */
    protected void applyContentMargins(boolean largeScreen) {
        try {
            if (largeScreen) {
                if (holderView != null) {
                    holderView.setPadding(0, 0, 0, getContext().getResources().getDimensionPixelOffset(R.dimen.resource_size_60));
                } else if (contentView != null) {
                    ViewGroup.LayoutParams lp = contentView.getLayoutParams();
                    if (lp instanceof ViewGroup.MarginLayoutParams) {
                        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
                        mlp.bottomMargin = getContext().getResources().getDimensionPixelOffset(R.dimen.resource_size_60);
                        contentView.setLayoutParams(mlp);
                    }
                }
                if (customView != null) {
                    ViewGroup.LayoutParams lp = customView.getLayoutParams();
                    if (lp instanceof ViewGroup.MarginLayoutParams) {
                        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
                        mlp.bottomMargin = bottomInset + getContext().getResources().getDimensionPixelOffset(R.dimen.resource_size_60);
                        customView.setLayoutParams(mlp);
                    }
                }
            } else {
                if (holderView != null) {
                    holderView.setPadding(0, 0, 0, 0);
                } else if (contentView != null) {
                    ViewGroup.LayoutParams lp = contentView.getLayoutParams();
                    if (lp instanceof ViewGroup.MarginLayoutParams) {
                        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
                        mlp.bottomMargin = 0;
                        contentView.setLayoutParams(mlp);
                    }
                }
                if (customView != null) {
                    ViewGroup.LayoutParams lp = customView.getLayoutParams();
                    if (lp instanceof ViewGroup.MarginLayoutParams) {
                        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
                        mlp.bottomMargin = bottomInset + 0;
                        customView.setLayoutParams(mlp);
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Picks the large-screen or the regular sheet background for the root; it does nothing when
     * the root is missing.
     */
    protected void applyContentBackground(boolean largeScreen) {
        try {
            if (largeScreen) {
                if (contentView != null) {
                    contentView.setBackgroundResource(R.drawable.yk_actionsheet_header_bg_pad);
                }
            } else {
                if (contentView != null) {
                    contentView.setBackgroundResource(R.drawable.yk_actionsheet_header_bg);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when the layout has no title or binding was skipped. The other getters behave
     * the same way.
     */
    public YKTextView getTitleView() {
        return titleView;
    }

    public YKTextView getMessageView() {
        return messageView;
    }

    public YKTextView getYesButton() {
        return yesButton;
    }

    public YKTextView getNoButton() {
        return noButton;

    }

    /**
     * Callers inflate this stub to add their own content; it is null for layouts without it.
     */
    public ViewStub getCustomViewStub() {
        return customViewStub;
    }

}
