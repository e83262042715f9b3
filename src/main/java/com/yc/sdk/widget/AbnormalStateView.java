/*
 * Shows an empty-content state or a no-network error state in an inflated layout with an image, a
 * description and a retry button, for callers that use it through IAbnormalView. Each constructor
 * looks up the three child views, and the layout-id constructor also loads default texts from
 * string resources. The setters only store images, texts and the retry callback in fields, and
 * showEmptyState and showErrorState read those fields each time they run. A setter therefore takes
 * effect at the next show call. addToParent attaches the root view only when it has no parent yet.
 */
package com.yc.sdk.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.yc.foundation.framework.service.ServiceManager;
import com.yc.foundation.util.AppInfo2;
import com.yc.sdk.business.service.IResourceService;
import com.yc.sdk.flutter.FlutterDrawables;
import com.dalroria.android.R;

public class AbnormalStateView implements IAbnormalView {

    protected TextView descText;
    protected ImageView tipImage;
    protected Button retryButton;
    protected View rootView;

    /**
     * These are the default images, replaced through setImageRes or setEmptyImageRes before the
     * next show call.
     */
    protected int errorImageRes = R.drawable.child_ip_error_no_network;
    protected int emptyImageRes = R.drawable.child_ip_error_no_content;
    /**
     * These stay null when the View constructor is used directly, and the show methods then fall
     * back to the string resources.
     */
    protected CharSequence noNetworkDesc;
    protected CharSequence emptyDesc;

    protected View.OnClickListener retryListener;

    public AbnormalStateView(Context context) {
        this(context, R.layout.child_abnormal_layout);
    }

    public AbnormalStateView(Context context, int layoutId) {
        // With a null parent, layout attributes on the layout's root element are not applied, and
        // the parent given to addToParent later supplies its default layout params.
        this(context, LayoutInflater.from(context).inflate(layoutId, null));
        // These are assigned after the delegated constructor has bound the views.
        noNetworkDesc = context.getString(R.string.child_tips_no_network);
        emptyDesc = context.getString(R.string.child_empty_abnormal_desc);
    }

    public AbnormalStateView(Context context, View view) {
        rootView = view;
        tipImage = rootView.findViewById(R.id.child_tip_img);
        retryButton = rootView.findViewById(R.id.child_retry_btn);
        descText = rootView.findViewById(R.id.child_abnormal_desc);

        // Only the retry button is checked for null here. The show methods use all three views
        // directly, so any layout passed in must contain them.
        if (retryButton != null) {
            retryButton.setBackground(FlutterDrawables.getBlueButtonNormal(retryButton.getContext()));
            // The wrapper reads retryListener at click time, so the listener can be set or
            // replaced at any point, and while it is null a click does nothing.
            retryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (retryListener != null) {
                        retryListener.onClick(v);
                    }
                }
            });
        }
    }

    @Override
    public void setRetryListener(View.OnClickListener listener) {
        retryListener = listener;
    }

    public void setEmptyImageRes(int imageRes) {
        emptyImageRes = imageRes;
    }

    @Override
    public void setDesc(CharSequence desc) {
        descText.setText(desc);
    }

    @Override
    public void setNormalDesc(CharSequence noNetworkDesc, CharSequence emptyDesc) {
        // A null or empty argument keeps the previous text. For example, setNormalDesc("",
        // "Nothing here") changes only the empty-state text.
        if (!TextUtils.isEmpty(noNetworkDesc)) {
            this.noNetworkDesc = noNetworkDesc;
        }
        if (!TextUtils.isEmpty(emptyDesc)) {
            this.emptyDesc = emptyDesc;
        }
    }

    public void setImageRes(int errorImageRes, int emptyImageRes) {
        // -1 means keep the current image. For example, setImageRes(-1, someId) changes only the
        // empty image.
        if (emptyImageRes != -1) {
            this.emptyImageRes = emptyImageRes;
        }
        if (errorImageRes != -1) {
            this.errorImageRes = errorImageRes;
        }
    }

    @Override
    public void updateTextColor(int colorRes) {
        if (descText != null) {
            // colorRes is a color resource id, resolved with the root view's context.
            descText.setTextColor(ContextCompat.getColor(rootView.getContext(), colorRes));
        }
    }

    @Override
    public void showEmptyState() {
        // The drawable is resolved through IResourceService with the application's resources, not
        // the view's context.
        tipImage.setImageDrawable(ServiceManager.getService(IResourceService.class).getDrawableById(emptyImageRes, AppInfo2.getApplication().getResources()));
        // INVISIBLE hides the button but keeps its space in the layout.
        retryButton.setVisibility(View.INVISIBLE);
        rootView.setVisibility(View.VISIBLE);
        // The text comes from setNormalDesc or the string resource, replacing anything set by
        // setDesc.
        descText.setText(emptyDesc != null ? emptyDesc : rootView.getContext().getString(R.string.child_empty_abnormal_desc));
    }

    @Override
    public void showErrorState() {
        tipImage.setImageDrawable(ServiceManager.getService(IResourceService.class).getDrawableById(errorImageRes, AppInfo2.getApplication().getResources()));
        retryButton.setVisibility(View.VISIBLE);
        rootView.setVisibility(View.VISIBLE);
        // Same as the empty state: this replaces anything set by setDesc.
        descText.setText(noNetworkDesc != null ? noNetworkDesc : rootView.getContext().getString(R.string.child_tips_no_network));
    }

    @Override
    public void hide() {
        // The show methods make the view visible again.
        rootView.setVisibility(View.GONE);
    }

    @Override
    public void addToParent(ViewGroup parent) {
        // If the root view is already attached anywhere, even to another parent, it stays where it
        // is and this call does nothing.
        if (rootView.getParent() == null) {
            parent.addView(rootView);
        }
    }

    public Button getRetryButton() {
        return retryButton;
    }

    public View getRootView() {
        return rootView;
    }

    public TextView getDescView() {
        return descText;
    }
}
