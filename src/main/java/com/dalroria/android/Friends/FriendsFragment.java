/*
 * Shows stars from a list request in a two-row grid that scrolls sideways, with loading, empty,
 * failed and offline states. loadData builds the title bar, list, adapter and loading view.
 * initViews, onRetry2 and pull-to-refresh all call requestStarList. That method sets isRequesting
 * so that only one request runs at a time. starListCallback clears the flag, then either rebuilds
 * itemList and passes it to the adapter or replaces the list with a blank, failed or no-network
 * page.
 */
package com.dalroria.android.Friends;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.draralor.mtop.IMtopRequestCallBack;
import com.dalroria.android.Adapter.BaseItemInfo;
import com.dalroria.android.Base.DalroRiaBaseFragment;
import com.dalroria.android.Classify.CommonLoadingView;
import com.dalroria.android.Classify.activity.ClassifyActivity;
import com.dalroria.android.EndlessRecyleView.RefreshLayout;
import com.dalroria.android.EndlessRecyleView.DalroRiaEndlessRecyleView;
import com.dalroria.android.Mtop.CartoonStarResult;
import com.dalroria.android.Mtop.StarListMtopRequest;
import com.dalroria.android.R;
import com.dalroria.android.User.Utils.Util;
import com.dalroria.android.Utils.AudioUtils;
import com.dalroria.android.Utils.Utils;
import com.dalroria.android.DalroRiaApplication;
import com.dalroria.android.theme.ThemeColorJsonBean;
import com.dalroria.android.theme.ThemeUtil;
import com.dalroria.android.vo.CartoonStarVo;

import java.util.ArrayList;

