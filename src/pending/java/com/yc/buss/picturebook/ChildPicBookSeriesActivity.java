/*
 * Shows one picture-book series. It reads a positive series id from the launching intent, requests
 * the series detail, and also asks whether the series is already on the bookshelf. The network
 * callbacks and the add/remove favorite callbacks only post numbered messages to a main-looper
 * Handler. handleMessage then applies the resulting view and state changes. The loaded series
 * fills the header, title, count, description, gradient background and a four-column book grid
 * whose visible items report exposure when scrolling stops. The favorited flag is shared by the
 * bookshelf check, the detail binding and the favorite toggle, and tapping a book opens it unless
 * it is blacklisted.
 */
package com.yc.buss.picturebook;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.yc.buss.picturebook.adapter.BookListAdapter;
import com.yc.buss.picturebook.dto.BookSerieDTO;
import com.yc.buss.picturebook.dto.ChildPicturebookDTO;
import com.yc.buss.picturebook.dto.EntityInBookShelfDto;
import com.yc.foundation.framework.network.MtopException;
import com.yc.foundation.framework.network.RequestCallback;
import com.yc.foundation.framework.network.RequestContext;
import com.yc.foundation.framework.network.dto.HLWBaseMtopPojo;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.foundation.util.AppInfo2;
import com.yc.foundation.util.ScreenUtils;
import com.yc.foundation.util.Logger2;
import com.yc.foundation.util.DeviceUtil;
import com.yc.module.common.R;
import com.yc.module.common.blacklist.BlackListManager;
import com.yc.module.common.request.PageRequestManager;
import com.yc.sdk.util.UtTracker;
import com.yc.sdk.base.PagePath;
import com.yc.sdk.base.activity.ChildBaseActivity;
import com.yc.sdk.base.adapter.BaseListAdapter;
import com.yc.sdk.base.adapter.RecyclerViewHolder;
import com.yc.sdk.base.adapter.SpacingItemDecoration;
import com.yc.sdk.base.card.UtBaseVH;
import com.yc.sdk.base.fragment.PageStateView;
import com.yc.sdk.business.black.IBlackRecommendManager;
import com.yc.sdk.business.black.OnOperatingBlackRecommendListener;
import com.yc.sdk.business.service.IUTBase;
import com.yc.sdk.module.route.RouterUtils;
import com.yc.sdk.widget.AbnormalStateView;
import com.yc.sdk.widget.ChildTextView;
import com.yc.sdk.widget.ChildTitleBar;

import java.util.HashMap;

@PagePath(path = "/picture_book/series")
public class ChildPicBookSeriesActivity extends ChildBaseActivity implements Handler.Callback, View.OnClickListener, IChildPicBookRecommendAction {

    private static final String TAG = ChildPicBookSeriesActivity.class.getSimpleName();

    private ChildTitleBar titleBar;
    private TextView seriesTitle;
    private TextView seriesSubTitle;
    private TextView seriesDesc;
    private TUrlImageView headerImage;
    private AbnormalStateView emptyStateView;
    private View mContentView;
    private RecyclerView bookListView;

