/*
 * Shows a lazily inflated pay prompt layer inside the player and passes its taps to a
 * ChildPayContract presenter. Once the layout inflates, onInflate finds the views, wires the click
 * listeners, builds the colored login texts and calls refreshView, and show calls refreshView
 * again on later displays. refreshView reads the mode and login state from the presenter, then
 * sets texts, visibility, icon and background for mode 9, 1, 2, 3 or 4, with a fallback for any
 * other value. onClick sends each tap to a presenter callback picked by the same mode, so a
 * presenter must be bound before inflation or any click.
 */
package com.yc.module.player.plugin.pay;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.layermanager.ILMLayerManager;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.foundation.util.ColorUtil;
import com.yc.foundation.util.ScreenUtils;
import com.yc.module.player.R;
import com.yc.sdk.business.common.dto.RightDTO;
import com.yc.sdk.business.service.IResourceService;
import com.youku.oneplayer.view.BasePresenter;
import com.youku.oneplayer.view.LazyInflatedView;
import com.youku.oneplayer.view.ViewPlaceholder;
import com.youku.player.plugins.playercore.util.DensityUtils;

public class ChildPayView extends LazyInflatedView implements View.OnClickListener, ChildPayContract.View {

    /**
     * Login prompt with one colored segment, set on loginText for modes 9 and 1 when the user is
     * not logged in.
     */
    private SpannableStringBuilder loginSpannable;

    private SpannableStringBuilder vodLoginSpannable;
    /**
     * Login prompt used by mode 4 when the user is not logged in.
     */
    private SpannableStringBuilder packageLoginSpannable;

    private TUrlImageView iconImage;

    private TextView bubbleText;
    private TextView loginText;
    private TextView rightsGetText;
    private TextView payText;

    /**
     * Parsed once in onInflate; darkTextColor is set on the pay button text in both branches of
     * updateRightsButton.
     */
    private int darkTextColor,goldTextColor;

    private ChildPayContract.Presenter presenter;

    /**
     * The cast throws ClassCastException if the presenter does not implement
     * ChildPayContract.Presenter.
     */
    @Override
    public void setPresenter(BasePresenter presenter) {
        this.bindPresenter((ChildPayContract.Presenter) presenter);
    }


    public ChildPayView(Context context, ILMLayerManager<ViewGroup> layerManager, String layerTag) {
        super(context, layerManager, layerTag);
    }

    @Override
    public ViewPlaceholder onCreateView(Context context) {
        return new ViewPlaceholder(context, R.layout.child_plugin_pay);
    }

    /**
     * Runs once the placeholder inflates, and ends with refreshView so the first display already
     * matches the presenter's state.
     */
    @Override
    protected void onInflate(View view) {
        rightsGetText = view.findViewById(R.id.child_rights_get_text);
        iconImage = view.findViewById(R.id.child_pay_icon);
        loginText = view.findViewById(R.id.child_pay_login);
        payText = view.findViewById(R.id.child_pay_text);
        bubbleText = view.findViewById(R.id.child_pay_bubble_text);

        // All four views share this onClick, which tells them apart by view id; the payText
        // listener is added further down.
        loginText.setOnClickListener(this);
        rightsGetText.setOnClickListener(this);
        bubbleText.setOnClickListener(this);

        darkTextColor = Color.parseColor("#ff40132D");
        goldTextColor = Color.parseColor("#ffFFDD9A");

        String login = getContext().getString(R.string.child_detail_plugin_pay_login);
        int colorLogin = getContext().getResources().getColor(R.color.child_detail_plugin_pay_color_login);
        loginSpannable = new SpannableStringBuilder(login);
        // Colors the characters at index 7, 8 and 9 (end 10 is exclusive). The string resource
        // must have at least 10 characters, or setSpan throws IndexOutOfBoundsException.
        loginSpannable.setSpan(new ForegroundColorSpan(colorLogin), 7, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        String vodLogin = getContext().getString(R.string.child_detail_plugin_pay_vod_login);
        vodLoginSpannable = new SpannableStringBuilder(vodLogin);
        // The first seven characters get the parsed color, with 0xff000000 passed as the default,
        // and characters 7 to 9 get the login color.
        vodLoginSpannable.setSpan(new ForegroundColorSpan(ColorUtil.parseColorOrDefault("#ccFFFFFF",0xff000000)), 0, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        vodLoginSpannable.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.child_detail_plugin_pay_color_login)), 7, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        String packageLogin = getContext().getString(R.string.child_detail_plugin_pay_package_login);
        packageLoginSpannable = new SpannableStringBuilder(packageLogin);
        packageLoginSpannable.setSpan(new ForegroundColorSpan(ColorUtil.parseColorOrDefault("#ccFFFFFF",0xff000000)), 0, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        packageLoginSpannable.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.child_detail_plugin_pay_color_login)), 7, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        payText.setOnClickListener(this);


