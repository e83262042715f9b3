/*
 * Shows the videos of the current show or playlist in a horizontal list under the player, and
 * highlights and scrolls to the one playing. The presenter arrives through setPresenter, which
 * also registers on the player event bus (onDestroy unregisters), or is taken from the hosting
 * activity in updateFirstPageData. List data comes from the player instance's coreData through
 * handlePageData. Further pages are asked for from the presenter's loader in loadMore and come
 * back through handleLoadMoreResultOnShow. Bus events for new requests and screen-mode changes
 * drive updateSelectAndScroll and showOrHide, which keep selectedPosition, scrollPosition and
 * visibility in step with the player.
 */
package com.yc.module.player.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.yc.foundation.framework.service.ServiceManager;
import com.yc.foundation.util.ListUtil;
import com.yc.foundation.util.Logger2;
import com.yc.module.player.R;
import com.yc.module.player.constant.PlayDetailTracker;
import com.yc.module.player.data.PageDto;
import com.yc.module.player.data.PlayerDetailDTO;
import com.yc.module.player.data.Result;
import com.yc.module.player.data.ShowVideoList;
import com.yc.module.player.frame.ChildVideoPlayer;
import com.yc.module.player.frame.PlayerInstance;
import com.yc.module.player.frame.PlayerInstanceManager;
import com.yc.module.player.interfaces.IChildPlayerPresenter;
import com.yc.module.player.interfaces.IChildPlayerView;
import com.yc.module.player.interfaces.IPlayerUt;
import com.yc.sdk.base.adapter.ViewTypeMapper;
import com.yc.sdk.base.adapter.SpacesItemDecoration;
import com.yc.sdk.base.fragment.ChildOneFragment;
import com.yc.sdk.base.fragment.NoLoadingPageStateView;
import com.yc.sdk.business.common.dto.ChildVideoDTO;
import com.yc.sdk.business.play.ChildPlayFlow;
import com.yc.sdk.business.service.IPageFrameHelper;
import com.yc.sdk.business.service.IUTBase;
import com.yc.sdk.widget.CenterLayoutManager;
import com.youku.kubus.Event;
import com.youku.kubus.Subscribe;
import com.youku.oneplayer.ModeManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 视频列表/专辑选集
 */
public class DetailVideoListFragment extends ChildOneFragment {
    private static final String TAG = "DetailVideoListFragment";

    /**
     * loadMore and onVideoClicked call through this without a null check, so it must be set before
     * either runs.
     */
    private IChildPlayerPresenter mPresenter;

    /**
     * Index of the playing video within coreData, recomputed by updateSelectAndScroll. It starts
     * at -1, and scrollToPosition ignores negative values.
     */
    public int selectedPosition = -1;

    @Override
    protected ViewTypeMapper getDataViewHolderMapping() {
        return new DtoViewHolderMapper();
    }

    public DetailVideoListFragment() {
        setHor(true);
    }

    @Override
    protected void loadMore(final int pageIndex) {
        mPresenter.getPlayerInstance().log(TAG, "loadMore pageIndex=" + pageIndex);
        realLoadMore();
    }


    private void realLoadMore() {
        PlayerInstance playerInstance = getPlayerInstance();
        String showId = playerInstance.getShowId();
        ((IChildPlayerPresenter)mPresenter).getPlayerLoader().loadPageData(showId, null, playerInstance.showData.getLastLoadedPageIndex() + 1);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs before showOrHide because it may fetch mPresenter from the activity. Without a
        // presenter, isSmallScreen returns false and the view would be hidden.
        updateFirstPageData();
        Logger2.error(TAG,"onViewCreated ->showOrHide");
        showOrHide();
    }

    public void setPresenter(IChildPlayerPresenter presenter) {
        this.mPresenter = presenter;

        if (mPresenter.getPlayerContext() != null
                && mPresenter.getPlayerContext().getEventBus() != null) {
            // Registration is what lets the @Subscribe methods below receive player events.
            mPresenter.getPlayerContext().getEventBus().register(this);
        }
    }

