/*
 * Runs the blacklist page inside the shared cache-page layout. loadData finds the views, sets up a
 * four-column grid with the adapter and hides everything, and it has to run before initViews,
 * which uses those views and the adapter. initViews then shows the no-network page or fetches the
 * list; on success the shows are written to the local table through
 * ForbiddenUtils.replaceAllShows, wrapped as items for the adapter, and either the grid or the
 * blank image is shown, while a failure shows the failed page. The fetched count is kept in
 * blackListCount and sent to analytics through the host activity. The audio floating window is
 * bound when the view is created and unbound when it is destroyed.
 */
package com.dalroria.android.Forbidden.ui;

import android.content.Context;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.draralor.entity.YoukuShowAllBaseRBO;
import com.draralor.mtop.IMtopRequestCallBack;
import com.draralor.utils.Util;
import com.dalroria.android.Adapter.BaseItemInfo;
import com.dalroria.android.Base.DalroRiaBaseFragment;
import com.dalroria.android.CustomUI.CachePageProgressBar;
import com.dalroria.android.CustomUI.CacheTitleEditLayout;
import com.dalroria.android.CustomUI.ChildTextView;
import com.dalroria.android.Forbidden.ForbiddenUtils;
import com.dalroria.android.Forbidden.mtop.BlackListYoukuMtopRequest;
import com.dalroria.android.R;
import com.dalroria.android.Utils.AudioUtils;
import com.dalroria.android.Utils.Utils;
import com.dalroria.android.playback.widget.AudioFloatingWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BlackListFragment extends DalroRiaBaseFragment {
    private BlackListAdapter adapter;
    AudioFloatingWindow floatingWindow;
    public ChildTextView titleText;
    public ImageView backButton;
    public RecyclerView recyclerView;
    TextView backText;
    CachePageProgressBar progressBar;
    CacheTitleEditLayout editLayout;
    ChildTextView editButton;
    public ImageView blankView;
    /**
     * -1 means no count yet, so reportBlackListCount sends nothing; a successful fetch sets it to
     * the list size.
     */
    private int blackListCount = -1;

    @Override
    public int getLayoutId() {
        return R.layout.cache_home_fragment_layout;
    }

    @Override
    public void loadData() {
        titleText = (ChildTextView) findChildView(R.id.cacheBackTxt);
        backButton = (ImageView) findChildView(R.id.cacheTitleBack);
        recyclerView = (RecyclerView) findChildView(R.id.cacheRecyclerView);
        progressBar = (CachePageProgressBar) findChildView(R.id.cacheProgressBar);
        backText = (TextView) findChildView(R.id.playHistoryBackTxt);
        editButton = (ChildTextView) findChildView(R.id.cacheTitleEdit);
        blankView = (ImageView)findChildView(R.id.cacheBlank);

        titleText.setText(getString(R.string.black_list_page_title));

        // Four tiles per row, scrolling vertically.
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 4, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        recyclerView.setHasFixedSize(true);
        // 5dp on every side of each tile, so two neighbouring tiles end up 10dp apart.
        recyclerView.addItemDecoration(new SpaceItemDecoration(Util.dp2px(5.0F)));
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        adapter = new BlackListAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        // Lets the adapter's delete callback reach showEmptyState.
        adapter.setFragment(this);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The on-screen back button takes the same path as the back key and finishes the
                // activity.
                handleKeyCode(KeyEvent.KEYCODE_BACK);
            }
        });

        floatingWindow = (AudioFloatingWindow) findChildView(R.id.main_audiofloatingwindow);
        floatingWindow.setNoteArrowR2L(false);

        // Everything starts hidden. initViews then picks the list, the blank image or an error
        // page, and the shared layout's edit controls stay hidden.
        progressBar.setVisibility(View.GONE);
        editLayout = (CacheTitleEditLayout) findChildView(R.id.cacheTitleEditLayout);
        editLayout.setVisibility(View.GONE);
        editButton.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        blankView.setVisibility(View.GONE);
        // The blank image is set now but is shown only by showEmptyState(true).
        blankView.setImageResource(R.drawable.black_list_blank);

    }

    public boolean handleKeyCode(int keyCode) {
        boolean ret = false;
        // Only the back key is handled, and only while the fragment is attached to an activity;
        // anything else returns false.
        if (keyCode == KeyEvent.KEYCODE_BACK && getActivity() != null) {
            getActivity().finish();
            ret = true;
        }
        return ret;
    }

    @Override
    public void initViews() {
        clearPageView();
        if (!com.dalroria.android.User.Utils.Util.isNetworkAvailable()) {
            showNoNetworkPage();
            Utils.showToastRes(R.string.none_network);
            AudioUtils.playResource((Context) getActivity(), R.raw.audio_no_internet, (MediaPlayer.OnCompletionListener) null);
        } else {
            // Reset to -1 so that onResume does not report the previous count while the new
            // request is in flight.
            blackListCount = -1;
            requestBlackList();
        }
    }
    /**
     * The list handed to the adapter; each successful fetch clears and refills it.
     */
    List<BaseItemInfo> items  = new ArrayList<BaseItemInfo>();
    private boolean loading = false;
    void requestBlackList() {
        new BlackListYoukuMtopRequest(getContext()).startRequest(new IMtopRequestCallBack<List<YoukuShowAllBaseRBO>>() {
            @Override
            public void onResult(boolean success, List<YoukuShowAllBaseRBO> result, int errorCode) {
                if (success) {
                    if ( result != null){
                        // The local table is refreshed first, so ForbiddenUtils.isForbidden
                        // matches the list just fetched.
                        ForbiddenUtils.replaceAllShows(getContext(), result);
                        items.clear();
                        BaseItemInfo itemInfo;
                        for (YoukuShowAllBaseRBO show : result) {
                            // Each item reports view type 0; the adapter builds the same holder
                            // for every type.
                            itemInfo = new BaseItemInfo<YoukuShowAllBaseRBO>() {
                                @Override
                                public int getViewType() {
                                    return 0;
                                }
                            };
                            itemInfo.setData(show);
                            items.add(itemInfo);
                        }
                        adapter.setItems(items);
                        adapter.notifyDataSetChanged();
                        showEmptyState(items.size() == 0);
                    } else {
                        // A null result keeps whatever items an earlier fetch left, so the page
                        // shows those or the blank image.
                        showEmptyState(items.size() == 0);
                    }

                    // Example: a response with 3 shows sets blackListCount to 3, reported as "3";
                    // a null result sets it to 0.
                    blackListCount = (result != null) ? result.size() : 0;
                    reportBlackListCount();
                } else {
                    showFailedPage();
                }
            }
        });
    }

    /**
     * true shows the blank image and hides the grid, false does the reverse; the adapter also
     * calls this after a delete.
     */
    public void showEmptyState(boolean isEmpty){
        if (isEmpty){
            blankView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            blankView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRetry2() {
        // Shows the loading state before reloading, since initViews starts by clearing the page.
        showLoading();
        initViews();
    }

    @Override
    public void initListeners() {
    }



    /**
     * Public and static, so other code can request a reload; onResume acts on it once and then
     * resets it.
     */
    public static boolean needsRefresh = false;

    @Override
    public void onResume() {
        super.onResume();
        if (needsRefresh) {
            onRetry2();
            needsRefresh = false;
        }

        // The count is sent again on every resume, since the activity drops reports while it is
        // paused.
        reportBlackListCount();
    }

    @Override
    public void onPause() {
        // Stops any sound this page started, such as the no-internet prompt, when the page is
        // left.
        AudioUtils.stopPlayback();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the bind in onViewCreated.
        floatingWindow.unbindAudioService();
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // floatingWindow is assigned in loadData, which must have run by this point.
        floatingWindow.bindAudioService();
    }

    /**
     * Gives every tile the same spacing on all four sides.
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        private int spacing;

        public SpaceItemDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {
            outRect.top = spacing;
            outRect.bottom = spacing;
            outRect.right = spacing;
            outRect.left = spacing;
        }
    }

    /**
     * Nothing is sent until a fetch has succeeded, and then only when the host is a
     * BlackListActivity.
     */
    private void reportBlackListCount() {
        if (blackListCount >= 0) {
            Map<String, String> properties = new HashMap<String, String>();
            properties.put("blacklistNum", String.valueOf(blackListCount));
            FragmentActivity activity = getActivity();
            if (activity != null && activity instanceof BlackListActivity) {
                ((BlackListActivity) activity).trackPageProperties(properties);
            }
        }
    }
}
