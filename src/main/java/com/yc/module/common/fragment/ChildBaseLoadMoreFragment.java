/*
 * Adds page-by-page loading on top of the tab fragment. When the endless recycler view calls
 * onLoadMore, mPageIndex goes up and the data manager is asked to fetch again. Each page result is
 * passed to handlePageDataProcessed, which keeps mData ending in a marker entity that subclasses
 * supply: a load-more item while more pages exist, otherwise an optional no-more item. Page 1
 * replaces the list and goes through handleData so the page state is chosen, while later pages are
 * appended. setNavDTO and reloadData reset paging to page 1 before anything else happens.
 */
package com.yc.module.common.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.yc.module.common.common.MtopDataManager;
import com.yc.sdk.widget.DalroRiaEndlessRecylerView;

import java.util.List;

public abstract class ChildBaseLoadMoreFragment<T, S> extends ChildBaseTabFragment<T, S> implements DalroRiaEndlessRecylerView.OnLoadMoreListener{

    /**
     * Default passed to the recycler view as its visible threshold through getVisibleThreshold; it
     * is a mutable static, so changing it affects every instance created afterwards.
     */
    public static int DEFAULT_LOAD_MORE_SIZE = 8;
    public static int DEFAULT_PAGE_SIZE = 100;

    /**
     * Starts at 1; a value of 1 makes handlePageDataProcessed replace the list, and any higher
     * value makes it append.
     */
    protected int mPageIndex = 1;//页码
    /**
     * Set from each page result; while it is false onLoadMore returns at once, so nothing is
     * requested before the first page arrives or after the last one.
     */
    protected boolean mHasNext = false;//下一页
    /**
     * Read from the KEY_NEED_DATA argument; when false and mData is already filled, loadData
     * redisplays mData instead of fetching.
     */
    protected boolean mNeedLoadData = true;

    /**
     * May return null, in which case no tail marker is added after the last page.
     */
    public abstract T getNoMoreEntity();
    public abstract T getLoadMoreEntity();
    /**
     * Lets the paging code find and strip the trailing marker before a page is appended, and avoid
     * adding it twice.
     */
    public abstract boolean isLoadMoreEntity(T entity);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mNeedLoadData = getArguments().getBoolean(KEY_NEED_DATA, true);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRecyclerView.setOnLoadMoreListener(this);
        mRecyclerView.setVisibleThreshold(getVisibleThreshold());
    }

    public int getVisibleThreshold() {
        return DEFAULT_LOAD_MORE_SIZE;
    }

    @Override
    public void setNavDTO(S spec) {
        super.setNavDTO(spec);
        resetRequestData();
    }

    /**
     * The cast means that when mDataManager is set it must be a MtopDataManager, or this throws
     * ClassCastException.
     */
    protected void resetRequestData() {
        mPageIndex = 1;
        mHasNext = false;
        if (mDataManager != null) {
            ((MtopDataManager) mDataManager).setMtop(getEduMtop());
        }
    }

    @Override
    public void loadData() {
        if (!mNeedLoadData && !mData.isEmpty()) {
            setData(mData);
            // content state
            pageFrame.setState(3);
        } else {
            super.loadData();
        }
    }

    @Override
    public void reloadData(){
        resetRequestData();
        super.reloadData();
    }

    @Override
    public void onLoadMore(boolean preload) {
        Log("onLoadMore");
        if (!mHasNext) {
            return;
        }
        // Shows the load-more marker at once unless it is already last. For example, [a, b]
        // becomes [a, b, marker], while [a, b, marker] is left unchanged.
        if (mData.size() > 0 && !isLoadMoreEntity(mData.get(mData.size() - 1))) {
            mData.add(getLoadMoreEntity());
            setData(mData);
        }
        // Incremented before the request, so the response is handled as a later page; a failed
        // response rolls it back.
        mPageIndex++;
        if (getDataManager() != null) {
            getDataManager().loadFromMtop(getEduMtop());
        }
    }

    public void handlePageDataProcessed(boolean success, List<T> data, boolean hasNext, String header, String message) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        // Stored before the success check, so even a failed response updates whether onLoadMore
        // may fire.
        mHasNext = hasNext;
        if (mPageIndex == 1) {
            mData.clear();
            if (success && data != null && data.size() != 0) {
                mData.addAll(data);
                if (hasNext) {
                    mData.add(getLoadMoreEntity());
                } else if (getNoMoreEntity() != null){
                    mData.add(getNoMoreEntity());
                }
            }
            handleData(success, mData, header, message);
        } else {
            if (mRecyclerView != null) {
                mRecyclerView.setLoaded();
            }
            // The old marker is removed first, so the new page follows the last real item.
            if (mData.size() > 0 && isLoadMoreEntity(mData.get(mData.size() - 1))) {
                mData.remove(mData.size() - 1);
            }
            if (success && data != null) {
                if (data != null) {
                    mData.addAll(data);
                }
                if (hasNext) {
                    mData.add(getLoadMoreEntity());
                } else if (getNoMoreEntity() != null){
                    mData.add(getNoMoreEntity());
                }
                setData(mData);
            } else {
                // A successful page with null data is treated as the end of the list. On failure
                // the index is rolled back: if page 3 fails, mPageIndex returns to 2 and the next
                // onLoadMore requests page 3 again.
                if (success) {
                    if (getNoMoreEntity() != null) {
                        mData.add(getNoMoreEntity());
                    }
                } else {
                    mPageIndex--;
                }
                setData(mData);
            }
        }
    }

    /**
     * Lets a successful but empty first page show the empty state rather than the error state in
     * handleData.
     */
    @Override
    protected boolean enableEmptyView() {
        return true;
    }
}
