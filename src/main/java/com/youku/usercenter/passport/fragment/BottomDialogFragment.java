/*
 * A bottom-aligned dialog built from optional parts: an icon, a title, a close view, a message
 * with a tappable trailing link, a menu list and up to two buttons. Callers fill the parts through
 * the setters before the view is created. onCreateView reads those fields once and shows or hides
 * each view depending on whether its part was given. onStart and configuration changes stretch the
 * window to the display width and pin it to the bottom, and show ignores the IllegalStateException
 * raised when showing after the host saved its state.
 */
package com.youku.usercenter.passport.fragment;

import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.ali.user.mobile.register.old.TaoUrlSpan;
import com.ali.user.mobile.ui.widget.MenuItem;
import com.ali.user.mobile.ui.widget.MenuItemAdapter;
import com.youku.usercenter.passport.util.MiscUtil;
import com.youku.usercenter.passport.util.ThemeUtil;
import com.dalroria.android.R;

import java.util.List;

public class BottomDialogFragment extends DialogFragment {

    private TextView mTitleTV;
    /**
     * A non-null list turns on the menu list view and hides the close view.
     */
    private List<MenuItem> mMenuItems;

    /**
     * the passport_dialog content layout
     */
    protected View mContentLayout;


    /**
     * the message of passport_dialog
     */
    private SpannableString mMessage;
    private TextView mMessageTV;

    /**
     * the passport_dialog title
     */
    private CharSequence mTitle;
    private ImageView mIconView;
    /**
     * Drawable resource id, 0 by default; only a positive id shows the icon.
     */
    private int iconRes;
    /**
     * 是否显示"×"按钮
     */
    private boolean showCloseView = false;
    private TextView mCloseView;


    /**
     * the left button and its text
     */
    private Button mNegativeBtn;
    private String mNegativeText;

    /**
     * listener for left button
     */
    private View.OnClickListener mOnNegativeClickListener;

    /**
     * the right button and its text
     */
    private Button mPositiveBtn;
    private String mPositiveText;

    /**
     * listener for right button
     */
    private View.OnClickListener mPositiveClickListener;

    /**
     * Read only in onCreateView, so setters called after the view exists have no effect on it.
     */
    public void setShowCloseView(boolean showCloseView) {
        this.showCloseView = showCloseView;
    }

    public void setIcon(int iconRes){
        this.iconRes = iconRes;
    }

    public void setTitle(CharSequence title) {
        this.mTitle = title;
    }

    /**
     * Wraps plain text in a SpannableString so both overloads feed the same field and the same
     * link handling.
     */
    public void setMessage(CharSequence message) {
        this.mMessage = new SpannableString(message);
    }

    public void setMessage(SpannableString message) {
        this.mMessage = message;
    }

    /**
     * Both a non-empty text and a listener are needed for the button to appear; a text without a
     * listener leaves it hidden.
     */
    public void setPositiveButton(String positiveText, View.OnClickListener listener) {
        this.mPositiveText = positiveText;
        this.mPositiveClickListener = listener;
    }

    public void setNegativeButton(String negativeText, View.OnClickListener listener) {
        this.mNegativeText = negativeText;
        this.mOnNegativeClickListener = listener;
    }

