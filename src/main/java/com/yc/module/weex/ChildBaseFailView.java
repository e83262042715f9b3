/*
 * A FrameLayout error screen that holds a back button and one replaceable content view
 * implementing IErrorView. addContent must run before setErrorType, setOnRetryClickListener and
 * setButtonText, because those three forward to contentView, which stays null until then.
 * onFinishInflate connects the back button to the host activity's fireBack. show and hide switch
 * between VISIBLE and GONE.
 */
package com.yc.module.weex;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yc.module.common.R;
import com.yc.sdk.business.service.IErrorView;
import com.yc.sdk.business.service.IWeexActivity;
import com.yc.sdk.widget.ChildAnimBackButton;

/**
 * 统一的 error
 */
public class ChildBaseFailView extends FrameLayout{

    private ChildAnimBackButton mBackView = null;
    /**
     * Last type passed to setErrorType; the fragment in this package passes 0 for a load failure
     * and 1 for lost network.
     */
    private int mErrorType = 0;
    /**
     * Assigned only by addContent and null before it.
     */
    private IErrorView contentView;

    public ChildBaseFailView(@NonNull Context context) {
        super(context);
    }

    public ChildBaseFailView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ChildBaseFailView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     *  设置类型
     */
    public void setErrorType(String text, int mErrorType) {
        this.mErrorType = mErrorType;
        contentView.setErrorType(text,this.mErrorType);
    }

    public void show() {
        this.setVisibility(View.VISIBLE);
    }

    public void hide(){this.setVisibility(View.GONE) ;}

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs only when this view is inflated from XML; a view built in code keeps mBackView
        // null, so setBackViewVisible then does nothing.
        mBackView = findViewById(R.id.back_view);

        mBackView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click is ignored when the context is not an IWeexActivity.
                if(getContext() instanceof IWeexActivity)
                    ((IWeexActivity)getContext()).fireBack();
            }
        });
    }

    /**
     * Reset back view visible or not
     * @param isVisible if true, back view is visible, otherwise, gone;
     */
    public void setBackViewVisible(boolean isVisible){
        if(mBackView != null){
            mBackView.setVisibility(isVisible ? VISIBLE : GONE);
        }
    }

    //   重试的 点击 事件
    public void setOnRetryClickListener(OnClickListener onRetryClick) {
        contentView.setOnRetryClickListener(onRetryClick);
    }

    public void setButtonText(String text){
        contentView.setButtonText(text);
    }

    public void addContent(IErrorView errorView){
        FrameLayout.LayoutParams layoutParams = null;
        // A null errorView falls back to the default WeexFailContentView, laid out vertically.
        if(errorView == null){
            errorView = new WeexFailContentView(getContext());
            ((WeexFailContentView)errorView).setOrientation(LinearLayout.VERTICAL);
        }
        // Every IErrorView given here must also be a View, or this cast throws ClassCastException.
        View contentView = (View)errorView;
        layoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER ;
        // Each call adds another child with this same id; the fragment calls it once per inflated
        // fail view.
        contentView.setId(R.id.child_weex_fail_content);
        addView(contentView , layoutParams) ;

        this.contentView = errorView;
    }
}
