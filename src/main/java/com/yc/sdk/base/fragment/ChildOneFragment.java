/*
 * Shows a paged list in a DalroRiaEndlessRecylerView, vertical by default or horizontal when isHor
 * is set, and keeps isHor across recreation through the saved-state bundle. onCreate builds the
 * adapter through the factory, initView wires the recycler view to that adapter, and onViewCreated
 * registers this fragment for load-more events. The subclass's loadMore(page) fetches data and
 * reports back through handlePageData, which sends page 1 to handleFirstPage (replace the whole
 * list and set the frame state) and later pages to handleNonFirstPage (append in place). A shared
 * marker object at the end of the list (load more, no more or page fail) is removed by identity
 * and added again after each page. mPageIndex goes up before each request and back down when a
 * later page fails, so a retry asks for the same page.
 */
package com.yc.sdk.base.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yc.foundation.util.ListUtil;
import com.yc.foundation.util.Logger2;
import com.yc.sdk.base.adapter.BaseAdapterItem;
import com.yc.sdk.base.adapter.IRAdapter;
import com.yc.sdk.base.adapter.SpacesItemDecoration;
import com.yc.sdk.base.adapter.VHActionAfterNew;
import com.yc.sdk.base.adapter.ViewTypeMapper;
import com.yc.sdk.base.adapter.factory.AdapterFactory;
import com.yc.sdk.base.adapter.factory.DefaultAdapterFactory;
import com.yc.sdk.business.common.dto.base.BaseDTO;
import com.yc.sdk.business.common.dto.inner.LoadMoreDTO;
import com.yc.sdk.business.common.dto.inner.NoMoreDTO;
import com.yc.sdk.business.common.dto.inner.PageFailDTO;
import com.yc.sdk.widget.DalroRiaEndlessRecylerView;
import com.dalroria.android.R;

import java.util.List;

/**
 * 一列的RecylerView 的Fragment ,方向->竖直
 */
public abstract class ChildOneFragment extends ChildBaseDataFragment implements DalroRiaEndlessRecylerView.OnLoadMoreListener {

    public static final String TAG = "ChildOneFragment1";
    /**
     * Bundle key for isHor; onCreate reads it back so the orientation survives recreation.
     */
    private static final String ISHOR_KEY = "isHor";
    /**
     * Passed to onAddDataFinish so subclasses can tell a normal append from one that ended with
     * the page-fail marker.
     */
    public static final int TYPE_PAGE_DEF = 0;
    public static final int TYPE_PAGE_FAIL = 1;
    /**
     * A subclass may assign its own factory before super.onCreate runs; otherwise a
     * DefaultAdapterFactory is used for both the adapter and the layout manager.
     */
    protected AdapterFactory abstractAdapterFactory;
    private boolean isHor;


    /**
     * Affects the adapter only if called before onCreate, and a saved bundle overrides it there.
     */
    public void setHor(boolean hor) {

        isHor = hor;
    }


