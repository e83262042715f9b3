/*
 * Plain helper, not a View, that drives a two-state switch drawn by three image views: a
 * background plus on and off faces. bindViews must run before setChecked or change, since those
 * write to the image views it looks up. SettingItemView does this after inflating the same layout
 * that getLayoutRes names. A tap on the background goes to the caller's click listener if one is
 * set, otherwise it flips the state and notifies the change listener.
 */
package com.dalroria.android.parent.settting.base;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.yc.foundation.framework.ILayoutRes;
import com.dalroria.android.R;

public class Switch implements ILayoutRes {

    private Context context;
    /**
     * Starts unchecked, but the views show whatever the layout draws until setChecked is first
     * called.
     */
    private boolean checked = false, enabled = true;
    private OnSwitchChangeListener changeListener;
    private ImageView backgroundIv, faceOnIv, faceOffIv;
    private View.OnClickListener clickListener;

    public Context getContext() {
        return context;
    }

    public Switch(Context context) {
        this.context = context;
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * Swaps the background drawable and shows exactly one face. INVISIBLE rather than GONE keeps
     * the hidden face occupying its space.
     */
    public void setChecked(boolean check) {
        this.checked = check;
        if (checked) {
            backgroundIv.setImageDrawable(getContext().getResources().getDrawable(R.drawable.setting_btn_on_blue));
            faceOnIv.setVisibility(View.VISIBLE);
            faceOffIv.setVisibility(View.INVISIBLE);
        } else {
            backgroundIv.setImageDrawable(getContext().getResources().getDrawable(R.drawable.setting_btn_off_gray));
            faceOnIv.setVisibility(View.INVISIBLE);
            faceOffIv.setVisibility(View.VISIBLE);
        }
    }

    public void bindViews(View rightLayout) {
        backgroundIv = rightLayout.findViewById(R.id.switch_background);
        faceOnIv = rightLayout.findViewById(R.id.switch_face_on);
        faceOffIv = rightLayout.findViewById(R.id.switch_face_off);
        // Without a background view, no tap handling is installed.
        if (backgroundIv != null) {
            backgroundIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A caller's click listener replaces the default toggle entirely, so it must
                    // call change itself if the state should flip.
                    if (Switch.this.clickListener != null) {
                        Switch.this.clickListener.onClick(v);
                    } else {
                        Switch.this.change();
                    }
                }
            });
        }
    }

    /**
     * The listener is notified after the views update and gets the new state. For example, an
     * unchecked switch becomes checked and onChange(true) is called.
     */
    public void change() {
        setChecked(!checked);
        if (changeListener != null) {
            changeListener.onChange(checked);
        }
    }

    //对外的接口

    public void setOnSwitchChangeListener(OnSwitchChangeListener listener) {
        changeListener = listener;
    }

    public void setClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * Names the same layout that SettingItemView inflates in RIGHT_SWITCH mode.
     */
    @Override
    public int getLayoutRes() {
        return R.layout.setting_right_switch;
    }

    public interface OnSwitchChangeListener {
        void onChange(boolean check);
    }
}
