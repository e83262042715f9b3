/*
 * Custom ConstraintLayout that renders the guide tip from a LeftBottomVideoModeGuideTipsUiConfig
 * and routes button clicks to that config's ClickListener. After inflation it binds its child
 * views by id, registers itself as the click handler of the close button and both switch buttons,
 * and scales their layouts and text sizes for the font scale. initData then fills or hides each
 * element and swaps in the listener. onClick uses that listener to choose the callback by view id.
 */
package com.youku.player2.plugin.tipsview.leftbottom.videoModeGuide;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.youku.oneplayerbase.util.FontScaleUtils;
import com.dalroria.android.R;

/**
 * 左下角视频模式引导小提示View
 */
public class LeftBottomVideoModeGuideTipsView extends ConstraintLayout implements View.OnClickListener {
    private static transient IpChange $ipChange;
    private TextView closeButton;
    private TextView titleTextView;
    private TextView titleTextView2;
    private TextView changeButton;
    private TextView changeButton2;//切换按钮

    private TUrlImageView leftIcon;

    /**
     * Replaced on every initData and null until then, so clicks before any data is bound are
     * dropped.
     */
    private LeftBottomVideoModeGuideTipsContract.ClickListener clickListener;

    public LeftBottomVideoModeGuideTipsView(@NonNull Context context) {
        super(context);
    }

    public LeftBottomVideoModeGuideTipsView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    protected void onFinishInflate() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30500")) {
            ipChange.ipc$dispatch("30500", new Object[]{this});
            return;
        }
        super.onFinishInflate();

        // The inflated layout must contain all of these ids. A missing button id leaves a field
        // null, and the setOnClickListener calls below then throw NullPointerException; a missing
        // title or icon id fails later, in initData.
        this.closeButton = (TextView) findViewById(R.id.left_bottom_video_mode_guide_tips_close_button);
        this.titleTextView = (TextView) findViewById(R.id.left_bottom_video_mode_guide_tips_title_text);
        this.titleTextView2 = (TextView) findViewById(R.id.left_bottom_video_mode_guide_tips_title_text2);
        this.changeButton = (TextView) findViewById(R.id.left_bottom_video_mode_guide_tips_change_button);
        this.changeButton2 = (TextView) findViewById(R.id.left_bottom_video_mode_guide_tips_change_button2);

        this.leftIcon = (TUrlImageView) findViewById(R.id.left_url_icon);
        this.closeButton.setOnClickListener(this);
        this.changeButton.setOnClickListener(this);
        this.changeButton2.setOnClickListener(this);
        // Only the text-bearing views are scaled; the icon keeps its layout size.
        FontScaleUtils.scaleLayouts(this.closeButton, this.titleTextView, this.titleTextView2,this.changeButton,this.changeButton2);
        FontScaleUtils.scaleTextSizes(this.closeButton, this.titleTextView, this.titleTextView2,this.changeButton,this.changeButton2);

    }

    public void initData(LeftBottomVideoModeGuideTipsUiConfig config) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30497")) {
            ipChange.ipc$dispatch("30497", new Object[]{this, config});
            return;
        }

        // A null config leaves every element and the current listener as they were.
        if (config == null) {
            return;
        }

        // TextUtils.isEmpty is true for both null and "", so either value hides the view with GONE
        // and frees its space; for example, titleText "A" with titleText2 null shows a single
        // title line. Visibility is set in both branches, so a view hidden by an earlier config
        // reappears when it is bound again.
        if (TextUtils.isEmpty(config.getTitleText())) {
            this.titleTextView.setVisibility(GONE);
        } else {
            this.titleTextView.setText(config.getTitleText());
            this.titleTextView.setVisibility(VISIBLE);
        }

        if (TextUtils.isEmpty(config.getTitleText2())) {
            this.titleTextView2.setVisibility(GONE);
        } else {
            this.titleTextView2.setText(config.getTitleText2());
            this.titleTextView2.setVisibility(VISIBLE);
        }

        if (TextUtils.isEmpty(config.getChangeText())) {
            this.changeButton.setVisibility(GONE);
        } else {
            this.changeButton.setText(config.getChangeText());
            this.changeButton.setVisibility(VISIBLE);
        }

        if (TextUtils.isEmpty(config.getChangeText2())) {
            this.changeButton2.setVisibility(GONE);
        } else {
            this.changeButton2.setText(config.getChangeText2());
            this.changeButton2.setVisibility(VISIBLE);
        }

        // A non-empty URL is handed to TUrlImageView to load; an empty or null URL hides the icon
        // instead.
        if (TextUtils.isEmpty(config.getLeftIconUrl())) {
            this.leftIcon.setVisibility(GONE);
        } else {
            this.leftIcon.setImageUrl(config.getLeftIconUrl());
            this.leftIcon.setVisibility(VISIBLE);
        }

        // Assigned last, even when null, which turns off click handling for this config.
        this.clickListener = config.getClickListener();
    }


    @Override
    public void onClick(View view) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30498")) {
            ipChange.ipc$dispatch("30498", new Object[]{this, view});
            return;
        }

        if (this.clickListener == null) {
            return;
        }

        // Buttons are matched by id rather than by reference. The close button is tested first,
        // and a view whose id matches none of the three is ignored.
        if (view.getId() == this.closeButton.getId()) {
            this.clickListener.onCloseButtonClick();
        }else if (view.getId() == this.changeButton.getId()) {
            this.clickListener.onChangeButtonClick();
        }else if (view.getId() == this.changeButton2.getId()) {
            this.clickListener.onChangeButton2Click();
        }
    }
}