    public void setMenuItems(List<MenuItem> menuItems) {
        this.mMenuItems = menuItems;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MiscUtil.fontScale(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Window features must be requested before the dialog content is set. That is why it
        // happens here, before the view is returned.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().getWindow().setWindowAnimations(R.style.AliUserMenuAnimation);
        final View root = inflater.inflate(R.layout.aliuser_fragment_bottom_dialog, container, false);

        mContentLayout = root.findViewById(R.id.passport_dialog_content_view);

        mIconView = (ImageView) root.findViewById(R.id.aliuser_dialog_icon_iv);
        if(iconRes > 0){
            mIconView.setVisibility(View.VISIBLE);
            mIconView.setImageResource(iconRes);
        } else {
            mIconView.setVisibility(View.GONE);
        }

        mTitleTV = (TextView) root.findViewById(R.id.aliuser_bottom_menu_title_tv);

        if (TextUtils.isEmpty(mTitle)) {
            mTitleTV.setVisibility(View.GONE);
        } else {
            mTitleTV.setVisibility(View.VISIBLE);
            mTitleTV.setText(mTitle);
        }

        mCloseView = (TextView) root.findViewById(R.id.aliuser_dialog_title_cancel_tv);
        // The close view is optional in the layout. It dismisses with state loss allowed, so a tap
        // after the state was saved does not throw.
        if(mCloseView != null){
            mCloseView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissAllowingStateLoss();
                }
            });
            mCloseView.setVisibility(showCloseView ? View.VISIBLE : View.GONE);
        }

        ListView menuListView = (ListView) root.findViewById(R.id.aliuser_menu_lv);

        mMessageTV = (TextView) root.findViewById(R.id.aliuser_dialog_content_tv);

        if (!TextUtils.isEmpty(mMessage)) {
            mMessageTV.setVisibility(View.VISIBLE);
            // The movement method is what lets the clickable span receive taps.
            mMessageTV.setMovementMethod(LinkMovementMethod.getInstance());
            String messageText = mMessage.toString();
            // Spans are added to a copy, so the stored mMessage is not changed.
            SpannableString spannableString = new SpannableString(mMessage);
            int httpsIndex = messageText.lastIndexOf("https://");
            int httpIndex = messageText.lastIndexOf("http://");
            if (httpsIndex >= 0) {
                TaoUrlSpan httpsSpan = new TaoUrlSpan(messageText.substring(httpsIndex));
                spannableString.setSpan(httpsSpan, httpsIndex, mMessage.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (httpIndex >= 0) {
                TaoUrlSpan httpSpan = new TaoUrlSpan(messageText.substring(httpIndex));
                spannableString.setSpan(httpSpan, httpIndex, mMessage.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            mMessageTV.setText(spannableString);
            mMessageTV.setVisibility(View.VISIBLE);
        } else {
            mMessageTV.setVisibility(View.GONE);
        }

        if (mMenuItems != null) {
            menuListView.setVisibility(View.VISIBLE);
            menuListView.setAdapter(new MenuItemAdapter(getActivity().getBaseContext(), mMenuItems));
            // With a menu, the close view is hidden even if setShowCloseView(true) was called.
            mCloseView.setVisibility(View.GONE);
        }

        mPositiveBtn = (Button) root.findViewById(R.id.aliuser_confirm_tv);
        mNegativeBtn = (Button) root.findViewById(R.id.aliuser_cancel_tv);
        LinearLayout funcLayout = (LinearLayout) root.findViewById(R.id.aliuser_func_ll);
        // The button bar is hidden only when both texts are empty. With a text but no listener,
        // the bar stays while that button is hidden.
        if (TextUtils.isEmpty(mPositiveText) && TextUtils.isEmpty(mNegativeText)) {
            funcLayout.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(mPositiveText) && mPositiveClickListener != null) {
            mPositiveBtn.setVisibility(View.VISIBLE);
            mPositiveBtn.setText(mPositiveText);
            mPositiveBtn.setOnClickListener(mPositiveClickListener);
        } else {
            mPositiveBtn.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(mNegativeText) && mOnNegativeClickListener != null) {
            mNegativeBtn.setVisibility(View.VISIBLE);
            mNegativeBtn.setText(mNegativeText);
            mNegativeBtn.setOnClickListener(mOnNegativeClickListener);
        } else {
            mNegativeBtn.setVisibility(View.GONE);
        }

        // The theme text color is applied to the positive button only.
        ThemeUtil.setTextColor(mPositiveBtn);

        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Width is set first and gravity second; both go through the dialog window, which exists
        // by onStart.
        alignLoginDialogWidth();
        WindowManager.LayoutParams layoutParams = getDialog().getWindow().getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        getDialog().getWindow().setAttributes(layoutParams);
    }

    /**
     * MiscUtil sizes the content view first. The window is then set to the full width of the
     * activity's default display while keeping its current height.
     */
    private void alignLoginDialogWidth() {
        MiscUtil.adapterLoginFragmentWidth(mContentLayout);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
        getDialog().getWindow().setLayout(width, getDialog().getWindow().getAttributes().height);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            super.show(manager, tag);
        } catch (IllegalStateException e) {
            // showing after the state was saved is ignored
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        alignLoginDialogWidth();
    }
}
