/*
 * A single baby entry: a compound view inflated from baby_info_item_layout that holds an avatar, a
 * nickname and a usage-info line. Selection lives in the AvatarView rather than in this
 * LinearLayout, and setSelected moves the nickname down or up when the avatar grows on selection.
 * setEnabled recolours both text lines and is ignored while the entry is selected. Each
 * constructor calls init, which looks up the three child fields once, so the setters can be used
 * as soon as the view is built.
 */
package com.dalroria.android.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.module.common.widget.AvatarView;
import com.yc.sdk.widget.ChildTextView;
import com.dalroria.android.R;

public class BabyInfoItemView extends LinearLayout {
    private static transient IpChange $ipChange;
    private AvatarView mAvatarView;
    private ChildTextView mNicknameView;
    private ChildTextView mUsageInfoView;

    public BabyInfoItemView(Context context) {
        super(context);
        init(context);
    }

    public BabyInfoItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BabyInfoItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "27134")) {
            // Attaching with true adds the layout's root under this view, so the findViewById
            // calls below resolve inside it.
            LayoutInflater.from(context).inflate(R.layout.baby_info_item_layout, this, true);
            this.mNicknameView = (ChildTextView) findViewById(R.id.baby_nickname);
            this.mUsageInfoView = (ChildTextView) findViewById(R.id.use_time_info);
            this.mAvatarView = (AvatarView) findViewById(R.id.baby_avatar);
            return;
        }
        change.ipc$dispatch("27134", new Object[]{this, context});
    }

    @Override
    public boolean isSelected() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27137")) {
            return (Boolean) change.ipc$dispatch("27137", new Object[]{this});
        }
        // Read from the avatar because setSelected never calls super, so this layout's own
        // selected flag stays unchanged.
        return this.mAvatarView.isSelected();
    }

    @Override
    public void setSelected(boolean selected) {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "27149")) {
            this.mAvatarView.setSelected(selected);
            // The nickname margin is only switched for avatars that report growing when selected;
            // otherwise only the avatar state changes.
            if (this.mAvatarView.isBiggerWhenSelected()) {
                LayoutParams param = (LayoutParams) this.mNicknameView.getLayoutParams();
                if (selected) {
                    param.topMargin = getResources().getDimensionPixelSize(R.dimen.multi_baby_item_nickname_margin_top_selected);
                } else {
                    param.topMargin = getResources().getDimensionPixelSize(R.dimen.multi_baby_item_nickname_margin_top);
                }
                // Margins are edited in place on the existing LayoutParams, which does not by
                // itself trigger a layout pass, hence the explicit request.
                requestLayout();
                return;
            }
            return;
        }
        change.ipc$dispatch("27149", new Object[]{this, selected});
    }

    @Override
    public void setEnabled(boolean enabled) {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "27140")) {
            // Two guards apply: a selected entry keeps its current enabled state, and a call with
            // the state it already has does nothing. For a freshly built item isEnabled() is true,
            // so setEnabled(true) returns at once while setEnabled(false) disables the item and
            // greys its text.
            if (!isSelected() && enabled != isEnabled()) {
                // super keeps isEnabled() in step, and the guard above compares against it on the
                // next call.
                super.setEnabled(enabled);
                this.mAvatarView.setEnabled(enabled);
                if (enabled) {
                    // Both text lines share one colour, taken from resources for the new state.
                    int textColor = getResources().getColor(R.color.multi_baby_enable_text_color);
                    this.mNicknameView.setTextColor(textColor);
                    this.mUsageInfoView.setTextColor(textColor);
                    return;
                }
                int textColor2 = getResources().getColor(R.color.multi_baby_disable_text_color);
                this.mNicknameView.setTextColor(textColor2);
                this.mUsageInfoView.setTextColor(textColor2);
                return;
            }
            return;
        }
        change.ipc$dispatch("27140", new Object[]{this, enabled});
    }

    public void setIconUrl(String iconUrl) {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "27144")) {
            this.mAvatarView.setIconUrl(iconUrl);
        } else {
            change.ipc$dispatch("27144", new Object[]{this, iconUrl});
        }
    }

    public void setIconDrawable(Drawable drawable) {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "27142")) {
            this.mAvatarView.setIconDrawable(drawable);
        } else {
            change.ipc$dispatch("27142", new Object[]{this, drawable});
        }
    }

    public void setAvatarClickListener(View.OnClickListener listener) {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "27138")) {
            this.mAvatarView.setOnClickListener(listener);
        } else {
            change.ipc$dispatch("27138", new Object[]{this, listener});
        }
    }

    public void setNickname(String nickname) {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "27146")) {
            this.mNicknameView.setText(nickname);
        } else {
            change.ipc$dispatch("27146", new Object[]{this, nickname});
        }
    }

    public void setUsageInfo(String usageInfo) {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "27194")) {
            this.mUsageInfoView.setText(usageInfo);
        } else {
            change.ipc$dispatch("27194", new Object[]{this, usageInfo});
        }
    }
}
