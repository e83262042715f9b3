/*
 * Builds a first-use guide overlay for the player and attaches it to, or detaches it from, a given
 * root view. The constructor inflates the layout once, and show and hide only attach and detach
 * that same view, so it can be shown again after hiding. When a callback is set, a tap on the
 * image hides the overlay and then calls onClickGuideTip. Any other tap on the overlay hides it,
 * and hide calls onHide whenever a callback is set.
 */
package com.dalroria.android.playback;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.yc.foundation.framework.service.ServiceManager;
import com.yc.foundation.util.AppInfo2;
import com.yc.foundation.util.ScreenUtils;
import com.yc.module.player.constant.PlayDetailTracker;
import com.yc.sdk.business.service.IResourceService;
import com.yc.sdk.util.ChildUtils;
import com.dalroria.android.R;

import java.util.HashMap;

public class PlayerWicketGuide implements View.OnClickListener {

    private View guideView;
    private ImageView guideImage;
    private PlayerWicketGuideCallback callback;
    private Context mContext;
    private ViewGroup rootView;

    public PlayerWicketGuide(Context context, PlayerWicketGuideCallback callback, ViewGroup rootView) {
        mContext = context;
        this.callback = callback;
        this.rootView = rootView;
        setUpView(mContext, this.rootView);
    }

    private void setUpView(Context context, ViewGroup rootView) {
        guideView = LayoutInflater.from(context)
                .inflate(R.layout.player_wicket_guide, rootView, false);
        guideView.setOnClickListener(this);
        guideImage = (ImageView) guideView.findViewById(R.id.iv_guide_tip);
        guideImage.setImageDrawable(ServiceManager.getService(IResourceService.class).getDrawableById(R.drawable.child_ip_player_wicket_guide_img, AppInfo2.getApplication().getResources()));
        if (ChildUtils.isTablet()) {
            // on tablets, centre the guide image vertically within the available area
            int trayHeight = ScreenUtils.getShortSide(context) - ScreenUtils.dip2px(44) - ScreenUtils.dip2px(126);
            int imageHeight = ScreenUtils.dip2px(190);
            int topMariging = ScreenUtils.dip2px(157.5f) + (trayHeight - imageHeight) / 2 + ScreenUtils.dip2px(44) - ScreenUtils.dip2px(44);
            ((ConstraintLayout.LayoutParams) guideImage.getLayoutParams()).topMargin = topMariging;
        }
        guideImage.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Image taps reach this branch because the image has this object as its own click
        // listener. The tracking click is sent even when no callback is set, in which case the
        // overlay stays on screen.
        if (v.getId() == R.id.iv_guide_tip) {
            if (callback != null) {
                hide();
                callback.onClickGuideTip();
            }
            PlayDetailTracker.utControlClick(
                    "click_newuser",
                    "click_newuser",
                    new HashMap<String, String>()
            );
        } else {
            hide();
        }
    }

    public void hide() {
        ViewGroup parent = (ViewGroup) guideView.getParent();
        if (parent != null) {
            if (parent.indexOfChild(guideView) >= 0) {
                parent.removeView(guideView);
            }
        }
        if (callback != null) {
            callback.onHide();
        }
    }

    public void show()
    {
        if(rootView != null && guideView!=null)
        {
            // Removing the view first keeps a single copy when show is called twice, since addView
            // rejects a view that already has a parent.
            if (rootView.indexOfChild(guideView) >= 0) {
                rootView.removeView(guideView);
            }
            rootView.addView(guideView);
        }
    }

    public interface PlayerWicketGuideCallback {
        void onHide();

        void onClickGuideTip();
    }

}
