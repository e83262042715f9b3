/*
 * Renders the player cover as a lazily inflated layer with three states: a cover image with an
 * animated icon, the same cover with the icon hidden for the 3G prompt, and an error panel with a
 * message and a retry button. The layout is picked at construction from
 * SdkServiceLocator.isXXYK(). Every show method goes through show(), which inflates on first use,
 * so onInflate has bound the child views before they are touched. Clicks go to the presenter,
 * which must be set through setCoverPresenter or setPresenter before any click.
 */
package com.yc.module.player.plugin.playercover;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.layermanager.ILMLayerManager;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.phenix.animate.AnimatedImageDrawable;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.PhenixEvent;
import com.taobao.phenix.intf.event.PhenixSuccessEvent;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.yc.foundation.util.Logger2;
import com.yc.module.player.R;
import com.yc.module.player.util.ChildPlayerUtil;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.sdk.SdkServiceLocator;
import com.yc.sdk.business.service.IResourceService;
import com.yc.sdk.util.DrawableAnimationHelper;
import com.youku.oneplayer.view.BasePresenter;
import com.youku.oneplayer.view.LazyInflatedView;

public class ChildPlayerCoverView extends LazyInflatedView implements View.OnClickListener, ChildPlayerCoverContract.View {
    private static transient IpChange $ipChange;

    private TUrlImageView imageView;
    private ImageView iconView;
    private LinearLayout errorLayout;
    private TextView errorMsgView;
    private TextView retryButton;
    /**
     * Receives click reports; null until one of the setters is called.
     */
    private ChildPlayerCoverContract.Presenter presenter;

    @Override
    public void setPresenter(BasePresenter presenter) {
        // Any presenter that does not implement the cover contract causes a ClassCastException
        // here.
        setCoverPresenter((ChildPlayerCoverContract.Presenter) presenter);
    }

    public ChildPlayerCoverView(Context context, ILMLayerManager<ViewGroup> layerManager, String layerId) {
        // The layout resource is chosen once here and stays fixed for this view's lifetime.
        super(context, layerManager, layerId, (SdkServiceLocator.isXXYK() ? R.layout.child_plugin_small_player_cover : R.layout.child_plugin_small_player_cover2));

    }



