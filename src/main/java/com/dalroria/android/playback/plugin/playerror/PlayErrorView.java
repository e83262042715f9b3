/*
 * Lazily inflated error layer that shows what the presenter tells it and sends user actions back.
 * The base class is given the layout; onInflate then looks up the text, image, button and back
 * views and attaches click listeners that call the bound presenter. Every setter writes to those
 * looked-up views, so each assumes onInflate has already run, and the click handlers assume a
 * presenter was bound through setPresenter or bindPresenter.
 */
package com.dalroria.android.playback.plugin.playerror;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.layermanager.ILMLayerManager;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.module.player.plugin.playback.ChildBackView;
import com.yc.sdk.business.service.IResourceService;
import com.yc.sdk.flutter.FlutterDrawables;
import com.youku.oneplayer.view.BasePresenter;
import com.youku.oneplayer.view.LazyInflatedView;
import com.dalroria.android.R;
import com.dalroria.android.utils.ClickableTextHelper;

public class PlayErrorView extends LazyInflatedView implements ChildPlayErrorContract.View {
    private TextView errorTextView = null;   //   真正显示错误消息的地方
    private TextView errorCodeTextView = null; //显示错误码
    private TextView retryTextView;
    private ImageView errorImageView;
    private TextView suggestionTextView;
    private View controlBarView;
    private ChildBackView backView;
    /**
     * Set by setPresenter or bindPresenter; the listeners read it at click time, not at inflate
     * time, so binding after inflation still works.
     */
    private ChildPlayErrorContract.Presenter presenter;



    @Override
    public void setPresenter(BasePresenter presenter) {
        // The cast needs an implementation of ChildPlayErrorContract.Presenter; any other type
        // throws ClassCastException.
        bindPresenter((ChildPlayErrorContract.Presenter) presenter);
    }

    public PlayErrorView(Context context,ILMLayerManager<ViewGroup> layerManager,String name) {
        // Hands the error layout resource to the lazy-inflating base class.
        super(context,layerManager,name,R.layout.child_player_plugin_error);
    }

    public void bindPresenter(ChildPlayErrorContract.Presenter presenter) {
        this.presenter = presenter;
    }

    /**
     * 点击加载 ,再读取一次
     */
    public void setSpannableText(String ret_error, int start_index,int end_index) {
        // Only the characters between start_index and end_index become clickable, and tapping them
        // calls spannableRetry rather than retry.
        new ClickableTextHelper().setClickableText(errorTextView,ret_error, start_index, end_index, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.spannableRetry();
            }
        });
    }

    /**
     * 错误提示文字
     */
    @Override
    public void setErrorText(String text) {
        errorTextView.setText(text);
    }

    /**
     * 错误码文案
     */
    @Override
    public void setErrorCode(String text) {
        // Null or empty text is ignored, so the previous code stays on screen; other text is
        // parsed as HTML, so its markup is rendered rather than shown literally.
        if(!TextUtils.isEmpty(text)){
            errorCodeTextView.setText(Html.fromHtml(text));
        }
    }

    @Override
    public void setRetryText(String text) {
        retryTextView.setText(text);
    }

    /**
     * 错误图片，id为0时隐藏
     */
    @Override
    public void setErrorImage(int id) {
        // Zero means no image: the view is hidden instead of looking up resource 0; other ids are
        // resolved through the IResourceService drawable lookup.
        if(id!=0) {
            errorImageView.setVisibility(View.VISIBLE);
            errorImageView.setImageDrawable(ServiceManager.getService(IResourceService.class).getDrawableById(id, getContext().getResources()));
        }else{
            errorImageView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setSuggestionVisibility(boolean visibility) {
        suggestionTextView.setVisibility(visibility?View.VISIBLE:View.GONE);
    }

    @Override
    public void setRetryVisibility(boolean visibility) {
        retryTextView.setVisibility(visibility?View.VISIBLE:View.GONE);
    }

    @Override
    public void onInflate(View inflateView) {
        errorTextView = (TextView) inflateView.findViewById(com.yc.module.common.R.id.plugin_loading_error_txt);
        errorCodeTextView = (TextView) inflateView.findViewById(com.yc.module.common.R.id.txt_error_code);

        retryTextView = (TextView) inflateView.findViewById(R.id.btn_retry);
        // Retry and suggestion buttons get the same blue button background, built in code.
        retryTextView.setBackground(FlutterDrawables.getBlueButtonNormal(inflateView.getContext()));
        errorImageView = (ImageView) inflateView.findViewById(R.id.iv_error_img);
        suggestionTextView  = (TextView) inflateView.findViewById(R.id.tv_suggestion);
        suggestionTextView.setBackground(FlutterDrawables.getBlueButtonNormal(inflateView.getContext()));

        retryTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.retry();
            }
        });

        suggestionTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.doClickSuggestionBtn();
            }
        });
        controlBarView = inflateView.findViewById(com.yc.module.common.R.id.ctrl_bar);
        backView = (ChildBackView) inflateView.findViewById(R.id.back_btn);
        backView.setOnBackClickListener(new ChildBackView.OnBackClickListener() {
            @Override
            public void onClick() {
                presenter.onBackClick();
            }
        });
        // A clickable root consumes touches, so taps on the error layer do not reach views beneath
        // it.
        inflateView.setClickable(true);
    }

    @Override
    public void setFull() {
        controlBarView.setVisibility(View.VISIBLE);
        backView.setFullLayout();
    }

    @Override
    public void setSmall() {
        // Only the control bar is hidden; the back view's full layout set by setFull is not
        // reverted here.
        controlBarView.setVisibility(View.GONE);
    }
}