public class FriendsFragment extends DalroRiaBaseFragment
        implements View.OnClickListener, RefreshLayout.OnPullRefreshListener {
    private StaggeredGridLayoutManager layoutManager;
    private FriendsAdapter adapter;
    private ArrayList<BaseItemInfo> itemList;
    /**
     * Stops overlapping requests; requestStarList sets it and the callback clears it first thing.
     */
    private boolean isRequesting = false;
    /**
     * Read from the arguments in initTitleBar; only a true value shows the title bar and sets up
     * the back button.
     */
    private boolean createdByFriends = false;
    private ImageView backView;
    private DalroRiaEndlessRecyleView recyclerView;
    private CommonLoadingView loadingView;
    /**
     * Made when the fragment is built, so it posts to that thread; it is used for the delayed
     * offline toast.
     */
    private Handler handler = new Handler();
    /**
     * isRequesting is reset before the activity check so that a later request is not blocked, and
     * no view is touched once the activity is gone.
     */
    private IMtopRequestCallBack starListCallback = new IMtopRequestCallBack<CartoonStarResult>() {
        @Override
        public void onResult(boolean success, CartoonStarResult result, int code) {
            FriendsFragment.this.isRequesting = false;
            if (!FriendsFragment.this.isActivityGone()) {
                FriendsFragment.this.loadingView.hideLoading();
                if (success) {
                    // The old list is dropped only once the request has succeeded.
                    FriendsFragment.this.itemList.clear();
                    // A non-empty result shows the list and wraps each star in a FriendsItemInfo;
                    // a null or empty result hides the list and shows the blank page with its
                    // sound.
                    if (result != null && result.getResult() != null && result.getResult().size() > 0) {
                        FriendsFragment.this.recyclerView.setVisibility(View.VISIBLE);
                        for (int i = 0; i < result.getResult().size(); i++) {
                            FriendsItemInfo info = new FriendsItemInfo();
                            FriendsFragment.FriendsItemBean bean = new FriendsFragment.FriendsItemBean();
                            // index is read before the add, so it equals the item's position
                            // (first star 0, second 1); FriendsHolder uses it for margin and
                            // color.
                            bean.index = itemList.size();
                            bean.entity = (CartoonStarVo) result.getResult().get(i);
                            bean.index = itemList.size();
                            info.setData(bean);
                            itemList.add(info);
                        }

                        adapter.setItems(itemList);
                        adapter.notifyDataSetChanged();
                        // Has an effect only when the host is a ClassifyActivity.
                        FriendsFragment.this.updateClassifyOffset();
                    } else {
                        FriendsFragment.this.recyclerView.setVisibility(View.GONE);
                        FriendsFragment.this.showNullPageWithSound(R.drawable.blank_pianku);
                        AudioUtils.playResource(getActivity(), R.raw.audio_blank);
                    }
                } else {
                    // With the network up, the failure drops the old list and shows the failed
                    // page.
                    if (Util.isNetworkAvailable()) {
                        FriendsFragment.this.itemList.clear();
                        FriendsFragment.this.recyclerView.setVisibility(View.GONE);
                        FriendsFragment.this.showFailedPage();
                    } else {
                        // When offline, an empty list gets the no-network page and a non-empty
                        // list stays on screen.
                        if (FriendsFragment.this.itemList.size() == 0) {
                            FriendsFragment.this.showNoNetworkPage();
                        } else {
                            adapter.setItems(FriendsFragment.this.itemList);
                            adapter.notifyDataSetChanged();
                        }
                        Utils.showToastRes(R.string.none_network);
                    }

                    // Every failure path ends by rebinding the adapter to the current list.
                    FriendsFragment.this.adapter.setItems(FriendsFragment.this.itemList);
                    FriendsFragment.this.adapter.notifyDataSetChanged();

                }
            }
        }
    };

    public FriendsFragment() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_friends;
    }

    /**
     * Uses loadingView, so loadData must already have set it. itemList must exist before the first
     * request because the callback clears and fills it.
     */
    @Override
    public void initViews() {
        this.loadingView.showLoading();
        this.itemList = new ArrayList();
        this.requestStarList();
    }

    /**
     * Retry from an error page; the isRequesting guard drops the call if a request is still
     * pending.
     */
    @Override
    public void onRetry2() {
        this.loadingView.showLoading();
        this.requestStarList();
    }

    /**
     * Sets up the list, adapter and loading view, and applies the theme's title color only when
     * one is set.
     */
    @Override
    public void loadData() {
        this.initTitleBar();
        this.recyclerView = (DalroRiaEndlessRecyleView)this.findChildView(R.id.friends_recyclerView);
        // Two spans with orientation 0 (horizontal) give two rows that scroll sideways.
        this.layoutManager = new StaggeredGridLayoutManager(2, 0);
        this.recyclerView.setLayoutManager(this.layoutManager);
        this.recyclerView.addItemDecoration(new FriendsFragment.SpaceItemDecoration());
        this.adapter = new FriendsAdapter(getActivity());
        this.recyclerView.setAdapter(this.adapter);
        this.loadingView = (CommonLoadingView)this.findChildView(R.id.friends_loading);
        ThemeColorJsonBean.ThemeFontColor fontColor = DalroRiaApplication.themeFontColor;
        if (fontColor != null && fontColor.ip_title != null) {
            ThemeUtil.setTextColor(fontColor.ip_title.color,
                (TextView)this.rootView.findViewById(R.id.friends_title_text));
        }
    }

    /**
     * Without arguments, createdByFriends stays false and the title bar keeps its layout
     * visibility.
     */
    private void initTitleBar() {
        Bundle args = this.getArguments();
        if (args != null) {
            this.createdByFriends = args.getBoolean("createdByFriends", false);
        }

        if (this.createdByFriends) {
            this.findChildView(R.id.friends_title).setVisibility(View.VISIBLE);
            this.backView = (ImageView)this.findChildView(R.id.friends_back);
            this.backView.setOnClickListener(this);
        }

    }

    @Override
    public void onClick(View view) {
        // The press sound plays for every click, but only the back button finishes the activity.
        DalroRiaApplication.soundPlayer.loadSound(R.raw.press_icon, 2);
        if (view.getId() == R.id.friends_back) {
            if (!this.isActivityGone()) {
                this.getActivity().finish();
            }
        }

    }

    @Override
    public void onPullRefresh() {

        // When offline no request is made, and the toast is posted after a 200 ms delay.
        if (!Util.isNetworkAvailable()) {
            this.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!FriendsFragment.this.isActivityGone()) {
                    }

                    Utils.showToastRes(R.string.none_network);
                }
            }, 200L);
        } else {
            this.requestStarList();
        }

    }

    @Override
    public void initListeners() {
    }

    @Override
    public void onPause() {
        // Stops audio such as the blank-page sound before the fragment pauses.
        AudioUtils.stopPlayback();
        super.onPause();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        DisplayMetrics metrics = new DisplayMetrics();
        this.getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

        int listHeight = com.draralor.utils.Util.dp2px(337.0F);
        // Centers a band of listHeight pixels by splitting the rest of the screen height between
        // top and bottom padding. For a 1080 px display and a listHeight of 674, each side gets
        // 203. This needs recyclerView already set by loadData.
        this.recyclerView.setPadding(this.recyclerView.getPaddingLeft(), (metrics.heightPixels - listHeight) / 2,
            this.recyclerView.getPaddingRight(), (metrics.heightPixels - listHeight) / 2);
    }

    private void updateClassifyOffset() {
        if (this.getActivity() instanceof ClassifyActivity) {
            ((ClassifyActivity)this.getActivity()).pageHandler.notifyLoaded(0L);
        }

    }

    /**
     * Skips the request while one is pending or once the activity is gone; in the second case
     * isRequesting stays false.
     */
    private void requestStarList() {
        if (!this.isRequesting) {
            if (!this.isActivityGone()) {
                this.isRequesting = true;
                (new StarListMtopRequest(this.getSafeContext())).startRequest(this.starListCallback);
            }
        }
    }

    /**
     * View type 1 selects FriendsHolder in FriendsAdapter.
     */
    public static class FriendsItemInfo extends BaseItemInfo<FriendsFragment.FriendsItemBean> {
        public static final int FRIENDS_ITEM_TYPE = 1;

        @Override
        public int getViewType() {
            return FRIENDS_ITEM_TYPE;
        }

        public FriendsItemInfo() {
        }
    }

    /**
     * View type -1 selects FriendsBlankHolder in FriendsAdapter.
     */
    public static class FriendsBlankItemInfo extends BaseItemInfo<Object> {
        @Override
        public int getViewType() {
            return -1;
        }
    }

    /**
     * Payload of a FriendsItemInfo: the star and its position in itemList when it was built.
     */
    public class FriendsItemBean {
        public int index;
        public CartoonStarVo entity;

        public FriendsItemBean() {
        }

    }

    /**
     * Gives every item 17 dp of space on its right and none on its left, at every position.
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            parent.getChildAdapterPosition(view);

            outRect.right = com.draralor.utils.Util.dp2px(17.0F);
            outRect.left = com.draralor.utils.Util.dp2px(0.0f);
        }
    }
}