    public void setCoverPresenter(ChildPlayerCoverContract.Presenter presenter) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14072")) {
            ipChange.ipc$dispatch("14072", new Object[]{this, presenter});
            return;
        }
        this.presenter = presenter;
    }

    @Override
    public void showCover(String cover) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14081")) {
            ipChange.ipc$dispatch("14081", new Object[]{this, cover});
            return;
        }
        // show() comes first because it inflates the layout, and iconView is only bound after
        // inflation.
        show();
        hideErrorLayout();
        iconView.setVisibility(View.VISIBLE);
        // A null or empty URL stops here: the layer and icon are visible, but the image view keeps
        // whatever it already had.
        if (cover == null || cover.equals("")) {
            return;
        }
        // The success listener is attached before setImageUrl, so it is in place for the load this
        // call starts.
        imageView.succListener(new IPhenixListener() {
            @Override
            public boolean onHappen(PhenixEvent event) {
                return applyDrawable((PhenixSuccessEvent) event);
            }

            public boolean applyDrawable(PhenixSuccessEvent event) {
                final IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "13999")) {
                    return ((Boolean) ipChange.ipc$dispatch("13999", new Object[]{this, event})).booleanValue();
                }
                // Null or intermediate results are ignored, so only the final decoded image is
                // applied.
                if (null == event.getDrawable() || event.isIntermediate()) {
                    return true;
                }
                BitmapDrawable drawable = event.getDrawable();
                // non-16:9 images are cropped to fill the cover
                if (drawable.getIntrinsicWidth() * 9 != drawable.getIntrinsicHeight() * 16) {
                    // For example, 1280x720 gives 11520 on both sides and keeps the current scale
                    // type, while 800x600 gives 7200 against 9600 and switches to CENTER_CROP.
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
                // Animated images are stopped, so the cover does not play as an animation.
                if (drawable instanceof AnimatedImageDrawable) {
                    ((AnimatedImageDrawable) drawable).stop();
                }
                imageView.setImageDrawable(drawable);
                return true;
            }
        }).setImageUrl(cover);
    }

    @Override
    public void show3gCover() {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14077")) {
            ipChange.ipc$dispatch("14077", new Object[]{this});
            return;
        }
        if(!isInflated){
            inflate();
        }
        show();
        hideErrorLayout();

        // Unlike showCover, this hides the icon and loads no image, so the last cover image stays
        // in place.
        iconView.setVisibility(View.GONE);
    }


    @Override
    public void show() {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14073")) {
            ipChange.ipc$dispatch("14073", new Object[]{this});
            return;
        }
        Logger2.debug("ChildPlayerCoverView","show1");
        // Inflates only when the base class reports no inflation yet, then lets LazyInflatedView
        // show the layer.
        if (!isInflated) {
            Logger2.debug("ChildPlayerCoverView","show1-1");
            inflate();
        }
        Logger2.debug("ChildPlayerCoverView","show2");
        super.show();
    }

    @Override
    protected void onInflate(View rootView) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14069")) {
            ipChange.ipc$dispatch("14069", new Object[]{this, rootView});
            return;
        }
        Logger2.debug("ChildPlayerCoverView","onInflate");
        // A clickable root consumes touches on the cover, so they do not fall through to views
        // beneath it.
        rootView.setClickable(true);
        imageView = rootView.findViewById(R.id.small_player_cover_img);
        iconView = rootView.findViewById(R.id.small_player_cover_play_btn);
        // The icon gets its drawable from IResourceService and the drawable's animation starts at
        // once; a layout without the icon skips this.
        if (iconView != null) {
            ServiceManager.getService(IResourceService.class).setLoadingViewDrawable(iconView,getContext().getResources());
            DrawableAnimationHelper.startAnimation(iconView.getDrawable());
        }
        errorLayout = rootView.findViewById(R.id.small_player_cover_error_layout);
        retryButton = rootView.findViewById(R.id.small_player_cover_btn_retry);
        errorMsgView = rootView.findViewById(R.id.small_player_cover_msg);
        // Only the retry button gets this view as its click listener.
        if (retryButton != null) {
            retryButton.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14064")) {
            ipChange.ipc$dispatch("14064", new Object[]{this, v});
            return;
        }
        int id=v.getId();
        // The play-button branch reports the click and hides the layer; the retry branch only
        // reports it, leaving the error panel visible.
        if (id== R.id.small_player_cover_play_btn) {
            presenter.trackCoverClick();
            hide();
        }else if(id== R.id.small_player_cover_btn_retry){
            presenter.trackErrorClick();
        }
    }

    @Override
    public void showError(String hintStr,String error) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14085")) {
            ipChange.ipc$dispatch("14085", new Object[]{this, hintStr, error});
            return;
        }
        ChildPlayerUtil.logChildPlayer("ChildPlayerCoverView","showError");
        show();
        iconView.setVisibility(View.GONE);
        if (errorLayout != null) {
            errorLayout.setVisibility(View.VISIBLE);
        }
        if (errorMsgView != null) {
            // An empty message hides the message view and an empty hint hides the retry button, so
            // showError("Retry", "") shows only a button labelled Retry.
            if (!TextUtils.isEmpty(error)) {

                errorMsgView.setText(error);
                errorMsgView.setVisibility(View.VISIBLE);
            } else {
                errorMsgView.setVisibility(View.GONE);
            }
        }
        if (retryButton != null) {
            if (!TextUtils.isEmpty(hintStr)) {
                retryButton.setText(hintStr);
                retryButton.setVisibility(View.VISIBLE);
            } else {
                retryButton.setVisibility(View.GONE);
            }
        }
    }

    private void hideErrorLayout() {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14059")) {
            ipChange.ipc$dispatch("14059", new Object[]{this});
            return;
        }
        // The field is null before inflation or in a layout without the error panel, and then
        // nothing is hidden.
        if (errorLayout != null) {
            errorLayout.setVisibility(View.GONE);
        }
    }

}