    /**
     * Built on the main looper in initData and nulled in onDestroy; every callback checks it for
     * null, so responses arriving after destruction are dropped.
     */
    private Handler mHandler;
    /**
     * Null until a successful detail response; a success with an empty envelope also leaves it
     * null, which handleMessage treats as its own page state.
     */
    private BookSerieDTO bookSeries;
    /**
     * Taken from the intent and used for the bookshelf check and tracking args, while favorite
     * add/remove use the id inside the loaded detail.
     */
    private long bookSeriesId;
    /**
     * True when the series is saved; set by message 7, by bindSeriesDetail and by a successful add
     * or remove, and read by toggleFavorite to pick add or remove.
     */
    private boolean favorited;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPageStateView.setNeedStatusView(true);
        setContentView(R.layout.activity_pic_book_series_layout);
        // initData must come first because initViews starts the requests, which read bookSeriesId
        // and post to mHandler.
        initData();
        initViews();
    }

    @Override
    public void initTitleBar(ChildTitleBar titleBar) {
        this.titleBar = titleBar;
        // The right-two button is the favorite toggle; both it and back are routed to onClick,
        // whose view-id checks tell them apart.
        this.titleBar.setRightTwoBtnVisible(true);
        this.titleBar.setBackListener(this);
        this.titleBar.setRightOneBtnVisible(false);
        this.titleBar.setRightTwoBtnListener(this);
    }

    private void initData() {
        if (getIntent() == null) {
            finish();
            return;
        }
        // A deep-link URI takes precedence; the long extra is read only when the intent carries no
        // data.
        Uri uri = getIntent().getData();
        if (uri != null) {
            String seriesIdStr = uri.getQueryParameter("bookSeriesId");
            if (TextUtils.isEmpty(seriesIdStr)) {
                finish();
                return;
            }
            // A non-numeric value such as "abc" throws, is logged, and leaves bookSeriesId at its
            // default 0, so the check below finishes the activity.
            try {
                bookSeriesId = Long.valueOf(seriesIdStr);
            } catch (Exception e) {
                Logger2.e(TAG, "parse seriesId fail : " + e.getMessage());
            }
        } else {
            bookSeriesId = getIntent().getLongExtra("bookSeriesId", 0);
        }
        // Rejects zero and negatives; for example, bookSeriesId=-5 parses fine but still ends the
        // page.
        if (bookSeriesId <= 0) {
            finish();
            return;
        }
        // The main looper makes handleMessage run on the UI thread, whatever thread the callbacks
        // arrive on.
        mHandler = new Handler(getMainLooper(), this);
    }

    private void initViews() {
        seriesTitle = (ChildTextView) findViewById(R.id.pb_series_title);
        seriesSubTitle = (ChildTextView) findViewById(R.id.pb_series_sub_title);
        seriesDesc = (ChildTextView) findViewById(R.id.pb_series_desc);
        emptyStateView = new AbnormalStateView(this, findById(R.id.abnormal_layout));
        bookListView = (RecyclerView) findViewById(R.id.pb_series_recycle_view);
        headerImage = (TUrlImageView) findViewById(R.id.pb_series_header);
        mContentView = findViewById(R.id.child_pb_series_content_layout);
        // Without network neither request is started, and the page goes straight to state 2, the
        // same state used for a failed detail load.
        if (DeviceUtil.hasInternet()) {
            loadSeriesDetail();
            checkInBookshelf();
        } else {
            UtTracker.showToast(AppInfo2.getApplication(), R.string.child_tips_no_network);
            mPageStateView.setState(2);
        }
    }

    @Override
    public void initPageStateView(PageStateView pageStateView) {
        super.initPageStateView(pageStateView);
        pageStateView.getErrorView().updateTextColor(R.color.black_alpha_60);
        // Retry repeats only the detail request, and only when the device is online.
        pageStateView.getErrorView().setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DeviceUtil.hasInternet()) {
                    loadSeriesDetail();
                } else {
                    UtTracker.showToast(AppInfo2.getApplication(), R.string.child_tips_no_network);
                }
            }
        });
    }

    private void loadSeriesDetail() {
        mPageStateView.setState(0);
        // The series id is not passed directly; the request receives this activity class and the
        // intent URI.
        PageRequestManager.getInstance().request(getClass(), getIntent().getData(),
                new RequestCallback() {
                    @Override
                    public void onFinish(boolean success, Object result, RequestContext ext, MtopException e) {
                        // The result is cast before success is checked but is only read on
                        // success; a success with a null pojo stores null, which message 1 turns
                        // into state 1.
                        HLWBaseMtopPojo<BookSerieDTO> pojo = (HLWBaseMtopPojo<BookSerieDTO>) result;
                        if (success) {
                            bookSeries = pojo == null ? null : pojo.getResult();
                            if (mHandler != null)
                                mHandler.sendEmptyMessage(1);
                        } else {
                            if (mHandler != null)
                                mHandler.sendEmptyMessage(2);
                        }
                    }
                });
    }

    @NonNull
    @Override
    public String getUTPageName() {
        return "Page_Xkid_Book_Series";
    }

    @NonNull
    @Override
    public String getUTPageSPM() {
        return PicBookUtConstants.SPM_SERIES;
    }

    @Override
    public HashMap<String, String> getUTPageArgs() {
        HashMap<String, String> properties = new HashMap<>();
        // A fresh map on each call, so trackViewClick can add spm to it without affecting maps
        // handed out earlier, such as the one given to the adapter.
        properties.put("series_id", String.valueOf(bookSeriesId));
        return properties;
    }

    private void trackViewClick(String spmD, String controlName, HashMap<String, String> properties) {
        if (properties == null) {
            properties = new HashMap<>();
        }
        String spmAB = getUTPageSPM();
        // For example, spmD "button.add" yields SPM_SERIES followed by ".button.add"; a null
        // properties map is replaced above so the spm key can always be added.
        String spmCnt = spmAB + "." + spmD;
        properties.put("spm", spmCnt);

        ServiceManager.getService(IUTBase.class).utControlClick(getUTPageName(), controlName, properties);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // The add tracking fires right after toggleFavorite returns, whether or not a request was
        // actually started.
        if (R.id.pageRightTwoBtn == viewId) {
            toggleFavorite();
            trackViewClick("button.add", "Click_buttonAdd", getUTPageArgs());
        } else if (R.id.pageBack == viewId) {
            finish();
            trackViewClick("button.back", "Click_buttonBack", getUTPageArgs());
        }

    }

    private void toggleFavorite() {
        if (!DeviceUtil.hasInternet()) {
            UtTracker.showToast(AppInfo2.getApplication(), R.string.child_tips_no_network);
            return;
        }
        // Does nothing until the detail has loaded, since the id sent is the one inside the loaded
        // series.
        if (bookSeries != null) {
            long bookSeriesId = bookSeries.bookSerieId;
            // favorited picks the operation and changes only when a success message is handled, so
            // a failed call leaves both the flag and the icon as they were.
            if (!favorited) {
                ServiceManager.getService(IBlackRecommendManager.class).addRecommend(String.valueOf(bookSeriesId), "bookseries", "collect", new OnOperatingBlackRecommendListener() {
                    @Override
                    public void onOperatingResult(boolean isSuccess) {
                        if (isSuccess) {
                            if (mHandler != null)
                                mHandler.sendEmptyMessage(3);
                        } else {
                            if (mHandler != null)
                                mHandler.sendEmptyMessage(4);
                        }
                    }
                });
            } else {
                ServiceManager.getService(IBlackRecommendManager.class).removeRecommend(String.valueOf(bookSeriesId), "bookseries", "collect", new OnOperatingBlackRecommendListener() {
                    @Override
                    public void onOperatingResult(boolean isSuccess) {
                        if (isSuccess) {
                            if (mHandler != null)
                                mHandler.sendEmptyMessage(5);
                        } else {
                            if (mHandler != null)
                                mHandler.sendEmptyMessage(6);
                        }
                    }
                });
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Message codes: 1 and 2 end the detail load, 3 and 4 end an add, 5 and 6 end a remove,
        // and 7 reports the series already on the bookshelf.
        switch (msg.what) {
            case 1:
                // A successful load with no payload shows state 1 instead of binding, so
                // bindSeriesDetail can assume bookSeries is non-null.
                if (bookSeries == null) {
                    mPageStateView.setState(1);
                } else {
                    mPageStateView.setState(3);
                    bindSeriesDetail();
                }
                break;
            case 2:
                mPageStateView.setState(2);
                UtTracker.showResToast(R.string.child_tips_no_network);
                break;
            case 3:
                UtTracker.showTextToast(getResources().getString(R.string.child_pic_book_add_book_shell));
                favorited = true;
                titleBar.setRightTwoBtnImage(R.drawable.child_pic_book_cancel_favorite_selector);
                break;
            case 4:
                UtTracker.showTextToast(getResources().getString(R.string.child_pic_book_add_book_shell_fail));
                break;
            case 5:
                favorited = false;
                titleBar.setRightTwoBtnImage(R.drawable.child_pic_book_favorite_selector);
                UtTracker.showTextToast(getResources().getString(R.string.child_pic_book_cancel_book_shell));
                break;
            case 6:
                UtTracker.showTextToast(getResources().getString(R.string.child_pic_book_cancel_book_shell_fail));
                break;
            // Message 7 may arrive before or after the detail; if it comes before,
            // bindSeriesDetail keeps the flag because it tests favorited first.
            case 7:
                favorited = true;
                titleBar.setRightTwoBtnImage(R.drawable.child_pic_book_cancel_favorite_selector);
                break;
            default:
                break;
        }
        // Every message is reported as handled, including unknown codes.
        return true;
    }

    private void bindSeriesDetail() {
        // Exceptions from setImageUrl are swallowed so that a bad header URL cannot stop the rest
        // of the binding.
        String imgUrl = bookSeries.getHeadBackground();
        if (!TextUtils.isEmpty(imgUrl)) {
            try {
                headerImage.setImageUrl(imgUrl);
            } catch (Exception e) {
                // 头图加载失败时保持默认背景
            }
        }
        if (!TextUtils.isEmpty(bookSeries.bookSerieName))
            seriesTitle.setText(bookSeries.bookSerieName);
        // The grid and count appear only when the list is non-empty; otherwise the subtitle and
        // grid are hidden and the empty state is shown without its action view.
        if (bookSeries.bookList != null && bookSeries.bookList.size() > 0) {
            // The shown count is totalBooks from the response, not bookList.size(); for example,
            // 12 books in total with 8 listed still reads 12.
            String totalSize = getResources().getString(R.string.child_pic_book_detail_total_size, String.valueOf(bookSeries.totalBooks));
            seriesSubTitle.setText(totalSize);
            // setupBookList must run before the cast below, since it installs the adapter on first
            // binding.
            setupBookList();
            BaseListAdapter adapter = (BaseListAdapter) bookListView.getAdapter();
            adapter.setList(bookSeries.bookList);
        } else {
            seriesSubTitle.setVisibility(View.GONE);
            bookListView.setVisibility(View.GONE);
            emptyStateView.showEmptyState();
            emptyStateView.getActionView().setVisibility(View.GONE);
            emptyStateView.setDesc(getString(R.string.child_pic_book_series_empty));
            emptyStateView.updateTextColor(R.color.black_alpha_60);
        }
        if (!TextUtils.isEmpty(bookSeries.desc)) {
            seriesDesc.setText(bookSeries.desc);
        }
        if (!TextUtils.isEmpty(bookSeries.startColor) && !TextUtils.isEmpty(bookSeries.endColor)) {
            try {
                // Both strings must parse; for example, "#FFCC00" and "#FF6600" give a
                // top-to-bottom fade, while a bad value throws IllegalArgumentException, which is
                // logged and leaves the background unchanged.
                int[] color = {Color.parseColor(bookSeries.startColor), Color.parseColor(bookSeries.endColor)};
                GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, color);
                gradientDrawable.setCornerRadius(getResources().getDimensionPixelSize(R.dimen.child_pb_series_content_bg_radius));
                // View.setBackground exists only from API 16, so older devices use the deprecated
                // setBackgroundDrawable.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    mContentView.setBackgroundDrawable(gradientDrawable);
                } else {
                    mContentView.setBackground(gradientDrawable);
                }
            } catch (Exception e) {
                Logger2.e(TAG, "parseColor fail : " + e.getMessage());
            }
        }

        if (bookSeries != null) {
            long bookSeriesId = bookSeries.bookSerieId;
            // The favorite icon is taken from the local list kept by BlackListManager, keyed by
            // the loaded series id, unless the bookshelf check has already marked it saved.
            if (favorited || BlackListManager.getInstance().contains(bookSeriesId + "", "bookseries")) {
                favorited = true;
                titleBar.setRightTwoBtnImage(R.drawable.child_pic_book_cancel_favorite_selector);
            } else {
                favorited = false;
                titleBar.setRightTwoBtnImage(R.drawable.child_pic_book_favorite_selector);
            }
        }
    }

    private void setupBookList() {
        // Guarded by the adapter so that re-binding after a retry does not stack a second scroll
        // listener or extra decorations.
        if (bookListView.getAdapter() == null) {
            bookListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // Exposure is reported only once scrolling stops, for each item visible at
                    // that moment.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        reportExpose();
                    }
                }

                private void reportExpose() {
                    // The cast holds because GridLayoutManager extends LinearLayoutManager; the -1
                    // that the find methods return when nothing is visible is filtered by the
                    // check below.
                    LinearLayoutManager manager = (LinearLayoutManager) bookListView.getLayoutManager();
                    int firstPosition = manager.findFirstVisibleItemPosition();
                    int lastPosition = manager.findLastVisibleItemPosition();
                    if (firstPosition >= 0 && lastPosition >= 0) {
                        for (int i = firstPosition; i <= lastPosition; i++) {
                            View itemView = manager.findViewByPosition(i);
                            RecyclerViewHolder holder = (RecyclerViewHolder) bookListView.getChildViewHolder(itemView);
                            // Only holders whose item holder is a UtBaseVH report exposure; others
                            // are skipped.
                            if (holder.getItemHolder() instanceof UtBaseVH) {
                                UtBaseVH utBaseVH = (UtBaseVH) holder.getItemHolder();
                                utBaseVH.reportExpose();
                            }
                        }
                    }
                }
            });
            bookListView.setClipToPadding(false);
            bookListView.setClipChildren(false);

            // Both decorations apply: this one is built with 16 dp, and the next sets a 16 dp
            // bottom offset on every item.
            SpacingItemDecoration spacingItemDecoration = new SpacingItemDecoration(ScreenUtils.dip2px(16.0F), false);
            bookListView.addItemDecoration(spacingItemDecoration);

            bookListView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    outRect.bottom = ScreenUtils.dip2px(16.0F);
                }
            });

            // Four columns; the scroll listener above reads this manager through its
            // LinearLayoutManager base.
            final int spanCount = 4;
            GridLayoutManager manager = new GridLayoutManager(this, spanCount);
            bookListView.setLayoutManager(manager);
            BookListAdapter adapter = new BookListAdapter(this, this);
            bookListView.setAdapter(adapter);
            // The adapter gets the page name, an SPM ending in ".area" and its own args map for
            // its items' tracking.
            adapter.setPageUtCommon(getUTPageName(), getUTPageSPM() + ".area", getUTPageArgs());
        }
    }

    @Override
    public void onItemClick(int POSITION, boolean isSelect) {
        trackViewClick("area." + POSITION, "Click_area", getUTPageArgs());
        ChildPicturebookDTO picturebook = bookSeries.bookList.get(POSITION);
        // A blacklisted book only shows a toast and is not opened.
        if (ServiceManager.getService(IBlackRecommendManager.class).isInBlack(String.valueOf(picturebook.bookId), "picturebook")) {
            UtTracker.showTextToast(AppInfo2.getApplication().getString(R.string.book_in_black_list));
            return;
        }
        RouterUtils.openPictureBook(this, String.valueOf(picturebook.bookId), true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            // Clears pending messages so that no queued result touches views after destruction.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }


    /**
     * 查询该系列是否已在书架中
     */
    private void checkInBookshelf() {
        if (DeviceUtil.hasInternet()) {
            long bookId = bookSeriesId;
            // Uses the intent id because the detail may not have loaded yet; only a positive
            // answer is acted on, and a failure or a false flag sends nothing.
            ServiceManager.getService(IPicBookNet.class).entityExist("bookseries", bookId).enqueue(new RequestCallback() {
                @Override
                public void onFinish(boolean success, Object result, RequestContext ext, MtopException e) {
                    HLWBaseMtopPojo<EntityInBookShelfDto> pojo = (HLWBaseMtopPojo<EntityInBookShelfDto>) result;
                    if (pojo != null && pojo.getResult() != null && pojo.getResult().entityInBookshelf) {
                        if (mHandler != null)
                            mHandler.sendEmptyMessage(7);
                    }
                }
            });
        }
    }

}
