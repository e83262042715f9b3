/*
 * Shows a splash ad's image-based trade interaction, accepting only image creatives that have a
 * creative URL. bindInteraction decodes the cached creative into an ImageView inside the
 * interaction container. When clicks are allowed, it may also move click handling from the root
 * view to a title bar. A tap on the container starts the interaction once, and onInteractionStart
 * then asks InteractionHelper to run it with interactionListener. dispose recycles the decoded
 * bitmap, cancels the tips toast and removes any pending click runnable, so the template must not
 * draw the image after disposal.
 */
package com.youku.xadsdk.bootad.view.template;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alimm.ads.interaction.interfaces.OnInteractionResultListener;
import com.alimm.xadsdk.base.model.AdCreativeInfo;
import com.alimm.xadsdk.base.model.BidInfo;
import com.alimm.xadsdk.base.model.InteractionInfo;
import com.alimm.xadsdk.base.utils.LogUtils;
import com.youku.oneadsdk.utils.BitmapUtils;
import com.youku.xadsdk.DebugConfig;
import com.youku.xadsdk.base.interaction.InteractionHelper;
import com.youku.xadsdk.base.nav.AdClickProxy;
import com.youku.xadsdk.bootad.view.BaseAdRenderer;
import com.youku.xadsdk.config.AdConfigManager;
import com.dalroria.android.R;

public class TradeInteractionTemplate extends BaseInteractionTemplate {

    /**
     * Cancelled and cleared by dismissToast when dispose runs.
     */
    private Toast tipsToast;
    /**
     * Used with clickRunnable: removeClickRunnable only removes callbacks when both are non-null.
     */
    private Handler mHandler;
    private Runnable clickRunnable;
    /**
     * Owned by this template: decoded in bindInteraction and recycled in dispose.
     */
    private Bitmap mBitmap;

    /**
     * Passed to InteractionHelper.requestInteraction2 each time the interaction starts.
     */
    private OnInteractionResultListener interactionListener = new OnInteractionResultListener() {

    };

    public TradeInteractionTemplate(@NonNull BaseAdRenderer renderer, @NonNull Context context,
                                    @NonNull ViewGroup container, @NonNull BidInfo bidInfo) {
        super(renderer, context, container, bidInfo);
    }

    @Override
    protected boolean isInteractionValid(@NonNull InteractionInfo interactionInfo) {
        // Reads the creative type and URL from the inherited mInteractionInfo, not from the
        // parameter.
        try {
            boolean isImage = TextUtils.equals(mInteractionInfo.getCreativeType(), "1");
            // Only creative type "1" with a non-empty URL passes; for example type "2", or type
            // "1" with an empty URL, reports "invalid_asset" and returns false.
            if (!isImage || TextUtils.isEmpty(mInteractionInfo.getCreativeUrl())) {
                onInteractionLoss("invalid_asset", null);
                return false;
            } else {
                return true;
            }
        } catch (Exception ignore) {

        }
        // An exception during the checks lands here and rejects the interaction without reporting
        // a loss.
        return false;
    }

