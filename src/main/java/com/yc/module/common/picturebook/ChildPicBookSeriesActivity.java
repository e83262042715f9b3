/*
 * Shows one picture-book series: it reads a positive series id from the launching intent, fetches
 * the series detail through PageCache, fills the header, title, description and a book grid, and
 * lets the user add the series to or remove it from their collection. Every network and service
 * callback only posts a message code to a main-looper Handler, and handleMessage then changes the
 * page state, shows tips and swaps the title-bar favourite icon, so all view work happens on the
 * main thread. mIsAddCollection is set by the bookshelf check, by the local recommend list read in
 * updateViews and by add/remove results, and it decides whether the right title-bar button adds or
 * removes. initData must run before initViews, because the loads started there post to the handler
 * it creates.
 */
package com.yc.module.common.picturebook;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.yc.buss.picturebook.IChildPicBookRecommendAction;
import com.yc.buss.picturebook.IPicBookNet;
import com.yc.buss.picturebook.PictureBookPage;
import com.yc.buss.picturebook.adapter.ChildPicBookRecommendAdapter;
import com.yc.buss.picturebook.dto.BookSerieDTO;
import com.yc.buss.picturebook.dto.ChildPicturebookDTO;
import com.yc.buss.picturebook.dto.EntityInBookShelfDto;
import com.yc.foundation.framework.network.MtopException;
import com.yc.foundation.framework.network.MtopResultCallback;
import com.yc.foundation.framework.network.MtopTask;
import com.yc.foundation.framework.network.dto.HLWBaseMtopPojo;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.foundation.util.AppInfo2;
import com.yc.foundation.util.DeviceUtil;
import com.yc.foundation.util.Logger2;
import com.yc.foundation.util.ScreenUtils;
import com.yc.module.common.R;
import com.yc.module.common.blacklist.BlackListManager;
import com.yc.module.simplebase.preload.PageCache;
import com.yc.sdk.base.PagePath;
import com.yc.sdk.base.activity.ChildBaseActivity;
import com.yc.sdk.base.adapter.CommonAdapter;
import com.yc.sdk.base.adapter.RecyclerViewHolder;
import com.yc.sdk.base.adapter.SpacesItemDecoration;
import com.yc.sdk.base.card.UtBaseVH;
import com.yc.sdk.base.fragment.PageStateView;
import com.yc.sdk.business.black.IBlackRecommendManager;
import com.yc.sdk.business.black.OnOperatingBlackRecommendListener;
import com.yc.sdk.business.service.IUTBase;
import com.yc.sdk.module.route.RouterUtils;
import com.yc.sdk.util.ChildUtils;
import com.yc.sdk.widget.AbnormalStateView;
import com.yc.sdk.widget.ChildTextView;
import com.yc.sdk.widget.TitleBar;

import java.util.HashMap;

/**
 * 绘本系列馆
 */
@PagePath(path = "/picture_book/series")
public class ChildPicBookSeriesActivity extends ChildBaseActivity implements Handler.Callback, View.OnClickListener, IChildPicBookRecommendAction {
    /**
     * Checked at the start of each method: when AndroidInstantRuntime reports support for the
     * method's key, the call and its arguments are handed to this object and the method's own body
     * is skipped.
     */
    private static transient /* synthetic */ IpChange $ipChange;

    private static final String TAG = ChildPicBookSeriesActivity.class.getSimpleName();
    /**
     * Fallback header image that updateViews loads when the series detail carries no head
     * background of its own.
     */
    private static final String DEFAULT_BG_HEAD = "https://gw.alicdn.com/tfs/TB1nVVug6MZ7e4jSZFOXXX7epXa-1334-252.jpg";

    /*页面主内容布局*/
    private View mContentView;
    /**
     * Assigned in onInitTitleBar and dereferenced without a null check by handleMessage and
     * updateViews when they swap the favourite icon.
     */
    private TitleBar mTitleBar;
    /**
     * True means the next tap on the right title-bar button removes the series, and false means it
     * adds it; it changes only on the main thread, in handleMessage or updateViews.
     */
    private boolean mIsAddCollection;//是否已添加收藏