    public void reset() {
        if (mAdapter != null) {
            // Empties the list and uses INVISIBLE, which keeps the layout space, unlike the GONE
            // set by showOrHide.
            mAdapter.setList(new ArrayList<ChildVideoDTO>(), true);
        }

        if (mRootView != null) {
            mRootView.setVisibility(View.INVISIBLE);
        }
    }

    @Subscribe(eventType = "kubus://player/notification/on_new_request")
    public void onVideoUpdate(Event event) {
        updateSelectAndScroll();
    }

    /**
     * Returns 0 when coreData is null; otherwise it returns whatever indexOfVideo gives for the
     * current video.
     */
    private int getNowPlayPosition() {
        ShowVideoList showVideoList = getPlayerInstance().coreData;
        if (null == showVideoList) {
            return 0;
        }

        int pos = showVideoList.indexOfVideo(getPlayerInstance().currentVideo);
        return pos;
    }

    @Subscribe(eventType = "kubus://player/notification/on_screen_mode_changed")
    public void onScreenChange(Event event) {
        // In full screen only visibility is updated, since tryScroll does nothing when the player
        // is not in small-screen mode.
        if (getPlayerInstance().isSmallScreen()) {
            Logger2.error(TAG,"onScreenChange small->showOrHide");
            showOrHide();
            tryScroll();
        } else {
            Logger2.error(TAG,"onScreenChange full->showOrHide");
            showOrHide();
        }
    }

    @Override
    protected RecyclerView.LayoutManager configLayoutManager() {
        //设置布局管理器
        CenterLayoutManager layoutManager = new CenterLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        return layoutManager;
    }

    @Override
    protected RecyclerView.ItemDecoration getItemDecoration() {
        return new SpacesItemDecoration(
                getResources().getDimensionPixelSize(R.dimen.dchild_detail_item_videolist_decoration_right),
                getResources().getDimensionPixelSize(R.dimen.dchild_detail_item_videolist_decoration_left),
                getResources().getDimensionPixelSize(R.dimen.dchild_detail_item_videolist_decoration_right));
    }

