/*
 * Builds and refreshes the payment overlay shown over the player, filling it from what the
 * presenter reports. The layout is inflated lazily: onInflate looks up the views, prepares the
 * styled login texts and does a first refresh. After that, show() refreshes it each time it
 * appears. refreshView reads the presenter's mode and login state and sets the text, visibility
 * and icon of the login, pay, rights and bubble views, with mode 9 getting its own layout. Clicks
 * go back to different presenter callbacks depending on the mode and the view tapped. The
 * presenter must be set before the view inflates or is shown, since both paths call it.
 */
package com.yc.module.player.plugin.pay_lexue;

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

public class ChildPayView extends LazyInflatedView implements View.OnClickListener,
        ChildPayContract.View {
    /**
     * View references are null until onInflate runs, which is why refreshView checks them before
     * use.
     */
    private TUrlImageView payIcon;
    private TextView loginView;
    private TextView payText;
    private TextView payBubbleText;
    private TextView rightsGetText;
    private ChildPayContract.Presenter presenter;
    /**
     * Text colour parsed in onInflate and applied to the pay button in both branches of
     * updateRightsButton.
     */
    private int darkTextColor;
    private int highlightTextColor;
    /**
     * Login prompts built once at inflation with coloured spans: loginText is used in modes 9 and
     * 1, packageLoginText in mode 4.
     */
    private SpannableStringBuilder loginText;
    private SpannableStringBuilder vodLoginText;
    private SpannableStringBuilder packageLoginText;

    public ChildPayView(Context context, ILMLayerManager<ViewGroup> manager, String layerId) {
        super(context, manager, layerId);
    }

    @Override
    public ViewPlaceholder onCreateView(Context context) {
        return new ViewPlaceholder(context, R.layout.child_plugin_pay);
    }

    @Override
    protected void onInflate(View inflatedView) {
        // The rights button starts hidden; refreshView shows it only when rights info or a mode 9
        // button label is present.
        rightsGetText = (TextView) inflatedView.findViewById(R.id.child_rights_get_text);
        rightsGetText.setVisibility(View.GONE);

        payIcon = (TUrlImageView) inflatedView.findViewById(R.id.child_pay_icon);
        loginView = (TextView) inflatedView.findViewById(R.id.child_pay_login);
        payText = (TextView) inflatedView.findViewById(R.id.child_pay_text);
        payBubbleText = (TextView) inflatedView.findViewById(R.id.child_pay_bubble_text);
        loginView.setOnClickListener(this);
        rightsGetText.setOnClickListener(this);
        payBubbleText.setOnClickListener(this);

        darkTextColor = Color.parseColor("#ff40132D");
        highlightTextColor = Color.parseColor("#ffFFDD9A");
        String loginTextStr = getContext().getString(R.string.child_detail_plugin_pay_login);

        int color = getContext().getResources().getColor(R.color.child_detail_plugin_pay_color_login);

        loginText = new SpannableStringBuilder(loginTextStr);
        // Colours the characters at indices 7, 8 and 9 (the end index 10 is exclusive), so the
        // localized string must be at least 10 characters long or setSpan throws
        // IndexOutOfBoundsException.
        loginText.setSpan(new ForegroundColorSpan(color), 7, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        String vodLoginTextStr = getContext().getString(R.string.child_detail_plugin_pay_vod_login);
        vodLoginText = new SpannableStringBuilder(vodLoginTextStr);
        // Characters 0 to 6 get a semi-transparent white, with black as the fallback if parsing
        // fails, and 7 to 9 get the login colour. The same length rule applies.
        vodLoginText.setSpan(new ForegroundColorSpan(ColorUtil.parseColorOrDefault("#ccFFFFFF", Color.BLACK)), 0, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        vodLoginText.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.child_detail_plugin_pay_color_login)), 7, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        String packageLoginTextStr = getContext().getString(R.string.child_detail_plugin_pay_package_login);
        packageLoginText = new SpannableStringBuilder(packageLoginTextStr);
        packageLoginText.setSpan(new ForegroundColorSpan(ColorUtil.parseColorOrDefault("#ccFFFFFF", Color.BLACK)), 0, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        packageLoginText.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.child_detail_plugin_pay_color_login)), 7, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        payText.setOnClickListener(this);

        // First refresh right after inflation, because show() only refreshes once the view is
        // inflated; presenter must already be non-null here.
        refreshView(presenter.getPayBubbleText());
    }

    @Override
    public void setPresenter(BasePresenter presenter) {
        // The cast throws ClassCastException for a presenter that does not implement
        // ChildPayContract.Presenter.
        this.setPresenter3((ChildPayContract.Presenter) presenter);
    }

    /**
     * Sets the rights button and the pay button style for every mode except 9, which refreshView
     * handles on its own. The rights button shows only when rights info exists, the user is not an
     * older user and the presenter's mode is 1. Otherwise it is hidden and the pay button gets the
     * selector background.
     */
    private void updateRightsButton(int mode) {
        if (mode == 9) return;

        RightDTO rightsInfo = presenter.getRightsInfo();
        if (rightsInfo == null || presenter.isOlderUser() || presenter.getMode() != 1) {
            rightsGetText.setVisibility(View.GONE);
            payText.setBackgroundResource(R.drawable.child_player_pay_buy_btn_selector);
            payText.setTextColor(darkTextColor);
        } else {
            // A null buttonText keeps whatever label the button already had.
            if (rightsInfo.buttonText != null) {
                rightsGetText.setText(rightsInfo.buttonText);
            }
            rightsGetText.setVisibility(View.VISIBLE);
            payText.setBackgroundResource(R.drawable.child_player_pay_btn);
            payText.setTextColor(darkTextColor);
            // Reports to the presenter that the rights button is showing, each time this branch
            // runs.
            presenter.onRightsButtonShow();
        }
    }

    @Override
    public void refreshView(String text) {
        // Does nothing before inflation, so the later payText and payIcon uses need no further
        // null checks.
        if (!isInflated() || loginView == null || payText == null || payIcon == null)
            return;
        int mode = presenter.getMode();
        updateRightsButton(mode);
        // Reset to visible on each refresh, since mode 9 and the unsupported branch may have
        // hidden it earlier.
        payText.setVisibility(View.VISIBLE);
        // Placeholder shown while a url image set on payIcon is loading.
        payIcon.setPlaceHoldImageResId(R.drawable.player_pic_non_support);
        // Mode 9 uses presenter-supplied labels for both buttons. An empty label hides its button,
        // so for example an empty getPaySubscribe() result leaves payText GONE. The icon is fixed
        // at 127dp high.
        if (mode == 9) {
            if (presenter.isLogin()) {
                setLoginVisible(false);
            } else {
                setLoginVisible(true);
                if (loginView != null) {
                    loginView.setText(loginText);
                }
            }
            if (rightsGetText != null) {
                String payBtnText = presenter.getPayBug();
                if (!TextUtils.isEmpty(payBtnText)) {
                    rightsGetText.setVisibility(View.VISIBLE);
                    rightsGetText.setText(payBtnText);
                } else {
                    rightsGetText.setVisibility(View.GONE);
                }
            }
            if (payText != null) {
                String subLabel = presenter.getPaySubscribe();
                if (!TextUtils.isEmpty(subLabel)) {
                    payText.setVisibility(View.VISIBLE);
                    payText.setText(subLabel);
                } else {
                    payText.setVisibility(View.GONE);
                }
            }
            ViewGroup.LayoutParams layoutParams = payIcon.getLayoutParams();
            layoutParams.height = DensityUtils.dpToPx(getContext(), 127.0F);
            payIcon.setLayoutParams(layoutParams);
            // The default drawable shows first and is replaced by the presenter's image url when
            // that is non-empty.
            payIcon.setImageResource(R.drawable.pay_icon_default);
            if (!TextUtils.isEmpty(presenter.getIpUrl())) {
                payIcon.setImageUrl(presenter.getIpUrl());
            }
            // Only mode 9 sets the root background; the other branches leave the background as it
            // was.
            getView().setBackgroundResource(R.drawable.child_learn_pay_bg);
        } else if (mode == 1) {
            if (presenter.isLogin()) {
                setLoginVisible(false);
                if (payText != null) {
                    payText.setText(getContext().getString(R.string.child_detail_plugin_pay_open));
                }
            } else {
                setLoginVisible(true);
                if (payText != null) {
                    payText.setText(getContext().getString(R.string.child_detail_plugin_pay_open));
                }
                if (loginView != null) {
                    loginView.setText(loginText);
                }
            }
            // Modes 1 to 4 load their icon by name from the resource service, with the url as a
            // fallback.
            loadRemoteIcon("https://images.example/child/img/android_packet_size/child_ip_pay_vip.png", "child_ip_pay_vip");
        } else if (mode == 3) {
            setLoginVisible(false);
            if (payText != null) {
                payText.setText(getContext().getString(R.string.child_detail_plugin_pay_buy_vod));
            }
            loadRemoteIcon("https://images.example/child/img/android_packet_size/child_ip_pay_vod.png", "child_ip_pay_vod");
        } else if (mode == 4) {
            setLoginVisible(false);
            if (payText != null) {
                payText.setText(getContext().getString(R.string.child_detail_plugin_pay_buy_edu_package));
            }
            if (presenter.isLogin()) {
                setLoginVisible(false);
            } else {
                setLoginVisible(true);
                if (loginView != null) {
                    loginView.setText(packageLoginText);
                }
            }
            loadRemoteIcon("https://images.example/child/img/android_packet_size/child_ip_pay_vip.png", "child_ip_pay_vip");
        } else if (mode == 2) {
            if (payText != null) {
                payText.setText(getContext().getString(R.string.child_detail_plugin_use_ticket));
            }
            if (loginView != null) {
                String tip = presenter.getSubTitle();
                if (TextUtils.isEmpty(tip)) {
                    loginView.setVisibility(View.GONE);
                } else {
                    loginView.setVisibility(View.VISIBLE);
                    loginView.setText(tip);
                }
            }
            loadRemoteIcon("https://images.example/child/img/android_packet_size/child_ip_pay_vip.png", "child_ip_pay_vip");
        } else {
            if (payText != null) {
                payText.setVisibility(View.GONE);
            }
            if (loginView != null) {
                loginView.setVisibility(View.VISIBLE);
                loginView.setText("暂不支持该付费类型购买，请前往优酷APP上进行购买");
            }
            payIcon.setImageResource(R.drawable.player_pic_non_support);
        }

        // The bubble shows only for non-empty text outside mode 9. When shown, payText gets a 34dp
        // right margin; otherwise the margin is reset to 0, so repeated refreshes do not keep an
        // old margin. Both casts assume payText's parent gives MarginLayoutParams.
        if (TextUtils.isEmpty(text) || mode == 9) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) payText.getLayoutParams();
            layoutParams.rightMargin = 0;
            payText.setLayoutParams(layoutParams);
            payBubbleText.setVisibility(View.GONE);
        } else {
            payBubbleText.setVisibility(View.VISIBLE);
            payBubbleText.setText(text);
            if (payText != null) {
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) payText.getLayoutParams();
                layoutParams.rightMargin = ScreenUtils.dip2px(34.0F);
                payText.setLayoutParams(layoutParams);
            }
        }
    }

    // Uses the locally packaged drawable if present, otherwise loads the image from the url.
    private void loadRemoteIcon(final String url, String drawableName) {
        // The callback may run after this method returns, and it writes straight to payIcon,
        // replacing whatever image it then holds.
        ServiceManager.getService(IResourceService.class).getDrawableByName(drawableName, new IResourceService.RemoteResourceNotFoundCallback() {
            @Override
            public void onFindRemoteResourceSuccess(Drawable drawable) {
                payIcon.setImageDrawable(drawable);
            }

            @Override
            public void onFindRemoteResourceFail() {
                payIcon.setImageUrl(url);
            }
        });
    }

    /**
     * INVISIBLE rather than GONE keeps the login view's space, so the rest of the layout does not
     * shift when the user logs in.
     */
    private void setLoginVisible(boolean isLoginVisible) {
        if (loginView != null) {
            int removeVisible = isLoginVisible ? View.VISIBLE : View.INVISIBLE;
            loginView.setVisibility(removeVisible);
        }

    }

    @Override
    public void show() {
        // Before inflation there is nothing to refresh; onInflate does the first refresh itself.
        if (isInflated) {
            refreshView(presenter.getPayBubbleText());
        }
        super.show();
    }

    public void setPresenter3(ChildPayContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(View view) {
        // In mode 9, payText triggers subscribe, the rights button triggers pay, and any other tap
        // (login or bubble) triggers login. In other modes, payText and the bubble both trigger
        // pay.
        if (presenter.getMode() == 9) {
            if (view.getId() == R.id.child_pay_text) {
                presenter.onPaySubscribeClicked();
            } else if (view.getId() == R.id.child_rights_get_text) {
                presenter.onPayBtnClicked();
            } else {
                presenter.onLoginClicked();
            }
        } else {
            if (view.getId() == R.id.child_pay_text || view.getId() == R.id.child_pay_bubble_text) {
                presenter.onPayBtnClicked();
            } else if (view.getId() == R.id.child_rights_get_text) {
                presenter.onRightsBtnClicked();
            } else {
                presenter.onLoginClicked();
            }
        }
    }
}
