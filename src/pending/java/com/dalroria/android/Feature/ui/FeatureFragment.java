/*
 * Shows a feature page loaded through FeatureManager as a vertical list. While loading, the shared
 * loading view shows progress, a failure or a no-network state. Behind the list, a ScrollView
 * holds tiled background images sized to the height FeatureManager reports. This background
 * scrolls in step with the list, and three decoration views slide across it during set scroll
 * windows. Item holders ask through HolderCallBack for login, share or web-view screens, and the
 * requesting H5 holder is kept until an active ShareState arrives on EventBus. loadData sets the
 * activity, feature id and flag that initViews uses, registers on EventBus, and onDestroy
 * unregisters.
 */
package com.dalroria.android.Feature.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.draralor.utils.Util;
import com.dalroria.android.Adapter.BaseItemInfo;
import com.dalroria.android.Base.DalroRiaBaseFragment;
import com.dalroria.android.Classify.CommonLoadingView;
import com.dalroria.android.Feature.adapter.FeatureAdapter;
import com.dalroria.android.Feature.holder.FeatureH5Holder;
import com.dalroria.android.Feature.netBean.JsShareBean;
import com.dalroria.android.Feature.netBean.JsWebViewBean;
import com.dalroria.android.Feature.netBean.ShareState;
import com.dalroria.android.Feature.utils.FeatureManager;
import com.dalroria.android.Feature.utils.FeatureResultListener;
import com.dalroria.android.R;
import com.dalroria.android.User.Activity.LoginActivity;
import com.dalroria.android.User.Utils.LoginState;
import com.dalroria.android.Utils.AudioUtils;
import com.dalroria.android.Utils.Utils;
import com.dalroria.android.DalroRiaApplication;
import com.dalroria.android.playback.widget.AudioFloatingWindow;
import com.dalroria.android.playback.widget.VideoIPFragment;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class FeatureFragment extends DalroRiaBaseFragment {

    private Activity activity;
    /**
     * Stays "None" until loadData reads the intent; getStringExtra returns null when the extra is
     * absent.
     */
    private String featureId = "None";

    private ScrollView scrollView;

    private RecyclerView recyclerView;
    private TextView titleView;
    private CommonLoadingView loadingView;

    /**
     * Retry goes through onRetry2 to initViews, which shows loading again and repeats the whole
     * feature load.
     */
    private CommonLoadingView.OnRetryLoadClickListener retryListener = new CommonLoadingView.OnRetryLoadClickListener() {
        @Override
        public void onRetry() {
            onRetry2();
        }
    };

    private FeatureAdapter adapter;
    /**
     * Set by the share and web-view callbacks to the holder that asked, and cleared after it is
     * notified by eventShareState.
     */
    public FeatureH5Holder h5Holder;
    private AudioFloatingWindow audioWindow;

    /**
     * Boxed and unboxed in initViews, so loadData must have set it before initViews runs.
     */
    private Boolean fromManageActive;

    // IP
    private FrameLayout ipFrameLayout;
    private View featureBg;
    View ipView;
    /**
     * Package-private so HideIpRunnable can clear them; a non-null videoIPFragment is what makes
     * onKeyDown take the back key.
     */
    VideoIPFragment videoIPFragment;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_feature_layout;
    }

    @Override
    public void initViews() {

        showLoading();

        // Results come back through resultListener; item lists are reposted to the main looper,
        // while title and height update views where they are called.
        FeatureManager.loadFeature(activity, featureId, resultListener, fromManageActive.booleanValue());
    }

    @Override
    public void loadData() {
        activity = getActivity();
        EventBus.getDefault().register(this);
        featureId = activity.getIntent().getStringExtra("feature_id");
        fromManageActive = activity.getIntent().getBooleanExtra("from_manage_active", false);
        // Must run before any scroll, because the scroll listener moves scrollView and the three
        // decoration views bound here.
        bindBackgroundViews();

        initTitleBar();
        initLoadingView();
        initRecyclerView();
        initIpView();
        initAudioWindow();
    }

    private void bindBackgroundViews() {
        scrollView = (ScrollView) findChildView(R.id.bgScrollView);
        featureBg = findChildView(R.id.featureBg);
        hotBalloonView = findChildView(R.id.hotBalloonView);
        bridsView = findChildView(R.id.bridsView);
        ufoView = findChildView(R.id.ufoView);
    }

    private void initTitleBar() {
        View titleBarView = findChildView(R.id.titleBar);
        titleView = (TextView) titleBarView.findViewById(R.id.textView);
        titleView.setText("");

        ImageView backView = (ImageView) titleBarView.findViewById(R.id.backView);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records the back click before finishing the host activity.
                FeatureManager.trackRotaryReturnClick();
                getActivity().finish();
            }
        });
    }

    private void initLoadingView() {
        loadingView = (CommonLoadingView) findChildView(R.id.loadingView);
        loadingView.setRetryListener(retryListener);
    }

    private void initRecyclerView() {
        recyclerView = (RecyclerView) findChildView(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(activity);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);

        // The adapter passes item requests for login, share and web view back through
        // holderCallBack.
        adapter = new FeatureAdapter(activity, holderCallBack);
        recyclerView.setAdapter(adapter);
        recyclerView.setOnScrollListener(scrollListener);
    }

    private void initIpView() {
        ipView = findChildView(R.id.ipView);
        ipView.setOnClickListener(ipClickListener);
        // The IP overlay starts unclickable; HideIpRunnable returns it to this state after the IP
        // video is cleared.
        ipView.setClickable(false);
        ipFrameLayout = (FrameLayout) findChildView(R.id.ipFrameLayout);
    }

    private void initAudioWindow() {
        audioWindow = (AudioFloatingWindow) findChildView(R.id.featureAudioFloatingWindow);
        audioWindow.setNoteArrowR2L(false);
        audioWindow.bindAudioService();
        audioWindow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FeatureManager.trackAudioClick();
            }
        });
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void showLoading() {
        loadingView.showLoading();
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideAllLoading() {
        loadingView.hideLoading();
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void showFailedPage() {
        loadingView.showFailed();
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showNoNetworkPage() {
        loadingView.showNoNetwork();
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRetry2() {
        initViews();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with bindAudioService in initAudioWindow so the floating window's service binding
        // ends with the view.
        audioWindow.unbindAudioService();
    }

    private void dismissVideoIp() {
        if (videoIPFragment != null) {
            // Closing the fragment does not null videoIPFragment here; HideIpRunnable is what
            // clears it and resets the overlay.
            videoIPFragment.closeFragment();
        }
        if (adapter != null) {
            adapter.pauseBanner();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null) {
            adapter.pauseBanner();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (adapter != null) {
            adapter.resumeBanner();
        }
        // Any audio playing is stopped whenever the fragment pauses.
        AudioUtils.stopPlayback();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press with no key repeat is taken, and only while an IP video
        // fragment is set; returning false lets the caller handle the key.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 && videoIPFragment != null) {
            dismissVideoIp();
            return true;
        }
        return false;
    }

    /**
     * Background scroll position in pixels, shared with setBackgroundHeight, which starts it at
     * the bottom of the background.
     */
    private int scrollOffset = 0;
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

        private int scrolledDistance = 0;

        // Each decoration moves only while the total list scroll lies strictly inside its window
        // (1000–2000, 2500–3500 and 4000–5000 px). It travels range = offset + the larger screen
        // side.
        private final int firstOffset = Util.dp2px(147.0F);
        private final int firstStart = 1000;
        private final int firstEnd = 2000;
        private final int firstRange = firstOffset + FeatureManager.getMaxScreenSide();

        private final int secondOffset = Util.dp2px(50.0F);
        private final int secondStart = 2500;
        private final int secondEnd = 3500;
        private final int secondRange = secondOffset + FeatureManager.getMaxScreenSide();

        private final int thirdOffset = Util.dp2px(164.0F);
        private final int thirdStart = 4000;
        private final int thirdEnd = 5000;
        private final int thirdRange = thirdOffset + FeatureManager.getMaxScreenSide();

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Scrolling the list down gives a positive dy, which moves the background up from the
            // bottom; for example, offset 900 and dy 40 gives scrollTo 860. At 0 or below, the
            // offset is held at 0 and the background is not moved.
            scrollOffset = scrollOffset - dy;
            if (scrollOffset > 0) {
                scrollView.scrollTo(dx, scrollOffset);
            } else {
                scrollOffset = 0;
            }
            // Running sum of dy since the listener was created, used to place the decorations.
            scrolledDistance = scrolledDistance + dy;

            applyParallax(hotBalloonView, scrolledDistance, firstStart, firstEnd, firstOffset, firstRange, false);
            applyParallax(bridsView, scrolledDistance, secondStart, secondEnd, secondOffset, secondRange, true);
            applyParallax(ufoView, scrolledDistance, thirdStart, thirdEnd, thirdOffset, thirdRange, false);
        }

        // Moves the view horizontally across the screen while the scroll position lies between start and end
        public void applyParallax(View view, int scrolled, int startedPos, int endedPos, int offset, int range, boolean reverse) {

            // Window edges are exclusive, so at exactly 1000 or 2000 the first decoration is
            // hidden.
            if (scrolled <= startedPos || endedPos <= scrolled) {
                view.setVisibility(View.INVISIBLE);
                return;
            }

            // p is the fraction of the window passed. For scrolled 1500 in 1000–2000, p = 0.5 and,
            // unreversed, v = range/2. Unreversed, realLeft falls from the screen side to -offset
            // (right to left); reversed, it rises (left to right).
            final float d = scrolled - startedPos;
            final float p = d / (endedPos - startedPos);

            final float v = reverse ? p * range : range - p * range;

            final int realLeft = (int) (v - offset);

            RelativeLayout.LayoutParams rlParams;
            rlParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
            // Near the right edge the view is anchored right, with a right margin of screen side
            // minus (realLeft + offset). That margin goes negative by the amount the view runs
            // past the edge.
            if (realLeft < FeatureManager.getMaxScreenSide() - offset) {
                rlParams.setMargins(realLeft, 0, 0, 0);
                // Passing 0 removes the opposite anchor, so only one alignment rule is active at a
                // time.
                rlParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                rlParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
            } else {
                rlParams.setMargins(0, 0, FeatureManager.getMaxScreenSide() - (realLeft + offset), 0);
                rlParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
                rlParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            }
            view.setLayoutParams(rlParams);

            view.setVisibility(View.VISIBLE);
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }
    };

    FeatureResultListener resultListener = new FeatureResultListener() {
        @Override
        public void onItemsReady(List<BaseItemInfo> itemList) {
            onItemReady2(itemList);
        }

        @Override
        public void onItemsReset(List<BaseItemInfo> itemList) {
            // A reset is routed to the error handler, which only shows an error page when the list
            // is null.
            onItemsError2(itemList);
        }

        @Override
        public void onTitleReady(String title) {
            titleView.setText(title);
        }

        @Override
        public void onHeightReady(int height) {
            setBackgroundHeight(height);
        }
    };

    /**
     * Sizes the background and its inner layout to the content height, stacks image tiles up from
     * the bottom, then scrolls the background to its bottom.
     */
    private void setBackgroundHeight(int height) {
        FrameLayout.LayoutParams flParams = (FrameLayout.LayoutParams) featureBg.getLayoutParams();
        flParams.height = height;
        featureBg.setLayoutParams(flParams);
        RelativeLayout relativeView = (RelativeLayout) featureBg.findViewById(R.id.relativeView);
        ViewGroup.LayoutParams rlParams = relativeView.getLayoutParams();
        rlParams.height = height;
        relativeView.setLayoutParams(rlParams);
        // Add images from the bottom up
        int imageHeight = Util.dp2px(359.0F);
        // One tile per 359 dp of height plus one; for example, a height of 2.5 tile heights gives
        // count 3. Tile 0 is a 130 dp strip on the bottom edge.
        int count = height / imageHeight + 1;
        int ph = 0;
        for (int i = 0; i < count; i++) {
            ImageView child = new ImageView(activity);
            if (i == 0) {
                child.setBackground(activity.getResources().getDrawable(R.drawable.feature_bg_image8));
                RelativeLayout.LayoutParams childParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Util.dp2px(130.0F));
                childParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                relativeView.addView(child, childParams);
                continue;
            }
            // Because 0 < i < count, i % count equals i, so tile 1 takes image11 and every later
            // tile takes image12.
            if (i % count == 0) {
                child.setBackground(activity.getResources().getDrawable(R.drawable.freture_bg_image10));
            } else if (i % count == 1) {
                child.setBackground(activity.getResources().getDrawable(R.drawable.freture_bg_image11));
            } else {
                child.setBackground(activity.getResources().getDrawable(R.drawable.freture_bg_image12));
            }
            RelativeLayout.LayoutParams childParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            childParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            // Bottom margins run 135 dp for the first stacked tile, then grow by 359 dp (one tile
            // height) each time: 135, 494, 853 dp and so on.
            if (ph == 0) {
                ph = ph + Util.dp2px(135.0F);
            } else {
                ph = ph + Util.dp2px(135.0F) + Util.dp2px(224.0F);
            }
            childParams.setMargins(0, 0, 0, ph);
            relativeView.addView(child, childParams);
        }
        // Do scroll
        scrollOffset = height - (FeatureManager.getMinScreenSide() - Util.dp2px(60.0F));
        scrollView.scrollTo(0, scrollOffset);
        featureBg.setVisibility(View.VISIBLE);
    }

    private void onItemReady2(final List<BaseItemInfo> items) {
        // The adapter and views are only touched on the main thread, whichever thread delivers the
        // items.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                hideAllLoading();
                // A cache as large as the list keeps every item's view rather than rebinding it on
                // scroll.
                recyclerView.setItemViewCacheSize(items.size());
                adapter.setItems(items);
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void onItemsError2(final List<BaseItemInfo> items) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                hideAllLoading();
                // A non-null list only hides the loading view. A null list shows the no-network
                // page (with toast and audio) when the network is down, otherwise the failed page,
                // and hides the background.
                if (items == null) {
                    if (!Util.isNetworkAvailable()) {
                        showNoNetworkPage();
                        Utils.showToastRes(R.string.none_network);
                        FeatureManager.playNoInternetAudio(activity);
                    } else {
                        showFailedPage();
                    }
                    featureBg.setVisibility(View.GONE);
                }
            }
        });
    }

    private View.OnClickListener ipClickListener = new View.OnClickListener() {
        @Override
        public void onClick(android.view.View v) {
            dismissVideoIp();
        }
    };

    public interface HolderCallBack {
        void onLoginRequired(String id, int position);

        /**
         * For share and web-view requests the id argument holds a JSON string, which the callbacks
         * below parse.
         */
        void onShareRequested(String id, int position, FeatureH5Holder h5Holder);

        void onWebViewRequested(String id, int position, FeatureH5Holder h5Holder);
    }

    private HolderCallBack holderCallBack = new HolderCallBack() {
        @Override
        public void onLoginRequired(String id, int position) {
            Intent intent = new Intent(activity, LoginActivity.class);
            // Starts the login screen through DalroRiaApplication; the item id and position are
            // not used.
            DalroRiaApplication.launchActivity(activity, intent);
        }

        @Override
        public void onShareRequested(String id, int position, FeatureH5Holder h5Holder) {
            if (!TextUtils.isEmpty(id)) {
                JsShareBean jsShareBean = null;
                try {
                    // The finally block runs on success and on a parse failure. With no bean or no
                    // params, it opens sharing with null and keeps the holder, then the return
                    // below stops a second open. An empty id does nothing.
                    jsShareBean = JSON.parseObject(id, JsShareBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (null == jsShareBean || null == jsShareBean.params) {
                        FeatureManager.openShareActivity(activity, (JsShareBean) null);
                        FeatureFragment.this.h5Holder = h5Holder;
                    }
                }
                if (null == jsShareBean || null == jsShareBean.params) return;

                FeatureManager.openShareActivity(activity, jsShareBean);
                FeatureFragment.this.h5Holder = h5Holder;
            }
        }

        @Override
        public void onWebViewRequested(String id, int position, FeatureH5Holder h5Holder) {
            if (!TextUtils.isEmpty(id)) {
                JsWebViewBean jsWebViewBean = null;
                try {
                    // Follows the same pattern as sharing: exactly one openWebView call per
                    // non-empty id, with null when parsing fails or params are missing.
                    jsWebViewBean = JSON.parseObject(id, JsWebViewBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (null == jsWebViewBean || null == jsWebViewBean.params) {
                        FeatureManager.openWebView(activity, (JsWebViewBean) null);
                        FeatureFragment.this.h5Holder = h5Holder;
                    }
                }
                if (null == jsWebViewBean || null == jsWebViewBean.params) return;

                FeatureManager.openWebView(activity, jsWebViewBean);
                FeatureFragment.this.h5Holder = h5Holder;
            }
        }
    };

    @Subscribe
    public void eventLoginState(LoginState loginState) {
        // Only a login or logout change refreshes the list, so items can redraw for the new state.
        if (null != loginState && (loginState.loggedIn || loginState.loggedOut)) {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Subscribe
    public void eventShareState(ShareState shareState) {
        // Only the active state, posted when sharing starts, notifies the holder. The holder is
        // then cleared, so later events do not reach it again.
        if (null != shareState && shareState.active) {
            if (h5Holder != null) {
                h5Holder.notifyShareView();
                h5Holder = null;
            }
        }
    }

    /**
     * Decoration views bound in bindBackgroundViews and moved by applyParallax.
     */
    private View hotBalloonView;
    private View bridsView;
    private View ufoView;
}
