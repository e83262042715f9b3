/*
 * A TextView whose right compound drawable acts as a help button. A touch whose raw x lies past a
 * cached threshold is consumed. On ACTION_UP it opens CommonDialogFragment with the help text and
 * notifies the HelpListener. Any other touch gets normal TextView handling. The help text comes
 * from the helpText XML attribute or from setHelpStr.
 */
package com.youku.usercenter.passport.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import com.youku.usercenter.passport.R;
import com.youku.usercenter.passport.fragment.CommonDialogFragment;
import com.youku.usercenter.passport.util.FragmentLauncher;

/**
 * Desc: 带帮助的view
 */
public class HelpTextView extends TextView {

    /** 帮助文本 */
    private CharSequence helpText;
    /** 右侧icon的起始x坐标 */
    private int drawableX = -1;
    /** 帮助回调 */
    private HelpListener listener;

    public HelpTextView(Context context) {
        super(context);
        readAttributes(context, null);
    }

    public HelpTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public HelpTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    /**
     * Without attributes, as with the single-argument constructor, helpText stays null until
     * setHelpStr is called.
     */
    private void readAttributes(Context context, @Nullable AttributeSet attrs) {
        if (null != attrs) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HelpTextView);
            // 加载默认帮助内容
            helpText = a.getString(R.styleable.HelpTextView_helpText);
            a.recycle();
        }
    }

    /** 获取help文本 */
    public String getHelpStr() {
        return null == helpText ? null : helpText.toString();
    }

    /** 动态设置help文本 */
    public void setHelpStr(SpannableString helpText) {
        this.helpText = helpText;
    }

    /**
     * info判断事件是否在右侧图标(帮助)上
     * @param event 事件
     * @return boolean true--在右侧图标上
     */
    private boolean isTouchOnIcon(MotionEvent event) {
        boolean ifTouchOnIcon = false;
        // Index 2 of the compound drawable array is the right-hand drawable.
        Drawable helpDrawable = getCompoundDrawables()[2];
        // The threshold is computed once and cached. It stays -1 when there is no right drawable,
        // in which case every touch goes to the TextView.
        if (-1 == drawableX && null != helpDrawable) {
            int[] location = new int[2];
            getLocationInWindow(location);
            // For example, a window x of 0, a width of 600, a 40px drawable and a padding of 10
            // give 600 - 40 - 30 = 530. Any raw x above 530 counts as the icon.
            drawableX = location[0] + getWidth() - helpDrawable.getBounds().width() - getCompoundDrawablePadding() * 3;
        }
        if (-1 != drawableX && event.getRawX() > drawableX) {
            ifTouchOnIcon = true;
        }

        return ifTouchOnIcon;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean consumed;

        if (isTouchOnIcon(event)) {
            if (MotionEvent.ACTION_UP == event.getAction()) {
                // 跳转对话框
                Bundle bundle = new Bundle();
                bundle.putInt("dialog_type", 3);
                bundle.putCharSequence("dialog_content", helpText);
                // The cast requires the view's context to be an Activity. With any other context
                // it throws a ClassCastException.
                FragmentLauncher.showDialogFragment((Activity) getContext(), CommonDialogFragment.class, bundle);

                if (listener != null) {
                    listener.onHelpClicked();
                }
            }
            // Every event on the icon is consumed, including ACTION_DOWN, so the TextView never
            // sees that gesture.
            consumed = true;
        } else {
            consumed = super.onTouchEvent(event);
        }

        return consumed;
    }

    /** 设置help回调 */
    public void setCallback(HelpListener listener) {
        this.listener = listener;
    }

    /** Help点击回调 */
    public interface HelpListener {
        void onHelpClicked();
    }
}