        refreshView(presenter.getPayBubbleText());
    }

    /**
     * Does nothing for mode 9, which leaves rightsGetText to the mode-9 branch of refreshView.
     * Otherwise it shows the rights button only when a RightDTO exists, the user is not an older
     * user and getMode() is 1. It reads getMode() again rather than using the argument. For
     * example, mode 3 hides the button and gives the pay button the buy selector background.
     */
    private void updateRightsButton(int mode) {
        if (mode != 9) {
            RightDTO dto = presenter.getRightsInfo();

            if(dto == null || presenter.isOlderUser()
                    || presenter.getMode() != 1){
                rightsGetText.setVisibility(View.GONE);
                payText.setBackgroundResource(R.drawable.child_player_pay_buy_btn_selector);
                payText.setTextColor(darkTextColor);
            } else {
                rightsGetText.setVisibility(View.VISIBLE);
                // A null buttonText keeps whatever label the view already has.
                if(dto.buttonText!=null){
                    rightsGetText.setText(dto.buttonText);
                }
                payText.setBackgroundResource(R.drawable.child_player_pay_btn);
                payText.setTextColor(darkTextColor);
                // The presenter is told every time a refresh reaches this branch, not only the
                // first time.
                presenter.onRightsButtonShow();
            }
        }
    }
    @Override
    public void refreshView(String bubbleStr) {

        // Before inflation the views are null, so this returns; the next show() repaints once the
        // view is inflated.
        if (!isInflated() || loginText == null || payText == null || iconImage == null) {
            return;
        }

        int mode = presenter.getMode();

        // Sets the rights button and the pay button style first, so the mode branches below only
        // need to set texts and images.
        updateRightsButton(mode);
        // This placeholder is shown while a remote image set later is still loading.
        iconImage.setPlaceHoldImageResId(R.drawable.player_pic_non_support);
        // Mode 9 and unsupported modes below may hide the pay button again.
        payText.setVisibility(View.VISIBLE);


        // In mode 9 the rights button takes its text from getPayBug and the pay button takes its
        // text from getPaySubscribe, and each is hidden when its text is empty.
        if (mode == 9) {
            if (presenter.isLogin()) {
                setLoginVisible(false);
            } else {
                setLoginVisible(true);
                if (loginText != null) {
                    loginText.setText(loginSpannable);
                }
            }
            if (rightsGetText != null) {
                String text = presenter.getPayBug();
                if (!TextUtils.isEmpty(text)) {
                    rightsGetText.setVisibility(View.VISIBLE);
                    rightsGetText.setText(text);
                } else{
                    rightsGetText.setVisibility(View.GONE);
                }
            }
            if (payText != null) {
                String subText = presenter.getPaySubscribe();
                if (!TextUtils.isEmpty(subText)) {
                    payText.setVisibility(View.VISIBLE);
                    payText.setText(subText);
                } else{
                    payText.setVisibility(View.GONE);
                }
            }
            ViewGroup.LayoutParams params = iconImage.getLayoutParams();
            // Converts 127dp to pixels by screen density; at density 3.0 this gives 381 px.
            params.height = DensityUtils.dpToPx(getContext(),127.0F);
            iconImage.setLayoutParams(params);
            // The default drawable goes in first, so the icon still shows something when the IP
            // url is empty.
            iconImage.setImageResource(R.drawable.pay_icon_default);
            if (!TextUtils.isEmpty(presenter.getIpUrl())) {
                iconImage.setImageUrl(presenter.getIpUrl());
            }
            getView().setBackgroundResource(R.drawable.child_learn_pay_bg);
        } else if (mode == 1) {
            // Mode 1 always puts the open text on the pay button; only logged-out users also see
            // the login prompt.
            if (presenter.isLogin()) {
                setLoginVisible(false);
                if (payText != null)
                payText.setText(getContext().getString(R.string.child_detail_plugin_pay_open));
            } else {
                setLoginVisible(true);
                if (payText != null)
                payText.setText(getContext().getString(R.string.child_detail_plugin_pay_open));
                if (loginText != null)
                    loginText.setText(loginSpannable);
            }
            // Tries the named packaged resource first and falls back to loading this url.
            loadRemoteImage("https://cdn.example/child/img/android_packet_size/child_ip_pay_vip.png", "child_ip_pay_vip");
        } else if (mode == 3) {
            // Mode 3 hides the login prompt whatever the login state.
            setLoginVisible(false);
            if (payText != null)
            payText.setText(getContext().getString(R.string.child_detail_plugin_pay_buy_vod));
            loadRemoteImage("https://cdn.example/child/img/android_packet_size/child_ip_pay_vod.png", "child_ip_pay_vod");
        } else if (mode == 4) {
            // This hides the prompt first, and the login check below shows it again with the
            // package text for logged-out users.
            setLoginVisible(false);
            if (payText != null)
            payText.setText(getContext().getString(R.string.child_detail_plugin_pay_buy_edu_package));
            if (presenter.isLogin()) {
                setLoginVisible(false);
            } else {
                setLoginVisible(true);
                if (loginText != null) {
                    loginText.setText(packageLoginSpannable);
                }
            }
            loadRemoteImage("https://cdn.example/child/img/android_packet_size/child_ip_pay_vip.png", "child_ip_pay_vip");
        } else if (mode == 2) {
            // Mode 2 uses loginText as a subtitle line, shown only when getSubTitle is non-empty.
            if (payText != null)
            payText.setText(getContext().getString(R.string.child_detail_plugin_use_ticket));
            if (loginText!=null) {
                String subTitle = presenter.getSubTitle();
                if (TextUtils.isEmpty(subTitle)) {
                    loginText.setVisibility(View.GONE);
                } else {
                    loginText.setVisibility(View.VISIBLE);
                    loginText.setText(subTitle);
                }
            }
            loadRemoteImage("https://cdn.example/child/img/android_packet_size/child_ip_pay_vip.png", "child_ip_pay_vip");
        } else {
            // Any other mode value hides the pay button, shows a fixed message in loginText and
            // shows the unsupported-type picture.
            if (payText != null) payText.setVisibility(View.GONE);
            if (loginText != null) {
                loginText.setVisibility(View.VISIBLE);
                loginText.setText("暂不支持该付费类型购买，请前往星河APP上进行购买");
            }
            iconImage.setImageResource(R.drawable.player_pic_non_support);
        }

        // The bubble appears only for a non-empty text outside mode 9, and the pay button then
        // gets a 34dp right margin to leave room for it.
        if (!TextUtils.isEmpty(bubbleStr) && mode!=9) {
            bubbleText.setVisibility(View.VISIBLE);
            bubbleText.setText(bubbleStr);
            if (payText != null) {
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) payText.getLayoutParams();
                params.rightMargin = ScreenUtils.dip2px(34.0F);
                payText.setLayoutParams(params);
            }
        } else {
            // The margin goes back to 0 so a bubble layout from an earlier refresh does not stay.
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) payText.getLayoutParams();
            params.rightMargin = 0;
            payText.setLayoutParams(params);
            bubbleText.setVisibility(View.GONE);
        }

    }

    /**
     * Asks IResourceService for a drawable by name. On success the drawable is set on iconImage,
     * and on failure the given url is loaded instead.
     */
    private void loadRemoteImage(final String imageUrl, String name) {
        ServiceManager.getService(IResourceService.class).getDrawableByName(name, new IResourceService.RemoteResourceNotFoundCallback() {

            @Override
            public void onFindRemoteResourceFail() {
                //default
                iconImage.setImageUrl(imageUrl);
            }

            @Override
            public void onFindRemoteResourceSuccess(Drawable remoteDrawable) {
                iconImage.setImageDrawable(remoteDrawable);
            }
        });
    }

    private void setLoginVisible(boolean isShow) {
        if (loginText != null) {
            // INVISIBLE rather than GONE keeps the login text's layout space, so the rest of the
            // layout does not shift.
            loginText.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    public void show() {
        // Refreshes only an already inflated view; on the first show, inflation triggers
        // refreshView from onInflate instead.
        if (isInflated) {
            refreshView(presenter.getPayBubbleText());
        }
        super.show();
    }


    public void bindPresenter(ChildPayContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(View view) {
        // In mode 9 the pay text subscribes, the rights button pays, and any other view goes to
        // login. In every other mode the pay text and bubble pay, the rights button claims rights,
        // and the login text logs in.
        if (presenter.getMode() == 9) {
            if (view.getId() == R.id.child_pay_text) {
                presenter.onPaySubscribeClicked();
            } else if (view.getId() == R.id.child_rights_get_text){
                presenter.onPayBtnClicked();
            } else {
                presenter.onLoginClicked();
            }
        } else {
            if (view.getId() == R.id.child_pay_text || view.getId() == R.id.child_pay_bubble_text) {
                presenter.onPayBtnClicked();
            } else if (view.getId() == R.id.child_rights_get_text){
                presenter.onRightsBtnClicked();
            } else {
                presenter.onLoginClicked();
            }
        }
    }
}
