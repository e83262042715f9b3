/*
 * Displays one picture-book series and lets the user add it to or remove it from their collection.
 * A valid series id is read from the intent first, and only then is the main-looper Handler
 * created. When the device is online, the series detail request and the bookshelf check both
 * start. Network and user-data callbacks never touch views directly: they post numbered messages,
 * and handleMessage (this class is the Handler.Callback) updates page state, binds the data and
 * switches the favourite icon. That handler is cleared in onDestroy, after which every callback's
 * null check drops its message.
 */
package com.dalroria.android.picbook;

import android.content.Intent;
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
import com.yc.buss.picturebook.ChildPicBookDetailActivity;
import com.yc.buss.picturebook.OnPicBookItemClickListener;
import com.yc.buss.picturebook.PicBookConstants;
import com.yc.buss.picturebook.PicBookService;
import com.yc.buss.picturebook.adapter.PictureBookAdapter;
import com.yc.buss.picturebook.dto.BookSerieDTO;
import com.yc.buss.picturebook.dto.ChildPicturebookDTO;
import com.yc.buss.picturebook.dto.EntityInBookShelfDto;
import com.yc.foundation.framework.network.MtopCallback;
import com.yc.foundation.framework.network.MtopException;
import com.yc.foundation.framework.network.MtopResponse;
import com.yc.foundation.framework.network.dto.HLWBaseMtopPojo;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.foundation.util.AppInfo2;
import com.yc.foundation.util.ScreenUtils;
import com.yc.foundation.util.Logger2;
import com.yc.foundation.util.DeviceUtil;
import com.yc.module.common.blacklist.BlackListManager;
import com.yc.module.common.request.RankRequester;
import com.yc.sdk.base.PagePath;
import com.yc.sdk.base.activity.ChildBaseActivity;
import com.yc.sdk.base.adapter.CardAdapter;
import com.yc.sdk.base.adapter.GridSpaceItemDecoration;
import com.yc.sdk.base.adapter.RecyclerViewHolder;
import com.yc.sdk.base.card.UtBaseVH;
import com.yc.sdk.base.fragment.PageStateView;
import com.yc.sdk.business.track.TrackService;
import com.yc.sdk.business.userdata.UserDataCallback;
import com.yc.sdk.business.userdata.UserDataService;
import com.yc.sdk.util.ToastUtil;
import com.yc.sdk.widget.AbnormalStateView;
import com.yc.sdk.widget.ChildTextView;
import com.yc.sdk.widget.TitleBar;
import com.dalroria.android.R;

import java.util.HashMap;

/**
 * 系列
 */
