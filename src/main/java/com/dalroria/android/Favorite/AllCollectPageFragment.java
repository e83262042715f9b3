/*
 * Shows the user's whole collection in a three-column grid and reloads it whenever collections
 * change. loadData binds the views and wires up the adapter, back button and load-more listener,
 * and initViews resets state and requests page 1 from CollectManager. A successful result is
 * appended to itemList and, for a logged-in user who is online, merged with the local collects.
 * The list is then sorted newest first and handed to the adapter. A failure shows a retry page,
 * one version for a server failure and one for no network, and the static
 * CollectManager.collectChanged flag checked in onResume triggers a reload.
 */
package com.dalroria.android.Favorite;

import android.content.Context;
import android.media.MediaPlayer;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.draralor.mtop.IMtopRequestCallBack;
import com.draralor.utils.Util;
import com.dalroria.android.Adapter.BaseItemInfo;
import com.dalroria.android.Base.DalroRiaBaseFragment;
import com.dalroria.android.CustomUI.ChildTextView;
import com.dalroria.android.CustomUI.Loading;
import com.dalroria.android.EndlessRecyleView.DalroRiaEndlessRecyleView;
import com.dalroria.android.PlayHistory.CollectManager;
import com.dalroria.android.PlayHistory.NetBeans.CollectListResult;
import com.dalroria.android.R;
import com.dalroria.android.User.Utils.UserUtil;
import com.dalroria.android.Utils.AudioUtils;
import com.dalroria.android.Utils.Utils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AllCollectPageFragment extends DalroRiaBaseFragment implements DalroRiaEndlessRecyleView.OnLoadMoreListener {

    private AllCollectPageAdapter adapter;
    /**
     * Holds every entry loaded so far, from server pages and the local merge. Only initViews
     * clears it, and showResults passes it to the adapter.
     */
    private List<BaseItemInfo> itemList = new ArrayList<>();
    /**
     * 1-based page number sent with each request; onLoadMore advances it.
     */
    private int page = 1;
    FavoriteFragment favoriteFragment;
    @InjectView(R.id.all_collect_page_fragment_title)
    public ChildTextView mTitle;
    @InjectView(R.id.all_collect_page_fragment_btn_back)
    public Button mBack;
    @InjectView(R.id.all_collect_page_fragment_playlist_grid)
    public DalroRiaEndlessRecyleView mRecyclerView;
    @InjectView(R.id.all_collect_page_fragment_playlist_loading)
    Loading loading;
    public boolean pendingRefresh;
    @Override
    public int getLayoutId() {
        return R.layout.all_collect_page_fragment_layout;
    }

    @Override
    public void loadData() {
        // Views must be injected first, because every later line uses the injected fields.
        ButterKnife.inject(this,rootView);
        mTitle.setText("全部收藏");
        // The grid needs a GridLayoutManager, because the adapter's holders cast their layout
        // params to GridLayoutManager.LayoutParams.
        final GridLayoutManager layoutManager = new GridLayoutManager(getSafeContext(), 3);
        mRecyclerView.setLayoutManager(layoutManager);
        adapter = new AllCollectPageAdapter(getActivity());
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setOnLoadMoreListener(AllCollectPageFragment.this);
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes KEYCODE_BACK so that tapping the button closes the page the same way a
                // hardware back key does through FavoriteActivity. setFavoriteFragment must have
                // been called before this, or favoriteFragment is null.
                favoriteFragment.hideAllCollectPage(KeyEvent.KEYCODE_BACK);
            }
        });
        // Swallow clicks so they do not reach the views underneath
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    @Override
    public void initViews() {
        mRecyclerView.setVisibility(View.GONE);
        // A logged-out user always gets a request, whatever the network state. A logged-in user
        // gets one only with internet, so the no-network page appears only when a logged-in user
        // is offline.
        if (!UserUtil.getInstance().isLoggedIn() || Util.hasInternet()) {
            // The empty view, list and page counter are reset before the request, so a reload
            // replaces the old entries instead of adding to them.
            clearPageView();
            loading.setVisibility(View.VISIBLE);
            itemList.clear();
            page = 1;
            requestPage();
            CollectManager.collectChanged = false;
        } else {
            Utils.showToastRes(R.string.none_network);
            showNoNetworkPage();
            AudioUtils.playResource((Context) getActivity(), R.raw.audio_no_internet, (MediaPlayer.OnCompletionListener) null);
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        if (CollectManager.collectChanged) {
            pendingRefresh = true;
            initViews();
            // initViews clears the flag only on the request path; clearing it here as well covers
            // the no-network path, so later resumes do not reload again for the same change.
            CollectManager.collectChanged = false;
        }
    }

    @Override
    public void onRetry2() {
        initViews();
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void onLoadMore() {
        // The page number is raised before requestPage so the request asks for the next page.
        page++;
        requestPage();
    }

    public void setFavoriteFragment(Fragment fragment) {
        favoriteFragment = (FavoriteFragment) fragment;
    }

    private void requestPage() {
        // Asks for up to 200 entries per page.
        CollectManager.loadCollects(getSafeContext(), page, 200, new IMtopRequestCallBack<CollectListResult>() {
            @Override
            public void onResult(boolean success, CollectListResult data, int errorCode) {
                // The spinner is hidden on every result, whether the request succeeded or failed.
                loading.setVisibility(View.GONE);
                // Success needs the success flag plus a non-null result and list. An empty list
                // still counts as success and shows an empty grid.
                if (success && data != null && data.data != null) {
                    for (CollectListResult.Data data1 : data.data) {
                        ItemInfo info = new ItemInfo();
                        info.setData(data1);
                        itemList.add(info);
                    }

                    // Local collects are merged only for a logged-in user who is online. Otherwise
                    // only the server entries are shown.
                    if (UserUtil.getInstance().isLoggedIn() && com.draralor.utils.Util.hasInternet()) {
                        CollectManager.queryLocalCollects(getSafeContext(), new IMtopRequestCallBack<CollectListResult>() {
                            @Override
                            public void onResult(boolean success, CollectListResult data, int errorCode) {
                                if (success && data != null && data.data != null) {
                                    for (CollectListResult.Data data1 : data.data) {
                                        ItemInfo info = new ItemInfo();
                                        info.setData(data1);
                                        // contains uses ItemInfo.equals, which matches on
                                        // video_id. A local entry whose video_id already came from
                                        // the server is skipped.
                                        if (!itemList.contains(info)) {
                                            itemList.add(info);

                                        }
                                    }
                                }
                                // showResults runs whether or not the local query succeeded, so
                                // the server entries still appear if it fails.
                                showResults();
                            }
                        });
                    } else {
                        showResults();
                    }
                } else {
                    // A failed request counts as a server failure when internet is available, and
                    // as a no-network case otherwise.
                    if (com.draralor.utils.Util.hasInternet()) {
                        showFailedPage();
                    } else {
                        showNoNetworkPage();
                    }
                    mRecyclerView.setVisibility(View.GONE);
                }
            }
        });
    }

    private void showResults() {

        // Sorts newest first by reversing the natural order of update_at. If o1's value compares
        // greater, the comparator returns -1 and o1 goes first. Collections.sort is stable, so
        // entries with equal stamps keep their loaded order, server entries before local ones.
        // update_at must be non-null for every entry.
        Collections.sort(itemList, new Comparator<BaseItemInfo>() {
            @Override
            public int compare(BaseItemInfo o1, BaseItemInfo o2) {
                BaseItemInfo<CollectListResult.Data> params1;
                BaseItemInfo<CollectListResult.Data> params2;
                params1 = o1;
                params2 = o2;
                int result = params1.getData().update_at.compareTo(params2.getData().update_at);
                if (result > 0) {
                    return -1;
                } else if (result == 0) {
                    return 0;
                } else {
                    return 1;
                }
            }


        });
        adapter.setItems(itemList);
        adapter.notifyDataSetChanged();
        mRecyclerView.setLoadMoreEnable(false);
        mRecyclerView.setVisibility(View.VISIBLE);
        // Brings the last tapped tile back into view after a reload.
        mRecyclerView.scrollToPosition(adapter.getSelectedPosition());
    }

    /**
     * Wraps one collection entry. All wrappers use view type 0, and two wrappers are equal when
     * they share a video_id.
     */
    private class ItemInfo extends BaseItemInfo<CollectListResult.Data> {
        public ItemInfo() {

        }

        @Override
        public int getViewType() {
            return 0;
        }

        @Override
        public CollectListResult.Data getData() {
            return (CollectListResult.Data) super.getData();
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof ItemInfo)) {
                return false;
            }
            ItemInfo info = (ItemInfo) o;
            // Equal when this entry's video_id is non-null and matches the other entry's.
            // Otherwise the check falls back to BaseItemInfo.equals.
            if (getData().getVideo_id() != null && getData().getVideo_id().equals(info.getData().getVideo_id())) {
                return true;
            }
            return super.equals(o);
        }
    }
    @Override
    public void onDetach() {
        super.onDetach();

        // Drop the support library's child fragment manager so a re-attached fragment gets a fresh one
        try {
            // Reads the private field by name. If that field does not exist in the support
            // Fragment class, the exception is rethrown as a RuntimeException during detach.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }



    @Override
    public void showFailedPage(){
        // At most one empty view is shown at a time: nothing happens if the activity is gone or an
        // empty view is already in place.
        if (isActivityGone() || emptyView != null){
            return;
        }
        AudioUtils.playResource((Context) getActivity(), R.raw.audio_error, (MediaPlayer.OnCompletionListener) null);
        // The page is inflated without a parent and then added to the fragment's container.
        emptyView = LayoutInflater.from(getContext()).inflate(R.layout.load_small_failed_page, null);
        container.addView(emptyView);
        emptyView.findViewById(R.id.load_failed_btn).setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View view) {
                // Retry only goes ahead when the network is available. Otherwise a toast appears
                // and the failure page stays.
                if (com.dalroria.android.User.Utils.Util.isNetworkAvailable()) {
                    clearPageView();
                    onRetry2();
                } else {
                    Utils.showToastRes(R.string.none_network);
                }
            }
        });
    }

    @Override
    public void showNoNetworkPage(){
        if (isActivityGone() || emptyView != null) {
            return;
        }
        emptyView = LayoutInflater.from(getContext()).inflate(R.layout.load_small_no_network_page, null);
        container.addView(emptyView);
        emptyView.findViewById(R.id.load_failed_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (com.dalroria.android.User.Utils.Util.isNetworkAvailable()) {
                    clearPageView();
                    onRetry2();
                } else {
                    Utils.showToastRes(R.string.none_network);
                    // Unlike the failure page, a failed retry here also plays the no-internet
                    // sound.
                    AudioUtils.playResource((Context) getActivity(), R.raw.audio_no_internet, (MediaPlayer.OnCompletionListener) null);
                }
            }
        });
    }

    @Override
    public void clearPageView(){
        super.clearPageView();
    }


    @Override
    public void onPause() {
        super.onPause();
        // Stops any prompt sound that is still playing when the page leaves the foreground.
        AudioUtils.stopPlayback();
    }
}
