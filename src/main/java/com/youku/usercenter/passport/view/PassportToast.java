/*
 * Shows a toast built from its own layout, with an icon above the message text chosen by a type
 * constant. init reads the icon size and stores the type before calling setView. This order
 * matters because setView finds the android.R.id.message TextView and asks getIcon for the current
 * type's drawable, which needs both values. setType later swaps or clears that icon on the same
 * TextView.
 */
package com.youku.usercenter.passport.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.StyleRes;

import com.dalroria.android.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 账号的Toast，带有icon
 * 
 */
public class PassportToast extends Toast
{

    /**
     * Type codes run from 0 to 3. TYPE_ALERT has no icon, and TYPE_NETWORK, like any unknown code,
     * gets the alert drawable.
     */
    public static final int TYPE_ALERT = 0;

    public static final int TYPE_SUCCESS = 1;

    public static final int TYPE_FAILURE = 2;
    
    public static final int TYPE_NETWORK = 3;

    private int mType = TYPE_ALERT;

    private TextView mMessageView;

    /**
     * Side length in pixels of the square icon bounds, read from a dimension resource.
     */
    private int mIconSize;

    public PassportToast(Context context)
    {
        super(context);
        init(context, TYPE_ALERT);
    }

    public PassportToast(Context context, int type)
    {
        super(context);
        init(context, type);
    }

    private void init(Context context, int type)
    {
        mIconSize = context.getResources().getDimensionPixelSize(
                R.dimen.passport_toast_icon_size);
        mType = type;
        View view = LayoutInflater.from(context).inflate(
                R.layout.passport_toast, null);
        setView(view);
        setAnimationStyle(R.style.passport_toast_animation);
    }

    /**
     * 进行toast的类型设置
     * 
     * @param type
     */
    public void setType(int type)
    {
        // Only re-applies on a change. If getIcon returns null, as it does for TYPE_ALERT, the
        // previous icon is cleared from the view.
        if (mType != type)
        {
            mType = type;
            // If no message TextView was found, only the stored type changes.
            if (mMessageView != null)
            {
                Drawable icon = getIcon(mType);
                if (icon != null)
                {
                    mMessageView
                            .setCompoundDrawables(null, icon, null, null);
                }
                else
                {
                    mMessageView.setCompoundDrawables(null, null, null, null);
                }
            }
        }
    }

    @Override
    public void setView(View view)
    {
        // super.setView runs first so that getIcon, which loads resources through getView(), sees
        // the new view.
        super.setView(view);
        if (view != null)
        {
            mMessageView = (TextView) view.findViewById(android.R.id.message);
            if (mMessageView != null)
            {
                Drawable icon = getIcon(mType);
                // Unlike in setType, a null icon here leaves whatever drawables the layout already
                // has.
                if (icon != null)
                {
                    mMessageView
                            .setCompoundDrawables(null, icon, null, null);
                }
            }
        }
    }

    private Drawable getIcon(int type)
    {
        if (type == TYPE_ALERT)
        {
            return null;
        }
        int drawRes = 0;
        switch (type)
        {
            case TYPE_SUCCESS:
                drawRes = R.drawable.passport_ic_toast_success;
                break;
            case TYPE_FAILURE:
                drawRes = R.drawable.passport_ic_toast_failure;
                break;
            case TYPE_ALERT:
                drawRes = R.drawable.passport_ic_toast_alert;
                break;
            // Unknown codes, TYPE_NETWORK among them, fall back to the alert icon.
            default:
                drawRes = R.drawable.passport_ic_toast_alert;
                break;
        }
        Drawable icon = null;
        View view = getView();
        // Without a view no resources can be reached, so no icon is returned.
        if (view != null)
        {
            icon = view.getResources().getDrawable(drawRes);
        }
        if (icon != null)
        {
            // setCompoundDrawables draws a drawable within its bounds, so the bounds are set to
            // the square icon size here.
            icon.setBounds(0, 0, mIconSize, mIconSize);
        }
        return icon;
    }

    public void setAnimationStyle(@StyleRes int animation) {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface ToastType {

    }
}