    /**
     * Bound in initViews and filled from mSeriesData by updateViews; a field whose server value is
     * empty keeps its text from the layout.
     */
    private TextView mSeriesTitle;
    private TextView mSubTitle;
    private TextView mSeriesDesc;
    private TUrlImageView mSeriesHeader;
    /**
     * Wraps the abnormal_layout view and is used only to show the empty-series message when the
     * detail has no books.
     */
    private AbnormalStateView mAbnormalLayout;
    private RecyclerView mSeriesRecyclerView;

    /**
     * Created in initData only once the id is valid, and set back to null in onDestroy; every
     * sender checks for null, so results that arrive after destruction are dropped.
     */
    private Handler mHandler;
    /**
     * Parsed from "bookSeriesId"; any value of zero or below makes initData finish the activity,
     * for example "bookSeriesId=abc" fails to parse, stays 0 and is rejected.
     */
    private long mSeriesId;
    /**
     * Result of the last successful detail load; it may still be null after a success whose
     * response has no result, and handleMessage maps that case to state 1.
     */
    private BookSerieDTO mSeriesData;
    /**
     * Message codes posted by the async callbacks and read in handleMessage: 1 and 2 come from the
     * detail load, 3 to 6 from add and remove, and 7 from the bookshelf check.
     */
    public static final int MSG_GET_SERIES_DETAIL_SUCCESS = 1;
    public static final int MSG_GET_SERIES_DETAIL_FAILURE = 2;
    public static final int MSG_ADD_BOOKSHEL_SUCCESS = 3;
    public static final int MSG_ADD_BOOKSHEL_FAILURE = 4;
    public static final int MSG_REMOVE_BOOKSHEL_SUCCESS = 5;
    public static final int MSG_REMOVE_BOOKSHEL_FAILURE = 6;
    public static final int MSG_EXIT_IN_BOOKSHELF = 7;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (AndroidInstantRuntime.support($ipChange, "20799")) {
            $ipChange.ipc$dispatch("20799", new Object[]{this, savedInstanceState});
            return;
        }
        // The base class is set up first, then the title bar is enabled before setContentView,
        // then data before views, because initViews starts requests whose callbacks need mHandler
        // and mSeriesId.
        super.onCreate(savedInstanceState);
        pageFrame.enableTitleBar(true);
        setContentView(R.layout.activity_pic_book_series_layout);
        initData();
        initViews();
    }

    @Override
    public void onInitTitleBar(TitleBar titleBar) {
        if (AndroidInstantRuntime.support($ipChange, "20808")) {
            $ipChange.ipc$dispatch("20808", new Object[]{this, titleBar});
            return;
        }
        // The right side shows only the second button, and that button toggles the collection;
        // both it and back send their taps to this activity's onClick.
        titleBar.ivBack.setBackground(ContextCompat.getDrawable(this, R.drawable.child_page_inside_back_selector_2));
        mTitleBar = titleBar;
        mTitleBar.setRightLayoutVisible(true);
        mTitleBar.setRightTwoClickListener(this);
        mTitleBar.setRightOneVisible(false);
        mTitleBar.setBackClickListener(this);
    }

    /**
     * Reads the id from the "bookSeriesId" query parameter of the intent's data URI, and falls
     * back to the long extra with the same key only when there is no URI; for example
     * ".../series?bookSeriesId=12" gives 12.
     */
    private void initData(){
        if (AndroidInstantRuntime.support($ipChange, "20775")) {
            $ipChange.ipc$dispatch("20775", new Object[]{this});
            return;
        }
        // Without an intent there is no source for the id, so the page closes at once.
        if(getIntent() == null){
            finish();
            return;
        }
        Uri uri = getIntent().getData();
        if(uri != null){
            String seriesIdStr = uri.getQueryParameter("bookSeriesId");
            // When a URI is present the extra is never consulted, so a URI without the parameter
            // closes the page even if an extra was set.
            if(TextUtils.isEmpty(seriesIdStr)){
                finish();
                return;
            }
            try{
                // Long.valueOf throws NumberFormatException on non-numeric text such as "12a"; the
                // catch only logs it, so mSeriesId stays 0 and the check below finishes the
                // activity.
                mSeriesId = Long.valueOf(seriesIdStr);
            } catch (Exception e){
                Logger2.e(TAG, "parse seriesId fail : " + e.getMessage());
            }
        } else {
            // A missing extra gives the default 0, which the check below rejects.
            mSeriesId = getIntent().getLongExtra("bookSeriesId", 0);
        }
        // Rejects zero and negative ids from either source.
        if(mSeriesId <= 0){
            finish();
            return;
        }
        // Bound to the main looper with this activity as callback, so every posted code runs in
        // handleMessage on the UI thread.
        mHandler = new Handler(getMainLooper(), this);
    }

    private void initViews(){
        if (AndroidInstantRuntime.support($ipChange, "20787")) {
            $ipChange.ipc$dispatch("20787", new Object[]{this});
            return;
        }
        mSeriesTitle = (ChildTextView) findViewById(R.id.pb_series_title);
        mSubTitle = (ChildTextView) findViewById(R.id.pb_series_sub_title);
        mSeriesDesc = (ChildTextView) findViewById(R.id.pb_series_desc);
        mAbnormalLayout = new AbnormalStateView(this, findById(R.id.abnormal_layout));
        mSeriesRecyclerView = findViewById(R.id.pb_series_recycle_view);
        mSeriesHeader = findViewById(R.id.pb_series_header);
        mContentView = findViewById(R.id.child_pb_series_content_layout);
        // The detail load and the bookshelf check start together and may finish in either order,
        // because each posts its own message code.
        if(DeviceUtil.hasInternet()){
            loadSeriesData();
            checkBookIsExit();
        } else {
            ChildUtils.showTipsFromResId(AppInfo2.getApplication(), R.string.child_tips_no_network);
            // State 2 is the same state a failed detail load sets; the retry listener set in
            // onInitStateView reloads from it.
            pageFrame.setState(2);
        }
    }

    /**
     * 加载异常时点击重试
     *
     * @param stateView 该类保存了加载异常提示布局的View
     */
    @Override
    public void onInitStateView(PageStateView stateView) {
        if (AndroidInstantRuntime.support($ipChange, "20806")) {
            $ipChange.ipc$dispatch("20806", new Object[]{this, stateView});
            return;
        }
        super.onInitStateView(stateView);
        // Retry reloads only the series detail; the bookshelf check is not repeated.
        stateView.getAbnormalView().updateTextColor(R.color.black_alpha_60);
        stateView.getAbnormalView().setRetryListener(new View.OnClickListener() {
            private static transient /* synthetic */ IpChange $ipChange;

            @Override
            public void onClick(View v) {
                if (AndroidInstantRuntime.support($ipChange, "20575")) {
                    $ipChange.ipc$dispatch("20575", new Object[]{this, v});
                    return;
                }
                // Connectivity is checked again on retry; while offline only the tip is shown and
                // the page state is left as it is.
                if (DeviceUtil.hasInternet()) {
                    loadSeriesData();
                } else {
                    ChildUtils.showTipsFromResId(AppInfo2.getApplication(), R.string.child_tips_no_network);
                }
            }
        });
    }

    /**
     * 加载系列馆数据
     */
    private void loadSeriesData(){
        if (AndroidInstantRuntime.support($ipChange, "20791")) {
            $ipChange.ipc$dispatch("20791", new Object[]{this});
            return;
        }
        // State 0 is set before the request; handleMessage later replaces it with 1, 2 or 3.
        pageFrame.setState(0);
        // The intent data URI is passed to PageCache; when the page was opened through the long
        // extra, getData() returned null in initData, so null is passed here too.
        PageCache.getInstance().openActivity(getClass(), getIntent().getData(), new MtopResultCallback<HLWBaseMtopPojo<BookSerieDTO>>() {
            private static transient /* synthetic */ IpChange $ipChange;

            @Override
            public void onFinish(boolean isSuccess, HLWBaseMtopPojo<BookSerieDTO> data, MtopTask task, MtopException mtopException) {
                // Passes all four arguments on unchanged.
                onSeriesDetailResult(isSuccess, data, task, mtopException);
            }

            public void onSeriesDetailResult(boolean isSuccess, HLWBaseMtopPojo<BookSerieDTO> data, MtopTask task, MtopException mtopException) {
                if (AndroidInstantRuntime.support($ipChange, "20581")) {
                    $ipChange.ipc$dispatch("20581", new Object[]{this, isSuccess, data, task, mtopException});
                    return;
                }
                // A success whose data or result is null still posts the success code;
                // handleMessage then sees mSeriesData null and picks state 1 instead of 3.
                if(isSuccess){
                    mSeriesData = data == null ? null : data.getResult();
                    Logger2.d(TAG, "getBookSeriesDetail desc : " + mSeriesData);
                    // mHandler is null after onDestroy, so a response that arrives late is
                    // ignored.
                    if(mHandler != null){
                        mHandler.sendEmptyMessage(MSG_GET_SERIES_DETAIL_SUCCESS);
                    }
                } else {
                    Logger2.d(TAG, "getBookSeriesDetail data is null");
                    if(mHandler != null){
                        mHandler.sendEmptyMessage(MSG_GET_SERIES_DETAIL_FAILURE);
                    }
                }
            }
        });
    }

    @NonNull
    @Override
    public String getUTPageSPM() {
        if (AndroidInstantRuntime.support($ipChange, "20768")) {
            return (String) $ipChange.ipc$dispatch("20768", new Object[]{this});
        }
        // Used as the prefix of every spm value: trackViewClick appends "." and a control part,
        // and the adapter gets it with ".area" appended.
        return PictureBookPage.pageName;
    }

    @Override
    public HashMap<String, String> getUTPageArgs() {
        if (AndroidInstantRuntime.support($ipChange, "20763")) {
            return (HashMap<String, String>) $ipChange.ipc$dispatch("20763", new Object[]{this});
        }
        // A new map on each call lets trackViewClick add "spm" without touching other callers'
        // maps; for series 12 it starts as {"series_id"="12"}.
        HashMap<String,String> args = new HashMap<>();
        args.put("series_id", String.valueOf(mSeriesId));
        return args;
    }

    private void trackViewClick(String spmC, String controlName, HashMap<String, String> trackExtendMap) {
        if (AndroidInstantRuntime.support($ipChange, "20816")) {
            $ipChange.ipc$dispatch("20816", new Object[]{this, spmC, controlName, trackExtendMap});
            return;
        }
        // A null map is replaced so the spm entry can always be added.
        if (trackExtendMap == null) {
            trackExtendMap = new HashMap<>();
        }
        // For example, spmC "button.add" gives spm = page SPM + ".button.add", sent with the page
        // name and the given control name.
        trackExtendMap.put("spm", getUTPageSPM() + "." + spmC);
        ServiceManager.getService(IUTBase.class).utControlClick(getUTPageName(), controlName, trackExtendMap);
    }

    @Override
    public void onClick(View v) {
        if (AndroidInstantRuntime.support($ipChange, "20794")) {
            $ipChange.ipc$dispatch("20794", new Object[]{this, v});
            return;
        }
        // Both title-bar buttons share this listener and are told apart by view id.
        int id = v.getId();
        if (R.id.pageRightTwoBtn == id) {
            // The toggle runs before tracking, so the click is tracked even when addBooShelf
            // returns early because there is no network or no loaded detail.
            addBooShelf();
            trackViewClick("button.add", "Click_buttonAdd", getUTPageArgs());
        } else if (R.id.pageBack == id) {
            // finish() does not end this method, so the back click is still tracked after it.
            finish();
            trackViewClick("button.back", "Click_buttonBack", getUTPageArgs());
        }
    }

    /**
     * Chooses addRecommend or removeRecommend from mIsAddCollection, with type "bookseries" and
     * action "collect", and posts 3/4 or 5/6 from the result; the flag itself is changed only when
     * the success message is handled, so taps made before an answer send the same request again.
     */
    private void addBooShelf() {
        if (AndroidInstantRuntime.support($ipChange, "20757")) {
            $ipChange.ipc$dispatch("20757", new Object[]{this});
            return;
        }
        if(!DeviceUtil.hasInternet()) {
            ChildUtils.showTipsFromResId(AppInfo2.getApplication(), R.string.child_tips_no_network);
            return;
        }
        // The id is taken from the loaded detail, not from mSeriesId, so the button does nothing
        // until a detail load has succeeded with a result.
        if(mSeriesData == null){
            return;
        }
        long id = mSeriesData.bookSerieId;
        if (!mIsAddCollection) {
            ServiceManager.getService(IBlackRecommendManager.class)
                    .addRecommend(String.valueOf(id), "bookseries", "collect", new OnOperatingBlackRecommendListener() {
                        private static transient /* synthetic */ IpChange $ipChange;

                        @Override
                        public void onOperatingResult(boolean pOperatingSucess) {
                            if (AndroidInstantRuntime.support($ipChange, "20590")) {
                                $ipChange.ipc$dispatch("20590", new Object[]{this, Boolean.valueOf(pOperatingSucess)});
                                return;
                            }
                            if(pOperatingSucess) {
                                if(mHandler != null) {
                                    mHandler.sendEmptyMessage(MSG_ADD_BOOKSHEL_SUCCESS);
                                }
                            } else {
                                if(mHandler != null) {
                                    mHandler.sendEmptyMessage(MSG_ADD_BOOKSHEL_FAILURE);
                                }
                            }
                        }
                    });
        } else {
            ServiceManager.getService(IBlackRecommendManager.class)
                    .removeRecommend(String.valueOf(id), "bookseries", "collect", new OnOperatingBlackRecommendListener() {
                        private static transient /* synthetic */ IpChange $ipChange;

                        @Override
                        public void onOperatingResult(boolean pOperatingSucess) {
                            if (AndroidInstantRuntime.support($ipChange, "20599")) {
                                $ipChange.ipc$dispatch("20599", new Object[]{this, Boolean.valueOf(pOperatingSucess)});
                                return;
                            }
                            if(pOperatingSucess) {
                                if(mHandler != null) {
                                    mHandler.sendEmptyMessage(MSG_REMOVE_BOOKSHEL_SUCCESS);
                                }
                            } else {
                                if(mHandler != null) {
                                    mHandler.sendEmptyMessage(MSG_REMOVE_BOOKSHEL_FAILURE);
                                }
                            }
                        }
                    });
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (AndroidInstantRuntime.support($ipChange, "20770")) {
            return ((Boolean) $ipChange.ipc$dispatch("20770", new Object[]{this, msg})).booleanValue();
        }
        // Returns true for every code, including codes not listed here.
        switch (msg.what) {
            case MSG_GET_SERIES_DETAIL_SUCCESS:
                // Success without data gives state 1; with data it gives state 3 and the views are
                // filled, so updateViews is only reached with mSeriesData non-null.
                if(mSeriesData == null){
                    pageFrame.setState(1);
                } else {
                    pageFrame.setState(3);
                    updateViews();
                }
                break;
            case MSG_GET_SERIES_DETAIL_FAILURE:
                // A failed load always shows the no-network tip, whatever the exception says.
                pageFrame.setState(2);
                ChildUtils.showTips(R.string.child_tips_no_network);
                break;
            case MSG_ADD_BOOKSHEL_SUCCESS:
                ChildUtils.showTips(getResources().getString(R.string.child_pic_book_add_book_shell));
                // The flag and icon change together, so the cancel-favourite icon is shown exactly
                // while the flag is true.
                mIsAddCollection = true;
                mTitleBar.setRightTwoIcon(R.drawable.child_pic_book_cancel_favorite_selector);
                break;
            case MSG_ADD_BOOKSHEL_FAILURE:
                ChildUtils.showTips(getResources().getString(R.string.child_pic_book_add_book_shell_fail));
                break;
            case MSG_REMOVE_BOOKSHEL_SUCCESS:
                mIsAddCollection = false;
                mTitleBar.setRightTwoIcon(R.drawable.child_pic_book_favorite_selector);
                ChildUtils.showTips(getResources().getString(R.string.child_pic_book_cancel_book_shell));
                break;
            case MSG_REMOVE_BOOKSHEL_FAILURE:
                ChildUtils.showTips(getResources().getString(R.string.child_pic_book_cancel_book_shell_fail));
                break;
            // The bookshelf check found the series: same flag and icon as a successful add, but
            // with no tip.
            case MSG_EXIT_IN_BOOKSHELF:
                mIsAddCollection = true;
                mTitleBar.setRightTwoIcon(R.drawable.child_pic_book_cancel_favorite_selector);
                break;
        }
        return true;
    }

    /**
     * 设置内容
     */
    private void updateViews(){
        if (AndroidInstantRuntime.support($ipChange, "20822")) {
            $ipChange.ipc$dispatch("20822", new Object[]{this});
            return;
        }
        // Loading the image is wrapped in try; a failure is only logged and the header keeps
        // whatever image it had.
        if(!TextUtils.isEmpty(mSeriesData.getHeadBackground())){
            try{
                mSeriesHeader.setImageUrl(mSeriesData.getHeadBackground());
            } catch (Exception e){
                Logger2.d(TAG, "load image url fail : " + e.getMessage());
            }
        } else {
            mSeriesHeader.setImageUrl(DEFAULT_BG_HEAD);
        }
        if(!TextUtils.isEmpty(mSeriesData.bookSerieName)){
            mSeriesTitle.setText(mSeriesData.bookSerieName);
        }
        // The subtitle shows totalBooks from the server, not the list size, so 30 total with 12
        // listed books shows 30; initRecyclerView sets up the adapter once, and then the list is
        // replaced.
        if(mSeriesData.bookList != null && mSeriesData.bookList.size() > 0){
            mSubTitle.setText(getResources().getString(R.string.child_pic_book_detail_total_size, String.valueOf(mSeriesData.totalBooks)));
            initRecyclerView();
            ((CommonAdapter)mSeriesRecyclerView.getAdapter()).setList(mSeriesData.bookList);
        } else {
            // An empty or null book list hides the subtitle and the grid and shows the empty state
            // with no retry button.
            mSubTitle.setVisibility(View.GONE);
            mSeriesRecyclerView.setVisibility(View.GONE);
            mAbnormalLayout.showEmptyState();
            mAbnormalLayout.getRetryButton().setVisibility(View.GONE);
            mAbnormalLayout.setDesc(getString(R.string.child_pic_book_series_empty));
            mAbnormalLayout.updateTextColor(R.color.black_alpha_60);
        }
        if(!TextUtils.isEmpty(mSeriesData.desc)){
            mSeriesDesc.setText(mSeriesData.desc);
        }

        // Both colours are required; Color.parseColor throws IllegalArgumentException on a string
        // it cannot parse, and the catch leaves the content background unchanged.
        if(!TextUtils.isEmpty(mSeriesData.startColor) && !TextUtils.isEmpty(mSeriesData.endColor)){
            try{
                int[] colors = new int[]{Color.parseColor(mSeriesData.startColor), Color.parseColor(mSeriesData.endColor)};//分别为开始颜色，结束颜色
                GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
                gradientDrawable.setCornerRadius(getResources().getDimensionPixelSize(R.dimen.child_pb_series_content_bg_radius));
                // View.setBackground only exists from API 16, so older devices use
                // setBackgroundDrawable.
                if (Build.VERSION.SDK_INT < 16) {
                    mContentView.setBackgroundDrawable(gradientDrawable);
                } else {
                    mContentView.setBackground(gradientDrawable);
                }
            } catch (Exception e){
                Logger2.e(TAG, "parseColor fail : " + e.getMessage());
            }
        }
        // 检查是否已收藏
        if (mSeriesData != null) {
            long seriesId = mSeriesData.bookSerieId;
            // The local recommend list is checked with the id as a string and type "bookseries"; a
            // match sets the flag and the cancel-favourite icon.
            if (BlackListManager.getInstance().isInRecommend("" + seriesId, "bookseries")) {
                //已收藏
                mIsAddCollection = true;
                mTitleBar.setRightTwoIcon(R.drawable.child_pic_book_cancel_favorite_selector);
            } else if (!mIsAddCollection) {
                mIsAddCollection = false;
                mTitleBar.setRightTwoIcon(R.drawable.child_pic_book_favorite_selector);
            }

        }
    }

    /**
     * 初始化recycleView
     */
    private void initRecyclerView(){
        if (AndroidInstantRuntime.support($ipChange, "20780")) {
            $ipChange.ipc$dispatch("20780", new Object[]{this});
            return;
        }
        // A non-null adapter means setup already ran; returning here keeps a reload from stacking
        // scroll listeners and decorations.
        if(mSeriesRecyclerView.getAdapter() != null){
            return;
        }
        //监听曝光事件
        mSeriesRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private static transient /* synthetic */ IpChange $ipChange;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (AndroidInstantRuntime.support($ipChange, "20609")) {
                    $ipChange.ipc$dispatch("20609", new Object[]{this, recyclerView, Integer.valueOf(newState)});
                    return;
                }
                super.onScrollStateChanged(recyclerView, newState);
                // Exposure is reported only once scrolling stops, never during a fling.
                if(newState == RecyclerView.SCROLL_STATE_IDLE){
                    reportExpose();
                }
            }

            private void reportExpose() {
                if (AndroidInstantRuntime.support($ipChange, "20614")) {
                    $ipChange.ipc$dispatch("20614", new Object[]{this});
                    return;
                }
                // The cast holds because the GridLayoutManager set below extends
                // LinearLayoutManager.
                LinearLayoutManager layoutManager = (LinearLayoutManager) mSeriesRecyclerView.getLayoutManager();
                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                // Both positions are -1 (RecyclerView.NO_POSITION) when nothing is laid out, and
                // then nothing is reported.
                if (firstVisibleItemPosition < 0 || lastVisibleItemPosition < 0) {
                    return;
                }
                //遍历所有可视部分item，上报曝光
                for (int i = firstVisibleItemPosition; i <= lastVisibleItemPosition; i++) {
                    View view = layoutManager.findViewByPosition(i);
                    RecyclerViewHolder viewHolder = (RecyclerViewHolder) mSeriesRecyclerView.getChildViewHolder(view);
                    // Only items that implement UtBaseVH report exposure; others are skipped.
                    if (viewHolder.getItem() instanceof UtBaseVH) {
                        ((UtBaseVH) (viewHolder.getItem())).reportExpose();
                    }
                }
            }
        });
        // With padding and children not clipped, items can draw into the list's padding area.
        mSeriesRecyclerView.setClipToPadding(false);
        mSeriesRecyclerView.setClipChildren(false);
        // Two decorations are used: SpacesItemDecoration with 16dp spacing, and then the one
        // below, which adds 16dp under every item.
        mSeriesRecyclerView.addItemDecoration(new SpacesItemDecoration(ScreenUtils.dip2px(16.0F),false));
        mSeriesRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            private static transient /* synthetic */ IpChange $ipChange;

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                if (AndroidInstantRuntime.support($ipChange, "20626")) {
                    $ipChange.ipc$dispatch("20626", new Object[]{this, outRect, view, parent, state});
                    return;
                }
                outRect.bottom = ScreenUtils.dip2px(16.0F);
            }
        });
        // Four books per row.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        mSeriesRecyclerView.setLayoutManager(layoutManager);
        // This activity is passed in as the action listener, so taps on items come back to
        // onItemClick.
        ChildPicBookRecommendAdapter recommendAdapter = new ChildPicBookRecommendAdapter(this, this);
        mSeriesRecyclerView.setAdapter(recommendAdapter);
        // The adapter gets the page name, the SPM with ".area" appended and the series args for
        // its own tracking.
        recommendAdapter.setPageUtCommon(getUTPageName(), getUTPageSPM() + ".area", getUTPageArgs());
    }

    @Override
    public void onItemClick(int index, boolean isPic) {
        if (AndroidInstantRuntime.support($ipChange, "20811")) {
            $ipChange.ipc$dispatch("20811", new Object[]{this, Integer.valueOf(index), Boolean.valueOf(isPic)});
            return;
        }
        // The click is tracked before the blacklist check, so blocked taps are recorded too; index
        // 2 gives spm = page SPM + ".area.2".
        trackViewClick("area." + index, "Click_area", getUTPageArgs());
        // index is a position in mSeriesData.bookList, the same list given to the adapter in
        // updateViews.
        ChildPicturebookDTO dto = mSeriesData.bookList.get(index);
        // 黑名单拦截
        IBlackRecommendManager manager = ServiceManager.getService(IBlackRecommendManager.class);
        // A book whose id is in the "picturebook" blacklist only shows a tip and is not opened.
        if (manager.isInBlack(String.valueOf(dto.bookId), "picturebook")) {
            ChildUtils.showTips(AppInfo2.getApplication().getString(R.string.book_in_black_list));
            return;
        }

        // Opens the book by its id as a string.
        RouterUtils.routeToPictureBook(this, String.valueOf(dto.bookId), true);
    }

    @Override
    protected void onDestroy() {
        if (AndroidInstantRuntime.support($ipChange, "20803")) {
            $ipChange.ipc$dispatch("20803", new Object[]{this});
            return;
        }
        super.onDestroy();
        // Pending messages are removed and the handler set to null, so callbacks that run after
        // this skip their send.
        if(mHandler != null){
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    /**
     * 检测当前系列是否已加入书架
     */
    private void checkBookIsExit(){
        // Asks IPicBookNet whether the series with mSeriesId is on the bookshelf; since it uses
        // mSeriesId and not mSeriesData, it can run before the detail arrives.
        if (AndroidInstantRuntime.support($ipChange, "20762")) {
            $ipChange.ipc$dispatch("20762", new Object[]{this});
            return;
        }
        if(!DeviceUtil.hasInternet()){
            return;
        }
        ServiceManager.getService(IPicBookNet.class).entityExist("bookseries", mSeriesId).executeWithCallback(null, new MtopResultCallback<HLWBaseMtopPojo<EntityInBookShelfDto>>() {
            private static transient /* synthetic */ IpChange $ipChange;

            @Override
            public void onFinish(boolean isSuccess, HLWBaseMtopPojo<EntityInBookShelfDto> data, MtopTask task, MtopException mtopException) {
                onBookExistResult(isSuccess, data, task, mtopException);
            }

            public void onBookExistResult(boolean isSuccess, HLWBaseMtopPojo<EntityInBookShelfDto> data, MtopTask task, MtopException mtopException) {
                if (AndroidInstantRuntime.support($ipChange, "20634")) {
                    $ipChange.ipc$dispatch("20634", new Object[]{this, Boolean.valueOf(isSuccess), data, task, mtopException});
                    return;
                }
                // isSuccess is not checked: only a result whose entityInBookshelf is true posts
                // MSG_EXIT_IN_BOOKSHELF, and a false answer, a failure or a null result leave the
                // flag unchanged.
                if (data != null && data.getResult() != null) {
                    if (data.getResult().entityInBookshelf) {
                        if (mHandler != null) {
                            mHandler.sendEmptyMessage(MSG_EXIT_IN_BOOKSHELF);
                        }
                    }
                }
            }
        });
    }

    @NonNull
    @Override
    public String getUTPageName() {
        if (AndroidInstantRuntime.support($ipChange, "20764")) {
            return (String) $ipChange.ipc$dispatch("20764", new Object[]{this});
        }
        // Fixed page name used by trackViewClick and passed to the adapter for its tracking.
        return "Page_Xkid_Book_Series";
    }
}
