/*
 * Drives a placeholder view that shows either an empty-content state or a network-error state
 * inside a host layout. The constructor finds the tip image, description text and retry button
 * inside the given root view, and sends button clicks to whichever listener is current.
 * showEmptyState and showErrorState each set the image, button and text and make the root visible.
 * hide removes the root from layout, and addToParent attaches it at most once.
 */
package com.dalroria.android.onearch.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.yc.foundation.framework.service.ServiceManager;
import com.yc.foundation.util.AppInfo2;
import com.yc.module.player.R;
import com.yc.sdk.SdkServiceLocator;
import com.yc.sdk.business.service.IResourceService;
import com.yc.sdk.flutter.FlutterDrawables;
import com.yc.sdk.widget.IAbnormalView;

public class AbnormalView implements IAbnormalView {

    protected View rootView;
    protected TextView descText;
    protected Button retryButton;
    protected ImageView tipImage;
    protected int noNetworkDrawable = R.drawable.child_ip_error_no_network;
    protected int noContentDrawable = R.drawable.child_ip_error_no_content;
    protected CharSequence normalTitle;
    protected CharSequence normalSubtitle;
    protected View.OnClickListener retryListener;
    private CharSequence defaultRetryText;

    /**
     * rootView must already contain the three child ids. The retry button's original text is saved
     * here so that showErrorState can restore it after showEmptyState has relabelled the button.
     */
    public AbnormalView(Context context, View rootView) {
        this.rootView = rootView;
        tipImage = rootView.findViewById(R.id.child_tip_img);
        this.retryButton = rootView.findViewById(R.id.child_retry_btn);
        retryButton.setBackground(FlutterDrawables.getBlueButtonNormal(retryButton.getContext()));
        defaultRetryText = retryButton.getText();
        descText = rootView.findViewById(R.id.child_abnormal_desc);
        if (retryButton != null) {
            retryButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The listener field is read at click time, so setRetryListener can be called
                    // after construction or can replace an earlier listener. With no listener set,
                    // a click does nothing.
                    if (retryListener != null) {
                        retryListener.onClick(v);
                    }
                }
            });
        }
    }

    @Override
    public void setRetryListener(View.OnClickListener listener) {
        this.retryListener = listener;
    }


    @Override
    public void setDesc(CharSequence desc) {
        descText.setText(desc);
    }

    @Override
    public void setNormalDesc(CharSequence title, CharSequence subtitle) {
        // Null or empty arguments are skipped, so each stored value keeps its earlier text instead
        // of being cleared.
        if (!TextUtils.isEmpty(title)) {
            this.normalTitle = title;
        }
        if (!TextUtils.isEmpty(subtitle)) {
            this.normalSubtitle = subtitle;
        }
    }

    public void showRetryButton(String text) {
        retryButton.setText(text);
        retryButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void updateTextColor(int resId) {
        // resId is a color resource, resolved against the root view's context.
        if (descText != null) {
            descText.setTextColor(ContextCompat.getColor(rootView.getContext(), resId));
        }
    }

    @Override
    public void showEmptyState() {
        tipImage.setImageDrawable(ServiceManager.getService(IResourceService.class).getDrawableById(
                noContentDrawable,
                AppInfo2.getApplication().getResources()));
        // Login state selects the button label and message: a logged-in user gets one pair and
        // everyone else gets the other.
        if (SdkServiceLocator.isLogin()) {
            showRetryButton("去逛逛");
            descText.setText("暂未购买视频哦");
        } else {
            showRetryButton("去登录");
            descText.setText("登录后可查看已购内容哦");
        }
        rootView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showErrorState() {
        tipImage.setImageDrawable(ServiceManager.getService(IResourceService.class).getDrawableById(
                noNetworkDrawable,
                AppInfo2.getApplication().getResources()));
        // Restores the label saved in the constructor, undoing any text that showEmptyState set.
        retryButton.setText(defaultRetryText);
        retryButton.setVisibility(View.VISIBLE);
        rootView.setVisibility(View.VISIBLE);
        descText.setText(R.string.tip_network);
    }

    @Override
    public void hide() {
        rootView.setVisibility(View.GONE);
    }

    @Override
    public void addToParent(ViewGroup parent) {
        // A view that already has a parent is skipped, so repeated calls don't fail when a
        // ViewGroup rejects a child attached elsewhere.
        if (rootView.getParent() == null) {
            parent.addView(rootView);
        }
    }


}