    /**
     * Without a presenter it falls back to the global player from PlayerInstanceManager; both
     * results are cast to ChildVideoPlayer.
     */
    protected ChildVideoPlayer getPlayerInstance() {
        if (mPresenter != null) {
            return (ChildVideoPlayer) mPresenter.getPlayerInstance();
        } else {
            return PlayerInstanceManager.getVideoPlayerInstance();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Context pageCtx = inflater.getContext();
        // Replaces the page state view with one built around the service's abnormal view, before
        // super.onCreateView builds the layout.
        pageFrame.setPageStateView(new NoLoadingPageStateView(pageCtx, ServiceManager.getService(IPageFrameHelper.class).createAbnormalView(pageCtx)));
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void initView() {
        super.initView();
        Logger2.debug(TAG, "initView");

        // Without a presenter no list setup happens here; updateFirstPageData fills the list
        // later.
        if (mPresenter == null) {
            return;
        }

        mRecyclerView.setNeedEnterAnimator(false);

        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        // Cached playback shows coreData directly and reports no further pages.
        if (getPlayerInstance().isCacheMode()
                && getPlayerInstance().coreData != null) {
            handlePageData(true, getPlayerInstance().coreData.videoList, false);
            updateSelectAndScroll();
        }

    }

    /**
     * Fills the list with the first page, or shows the page-failure state when the first request
     * failed. It returns early when there is no presenter, no list view, no player instance or no
     * loaded data.
     */
    public void updateFirstPageData() {
        if (mPresenter == null && getActivity() instanceof IChildPlayerView) {
            mPresenter = ((IChildPlayerView) getActivity()).getPresenter();
        }

        if (mPresenter != null && mRecyclerView != null) {
            if (mPresenter.getPlayerInstance() == null) {
                return;
            }

            //根据第一页请求状态判断
            PlayerInstance playerInstance = mPresenter.getPlayerInstance();

            // Neither show nor playlist data exists yet, so nothing has been requested.
            if (playerInstance.showData == null && playerInstance.playListData == null) {
                return;
            }

            boolean isPlayListMode = playerInstance.isPlayList();

            // Data from the cache skips the failure checks, because it did not come from a
            // request.
            if (!playerInstance.isCacheMode()) {
                //不是缓存过来的数据
                if (isPlayListMode) {
                    if (playerInstance.playListData.hasFailed()) {
                        handlePageDataFail();
                        return;
                    }
                } else if (playerInstance.showData.isLastPageFailed()) {
                    handlePageDataFail();
                    return;
                }
            }

            if (mPresenter.getPlayerInstance().coreData == null) {
                return;
            }

            // Copies the list so the adapter does not hold coreData's own list; a null or empty
            // videoList gives an empty list.
            List<ChildVideoDTO> normalList = new ArrayList<>();
            ShowVideoList data = playerInstance.coreData;

            if (ListUtil.isNotEmpty(data.videoList)) {
                normalList.addAll(data.videoList);
            }
            int normallistCnt = 0;
            if (data.videoList == null) {
                getPlayerInstance().log(TAG, "updateFirstPageData normallistCnt= " + " normalList=null");
            } else {
                normallistCnt = data.videoList.size();
                getPlayerInstance().log(TAG,"updateFirstPageData normallistCnt=" + normallistCnt);
            }
            // Only show mode can page further; playlist mode always passes false for more pages.
            handlePageData(true, normalList, !isPlayListMode && playerInstance.showData.hasNext());
            updateSelectAndScroll();
        }
    }

    /**
     * Returns true when the presenter, player instance or coreData is missing, so the view stays
     * visible by default. It is false only when coreData's list is null or empty.
     */
    private boolean isNotEmpty() {
        if (null != mPresenter) {
            PlayerInstance playerInstance = mPresenter.getPlayerInstance();

            if (null != playerInstance) {
                if (null != playerInstance.coreData) {
                    return ListUtil.isNotEmpty(playerInstance.coreData.videoList);
                }
            }
        }

        return true;
    }

    /**
     * On success the page's videoList must be non-null, because addAll throws on null.
     */
    public void handleLoadMoreResultOnShow(Result<PageDto<PlayerDetailDTO>> resultData) {
        if (resultData.isSuccess) {
            List<ChildVideoDTO> data = new ArrayList<>();
            data.addAll(resultData.getData().data.videoList);
            handlePageData(true, data, resultData.getData().hasNext());
        } else {
            handlePageDataFail();
        }
    }

    @Override
    protected boolean needNoMore() {
        return false;
    }

    @Override
    protected boolean needPageFail() {
        return true;
    }

    @Override
    public void loadData() {

    }

    protected void onVideoClicked(final ChildVideoDTO videoInfo) {
        if (videoInfo != null) {
                //改变播放地址
                utClick("click_video", "click_video", true);
                //终止当前播放流程
                ChildVideoPlayer playerInstance = getPlayerInstance();
                if (playerInstance != null) {
                    ChildPlayFlow playFlow = playerInstance.getPlayFlow();

                    if (playFlow != null) {
                        // Ends the running play flow before the clicked video starts.
                        playFlow.finishFail("ActivityFinish", "", "");
                    }
                }

                mPresenter.getPlayerInstance().playVideo(videoInfo, false);

        } else {
            Logger2.debug(TAG, "videoInfo is null");
        }
    }

    /**
     * Redraws the whole list so the highlight moves to the new selectedPosition, then scrolls to
     * it if needed.
     */
    public void updateSelectAndScroll() {
        Logger2.error(TAG, "updateSelectAndScroll");
        selectedPosition = getNowPlayPosition();
        if (null != mAdapter) {
            mAdapter.notifyDataSetChanged();
            tryScroll();
        } else {
            Logger2.error(TAG, "updateSelectAndScroll" + " mAdapter is null");
        }
    }

    /**
     * Last index the list was scrolled to, starting at -1. It prevents repeated scrolls to the
     * same item and gives the distance to the next scroll.
     */
    public int scrollPosition = -1;

    private void tryScroll() {
        Logger2.error(TAG, "tryScroll");

        // Example: with scrollPosition 2 and selectedPosition 10, dis is -8, so the list jumps;
        // with selectedPosition 5, dis is -3, so it scrolls smoothly.
        if (scrollPosition != selectedPosition && getPlayerInstance().isSmallScreen()) {
            Logger2.error(TAG, "tryScroll" + " success scrollPosition=" + scrollPosition + " selectedPosition=" + selectedPosition);

            scrollToPosition(scrollPosition - selectedPosition);
            // Updated even when scrollToPosition skips a negative index, so the same target is not
            // attempted again.
            scrollPosition = selectedPosition;
        }
    }

    //距离较远时直接跳转，否则平滑滚动
    protected void scrollToPosition(int dis) {

        if (selectedPosition >= 0 && mRecyclerView != null) {
            Logger2.debug(TAG, "scrollToPosition" + " selectedPosition=" + selectedPosition);

            // More than 6 items away jumps straight there instead of animating through the items
            // between.
            if (Math.abs(dis) > 6) {
                mRecyclerView.getLayoutManager().scrollToPosition(selectedPosition);
            } else {
                mRecyclerView.smoothScrollToPosition(selectedPosition);
            }

        } else {
            Logger2.error(TAG, "scrollToPosition" + " invalid selectedPosition :" + selectedPosition);
        }
    }

    private void utClick(String spmC, String scmC, boolean updateVV) {
        HashMap<String, String> map = new HashMap<>();
        // spm is the page tracker prefix plus spmC; scm is a fixed prefix plus scmC.
        map.put("spm", PlayDetailTracker.pagePlayDetail + "." + spmC);
        map.put("scm", "20140670.api.Xkid_Playdetail." + scmC);
        // vid and showid are added only when the player and its current video info exist.
        if (mPresenter != null && mPresenter.getPlayer() != null &&
                mPresenter.getPlayer().getVideoInfo() != null) {
            map.put("vid", mPresenter.getPlayer().getVideoInfo().getVid());
            map.put("showid", mPresenter.getPlayer().getVideoInfo().getShowId());
        }
        ServiceManager.getService(IUTBase.class).utControlClick("Page_Xkid_Playdetail", spmC, map);

        // With updateVV, the same map is also passed to IPlayerUt, but only when a player context
        // exists.
        if (updateVV){
            if (mPresenter != null && mPresenter.getPlayerContext() != null) {
                ServiceManager.getService(IPlayerUt.class).updateVVSourceWithArgs(mPresenter.getPlayerContext(), map);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Mirrors the checks in setPresenter, so it only unregisters in the case where
        // registration could have happened.
        if (mPresenter != null && mPresenter.getPlayerContext() != null
                && mPresenter.getPlayerContext().getEventBus() != null) {
            mPresenter.getPlayerContext().getEventBus().unregister(this);
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.child_detail_fragment_videolist;
    }

    public void showOrHide() {
        // Visible only in small-screen mode and when the list is not known to be empty; otherwise
        // GONE, freeing its layout space.
        boolean show = isNotEmpty() && isSmallScreen();
        Logger2.error(TAG,"showOrHide2="+show);

        View view = getView();
        if (view != null) {
            Logger2.error(TAG,"showOrHide2="+show);
            view.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void reloadData() {

    }

    /**
     * Without a presenter there is no player context, so this reports false and showOrHide hides
     * the list.
     */
    private boolean isSmallScreen() {
        if (null != mPresenter) {
            return ModeManager.isSmallScreen(((IChildPlayerPresenter)mPresenter).getPlayerContext());
        }

        return false;
    }
}