@PagePath(path = "/picture_book/series")
public class ChildPicBookSeriesActivity extends ChildBaseActivity
        implements Handler.Callback, View.OnClickListener, OnPicBookItemClickListener {
    private static final String TAG = ChildPicBookSeriesActivity.class.getSimpleName();
    private TitleBar titleBar;
    private Handler mHandler;
    private BookSerieDTO bookSeries;
    private TUrlImageView headerImage;
    private TextView titleView, subTitleView, descView;
    private AbnormalStateView emptyStateView;
    private View contentLayout;
    private RecyclerView bookListView;
    private boolean isFavorite;
    private long seriesId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPageStateView.setFullScreen(true);
        setContentView(R.layout.activity_pic_book_series_layout);
        // The id must be read before initViews, because initViews starts the requests,
        // checkInBookshelf uses seriesId, and every callback needs mHandler.
        readSeriesIdFromIntent();
        initViews();
    }

    @Override
    public void initTitleBar(TitleBar titleBar) {
        this.titleBar = titleBar;
        // The right-two button is the favourite toggle; its clicks and back clicks both arrive in
        // onClick and are told apart by view id.
        this.titleBar.setRightTwoBtnVisible(true);
        this.titleBar.setOnRightTwoBtnClickListener(this);
        this.titleBar.setRightOneBtnVisible(false);
        this.titleBar.setOnBackClickListener(this);
    }

    private void readSeriesIdFromIntent() {
        if (getIntent() == null) {
            finish();
            return;
        }
        Uri dataUri = getIntent().getData();
        if (dataUri != null) {
            String seriesIdText = dataUri.getQueryParameter("bookSeriesId");
            if (TextUtils.isEmpty(seriesIdText)) {
                finish();
                return;
            }
            try {
                // A non-numeric parameter such as "abc" throws here; the exception is only logged,
                // seriesId stays 0, and the check below finishes the activity.
                this.seriesId = Long.valueOf(seriesIdText);
            } catch (Exception e) {
                Logger2.e(TAG, "parse seriesId fail : " + e.getMessage());
            }
        } else {
            // A missing extra yields 0, which the range check below rejects.
            this.seriesId = getIntent().getLongExtra("bookSeriesId", 0);
        }
        // Zero and negative ids are both rejected; in every finish path mHandler stays null, so
        // later callbacks post nothing.
        if (seriesId <= 0) {
            finish();
            return;
        }
        mHandler = new Handler(getMainLooper(), this);
    }

    private void initViews() {
        titleView = (ChildTextView) findViewById(R.id.pb_series_title);
        subTitleView = (ChildTextView) findViewById(R.id.pb_series_sub_title);
        descView = (ChildTextView) findViewById(R.id.pb_series_desc);
        emptyStateView = new AbnormalStateView(this, findById(R.id.abnormal_layout));
        bookListView = findViewById(R.id.pb_series_recycle_view);
        headerImage = findViewById(R.id.pb_series_header);
        contentLayout = findViewById(R.id.child_pb_series_content_layout);
        // Offline, neither request is made; the page is put in state 2 and only the retry button
        // can start loading again.
        if (DeviceUtil.isNetworkAvailable()) {
            fetchSeriesDetail();
            checkInBookshelf();
        } else {
            ToastUtil.toast(AppInfo2.getApplication(), R.string.tips_no_network);
            this.mPageStateView.setState(2);
        }
    }

    @Override
    public void initPageStateView(final PageStateView pageStateView) {
        super.initPageStateView(pageStateView);
        ((AbnormalStateView) pageStateView.getAbnormalView()).setTipColor(R.color.black_alpha_60);
        // Retry refetches only the series detail; the bookshelf check is not repeated, so the
        // favourite state then comes from bindSeriesData alone.
        pageStateView.getAbnormalView().setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DeviceUtil.isNetworkAvailable()) {
                    fetchSeriesDetail();
                } else {
                    ToastUtil.toast(AppInfo2.getApplication(), R.string.tips_no_network);
                }
            }
        });
    }

    private void fetchSeriesDetail() {
        // The page shows state 0 while loading; message 1 later moves it to 3 (data) or 1 (null
        // result), and message 2 moves it to 2.
        mPageStateView.setState(0);
        // The request is keyed by this activity's class and the intent's data URI, which is null
        // when the id came from an extra.
        RankRequester.getInstance().request(getClass(), getIntent().getData(), new MtopCallback<HLWBaseMtopPojo<BookSerieDTO>>() {
            @Override
            public void onResult(boolean isSuccess, HLWBaseMtopPojo<BookSerieDTO> baseMtopPojo, MtopResponse mtopResponse, MtopException mtopException) {
                if (isSuccess) {
                    // A successful call with no payload still posts message 1, leaving bookSeries
                    // null so handleMessage shows state 1 instead of binding.
                    bookSeries = baseMtopPojo == null ? null : baseMtopPojo.getResult();
                    Logger2.d(TAG, "getBookSeriesDetail desc : " + bookSeries);
                    if (mHandler != null) {
                        mHandler.sendEmptyMessage(1);
                    }
                } else {
                    Logger2.d(TAG, "getBookSeriesDetail data is null");
                    if (mHandler != null) {
                        mHandler.sendEmptyMessage(2);
                    }
                }
            }
        });
    }

    @NonNull
    @Override
    public String getUTPageName() {
        return "Page_Xkid_Book_Series";
    }

    @Override
    public HashMap<String, String> getUTPageArgs() {
        return null;
    }

    @NonNull
    @Override
    public String getUTPageSPM() {
        return PicBookConstants.SPM_SERIES;
    }

    @Override
    public HashMap<String, String> buildTrackParams() {
        // A new map is built on every call, so trackClick can add its "spm" entry without
        // affecting other callers.
        HashMap<String, String> params = new HashMap<>();
        params.put("series_id", String.valueOf(seriesId));
        return params;
    }

    private void trackClick(String spmSuffix, String controlName, HashMap<String, String> params) {
        if (params == null) {
            params = new HashMap<>();
        }
        // The suffix is appended to the page SPM; for example, a click on item 3 sends the page
        // SPM followed by ".area.3".
        params.put("spm", getUTPageSPM() + "." + spmSuffix);
        ServiceManager.getService(TrackService.class).sendClickEvent(getUTPageName(), controlName, params);
    }

    @Override
    public void onClick(View v) {
        final int viewId = v.getId();
        if (R.id.pageRightTwoBtn == viewId) {
            toggleFavorite();
            // The click is tracked even when toggleFavorite returns early because the device is
            // offline.
            trackClick("button.add", "Click_buttonAdd", buildTrackParams());
        } else if (R.id.pageBack == viewId) {
            finish();
            // finish only schedules the close, so this tracking call still runs after it.
            trackClick("button.back", "Click_buttonBack", buildTrackParams());
        }
    }

    private void toggleFavorite() {
        if (!DeviceUtil.isNetworkAvailable()) {
            ToastUtil.toast(AppInfo2.getApplication(), R.string.tips_no_network);
            return;
        }
        // Before the detail has loaded, bookSeries is null and the click does nothing; the id used
        // is the server's bookSerieId, not the intent's seriesId.
        if (bookSeries != null) {
            long id = bookSeries.bookSerieId;
            // isFavorite is not changed here; it flips only when handleMessage receives a success
            // message (3 for add, 5 for remove), so a failed call leaves the icon as it was.
            if (!isFavorite) {
                ServiceManager.getService(UserDataService.class).add(String.valueOf(id),
                        "bookseries", "collect", new UserDataCallback() {
                            @Override
                            public void onResult(boolean result) {
                                if (result) {
                                    if (mHandler != null) {
                                        mHandler.sendEmptyMessage(3);
                                    }
                                } else {
                                    if (mHandler != null) {
                                        mHandler.sendEmptyMessage(4);
                                    }
                                }
                            }
                        });
            } else {
                ServiceManager.getService(UserDataService.class).remove(String.valueOf(id),
                        "bookseries", "collect", new UserDataCallback() {
                            @Override
                            public void onResult(boolean result) {
                                if (result) {
                                    if (mHandler != null) {
                                        mHandler.sendEmptyMessage(5);
                                    }
                                } else {
                                    if (mHandler != null) {
                                        mHandler.sendEmptyMessage(6);
                                    }
                                }
                            }
                        });
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Codes: 1 and 2 are detail success and failure, 3 and 4 are add success and failure, 5
        // and 6 are remove success and failure, 7 means the series is already in the bookshelf.
        switch (msg.what) {
            case 1:
                if (bookSeries == null) {
                    mPageStateView.setState(1);
                    return true;
                }
                // Binding happens only after the state switches to 3, and only with a non-null
                // bookSeries.
                mPageStateView.setState(3);
                bindSeriesData();
                break;
            case 2:
                mPageStateView.setState(2);
                ToastUtil.toastRes(R.string.tips_no_network);
                break;
            case 3:
                ToastUtil.toastText(getResources().
                        getString(R.string.child_pic_book_add_book_shell));
                isFavorite = true;
                titleBar.setRightTwoBtnImage(R.drawable.child_pic_book_cancel_favorite_selector);
                break;
            case 4:
                ToastUtil.toastText(getResources()
                        .getString(R.string.child_pic_book_add_book_shell_fail));
                break;
            case 5:
                isFavorite = false;
                titleBar.setRightTwoBtnImage(R.drawable.child_pic_book_favorite_selector);
                ToastUtil.toastText(getResources().getString(R.string.child_pic_book_cancel_book_shell));
                break;
            case 6:
                ToastUtil.toastText(getResources().
                        getString(R.string.child_pic_book_cancel_book_shell_fail));
                break;
            case 7:
                // This sets the favourite state silently, with no toast, because it reflects
                // existing server data rather than a user action.
                isFavorite = true;
                titleBar.setRightTwoBtnImage(R.drawable.child_pic_book_cancel_favorite_selector);
                break;
            default:
                break;
        }
        // Every message, including unknown codes, is reported as handled.
        return true;
    }

    private void bindSeriesData() {
        // An image load failure is only logged, so the text fields below are still bound.
        if (!TextUtils.isEmpty(bookSeries.getHeadBackground())) {
            try {
                headerImage.setImageUrl(bookSeries.getHeadBackground());
            } catch (Exception e) {
                Logger2.d(TAG, "load image url fail : " + e.getMessage());
            }
        }
        if (!TextUtils.isEmpty(bookSeries.bookSerieName)) {
            titleView.setText(bookSeries.bookSerieName);
        }
        // The subtitle count comes from totalBooks, not from the list size, so it can differ from
        // the number of cards shown.
        if (bookSeries.bookList != null && bookSeries.bookList.size() > 0) {
            subTitleView.setText(getResources().getString(R.string.child_pic_book_detail_total_size, String.valueOf(bookSeries.totalBooks)));
            // This is safe to call on every bind: setupBookList configures the list only while it
            // has no adapter.
            setupBookList();
            ((CardAdapter) bookListView.getAdapter()).setData(bookSeries.bookList);
        } else {
            // For an empty or missing list, the subtitle and list are hidden and the empty-state
            // view is shown with its action button hidden.
            subTitleView.setVisibility(View.GONE);
            bookListView.setVisibility(View.GONE);
            emptyStateView.showEmpty();
            emptyStateView.getActionButton().setVisibility(View.GONE);
            emptyStateView.setTipText(getString(R.string.child_pic_book_series_empty));
            emptyStateView.setTipColor(R.color.black_alpha_60);
        }
        if (!TextUtils.isEmpty(bookSeries.desc)) {
            descView.setText(bookSeries.desc);
        }
        // The gradient is drawn only when both colours are set; an unparseable colour string
        // throws and is logged, leaving the layout's existing background.
        if (!TextUtils.isEmpty(bookSeries.startColor) && !TextUtils.isEmpty(bookSeries.endColor)) {
            try {
                int[] colors = new int[]{Color.parseColor(bookSeries.startColor), Color.parseColor(bookSeries.endColor)};
                GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
                gradientDrawable.setCornerRadius(getResources().getDimensionPixelSize(R.dimen.child_pb_series_content_bg_radius));
                // View.setBackground exists only from API 16, so older devices use the deprecated
                // setter.
                if (Build.VERSION.SDK_INT < 16) {
                    contentLayout.setBackgroundDrawable(gradientDrawable);
                } else {
                    contentLayout.setBackground(gradientDrawable);
                }
            } catch (Exception e) {
                Logger2.e(TAG, "parseColor fail : " + e.getMessage());
            }
        }
        // This sets isFavorite from BlackListManager unless a message 7 already marked it as
        // favorite; a message 7 arriving later sets it to favorite again.
        if (bookSeries != null) {
            long id = bookSeries.bookSerieId;
            // Example: if the series is not yet favourite and its id is absent from
            // BlackListManager's "bookseries" entries, the icon shows the plain favourite
            // selector; any other case shows the cancel selector.
            if (!isFavorite && !BlackListManager.getInstance().isInBlack(id + "", "bookseries")) {
                isFavorite = false;
                titleBar.setRightTwoBtnImage(R.drawable.child_pic_book_favorite_selector);
            } else {
                isFavorite = true;
                titleBar.setRightTwoBtnImage(R.drawable.child_pic_book_cancel_favorite_selector);
            }
        }
    }

    private void setupBookList() {
        // The adapter doubles as an already-configured flag, so the scroll listener and
        // decorations are added once instead of stacking up on each bind.
        if (bookListView.getAdapter() == null) {
            bookListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // Exposure is reported only when scrolling stops, not for every frame.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        reportExpose();
                    }
                }

                private void reportExpose() {
                    // This cast holds because GridLayoutManager extends LinearLayoutManager.
                    LinearLayoutManager manager = (LinearLayoutManager) bookListView.getLayoutManager();
                    int outStartIndex = manager.findFirstVisibleItemPosition();
                    int endIndex = manager.findLastVisibleItemPosition();
                    // With no visible items both positions are negative, and nothing is reported.
                    if (outStartIndex >= 0 && endIndex >= 0) {
                        int startIndex = outStartIndex;
                        // The range is inclusive: first 4 and last 11 report eight holders.
                        while (startIndex <= endIndex) {
                            View view = manager.findViewByPosition(startIndex);
                            RecyclerViewHolder holder = (RecyclerViewHolder) bookListView.getChildViewHolder(view);
                            // Only holders that are UtBaseVH report exposure; others are skipped.
                            if (holder.getViewHolder() instanceof UtBaseVH) {
                                ((UtBaseVH) holder.getViewHolder()).reportExpose();
                            }
                            startIndex++;
                        }
                    }
                }
            });
            // Clipping is turned off so cards drawn into the padding or beyond their bounds stay
            // visible.
            bookListView.setClipToPadding(false);
            bookListView.setClipChildren(false);
            bookListView.addItemDecoration(new GridSpaceItemDecoration(ScreenUtils.dip2px(16f), false));
            // This adds 16dp below every item, on top of the spacing from the grid decoration
            // above.
            bookListView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    outRect.bottom = ScreenUtils.dip2px(16f);
                }
            });
            // The list is laid out as a grid of four columns.
            GridLayoutManager gm = new GridLayoutManager(this, 4);
            bookListView.setLayoutManager(gm);

            PictureBookAdapter adapter = new PictureBookAdapter(this, this);
            bookListView.setAdapter(adapter);
            // Cards share this page's name and tracking params, with ".area" appended to the page
            // SPM.
            adapter.setPageUtCommon(getUTPageName(), getUTPageSPM() + ".area", buildTrackParams());
        }
    }

    @Override
    public void onItemClick(int position, boolean toyMode) {
        trackClick("area." + position, "Click_area", buildTrackParams());
        // The position indexes bookSeries.bookList, the same list given to the adapter.
        ChildPicturebookDTO dto = bookSeries.bookList.get(position);
        //block处理
        boolean inBlocklist = ServiceManager.getService(UserDataService.class).isInBlacklist(String.valueOf(dto.bookId), "picturebook");
        // A blacklisted book only shows a toast; no detail page opens.
        if (inBlocklist) {
            ToastUtil.toastText(AppInfo2.getApplication().getString(R.string.book_in_black_list));
        } else {
            Intent intent = new Intent(this, ChildPicBookDetailActivity.class);
            Bundle bundle = new Bundle();
            // The detail activity receives both the full DTO and its bookId as a separate extra.
            bundle.putParcelable("extras_book_info", dto);
            intent.putExtras(bundle);
            intent.putExtra("pictureBookId", dto.bookId);
            startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            // Pending messages are dropped, and nulling the handler makes every later callback
            // skip posting, so nothing touches views after destroy.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    private void checkInBookshelf() {
        if (DeviceUtil.isNetworkAvailable()) {
            // This check uses the intent's seriesId, whereas toggleFavorite uses the loaded
            // bookSerieId.
            long bookShelfId = seriesId;
            ServiceManager.getService(PicBookService.class).entityExist("bookseries", bookShelfId).execute(new MtopCallback<HLWBaseMtopPojo<EntityInBookShelfDto>>() {
                @Override
                public void onResult(boolean isSuccess, HLWBaseMtopPojo<EntityInBookShelfDto> baseMtopPojo, MtopResponse mtopResponse, MtopException mtopException) {
                    // Only a positive answer posts a message (7); failures, null payloads and
                    // false results leave isFavorite unchanged.
                    if (baseMtopPojo != null && baseMtopPojo.getResult() != null && baseMtopPojo.getResult().entityInBookshelf) {
                        if (mHandler != null) {
                            mHandler.sendEmptyMessage(7);
                        }
                    }
                }
            });
        }
    }
}