    @Override
    public void onCreate(@Nullable Bundle arg0) {

        super.onCreate(arg0);

        if (abstractAdapterFactory == null) {

            abstractAdapterFactory = new DefaultAdapterFactory();
        }
        if (arg0 != null) {


            isHor = arg0.getBoolean(ISHOR_KEY);
        }

        // The callback hands this fragment to each adapter item whose needSetFragment returns
        // true.
        mAdapter = abstractAdapterFactory.createAdapter(getContext(), getDataViewHolderMapping(), isHor, new VHActionAfterNew() {


            @Override
            public void handleVHAfterNew(BaseAdapterItem item) {


                if ((item).needSetFragment()) {

                    (item).setFragment(ChildOneFragment.this);
                }
            }
        });

        mAdapter.setTag(ChildOneFragment.this);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {

        outState.putBoolean(ISHOR_KEY, isHor);
        super.onSaveInstanceState(outState);
    }

    protected DalroRiaEndlessRecylerView mRecyclerView;

    protected IRAdapter mAdapter;

    /**
     * One-based page number; the value 1 routes results to handleFirstPage.
     */
    protected int mPageIndex = 1;

    /**
     * Updated only by successful results; read live by the recycler's HasNextAction and checked
     * first in onLoadMore.
     */
    protected boolean mHasNext = false;

    /**
     * Tail markers are single instances because removeTail compares by identity, so another
     * LoadMoreDTO object in the data would not be removed.
     */
    private LoadMoreDTO loadMoreDTO = new LoadMoreDTO();
    private NoMoreDTO nomoreDTO = new NoMoreDTO();

    private PageFailListener failListener;

    private PageFailDTO pageFailDTO = new PageFailDTO();//分页失败


    /**
     * Decides whether a successful first page counts as content; by default any non-empty list
     * does.
     */
    protected boolean isListValid(List dataList) {

        return ListUtil.isNotEmpty(dataList);
    }

    private void doReportExpose(boolean onResume){

        if(mRecyclerView !=null){

            mRecyclerView.reportExpose(onResume);
        }
    }

    /**
     * 重置数据，刷新整个容器
     */
    private void refreshWithData(List<BaseDTO> dtoList, boolean resetExpos, boolean needExposure) {


        if (getRootView() != null && needExposure) {

            // Posted rather than run directly, so the exposure report runs after setList below and
            // the rest of the current UI-thread message.
            getRootView().post(new Runnable() {
                @Override
                public void run() {

                    doReportExpose(false);
                }
            });
        }

        if (mAdapter != null) {


            // resetExpos carries handleFirstPage's refresh flag.
            mAdapter.setList(dtoList, resetExpos);
        }


    }

    /**
     * 子类可以重写.
     */
    protected RecyclerView.LayoutManager configLayoutManager() {


        return new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
    }

    /**
     * 强制刷新
     */
    public void forceReload() {

        // Frame state 0 is set and the list scrolled to its top before the reload starts.
        pageFrame.setState(0);

        RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {

            ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(0, 0);
        }
        reloadData();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.child_home_page_container;
    }


    protected boolean isOnTop() {

        View view = mRecyclerView.getChildAt(0);
        if (view != null) {
            // Compares the first attached child against the top padding; an empty list gives
            // false.
            return view.getTop() == mRecyclerView.getPaddingTop();
        }
        return false;
    }


    @Override
    public void initView() {


        mRecyclerView = (DalroRiaEndlessRecylerView) findById(R.id.page_recycler_container);


        //设置是否还有下一页
        mRecyclerView.setHasNextAction(new DalroRiaEndlessRecylerView.HasNextAction() {
            @Override
            public boolean hasNext() {

                return mHasNext;
            }
        });


        if (mRecyclerView == null) {

            throw new IllegalStateException("mRecyclerView is null ");
        }

        mRecyclerView.addItemDecoration(getItemDecoration());
        // With clipping off, items also draw inside the padding area while scrolling.
        mRecyclerView.setClipToPadding(false);
        mRecyclerView.setClipChildren(false);//不要裁剪子元素
        // The factory receives configLayoutManager's result together with isHor and returns the
        // manager actually installed.
        mRecyclerView.setLayoutManager(abstractAdapterFactory.createLayoutManager(getContext(),configLayoutManager(),isHor));
        // mAdapter comes from onCreate, so it must have run before initView.
        mRecyclerView.setAdapter(mAdapter.getDelegate());

    }

    /**
     * 子类可以重写
     */
    protected RecyclerView.ItemDecoration getItemDecoration() {

        return new SpacesItemDecoration(0, false);
    }


    /**
     * @param lastIsFail 是否去检查最后一条数据是失败
     */
    @Override
    public void onLoadMore(boolean lastIsFail) {

        Log("onLoadMore");
        if (!mHasNext)return;

        boolean needLoadMore = true;

        if (lastIsFail) {

            needLoadMore = !isLastFail();

            if (!needLoadMore) {

                Logger2.error(TAG, "last is fail");
                if(mRecyclerView != null){

                    mRecyclerView.setLoaded();
                }

            }
        }

        if (needLoadMore) {

            // Incremented before the request so loadMore receives the next page number;
            // handleNonFirstPage undoes it if that page fails.
            mPageIndex++;
            loadMore(mPageIndex);
        }
    }

    private boolean isLastFail() {


        // Only the last element is checked.
        List list = mAdapter.getData();
        if (list != null ) {

            Object object = ListUtil.getLast(list);

            return  object instanceof PageFailDTO;
        }
        return false;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        //设置加载更多监听
        mRecyclerView.setOnLoadMoreListener(this);
    }


    public void handlePageData(boolean success, List dataList, boolean hasNext) {

        // Defaults: add a tail marker and refresh the adapter.
        handlePageData(success, dataList, hasNext, true, true);
    }


    public void handlePageDataFail() {

        // hasNext is ignored here because mHasNext is only updated on success.
        handlePageData(false, null, false);
    }


    /**
     *
     * @param success 是否成功
     * @param dataList 数据
     * @param hasNext 是否有更多
     * @param tailFlag 是否需要添加标志，如加载更多，没有更多等
     * @param refresh 是否需要刷新
     */

    public void handlePageData(boolean success, List dataList, boolean hasNext, boolean tailFlag,boolean refresh) {

        // Results that arrive after the activity is gone or finishing are dropped.
        if (getActivity() == null || getActivity().isFinishing()) {

            return;
        }

        if(success){

            mHasNext = hasNext;
        }
        // Routing uses the current mPageIndex, so it must still hold the requested page when the
        // result arrives.
        if (mPageIndex == 1) {

            handleFirstPage(success, dataList, hasNext,tailFlag,refresh);
        } else {
            handleNonFirstPage(success, dataList, hasNext,tailFlag,refresh);
        }

    }



    /**
     * 处理非第一页的数据
     */
    private void handleNonFirstPage(boolean success, List dataList, boolean hasNext, boolean tailFlag,boolean refresh) {
        Logger2.debug(TAG, "handleNonFirstPage");

        if (mRecyclerView != null) {

            //加载更多完成
            mRecyclerView.setLoaded();
        }

        if (success) {

            onAddDataStart();
            // The adapter's own list is changed in place; the view only sees it when refresh is
            // true and notifyDataSetChanged runs.
            List oldList = mAdapter.getModifyableData();
            Logger2.debug(TAG, "handleNonFirstPage success Willremove");
            // The old marker is dropped before appending so that the new marker ends up last.
            removeTail(oldList);


            if (ListUtil.isNotEmpty(dataList)) {

                onAddRealDataList(dataList);
                oldList.addAll(dataList);
                if(tailFlag){

                    Logger2.debug(TAG, "handleNonFirstPage success Will add");
                    addTail(oldList, hasNext,false);
                }

            } else {
                // An empty later page ends with the no-more marker (when needNoMore allows)
                // whatever hasNext said.
                addNoMoreIfNeed(oldList);
            }
            onAddDataFinish(TYPE_PAGE_DEF);
        } else {

            // The page-fail marker is added only when a subclass enables needPageFail; otherwise
            // the list is left as it was.
            if (needPageFail()) {

                onAddDataStart();
                List oldList = mAdapter.getModifyableData();
                Logger2.debug(TAG, "handleNonFirstPage fail");
                //先移除尾部，再加入分页失败
                removeTail(oldList);
                addTail(oldList, false, true);//分页失败

                onAddDataFinish(TYPE_PAGE_FAIL);
            }

            // The listener gets the failed page number before the decrement: page 3 fails, so
            // onFail(3) is called, mPageIndex becomes 2, and the next onLoadMore requests 3 again.
            pageFail();
            mPageIndex--;
        }

        // The frame is switched to state 3 once the adapter holds anything, a list with only a
        // marker included.
        if (mAdapter.getData() != null && mAdapter.getData().size() > 0) {

            //数据不为空是才显示
            if (pageFrame != null && pageFrame.getState() != 3) {

                pageFrame.setState(3);
            }
        }

        if(refresh){

            mAdapter.notifyDataSetChanged();
        }
    }

    protected boolean isFirstPage(){

        return mPageIndex == 1;
    }

    /**
     * On page 1, dataList replaces the adapter contents through setList rather than being
     * appended.
     */
    protected void handleFirstPage(boolean success, List dataList, boolean hasNext, boolean tailFlag,boolean refresh) {

        if (success) {

            if (isListValid(dataList)) {


                onAddDataStart();


                onAddRealDataList(dataList);
                pageFrame.setState(3);

                if(tailFlag){

                    Logger2.debug(TAG, "handleFirstPage");
                    // The marker is added to the caller's dataList itself, which then becomes the
                    // adapter's list.
                    addTail(dataList,hasNext, false);
                }

                //第一页的曝光会在cell刷出后进行

                refreshWithData(dataList,refresh,needExposureOnFirsetPage());

                onAddDataFinish(TYPE_PAGE_DEF);
            } else {

                // Empty success leaves the adapter contents unchanged and sets frame state 1 only
                // when enableEmptyView allows it.
                if (enableEmptyView()) {
                    pageFrame.setState(1);
                }

            }
        } else {

            // A first-page failure reports page 1 to the listener and sets frame state 2;
            // mPageIndex stays at 1.
            pageFail();
            pageFrame.setState(2);
        }

    }

    public void setFailListener(PageFailListener listener) {

        this.failListener = listener;
    }

    private void pageFail() {


        if (failListener != null) {

            failListener.onFail(mPageIndex);
        }
    }

    public void retryNextPage() {

        // Replaces the fail marker with a load-more marker, then calls onLoadMore(false) to skip
        // the last-fail check and request the same page again; nothing is fetched if mHasNext is
        // false.
        onAddDataStart();
        List oldList = mAdapter.getModifyableData();
        removeTail(oldList);
        addTail(oldList, true,false);
        onLoadMore(false);

        onAddDataFinish(TYPE_PAGE_DEF);


    }

    /**
     * 移除尾部元素
     *
     * @param list 数据
     */
    private void removeTail(List list) {


        // Identity comparison against the three shared markers; any other last element stays.
        Object lastObject = (Object) ListUtil.getLast(list);

        if (lastObject == loadMoreDTO || lastObject == nomoreDTO || lastObject == pageFailDTO) {

            if (lastObject == loadMoreDTO) {
                Logger2.debug(TAG, "removeTail loadmore");
            }
            list.remove(lastObject);

        }
        // Runs whether or not a marker was removed.
        onRemoveTail();
    }

    private void addTail(List list, boolean needLoadMore, boolean pageFail) {

        // Order of precedence: page fail first, then load more, and otherwise no more.
        if (pageFail) {

            list.add(pageFailDTO);

            //分页失败
            if (mRecyclerView != null) {

                //加载更多完成
                mRecyclerView.setLoaded();
            }
            onAddPageFail();

        } else if (needLoadMore) {

            Logger2.debug(TAG, "add loadMoreDTO " + getClass().getSimpleName());

            list.add(loadMoreDTO);
            onAddLoadMore();

        } else {

            Logger2.debug(TAG, "add nomore");
            addNoMoreIfNeed(list);

        }

    }

    private void addNoMoreIfNeed(List list) {

        // On by default; subclasses can return false to end lists without any marker.
        if(needNoMore()){

            list.add(nomoreDTO);
            onAddNoMore();
        }
    }

    protected List getData() {

        if (mAdapter != null) {

            return mAdapter.getData();
        }

        return null;
    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();
        // After this, methods that use mRecyclerView without a null check, such as forceReload and
        // isOnTop, must not be called.
        mRecyclerView.clearLayoutManager();
        mRecyclerView = null;
    }

    public interface PageFailListener {

        /**
         * Receives the page number that failed, before any decrement.
         */
        void onFail(int pageIndex);
    }

    /**
     * The hooks below default to the base behaviour or do nothing, and subclasses override them to
     * change markers, empty view, exposure and paging-failure handling.
     */
    protected boolean needNoMore(){
        return true;
    }

    protected boolean enableEmptyView(){
        return true;
    }

    protected boolean needExposureOnFirsetPage(){
        return true;
    }
    protected boolean needPageFail() {
        return false;
    }

    protected void onAddPageFail() {

    }

    protected void onRemoveTail() {

    }

    protected void onAddLoadMore() {

    }

    protected void onAddNoMore() {

    }

    /**
     * 切换数据即将开始，可以做一些数据处理的准备
     */
    protected void onAddDataStart() {

    }

    /**
     * 数据插入完毕
     */
    protected void onAddDataFinish(int type) {

    }

    protected void onAddRealDataList(List list) {

    }

    /**
     * Passed to the adapter factory in onCreate.
     */
    protected abstract ViewTypeMapper getDataViewHolderMapping();

    /**
     * Implementations report the result through handlePageData while mPageIndex still equals
     * nextPage.
     */
    protected abstract void loadMore(int nextPage);

    public boolean isOnlyEndComponent(){

       // True only when the single item is a no-more marker.
       return !ListUtil.isEmpty(getData()) && getData().size() == 1 && getData().get(0) instanceof NoMoreDTO;
    }

}
