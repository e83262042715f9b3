/*
 * A lazily inflated overlay that implements the contract view. On first inflation it looks up the
 * loading layout, title, logo, control bar and back button, and it forwards back clicks to the
 * presenter. Most setters call show() first, which inflates the view when needed and reapplies the
 * small or full layout by asking the presenter. setFull and setSmall act only while the overlay is
 * shown, switching the back view layout and showing or hiding the control bar.
 */
package com.dalroria.android.playback.plugin.requestloading;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.layermanager.ILMLayerManager;
import com.yc.module.player.plugin.playback.ChildBackView;
import com.youku.oneplayer.view.BasePresenter;
import com.youku.oneplayer.view.LazyInflatedView;
import com.dalroria.android.R;

public class RequestLoadingView extends LazyInflatedView implements ChildRequestLoadingContract.View {
    /**
     * Set through bindPresenter or setPresenter; it must be non-null before show(), which calls
     * isSmallScreen.
     */
    private ChildRequestLoadingContract.Presenter presenter;
    //mid-layout
    private RelativeLayout loadingLayout;
    private ImageView logoImage;
    private TextView titleText;
    //back-layout
    private View controlBar;
    private ChildBackView backView;


    @Override
    public void setPresenter(BasePresenter presenter) {
        // Passing a presenter that does not implement the contract Presenter throws
        // ClassCastException here.
        bindPresenter((ChildRequestLoadingContract.Presenter) presenter);
    }

    public RequestLoadingView(Context context, ILMLayerManager<ViewGroup> layerManager, String frame2) {
        super(context, layerManager, frame2, R.layout.child_player_overlay_request_loading);
    }

    public void bindPresenter(ChildRequestLoadingContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    protected void onInflate(View inflatedView) {
        // Making the root clickable lets the overlay consume touches instead of passing them to
        // views beneath it.
        inflatedView.setClickable(true);
        loadingLayout = (RelativeLayout) inflatedView.findViewById(R.id.child_loading_view_layout);
        titleText = (TextView) inflatedView.findViewById(R.id.child_plugin_loading_title_txt);
        logoImage = (ImageView) inflatedView.findViewById(R.id.child_plugin_loading_logo);
        //back-layout

        controlBar = inflatedView.findViewById(com.yc.module.common.R.id.ctrl_bar);
        backView = (ChildBackView) inflatedView.findViewById(R.id.child_play_back);
        // The listener reads the presenter field at click time, so rebinding later takes effect
        // without inflating again.
        backView.setOnBackClickListener(new ChildBackView.OnBackClickListener() {
            @Override
            public void onClick() {
                presenter.onBackClick();
            }
        });
    }

    @Override
    public void setConfigTitle(String configTitle) {
        // Calling show() first ensures titleText exists, since it is assigned only in onInflate.
        show();
        titleText.setText(configTitle);
    }

    @Override
    public void setVipDefaultEmptyTitle() {
        show();
        titleText.setText(mContext.getString(R.string.child_plugin_loading_title_txt_vip_tips));
    }

    @Override
    public void setDefaultEmptyTitle() {
        show();
        titleText.setText(mContext.getString(R.string.child_plugin_loading_title_txt_tips));
    }

    @Override
    public void setVipDefaultTitle(String videoTip) {
        show();
        // videoTip fills the format argument of the title string resource.
        titleText.setText(mContext.getString(R.string.child_plugin_loading_title_txt, videoTip));
    }

    @Override
    public void setDefaultTitle(String videoTip) {
        show();
        titleText.setText(mContext.getString(R.string.child_plugin_loading_title_txt, videoTip));
    }

    @Override
    public void setDefaultLoadingImage() {
        // This only makes the overlay visible; the logo image view is not changed here.
        show();
    }

    @Override
    public void setVipLoadingImage() {
        show();
    }

    @Override
    public void setConfigLoadingImage(Bitmap logoUrl) {
        show();
        logoImage.setImageBitmap(logoUrl);
    }

    @Override
    public void setVipBackground() {
        show();
        loadingLayout.setBackgroundResource(R.drawable.child_loading_v_vip);
    }

    @Override
    public void setDefaultBackground() {
        show();
        loadingLayout.setBackgroundResource(R.drawable.child_loading_v_vip);
    }

    @Override
    public void setFull() {
        // The guard leaves a hidden overlay untouched; show() calls this after super.show(), so
        // the check passes there.
        if (isShow()) {
            backView.setFullLayout();
            setVisibility(controlBar, View.VISIBLE);
        }
    }

    @Override
    public void setSmall() {
        if (isShow()) {
            backView.setSmallLayout();
            setVisibility(controlBar, View.GONE);
        }
    }

    @Override
    public void show() {
        // Inflation happens at most once; later calls only show the existing view.
        if (!isInflated) {
            inflate();
        }
        super.show();
        // The layout is re-evaluated on each show, so a screen-mode change while hidden is applied
        // the next time the overlay appears.
        if (presenter.isSmallScreen()) {
            setSmall();
        } else {
            setFull();
        }
    }
}
