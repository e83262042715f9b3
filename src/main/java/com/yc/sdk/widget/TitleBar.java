/*
 * Builds a title bar by inflating a layout and looking up its back button, title text, title icon
 * and three right-hand buttons. init runs from the constructor, so it reads layoutId before any
 * subclass constructor body executes. The context must be an Activity, because init casts it to
 * wire the back button to finish that Activity. Title text and title icon are shown one at a time.
 * The right-hand layout starts hidden.
 */
package com.yc.sdk.widget;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.yc.sdk.flutter.FlutterDrawables;
import com.dalroria.android.R;

public class TitleBar {
    private static final int DEFAULT_LAYOUT_ID = R.layout.child_base_title;

    protected Context mContext;
    protected View rootView;

    public ImageView ivBack;
    public ImageView titleIcon;
    public TextView tvTitle;

    protected LinearLayout rightLayout;
    private ImageView rightOneButton;
    private ImageView rightTwoButton;
    private ImageView rightThreeButton;

    protected int layoutId = DEFAULT_LAYOUT_ID;

    public TitleBar(@NonNull Context context) {
        mContext = context;
        init();
    }


    protected void init() {
        // Inflated with no parent, so the view is detached and the caller must add getRootView()
        // to a hierarchy.
        rootView = LayoutInflater.from(mContext).inflate(layoutId, null);
        ivBack = findById(R.id.pageBack);
        tvTitle = findById(R.id.pageTitle);
        titleIcon = findById(R.id.pageIvTitle);

        rightOneButton = findById(R.id.pageRightOneBtn);
        rightTwoButton = findById(R.id.pageRightTwoBtn);
        rightThreeButton = findById(R.id.pageRightThreeBtn);

        rightLayout = findById(R.id.llRightLayout);

        // Only the default layout receives the generated back-button selector. Custom layouts keep
        // their own background.
        if (layoutId == DEFAULT_LAYOUT_ID) {
            ivBack.setBackground(FlutterDrawables.
                    getBackButtonSelector(rootView.getContext()));
        }

        setRightLayoutVisible(false);
        // Throws ClassCastException if the context is not an Activity.
        setBackClickFinish((Activity) mContext);
    }

    /**
     * Showing text hides the icon. setTitleIcon does the reverse.
     */
    public void setTitle(int resId) {
        if (tvTitle != null) {
            tvTitle.setText(resId);
            tvTitle.setVisibility(View.VISIBLE);
            if (titleIcon != null) {
                titleIcon.setVisibility(View.GONE);
            }
        }

    }

    public void setTitle(CharSequence title) {
        if (tvTitle != null) {
            tvTitle.setText(title);
            tvTitle.setVisibility(View.VISIBLE);
            if (titleIcon != null) {
                titleIcon.setVisibility(View.GONE);
            }
        }

    }

    public void setTitleIcon(int resId) {
        // A resource id of 0 or below is ignored, leaving the current title state unchanged.
        if (titleIcon != null && resId > 0) {
            titleIcon.setImageResource(resId);
            titleIcon.setVisibility(View.VISIBLE);
            tvTitle.setVisibility(View.GONE);
        }
    }

    public void setBackClickFinish(Activity activity) {
        if (ivBack != null && activity != null) {
            ivBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Marks the result as cancelled before closing, so a caller waiting for a
                    // result sees RESULT_CANCELED.
                    activity.setResult(Activity.RESULT_CANCELED);
                    activity.finish();
                }
            });
        }
    }

    /**
     * A view holds one click listener, so this replaces the default finish behaviour set in init.
     */
    public void setBackClickListener(View.OnClickListener clickListener) {
        if (ivBack != null) {
            ivBack.setOnClickListener(clickListener);
        }

    }

    public void setBackVisible(boolean show) {
        // The visibility setters below have no null checks, so the layout must contain these ids.
        ivBack.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setRightOneClickListener(View.OnClickListener clickListener) {
        rightOneButton.setOnClickListener(clickListener);
    }

    public void setRightTwoClickListener(View.OnClickListener clickListener) {
        rightTwoButton.setOnClickListener(clickListener);
    }

    public void setRightThreeClickListener(View.OnClickListener clickListener) {
        rightThreeButton.setOnClickListener(clickListener);
    }

    public void setRightOneIcon(int resId) {
        // Non-positive ids leave the existing icon in place.
        if (resId > 0) {
            rightOneButton.setImageResource(resId);
        }
    }

    public void setRightTwoIcon(int resId) {
        if (resId > 0) {
            rightTwoButton.setImageResource(resId);
        }
    }

    public void setRightThreeIcon(int resId) {
        if (resId > 0) {
            rightThreeButton.setImageResource(resId);
        }
    }

    public void setRightOneVisible(boolean show) {
        rightOneButton.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setRightTwoVisible(boolean show) {
        rightTwoButton.setVisibility(show ? View.VISIBLE : View.GONE);
    }


    public void setRightLayoutVisible(boolean show) {
        rightLayout.setVisibility(show ? View.VISIBLE : View.GONE);
    }


    public View getRootView() {
        return rootView;
    }

    public int getMinimumHeight() {
        // Returns the dimension resource in whole pixels.
        return mContext.getResources().getDimensionPixelOffset(R.dimen.child_base_title_height);
    }

    public int getExtraHeight() {
        return 0;
    }

    /**
     * The return type is inferred from the assignment target, so a mismatched view type fails with
     * ClassCastException at the call site.
     */
    public <T extends View> T findById(int id) {
        return rootView.findViewById(id);
    }
}
