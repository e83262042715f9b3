/*
 * Drives one bid's interaction overlay. showInteractionView builds the view from the bid's
 * interaction info. A click on that view, made online and not yet made before, notifies the
 * callback and requests the interaction, and resultListener passes the request's success or
 * failure on. Events are tracked through InteractionUtTracker for rejected starts, errors and the
 * view being hidden. setViewListener, adjustLayout and refreshView only act on an existing view,
 * so showInteractionView must be called first or they do nothing; start sets the interacting flag
 * and close clears it.
 */
package com.youku.xadsdk.base.interaction;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.alimm.ads.interaction.InteractionResult;
import com.alimm.ads.interaction.interfaces.OnInteractionResultListener;
import com.alimm.xadsdk.base.model.BidInfo;
import com.alimm.xadsdk.base.model.InteractionInfo;
import com.alimm.xadsdk.base.utils.LogUtils;
import com.youku.helper.CommonUtils;
import com.youku.xadsdk.DebugConfig;
import com.youku.xadsdk.base.interaction.interfaces.InteractionCallback;
import com.youku.xadsdk.base.interaction.interfaces.OnInteractionClickListener;
import com.youku.xadsdk.base.interaction.interfaces.OnInteractionViewListener;
import com.youku.xadsdk.base.interaction.view.AdInteractionView;
import com.youku.xadsdk.ui.ToastManager;
import com.dalroria.android.R;

import java.util.HashMap;
import java.util.Map;

public class AdInteractionManager {

    private AdInteractionView interactionView;
    private InteractionCallback interactionCallback;
    private OnInteractionClickListener clickCallback;
    private Context mContext;
    private BidInfo mBidInfo;
    private InteractionInfo mInteractionInfo;
    /**
     * Set by start and cleared by close; a second start before close, or a start with no bid,
     * takes the tracking path instead.
     */
    private boolean interacting;
    /**
     * Set on the first click made with network access and never cleared in this class, so later
     * clicks neither notify the callback nor request the interaction again.
     */
    private boolean mIsClicked = false;

    public AdInteractionManager(@NonNull Context context, @NonNull BidInfo bidInfo) {
        mBidInfo = bidInfo;
        mContext = context;
        mInteractionInfo = bidInfo.getInteractionInfo();
    }

    /**
     * Does nothing when the bid carried no interaction info. Each call replaces interactionView
     * with a new view on parent, and the click listener is attached before startInteraction so
     * clicks from the started view reach viewClickListener.
     */
    public void showInteractionView(@NonNull ViewGroup parent, boolean needDelay) {
        if (mInteractionInfo != null) {
            parent.setVisibility(View.VISIBLE);
            interactionView = new AdInteractionView(mContext, parent, mInteractionInfo);
            interactionView.setClickListener(viewClickListener);
            interactionView.updateView();
            interactionView.startInteraction(mInteractionInfo.getCreativeUrl(), mBidInfo, needDelay);
        }
    }

    public void adjustLayout(int action) {
        if (interactionView != null) {
            interactionView.setClickAction(action);
        }
    }

    public void start() {
        if (DebugConfig.DEBUG) {
            LogUtils.d("AdInteractionManager", "onInteractionStart: mIsInteracting = " + interacting + ", bidInfo = " + mBidInfo);
        }
        // Starting succeeds only while idle and with a bid; it just sets the flag and returns
        // before any tracking.
        if (!interacting && mBidInfo != null) {
            interacting = true;
            return;
        }
        // already interacting or no bid: report the rejected start
        Map<String, String> params = new HashMap<>();
        params.put("error_code", String.valueOf(0));
        InteractionUtTracker.track("1210", mBidInfo, params);
    }

    public void refreshView() {
        if (interactionView != null) {
            interactionView.updateView();
        }
    }

    public void close() {
        if (interactionView != null) {
            interactionView.endInteraction();
        }
        interacting = false;
    }

    public boolean isViewShowing(){
        return interactionView != null && interactionView.isInteractionStarted();
    }

    /**
     * Has effect only once showInteractionView has created the view. The given listener is wrapped
     * so that each hide is tracked before it is forwarded; even a null listener still gets that
     * tracking.
     */
    public void setViewListener(OnInteractionViewListener viewListener) {
        if (interactionView != null) {
            interactionView.setViewListener(new OnInteractionViewListener() {

                @Override
                public void onInteractionViewChange(boolean shown) {
                    if (!shown) {
                        InteractionUtTracker.track("1208", mBidInfo, null);
                    }
                    if (viewListener != null) {
                        viewListener.onInteractionViewChange(shown);
                    }
                }
            });
        }

    }

    public void setInteractionCallback(InteractionCallback callback) {
        interactionCallback = callback;
    }

    public void setClickListener(OnInteractionClickListener clickListener) {
        clickCallback = clickListener;
    }

    /**
     * Receives the result of InteractionHelper.requestInteraction2. Success and failure are
     * forwarded to interactionCallback when one is set, while errors are only tracked.
     */
    private OnInteractionResultListener resultListener = new OnInteractionResultListener() {

        @Override
        public void onInteractionSuccess(InteractionResult result) {
            // 互动资源已加载
            if (interactionCallback != null) {
                interactionCallback.onInteractionSuccess(result);
            }
        }

        @Override
        public void onInteractionFail(InteractionResult result) {
            if (interactionCallback != null) {
                interactionCallback.onInteractionFail(result);
            }
        }

        @Override
        public void onInteractionError(final int errorCode) {
            InteractionUtTracker.track("1209", mBidInfo, null);
        }

        @Override
        public void onInteractionExit() {

        }

        @Override
        public void onInteractionPause() {

        }
    };

    private OnInteractionClickListener viewClickListener = new OnInteractionClickListener() {

        @Override
        public void onClick() {
            // An offline click shows a toast and returns before mIsClicked is set, so the user can
            // retry once back online.
            if (!CommonUtils.hasInternet()) {
                ToastManager.showToast(mContext, mContext.getResources().getString(R.string.xadsdk_no_network_tips), Toast.LENGTH_LONG);
                return;
            }
            if (!mIsClicked) {
                mIsClicked = true;
                if (interactionCallback != null) {
                    interactionCallback.onInteractionStart();
                }
                InteractionHelper.requestInteraction2(mBidInfo, mInteractionInfo, resultListener);
            }
        }

        @Override
        public void onSkipAd() {
            if (clickCallback != null) {
                clickCallback.onSkipAd();
            }
        }
    };
}