    @Override
    protected void bindInteraction(@NonNull ViewGroup container, @NonNull InteractionInfo interactionInfo) {
        try {
            AdCreativeInfo adCreativeInfo = mBidInfo.getCreativeInfo();
            // 点击区域优化时，由服务端控制客户端是否响应点击事件
            if(adCreativeInfo != null && mAdClickable){
                boolean clickSplashIntervention = AdConfigManager.getInstance()
                        .getOrangeConfig().getSplashConfig().isServerClickZoneEnabled();
                // If the server click-zone switch is off, or it is on but the click zone is not
                // "1", only the title bar takes clicks; with the switch on and zone "1" the root
                // view keeps its touch listener.
                if(!clickSplashIntervention || !TextUtils.equals(adCreativeInfo.getClickZone(), "1")) {
                    // Clears the root touch listener so that taps outside the title container no
                    // longer count as ad clicks.
                    mRootView.setOnTouchListener(null);
                    View clickableView = mRootView.findViewById(R.id.splash_ad_click_title_container);
                    clickableView.setOnTouchListener(mClickListener);
                    String clickTitle = getShortTitle(adCreativeInfo);
                    if (TextUtils.isEmpty(clickTitle)) {
                        // Falls back to the default title string when the creative has no short
                        // title.
                        clickTitle = mContext.getResources().getString(R.string.xadsdk_ad_default_title);
                    }
                    ((TextView)mRootView.findViewById(R.id.splash_ad_txt_title)).setText(clickTitle);
                    clickableView.setVisibility(View.VISIBLE);
                    // The cast assumes the container sits in a ConstraintLayout; otherwise the
                    // exception is swallowed below and the image is never bound.
                    ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) container.getLayoutParams();
                    // The dimension is cast to int before halving, so a 101.5px click area gives
                    // 101 / 2 = 50px of bottom margin.
                    lp.bottomMargin = (int)mContext.getResources().getDimension(R.dimen.xadsdk_startpage_ad_clickAreaHeight) / 2;
                    container.setLayoutParams(lp);
                }
            }

            ImageView imageView = new ImageView(mContext);
            imageView.setScaleType(ImageView.ScaleType.FIT_START);
            // Decodes from the local cached creative path, not the URL checked in
            // isInteractionValid.
            mBitmap = BitmapUtils.decodeBitmap(mBidInfo, mInteractionInfo.getCreativePath());
            if (DebugConfig.DEBUG) {
                LogUtils.d("TradeInteractionTemplate", "addInteractionView: bitmap = " + mBitmap
                        + ", path = " + mInteractionInfo.getCreativePath());
            }
            if (mBitmap != null) {
                imageView.setImageBitmap(mBitmap);
                container.addView(imageView, createLayoutParams(container, interactionInfo));
                container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(DebugConfig.DEBUG) {
                            LogUtils.d("TradeInteractionTemplate", "interactionContainer onClick.");
                        }
                        // Only the first tap that AdClickProxy does not treat as a fast click
                        // (checked with 12 and this bid) starts the interaction.
                        if(!mClickedOnce && !AdClickProxy.isFastClick(12, mBidInfo)) {
                            onInteractionStart(false);
                            // Drops any pending click runnable once the interaction has been
                            // started by a tap.
                            removeClickRunnable();
                        }

                    }
                });
                onInteractionViewShow(null);
            } else {
                // If no bitmap could be decoded, hides the container and reports "no_cached_asset"
                // instead of showing an empty view.
                container.setVisibility(View.GONE);
                onInteractionLoss("no_cached_asset", null);
            }
        } catch (Exception ignore) {

        }
    }


    @Override
    protected void onInteractionStart(boolean shaking) {
        // Runs the base start handling before requesting the interaction itself.
        super.onInteractionStart(shaking);
        InteractionHelper.requestInteraction2(mBidInfo, mInteractionInfo, interactionListener);
    }

    @Override
    public void dispose() {
        super.dispose();
        // Recycles only a live bitmap and nulls the field, so a second dispose call skips it.
        if(mBitmap != null && !mBitmap.isRecycled()) {
            mBitmap.recycle();
            mBitmap = null;
        }
        dismissToast();
        removeClickRunnable();
    }

    private void dismissToast() {
        if(DebugConfig.DEBUG) {
            LogUtils.d("TradeInteractionTemplate", "dismissToast: mTipsToast = " + tipsToast);
        }
        if(tipsToast != null){
            tipsToast.cancel();
            tipsToast = null;
        }
    }


    private void removeClickRunnable() {
        if (DebugConfig.DEBUG) {
            LogUtils.d("TradeInteractionTemplate", "removeClickRunnable: mHandler = " + mHandler
                    + ", runnable = " + clickRunnable);
        }
        if (mHandler != null && clickRunnable != null) {
            mHandler.removeCallbacks(clickRunnable);
        }
    }
}
