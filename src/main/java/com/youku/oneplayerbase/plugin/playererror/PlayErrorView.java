/*
 * Builds the error screen shown when playback fails: a message, an HTML-formatted error code, an
 * icon, a retry area, a suggestion button and a back control. The presenter drives it through the
 * contract setters. Taps on retry, suggestion, back or the clickable part of the message go back
 * to the presenter. Every setter that writes to a child view relies on onInflate having assigned
 * those fields, and taps need bindPresenter to have stored a presenter first. setFull and setSmall
 * switch sizes and the control bar between the full-screen and small layouts.
 */
package com.youku.oneplayerbase.plugin.playererror;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.layermanager.ILMLayerManager;
import com.youku.oneplayer.view.BasePresenter;
import com.youku.oneplayer.view.LazyInflatedView;
import com.youku.oneplayerbase.view.BackView;
import com.youku.player2.util.PlayerHelper;
import com.dalroria.android.R;

public class PlayErrorView extends LazyInflatedView implements PlayErrorContract.View {

    private TextView errorText = null;
    private TextView errorCodeText = null;
    private TextView retryText;
    private ImageView errorIcon;
    private View retryLayout;
    private Button suggestionButton;
    private View controlBar;
    private BackView backView;

    /**
     * Set through setPresenter or bindPresenter; every click handler below calls into it.
     */
    private PlayErrorContract.Presenter presenter;

    public PlayErrorView(Context context, ILMLayerManager<ViewGroup> layerManager, String layerName) {
        super(context, layerManager, layerName, R.layout.oneplayerbase_playererror);
    }

    @Override
    public void setPresenter(BasePresenter presente) {
        // The cast requires a PlayErrorContract.Presenter; any other presenter type throws
        // ClassCastException here.
        bindPresenter((PlayErrorContract.Presenter)presente);
    }

    public void bindPresenter(PlayErrorContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void setSpannableText(String text, int start, int end) {
        // start and end are character indexes into text. Only that range becomes tappable, and a
        // tap runs the presenter's spannableRetry; the new text replaces whatever the message
        // showed before.
        new SpannableTextHelper().setClickableText(errorText, text, start, end, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.spannableRetry();
            }
        });
    }

    @Override
    public void setErrorText(String errorStr) {
        errorText.setText(errorStr);
    }

    @Override
    public void setErrorCode(String errorCode) {
        // A null or empty code leaves the previous code text as it was. Otherwise the string is
        // parsed as HTML, so markup in it is rendered rather than shown literally.
        if (!TextUtils.isEmpty(errorCode)) {
            errorCodeText.setText(Html.fromHtml(errorCode));
        }
    }

    @Override
    public void setRetryText(String text) {
        retryText.setText(text);
    }

    @Override
    public void setErrorImage(int iconResId) {
        // A resource id of 0 means no icon, and the icon is then removed from layout rather than
        // left as an empty gap.
        if (iconResId != 0) {
            errorIcon.setVisibility(View.VISIBLE);
            errorIcon.setImageResource(iconResId);
        } else {
            errorIcon.setVisibility(View.GONE);
        }

    }

    @Override
    public void setSuggestionVisibility(boolean visibility) {
        suggestionButton.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setRetryVisibility(boolean visibility) {
        retryLayout.setVisibility(visibility ? View.VISIBLE : View.GONE);

    }

    @Override
    public void onInflate(View inflatedView) {
        PlayerHelper.setLoadingBackground(inflatedView);
        errorText = inflatedView.findViewById(R.id.plugin_loading_error_txt);
        errorCodeText = inflatedView.findViewById(R.id.txt_error_code);
        retryText = inflatedView.findViewById(R.id.plugin_loading_error_retry_btn);
        errorIcon = inflatedView.findViewById(R.id.plugin_loading_error_img_icon);
        retryLayout = inflatedView.findViewById(R.id.plugin_loading_error_retry_layout);
        suggestionButton = inflatedView.findViewById(R.id.small_loading_view_suggestion_btn);
        // The whole retry layout takes the tap, not only its text.
        retryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.retry();
            }
        });
        suggestionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.doClickSuggestionBtn();
            }
        });

        controlBar = inflatedView.findViewById(R.id.ctrl_bar);
        backView = inflatedView.findViewById(R.id.player_back);
        backView.setOnBackClickListener(new BackView.OnBackClickListener() {
            @Override
            public void onClick() {
                presenter.onBackClick();
            }
        });
        // A clickable root consumes touches, so taps on the error screen do not fall through to
        // the views beneath it.
        inflatedView.setClickable(true);
    }

    /**
     * Applies the full-screen dimensions: the margin above the message, the icon height and both
     * text sizes. Sizes are set in raw pixels because the dimensions are read with
     * getDimensionPixelSize. It also shows the control bar and switches the back view to its full
     * layout.
     */
    @Override
    public void setFull() {
        ((ViewGroup.MarginLayoutParams) errorText.getLayoutParams()).topMargin = mContext.getResources().getDimensionPixelSize(R.dimen.plugin_full_loading_error_img_icon_m_b);
        errorIcon.getLayoutParams().height = mContext.getResources().getDimensionPixelSize(R.dimen.plugin_full_loading_error_img_icon_height);
        errorText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(R.dimen.op_full_3g_text_size));
        errorCodeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(R.dimen.plugin_full_3g_bottom_new_text_size));
        controlBar.setVisibility(View.VISIBLE);
        backView.setFullLayout();
    }

    /**
     * Small-screen counterpart of setFull, using the small dimension set; it hides the control bar
     * and leaves the back view's layout as it was.
     */
    @Override
    public void setSmall() {
        ((ViewGroup.MarginLayoutParams) errorText.getLayoutParams()).topMargin = mContext.getResources().getDimensionPixelSize(R.dimen.plugin_small_loading_error_img_icon_m_b);
        errorIcon.getLayoutParams().height = mContext.getResources().getDimensionPixelSize(R.dimen.plugin_small_loading_error_img_icon_height);
        errorText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(R.dimen.plugin_small_loading_error_retry_btn_text_size));
        errorCodeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(R.dimen.plugin_small_err_code_text_size));
        controlBar.setVisibility(View.GONE);
    }
}
