/*
 * Shows one picture book's detail page and takes the reader from that page into the player. The
 * book id comes from the launching intent. The book data comes from the local database, the intent
 * or a presenter request, and the presenter's results come back as codes on the shared main-thread
 * Handler that handleMessage switches on. The start and download buttons go through a storage
 * permission check, an optional star-exchange purchase and a network/storage check before
 * DownloadController caches or downloads the package. Two DownloadCallback listeners report
 * progress back, and a finished cache plays a page-turn animation (API 21+) before
 * PbPlayerActivity opens for request code 1. Returning from the player turns the page back, and
 * returning from login (request code 2) reloads the detail and resumes the pending purchase.
 */
package com.yc.buss.picturebook;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.yc.buss.picturebook.presenter.ChildPicBookPresenter;
import com.yc.buss.picturebook.presenter.PicBookView;
import com.yc.buss.picturebook.dto.ChildPicturebookDTO;
import com.yc.buss.picturebook.dto.LocalPicBookInfoWrapper;
import com.yc.buss.picturebook.player.PbPlayerActivity;
import com.yc.buss.picturebook.view.ChildProgressBar;
import com.yc.buss.picturebook.view.ChildTagFlowView;
import com.yc.buss.picturebook.view.ChildTurnPageAnimatorView;
import com.yc.foundation.util.AppInfo2;
import com.yc.foundation.util.ListUtil;
import com.yc.foundation.util.Logger2;
import com.yc.foundation.util.DeviceUtil;
import com.yc.foundation.framework.network.MtopResultCallback;
import com.yc.foundation.framework.network.MtopException;
import com.yc.foundation.framework.network.MtopTask;
import com.yc.foundation.framework.network.dto.HLWBaseMtopPojo;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.main.db.LocalPicBookInfo;
import com.yc.main.db.PictureBookDatabase;
import com.yc.module.common.ExchangeService;
import com.yc.module.common.ParentVerifier;
import com.yc.module.common.R;
import com.yc.module.common.dto.ExchangeBenefitDTO;
import com.yc.module.common.receiver.ChildNetWorkBroadcastReceiver;
import com.yc.sdk.SdkConfig;
import com.yc.sdk.base.PagePath;
import com.yc.sdk.base.activity.ChildBaseActivity;
import com.yc.sdk.base.fragment.PageStateView;
import com.yc.sdk.business.BusinessSwitch;
import com.yc.sdk.business.collect.CollectCallback;
import com.yc.sdk.business.collect.CollectService;
import com.yc.sdk.business.service.InteractionService;
import com.yc.sdk.business.service.LoginService;
import com.yc.sdk.business.service.PayService;
import com.yc.sdk.business.service.TrackService;
import com.yc.sdk.business.voice.VoiceTipService;
import com.yc.sdk.module.permission.PermissionCallback;
import com.yc.sdk.module.permission.PermissionHelper;
import com.yc.sdk.module.route.RouterUtils;
import com.yc.sdk.util.ClickTracker;
import com.yc.sdk.util.ToastUtil;
import com.yc.sdk.widget.ChildTextView;
import com.yc.sdk.widget.TitleBar;
import com.yc.sdk.widget.dialog.common.DialogBuilder;
import com.yc.sdk.widget.dialog.common.DialogHelper;
import com.yc.sdk.widget.dialog.listener.DialogListener;
import com.youku.pbplayer.base.dto.PicBookInfo;
import com.youku.pbplayer.base.download.DownloadConfig;
import com.youku.pbplayer.base.download.DownloadController;
import com.youku.pbplayer.base.download.core.DownloadCallback;
import com.youku.pbplayer.base.download.core.DownloadDialogCallback;
import com.youku.pbplayer.base.download.core.DownloadManager;
import com.youku.pbplayer.base.download.record.DownloadRecordStore;
import com.youku.pbplayer.core.util.PbFileReader;
import com.youku.pbplayer.core.listener.PageTurnListener;
import com.youku.pbplayer.core.data.PbConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@PagePath(path = "/picture_book/detail")
public class ChildPicBookDetailActivity extends ChildBaseActivity implements Handler.Callback,
        View.OnClickListener, TagPresenter.Listener, PicBookView {

    private static final String TAG = "ChildPicBookDetailActivity";
    /**
     * Bytes per megabyte (1,048,576). The dialogs divide zipFileSize by it with integer division,
     * so a 5,767,168-byte package (5.5 MB) is shown as 5.
     */
    private final long mbSize = 1024 * 1024;
    /**
     * Delay before message 13 marks the handler ready; 2,000 ms after onCreate.
     */
    private final long delayMillis = 2 * 1000;
    /**
     * Main-looper handler with this activity as its callback. It is also passed to the presenter,
     * and onDestroy nulls it so the async collect callbacks, which check for null, stop posting.
     */
    private Handler mHandler;
    private Context mContext;
    /**
     * Set by the download listener's success callback and read by startCaching. Once true, caching
     * is no longer forced for the same book. onNewIntent clears it only when the book id changes.
     */
    private volatile boolean downloadDone;
    /**
     * Defaults to 1. Value 2 keeps the screen on. Value 3 builds the book from the local database,
     * loads local tags and never forces caching. It is only read from intent extras, so the URI
     * form of the intent leaves the previous value in place.
     */
    private int specialType = 1;
    private long bookId = -1L;
    private long taskId = -1L;
    /**
     * Becomes true when the delayed message 13 is handled. Any click removes that message, so
     * after an early click this stays false.
     */
    private boolean handlerReady;
    /**
     * Records a finished cache whose player start was held back until message 13 arrives.
     */
    private boolean pendingDownloadStart;
    /**
     * Set after a login returns so that the next bindBookInfo re-runs handleBuyOrStart instead of
     * the automatic caching.
     */
    private boolean pendingBuy = false;
    /**
     * The view id (start or download button) that asked for an action, kept across the login round
     * trip; -1 means none.
     */
    private int pendingPayAction = -1;
    /**
     * Starts true and is cleared by a tap on the start button. A cache finished while it is still
     * true, before message 13, is deferred rather than opened.
     */
    private boolean playClicked = true;
    private Dialog networkDialog, mobileDataDialog;
    private TitleBar titleBar;
    private ChildProgressBar progressBar;
    private TextView titleView;
    private View startView;
    private TextView startTextView, expireTimeView;
    private TextView descView, subtitleView, publisherView, authorView, rewardView, markerTextView;
    private ImageView coverFooterImage,paidMarkerImage;
    private TUrlImageView coverImage, markerBgImage;
    /**
     * Whether the book is on the shelf. It decides between addCollect and removeCollect and which
     * icon the second title button shows.
     */
    private boolean favorited;
    /**
     * Local record for the book or null. It is refreshed from the database by loadLocalBookInfo
     * and by the onInfoLoaded callbacks, and openPlayer reads its package path.
     */
    private LocalPicBookInfoWrapper mLocalPicBookInfoWrapper;
    private ChildTagFlowView tagFlowView;
    private TagPresenter tagPresenter;
    private List<String> tags;
    private PageStats pageStats;
    /**
     * Current book DTO. It is null until supplied by the intent, the local database or message 2,
     * and most actions return early or are skipped while it is null.
     */
    private ChildPicturebookDTO book;
    private ChildNetWorkBroadcastReceiver netReceiver;
    /**
     * Animation
     */
    private ChildTurnPageAnimatorView turnPageView;
    /**
     * Full-screen RGB_565 bitmaps used by the page-turn animation: the snapshot holds a drawing of
     * the page, and the background is a flat page colour. At 1080x1920 each takes 1080*1920*2 =
     * 4,147,200 bytes.
     */
    private Bitmap snapshotBitmap, backgroundBitmap;
    /**
     * Set when the player returns so that the backward page turn runs once the window regains
     * focus.
     */
    private boolean pendingTurnPage;
    private ChildPicBookPresenter presenter;
    /**
     * Listener for the explicit download started from the third title button (registered by
     * startDownload through addDownloadCallback). It shows toasts and keeps the title buttons
     * disabled while the download runs.
     */
    private final DownloadCallback cacheListener = new DownloadCallback() {
        @Override
        public void onProgress(long aBookCode, int aProgress, int aSize) {
        }

        @Override
        public void onFinish(long aBookCode, boolean aSuccess, int aErrorCode, String aErrorMsg) {
            // Events for another book id, or arriving while the page finishes, are ignored because
            // the manager is shared.
            if (isFinishing() || aBookCode != bookId) {
                return;
            }
            if (aSuccess) {
                ToastUtil.showText(mContext.getString(R.string.child_pic_book_end_download));
            } else {
                // Error code -6 shows the upgrade-app message; every other failure shows the
                // message text from the callback.
                if (aErrorCode == -6) {
                    ToastUtil.showRes(R.string.child_need_upgrade_app_when_auth);
                } else {
                    ToastUtil.showText(aErrorMsg);
                }
            }
            Logger2.d(TAG, "Load finished: bookId = " + bookId + "\n"
                    + "aSuccess:" + aSuccess + "\n"
                    + "aErrorCode:" + aErrorCode + "\n"
                    + "aErrorMsg:" + aErrorMsg + "\n");
            // Re-enables the title buttons that onStart disabled, whether the download succeeded
            // or failed.
            setTitleBarEnabled(true);
        }

        @Override
        public void onStart(long aBookCode, boolean aSuccess, int aErrorCode) {
            if (isFinishing() || aBookCode != bookId) {
                return;
            }
            if (aSuccess) {
                // The view change is posted with runOnUiThread before touching the toast and title
                // bar.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showText(mContext.getString(R.string.child_pic_book_start_download));
                        setTitleBarEnabled(false);
                    }
                });
            } else {
                // Only error code -7 gets a toast here; other start failures are silent.
                if (aErrorCode == -7) {
                    ToastUtil.showText(getString(R.string.child_pic_book_download_no_network));
                }
            }
        }

        @Override
        public void onInfoLoaded(long aBookCode, LocalPicBookInfo aInfo) {
            // No isFinishing check here, so the wrapper is refreshed even while the page closes,
            // as long as the id matches.
            if (aBookCode != bookId) {
                return;
            }
            if (aInfo == null) {
                mLocalPicBookInfoWrapper = null;
            } else {
                mLocalPicBookInfoWrapper = new LocalPicBookInfoWrapper(aInfo);
            }
        }
    };
    /**
     * Listener for caching before reading (registered by startCaching through addCacheCallback).
     * It drives the progress bar and, on success, either opens the player or defers that until the
     * handler is ready.
     */
    private final DownloadCallback downloadListener = new DownloadCallback() {
        @Override
        public void onProgress(long aBookCode, int aProgress, int aSize) {
            if (isFinishing() || aBookCode != bookId) {
                return;
            }
            // Progress is passed straight to the progress bar, which setLoadingVisible(true) has
            // made visible.
            progressBar.setProgress(aProgress);
        }

        @Override
        public void onFinish(long aBookCode, boolean aSuccess, int aErrorCode, String aErrorMsg) {
            if (isFinishing() || aBookCode != bookId) {
                return;
            }
            if (aSuccess) {
                // The condition reduces to playClicked && !handlerReady. A cache that started
                // without a tap on start and finished within the first two seconds is parked in
                // pendingDownloadStart. In every other case the player opens now, including
                // automatic caching after the two seconds.
                if (playClicked && (!handlerReady || !playClicked)) {
                    // delay action
                    pendingDownloadStart = true;
                } else {
                    onCacheReady();
                }
                downloadDone = true;
            } else {
                if (aErrorCode == -6) {
                    ToastUtil.showRes(R.string.child_need_upgrade_app_when_auth);
                } else {
                    ToastUtil.showText(aErrorMsg);
                }
            }
            // The start button comes back in both outcomes, and the progress bar resets to 0.
            setLoadingVisible(false);
        }

        @Override
        public void onStart(long aBookCode, boolean aSuccess, int aErrorCode) {
            if (isFinishing() || aBookCode != bookId) {
                return;
            }
            if (aSuccess) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Swaps the start button for the progress bar once the cache has really
                        // started.
                        setLoadingVisible(true);
                    }
                });
            } else {
                if (aErrorCode == -7) {
                    ToastUtil.showText(getString(R.string.child_pic_book_download_no_network));
                }
            }
        }

        @Override
        public void onInfoLoaded(long aBookCode, LocalPicBookInfo aInfo) {
            if (aBookCode != bookId) {
                return;
            }
            if (aInfo == null) {
                mLocalPicBookInfoWrapper = null;
            } else {
                mLocalPicBookInfoWrapper = new LocalPicBookInfoWrapper(aInfo);
            }
        }
    };
    private BookCostTimer costTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so that it applies to the window; the setTheme
        // override below may swap it on older API levels.
        setTheme(R.style.Theme_AppCompat_Light_NoActionBar);
        super.onCreate(savedInstanceState);
        mContext = this;
        pageStateView.setTranslucent(true);
        pageStats = new PageStats();
        pageStats.setPageName(getPageName());
        pageStats.setSpmPrefix(getSpmPrefix());
        setContentView(R.layout.activity_pic_book_detail_layout);
        // A missing or non-positive book id, or the exit flag, closes the page before any receiver
        // or handler exists.
        if (!readIntentParams(getIntent())) {
            finish();
            return;
        }
        registerNetReceiver();
        mHandler = new Handler(getMainLooper(), this);
        // Message 13 arrives 2 s later and releases a deferred player start; a click before then
        // removes it.
        mHandler.sendEmptyMessageDelayed(13, delayMillis);
        // The presenter must exist before initViews, because initViews ends in loadBook, which
        // calls the presenter.
        presenter = new ChildPicBookPresenter(mHandler);
        presenter.attach(this);
        tags = new ArrayList<>();
        initViews();
        // Only special type 2 keeps the screen on.
        if (2 == specialType) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        // The animation is prepared only from API 21, and it is posted to the content view so that
        // measured sizes are non-zero. On older versions turnPageView stays null and onCacheReady
        // opens the player directly.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().getDecorView()
                    .findViewById(android.R.id.content)
                    .post(new Runnable() {
                        @Override
                        public void run() {
                            prepareTurnPage();
                        }
                    });
        }
    }

    /**
     * Wires the three right-hand title buttons to onClick: one is settings, two is favourite,
     * three is download.
     */
    @Override
    public void bindTitleBar(TitleBar aTitleBar) {
        titleBar = aTitleBar;
        titleBar.setRightAreaVisible(true);
        titleBar.setRightOneClickListener(this);
        titleBar.setRightTwoClickListener(this);
        titleBar.setRightThreeClickListener(this);
        titleBar.setRightThreeIcon(R.drawable.child_pic_book_download_selector);
        titleBar.setRightTwoIcon(R.drawable.child_pic_book_favorite_selector);
        titleBar.setRightOneIcon(R.drawable.child_pic_book_setting_selector);
        // In reduced-feature builds only the settings button stays visible.
        if (!SdkConfig.isFullFeature()) {
            titleBar.setRightOneVisible(true);
            titleBar.setRightTwoVisible(false);
            titleBar.setRightThreeVisible(false);
        }
    }

    @Override
    public void bindPageStateView(PageStateView aPageStateView) {
        super.bindPageStateView(aPageStateView);
        aPageStateView.getErrorView().setBackgroundColorRes(R.color.black_alpha_60);
        aPageStateView.getErrorView().setRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DeviceUtil.isNetworkAvailable()) {
                    pendingBuy = false;
                    showLoadingState();
                } else {
                    ToastUtil.showInContext(AppInfo2.getApplication(), R.string.tips_no_network);
                }
            }
        });
    }

    /**
     * Fills bookId, taskId, specialType and possibly book from either a deep-link URI or plain
     * extras. It returns false when the page cannot show a book or was asked to exit. Example: a
     * URI with pictureBookId=abc fails to parse, bookId keeps its value, and on a fresh page -1
     * makes this return false.
     */
    private boolean readIntentParams(Intent aIntent) {
        if (null == aIntent) {
            return false;
        }
        Uri uri = aIntent.getData();
        if (null != uri) {
            // In the URI form the book id is mandatory; an empty or missing parameter fails at
            // once.
            String bookIdStr = uri.getQueryParameter("pictureBookId");
            if (TextUtils.isEmpty(bookIdStr)) {
                return false;
            }
            try {
                bookId = Long.valueOf(bookIdStr);
            } catch (Exception e) {
                Logger2.e(TAG, "parse bookId fail : " + e.getMessage());
            }
            String taskIdStr = uri.getQueryParameter("taskId");
            // taskId is optional and keeps its previous value when absent or unparsable.
            if (!TextUtils.isEmpty(taskIdStr)) {
                try {
                    taskId = Long.valueOf(taskIdStr);
                } catch (Exception e) {
                    Logger2.e(TAG, "parse taskId fail : " + e.getMessage());
                }
            }
            // A DTO passed alongside the URI lets loadBook bind at once without a network request.
            ChildPicturebookDTO bookDTO = aIntent.getParcelableExtra("extras_book_info");
            if (null != bookDTO) {
                book = bookDTO;
            }
        } else {
            bookId = aIntent.getLongExtra("pictureBookId", -1L);
            specialType = aIntent.getIntExtra("extras_book_special_type", 1);
            taskId = aIntent.getLongExtra("taskId", -1L);
        }
        // Zero and negative ids are rejected on both paths.
        if (bookId <= 0) {
            return false;
        }
        // Even a valid id is refused when extras_exit_read is true, so the caller's finish()
        // closes the page.
        return !aIntent.getBooleanExtra("extras_exit_read", false);
    }

    /**
     * Looks up every view the binding code writes to, then starts loading. It must run after
     * setContentView and after the presenter exists.
     */
    private void initViews() {
        titleView = (ChildTextView) findViewById(R.id.pb_detail_title);
        descView = (ChildTextView) findViewById(R.id.pd_detail_desc);
        // The description scrolls inside its own bounds; loadBook resets it to the top for each
        // book.
        descView.setMovementMethod(ScrollingMovementMethod.getInstance());
        subtitleView = (ChildTextView) findViewById(R.id.pb_detail_subtitle);
        publisherView = (ChildTextView) findViewById(R.id.pb_detail_publisher);
        authorView = (ChildTextView) findViewById(R.id.pb_detail_author);
        rewardView = (ChildTextView) findViewById(R.id.pd_detail_reward_content);
        markerBgImage = (TUrlImageView) findViewById(R.id.pb_detail_marker_bg);
        markerTextView = (TextView) findViewById(R.id.pb_detail_marker_text);
        paidMarkerImage = (ImageView) findViewById(R.id.pb_detail_book_marker_paid);
        coverFooterImage = (ImageView) findViewById(R.id.pb_detail_cover_footer);
        tagFlowView = (ChildTagFlowView) findViewById(R.id.pb_detail_tag_view);
        coverImage = (TUrlImageView) findViewById(R.id.pb_detail_cover);
        startView = findViewById(R.id.pb_detail_start);
        startView.setOnClickListener(this);
        startTextView = (TextView) findViewById(R.id.pb_detail_start_text);
        expireTimeView = (TextView) findViewById(R.id.pd_detail_expire_time);
        progressBar = (ChildProgressBar) findViewById(R.id.pb_detail_progress);
        // The two strings are the progress bar's in-progress and finished labels.
        progressBar.setText(getResources().getString(R.string.child_pic_book_caching),
                getResources().getString(R.string.child_pic_book_finish_cache));
        loadBook();
    }

    /**
     * Disables every action until bindBookInfo re-enables them, then obtains the book from the
     * local record, from the network or from an already set DTO. The collect state is requested
     * only when a book can be shown or fetched.
     */
    private void loadBook() {
        startView.setEnabled(false);
        progressBar.setEnabled(false);
        setTitleBarEnabled(false);
        descView.scrollTo(0, 0);
        loadLocalBookInfo();
        if (3 == specialType) {
            // Local mode may build the DTO from the database record; if it does not, book stays
            // null and the network path below is taken.
            buildLocalPicBookDTO();
        }
        if (book == null) {
            if (DeviceUtil.isNetworkAvailable()) {
                showLoadingState();
                presenter.loadCollectState(bookId);
            } else {
                ToastUtil.showInContext(AppInfo2.getApplication(), R.string.tips_no_network);
                // Offline with no book, the page goes to the same page state that detail failures
                // use, and the retry button can recover it.
                pageStateView.setState(2);
            }
        } else {
            presenter.loadCollectState(bookId);
            // A book already in hand is bound at once, and bindBookInfo may immediately start
            // caching through resumePendingAction.
            bindBookInfo();
        }
    }

    /**
     * Reads the book's row from the local database into mLocalPicBookInfoWrapper, or clears it
     * when there is no row; it does nothing when the database instance is null.
     */
    private void loadLocalBookInfo() {
        if (PictureBookDatabase.getInstance(mContext) == null) {
            return;
        }
        LocalPicBookInfo localPicBookInfo = PictureBookDatabase.getInstance(mContext).getPicBookDao().getPicBookInfo(bookId);
        if (localPicBookInfo != null) {
            mLocalPicBookInfoWrapper = new LocalPicBookInfoWrapper(localPicBookInfo);
        } else {
            mLocalPicBookInfoWrapper = null;
        }
    }

    /**
     * Shows the loading page state and asks the presenter for the detail, which comes back as
     * message 2 or 3.
     */
    private void showLoadingState() {
        pageStateView.setState(0);
        presenter.loadBookDetail(bookId);
    }

    @NonNull
    @Override
    public String getPageName() {
        return "Page_Xkid_Book_Cover";
    }

    @NonNull
    @Override
    public String getSpmPrefix() {
        return TrackService.SITE + ".Page_Xkid_Book_Cover";
    }

    /**
     * Common tracking parameters. The name and series are added only once book is known, so early
     * events carry just book_id.
     */
    @Override
    public HashMap<String, String> buildTrackParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("book_id", String.valueOf(bookId));
        if (book != null) {
            params.put("book_name", book.bookName);
            params.put("series_id", String.valueOf(book.bookSerieId));
        }
        return params;
    }

    @Override
    public void onTipShown(String tip) {

    }

    /**
     * Any click first removes message 13, so handlerReady stays false if the user acts within the
     * first two seconds.
     */
    @Override
    public void onClick(View aView) {
        int id = aView.getId();
        if (mHandler != null) {
            mHandler.removeMessages(13);
        }
        if (R.id.pageRightTwoBtn == id) {
            toggleFavorite();
        } else if (R.id.pageRightOneBtn == id) {
            trackClick("setting", "Click_buttonSetting", buildTrackParams());
            if (pageStats != null) {
                pageStats.showSettings(this);
            }
        } else if (R.id.pageRightThreeBtn == id) {
            // Download and start both go through the storage permission check, which leads to
            // handleBuyOrStart with the same view id.
            checkPermissionThen(id);
            trackClick("download", "Click_buttonDownload", buildTrackParams());
        } else if (R.id.pb_detail_start == id) {
            // Marks the tap so that a cache finishing later is not deferred by the
            // downloadListener's condition.
            playClicked = false;
            checkPermissionThen(id);
            trackClick("play", "Click_buttonPlay", buildTrackParams());
        }
    }

    /**
     * Adds the button spm to the given map and sends the click event. A null map is replaced with
     * a new one, so callers may pass null.
     */
    private void trackClick(String arg, String arg1, HashMap<String, String> aParams) {
        if (null == aParams) {
            aParams = new HashMap<>();
        }
        aParams.put("spm", getSpmPrefix() + ".button." + arg);
        ServiceManager.getService(TrackService.class).sendClick(getPageName(), arg1, aParams);
    }

    /**
     * Adds or removes the book from the shelf depending on favorited. The result is posted as
     * message 8/9 (add ok/fail) or 10/11 (remove ok/fail), so icon and flag change on the main
     * thread in handleMessage. It does nothing offline or before book is set.
     */
    private void toggleFavorite() {
        if (!DeviceUtil.isNetworkAvailable()) {
            ToastUtil.showInContext(AppInfo2.getApplication(), R.string.tips_no_network);
            return;
        }
        if (book != null) {
            // Uses the DTO's id, not the intent id; in local mode both come from the same record.
            long targetBookId = book.bookId;
            if (!favorited) {
                ServiceManager.getService(CollectService.class).addCollect(String.valueOf(targetBookId), "picturebook", "collect", new CollectCallback() {
                    @Override
                    public void onResult(boolean aResult) {
                        if (aResult) {
                            if (mHandler != null) {
                                mHandler.sendEmptyMessage(8);
                            }
                        } else {
                            if (mHandler != null) {
                                mHandler.sendEmptyMessage(9);
                            }
                        }
                    }
                });
            } else {
                ServiceManager.getService(CollectService.class).removeCollect(String.valueOf(targetBookId), "picturebook", "collect", new CollectCallback() {
                    @Override
                    public void onResult(boolean aResult) {
                        if (aResult) {
                            if (mHandler != null) {
                                mHandler.sendEmptyMessage(10);
                            }
                        } else {
                            if (mHandler != null) {
                                mHandler.sendEmptyMessage(11);
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * 检查sd卡的持久权限
     *
     * @param actionId 希望执行的回调
     */
    private void checkPermissionThen(final int actionId) {
        // When request() returns true the action runs at once; otherwise it runs only from
        // onGranted, and a denial drops it without feedback.
        if (PermissionHelper.with(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
                .setShowRationale(true)
                .setShowSettingGuide(true)
                .setCallback(new PermissionCallback() {
                    @Override
                    public void onGranted() {
                        handleBuyOrStart(actionId);
                    }

                    @Override
                    public void onDenied() {

                    }
                })
                .request()) {
            handleBuyOrStart(actionId);
        }
    }

    /**
     * Remembers the requested action and then either opens the purchase flow for a paid book or
     * runs the action directly. Purchase is skipped when the pay service is disabled, so paid
     * books then behave as free. It is a no-op until book is loaded.
     */
    private void handleBuyOrStart(final int aActionId) {
        if (book == null) {
            return;
        }
        pendingPayAction = aActionId;
        if (book.needPay()
                && ServiceManager.getService(PayService.class).isPayEnabled()) {
            trackDialogClick("book.buy");
            showPayDialog();
        } else {
            dispatchAction(aActionId);
        }
    }

    /**
     * A logged-out user is sent to login with request code 2 and hears a voice tip;
     * onActivityResult treats that request code as the return that resumes the purchase. A
     * logged-in user gets the confirm dialog, whose button starts exchangeStars.
     */
    private void showPayDialog() {
        if (!ServiceManager.getService(LoginService.class).isLogin()) {
            ServiceManager.getService(LoginService.class).login(this, 2);
            showVoiceTips(getString(R.string.child_pic_book_detail_pay_voice_tips_login));
        } else {
            trackDialogShow("buybookpop.confirm");
            DialogBuilder.with(this)
                    .setButtonText(getResources().getString(R.string.child_pic_book_detail_pay_dialog_button))
                    .setTitle(buildPayMessage())
                    .setContent(book.getLocalPayInfo(), Gravity.CENTER)
                    .setListener(new DialogListener.OnConfirm() {
                        @Override
                        public void onConfirm(Dialog dialog) {
                            trackDialogClick("buybookpop.confirm");
                            exchangeStars();
                        }
                    })
                    .show();
            // The spoken tip formats the star price into the voice string.
            showVoiceTips(String.format(getString(R.string.child_pic_book_detail_pay_voice_tips_pay), book.starPrice));
        }
    }

    private void trackDialogClick(String aArg1) {
        ClickTracker.track(getPageName(), "click_" + aArg1, TrackService.SITE + "." + getPageName() + "." + aArg1 + ".button");
    }

    private void trackDialogShow(String aArg1) {
        HashMap<String, String> params = new HashMap<>();
        params.put("spm", TrackService.SITE + "." + getPageName() + "." + aArg1);
        ServiceManager.getService(TrackService.class).sendExposure(getPageName(), "showcontent", params);
    }

    /**
     * Asks the exchange service to spend stars on this book. On success it marks the DTO
     * purchased, copies any returned expiry, refreshes the price and corner and starts caching,
     * whichever button began the purchase. Any failure, including a null result, shows the
     * earn-stars dialog.
     */
    private void exchangeStars() {
        ServiceManager.getService(ExchangeService.class).exchange("picturebook", "" + book.bookId).request(new MtopResultCallback<HLWBaseMtopPojo<ExchangeBenefitDTO>>() {
            @Override
            public void onFinish(boolean success, HLWBaseMtopPojo<ExchangeBenefitDTO> aPojo, MtopTask aMtopResponse, MtopException aMtopException) {
                if (success && aPojo != null && aPojo.getResult() != null) {
                    book.purchase = true;
                    if (aPojo.getResult().extra != null) {
                        book.expireTime = aPojo.getResult().extra.expireTime;
                    }
                    bindPriceAndCorner();
                    startCaching();
                } else {
                    showExchangeFailed();
                }
            }
        });
    }

    private void showVoiceTips(String aTips) {
        ServiceManager.getService(VoiceTipService.class).speak(aTips);
    }

    /**
     * Purchase failure dialog: its button routes to the in-app task page where stars are earned,
     * and a voice tip explains the failure.
     */
    private void showExchangeFailed() {
        trackDialogShow("getstarpop.go");
        DialogBuilder.with(this)
                .setButtonText(getResources().getString(R.string.child_pic_book_detail_pay_dialog_button_earn_star))
                .setTitle(buildFailMessage())
                .setContent(book.getLocalPayInfo(), Gravity.CENTER)
                .setListener(new DialogListener.OnConfirm() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        trackDialogClick("getstarpop.go");
                        RouterUtils.navigate(ChildPicBookDetailActivity.this, "youku://child/interaction/task");
                    }
                })
                .show();
        showVoiceTips(getString(R.string.child_pic_book_detail_pay_voice_tips_failed));
    }

    /**
     * Builds the confirm title with the star price coloured. The span covers only the price
     * digits: a price of 30 gives a span over indices 0 to 2 of that inserted text.
     */
    private SpannableStringBuilder buildPayMessage() {
        SpannableStringBuilder message = new SpannableStringBuilder();
        message.append("你想要花");
        SpannableString price = new SpannableString(book.starPrice + "");
        price.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.child_pic_detail_star_color)), 0, price.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        message.append(price);
        message.append("颗星星购买这个绘本吗");
        return message;
    }

    /**
     * Same layout as the pay message, used for the not-enough-stars title.
     */
    private SpannableStringBuilder buildFailMessage() {
        SpannableStringBuilder message = new SpannableStringBuilder();
        message.append("兑换失败，不足");
        SpannableString price = new SpannableString(book.starPrice + "");
        price.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.child_pic_detail_star_color)), 0, price.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        message.append(price);
        message.append("颗星星");
        return message;
    }

    /**
     * Runs the action a button asked for. Start checks the package version and caches for reading,
     * and download saves the package. Any other id does nothing.
     */
    private void dispatchAction(int aAction) {
        if (R.id.pb_detail_start == aAction) {
            checkZipVersion();
            startCaching();
        } else if (R.id.pageRightThreeBtn == aAction) {
            startDownload();
        }
    }

    private void checkZipVersion() {
        // An unsupported zip version only shows a toast; caching still starts right after.
        if (!PbConfig.supportZipVersion(book.zipVersion)) {
            ToastUtil.showRes(R.string.child_pic_book_upgrade_app_tips);
        }
    }

    /**
     * Registers the download listener, refreshes the local record and asks the controller to
     * download. When the controller needs the user's consent it calls onNeedConfirm, and
     * checkDownloadEnv answers through the given listener with type 2.
     */
    private void startDownload() {
        DownloadManager.getInstance().addDownloadCallback(cacheListener);
        loadLocalBookInfo();
        DownloadController.of(this).download(mLocalPicBookInfoWrapper, null, new DownloadDialogCallback() {
            @Override
            public void onNeedConfirm(DialogInterface.OnClickListener onClickListener) {
                checkDownloadEnv(2, onClickListener);
            }

            @Override
            public PicBookInfo getPicBookInfo() {
                // The controller pulls book metadata lazily and gets null while the DTO is
                // missing.
                return book == null ? null : book.genPicBookInfo();
            }
        });
    }

    /**
     * Starts timing, registers the cache listener and asks the controller to cache the book. The
     * final flag forces caching except in local mode or after this book already finished
     * downloading; consent questions go to checkDownloadEnv with type 1.
     */
    private void startCaching() {
        costTimer = new BookCostTimer(book);
        costTimer.start(System.currentTimeMillis());
        DownloadManager.getInstance().addCacheCallback(downloadListener);
        DownloadController.of(this).cache(mLocalPicBookInfoWrapper, null, new DownloadDialogCallback() {
            @Override
            public void onNeedConfirm(DialogInterface.OnClickListener onClickListener) {
                checkDownloadEnv(1, onClickListener);
            }

            @Override
            public PicBookInfo getPicBookInfo() {
                return book == null ? null : book.genPicBookInfo();
            }
        }, specialType != 3 && !downloadDone);
    }

    /**
     * Offline dialog whose confirm button opens the system wireless settings; the dialog is kept
     * so the network receiver can dismiss it.
     */
    private void showNoNetworkDialog() {
        networkDialog = DialogBuilder.with(this)
                .setTitle(null)
                .setContentRes(R.string.child_pic_book_no_network)
                .setButtonTexts(getString(R.string.child_pic_book_dialog_negative),
                        getString(R.string.child_pic_book_dialog_check))
                .setListener(new DialogListener.OnAction() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
                    }
                })
                .show();
    }

    /**
     * Used when mobile data is not allowed and the user wants to download. Confirm allows this one
     * download. Cancel does not answer the controller; it opens a parent check that, on success,
     * routes to the parent settings tab.
     */
    private void showMobileDataOnceDialog(final DialogInterface.OnClickListener onConfirm) {
        if (book == null) {
            return;
        }
        long size = book.zipFileSize / mbSize;
        // The size in whole megabytes, truncated, is formatted into the message.
        String msg = getString(R.string.child_pic_book_download_use_mobile_network_once, size);
        mobileDataDialog = DialogBuilder.with(this)
                .setTitle(null)
                .setContentText(msg)
                .setButtonTexts(getString(R.string.child_pic_book_dialog_once_negative),
                        getString(R.string.child_pic_book_dialog_once_positive))
                .setListener(new DialogListener.OnAction() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        if (onConfirm != null) {
                            onConfirm.onClick(mobileDataDialog, DialogInterface.BUTTON_POSITIVE);
                        }
                    }

                    @Override
                    public void onCancel(Dialog dialog) {
                        // verify the parent, then open the parent settings
                        ParentVerifier verifier = new ParentVerifier(ChildPicBookDetailActivity.this);
                        verifier.setCallback(new ParentVerifier.Callback() {
                            @Override
                            public void onSuccess() {
                                RouterUtils.navigate(ChildPicBookDetailActivity.this,
                                        "youku://child/parent/home?tab=setting");
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                        DialogHelper.show(verifier, ChildPicBookDetailActivity.this);
                    }
                })
                .show();
    }

    /**
     * Asks whether to use mobile data for caching (type 1) or downloading (type 2) and passes the
     * answer to the controller as BUTTON_POSITIVE or BUTTON_NEGATIVE. It returns early while
     * another mobile-data dialog is showing so two prompts never stack; any other type gets an
     * empty message.
     */
    private void showMobileDataConfirm(int aType, final DialogInterface.OnClickListener onConfirm) {
        if (book == null || (this.mobileDataDialog != null && this.mobileDataDialog.isShowing())) {
            return;
        }
        long size = book.zipFileSize / mbSize;
        String msg = "";
        if (aType == 1) {
            msg = getString(R.string.child_pic_book_cache_use_mobile_network, size);
        } else if (aType == 2) {
            msg = getString(R.string.child_pic_book_download_use_mobile_network, size);
        }
        mobileDataDialog = DialogBuilder.with(this)
                .setTitle(null)
                .setContentText(msg)
                .useDefaultButtons()
                .setListener(new DialogListener.OnAction() {
                    @Override
                    public void onConfirm(Dialog aDialog) {
                        if (onConfirm != null) {
                            onConfirm.onClick(mobileDataDialog, DialogInterface.BUTTON_POSITIVE);
                        }
                    }

                    @Override
                    public void onCancel(Dialog dialog) {
                        if (onConfirm != null) {
                            onConfirm.onClick(mobileDataDialog, DialogInterface.BUTTON_NEGATIVE);
                        }
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                })
                .show();
        // The same text is also spoken as a voice tip.
        showVoiceTips(msg);
    }

    /**
     * Fails with a data-error toast when the package size is unknown or not positive, and with a
     * no-space toast when the package is larger than the free space in the download directory.
     * Example: a 50 MB package with 30 MB free returns false.
     */
    private boolean checkStorageSpace() {
        if (null == book || book.zipFileSize <= 0) {
            ToastUtil.showRes(R.string.child_pic_book_data_error);
            return false;
        }
        long freeSize = PbFileReader.getAvailableSize(
                DownloadConfig.getDownloadDir());
        if (book.zipFileSize > freeSize) {
            ToastUtil.showRes(R.string.child_pic_book_download_no_space);
            return false;
        }
        return true;
    }

    /**
     * Checks storage, then connectivity, then Wi-Fi, stopping at the first problem. On Wi-Fi it
     * approves at once with a null dialog. On mobile, a download (type 2) with mobile data
     * disallowed gets the one-time dialog, and caching (type 1) or allowed mobile data gets the
     * plain confirm. The storage and offline failures never call onConfirm, so the controller gets
     * no answer in those cases.
     */
    private void checkDownloadEnv(int aType, final DialogInterface.OnClickListener onConfirm) {
        Logger2.d(TAG, "checkDownloadEnv begin");
        // check storage
        if (!checkStorageSpace()) {
            return;
        }
        // check network
        if (!DeviceUtil.isNetworkAvailable()) {
            showNoNetworkDialog();
            return;
        }
        // check WIFI
        if (!DeviceUtil.isWifi()) {
            if (!BusinessSwitch.isMobileNetworkAllowed()
                    && aType != 1) {
                showMobileDataOnceDialog(onConfirm);
            } else {
                showMobileDataConfirm(aType, onConfirm);
            }
        } else {
            // on WiFi
            if (null != onConfirm) {
                onConfirm.onClick(null, DialogInterface.BUTTON_POSITIVE);
            }
        }
    }

    /**
     * Applies results posted to the handler on the main thread and always reports the message as
     * handled. Codes 8 to 11 come from the collect callbacks and 13 from onCreate; codes 2, 3 and
     * 12 are not posted anywhere in this class, and the handler is shared with the presenter at
     * construction.
     */
    @Override
    public boolean handleMessage(Message aMessage) {
        switch (aMessage.what) {
            case 8:
                ToastUtil.showRes(R.string.child_pic_book_add_book_shell);
                favorited = true;
                titleBar.setRightTwoIcon(R.drawable.child_pic_book_cancel_favorite_selector);
                break;
            case 9:
                ToastUtil.showRes(R.string.child_pic_book_add_book_shell_fail);
                break;
            case 10:
                favorited = false;
                titleBar.setRightTwoIcon(R.drawable.child_pic_book_favorite_selector);
                ToastUtil.showRes(R.string.child_pic_book_cancel_book_shell);
                break;
            case 11:
                ToastUtil.showRes(R.string.child_pic_book_cancel_book_shell_fail);
                break;
            case 12:
                favorited = true;
                titleBar.setRightTwoIcon(R.drawable.child_pic_book_cancel_favorite_selector);
                break;
            case 13:
                // Releases a player start that the cache listener parked while the handler was not
                // ready.
                handlerReady = true;
                if (pendingDownloadStart) {
                    pendingDownloadStart = false;
                    onCacheReady();
                }
                break;
            case 2:
                // A payload that is not a DTO leaves book unchanged, so a previously set book is
                // still bound.
                if (aMessage.obj instanceof ChildPicturebookDTO) {
                    book = (ChildPicturebookDTO) aMessage.obj;
                }
                if (book == null) {
                    pageStateView.setState(2);
                } else {
                    bindBookInfo();
                }
                break;
            case 3:
                pageStateView.setState(2);
                ToastUtil.showText("详情信息获取失败，请稍候再试");
                break;
        }
        return true;
    }

    /**
     * Swaps the start button and the progress bar; hiding also resets progress to 0 for the next
     * run.
     */
    private void setLoadingVisible(boolean aVisible) {
        if (aVisible) {
            progressBar.setVisibility(View.VISIBLE);
            startView.setVisibility(View.GONE);
        } else {
            progressBar.setVisibility(View.GONE);
            startView.setVisibility(View.VISIBLE);
            progressBar.setProgress(0);
        }
    }

    private void setTitleBarEnabled(boolean aEnabled) {
        titleBar.setRightButtonsEnabled(aEnabled);
    }

    /**
     * Creates the page-turn view once, laid over the content at its measured size and hidden after
     * its first layout pass, and allocates the two animation bitmaps when the size is known. A
     * zero width or height leaves the bitmaps null, and the next call retries.
     */
    private void prepareTurnPage() {
        if (turnPageView == null) {
            turnPageView = new ChildTurnPageAnimatorView(this);
            // A forward turn ends by opening the player, a backward turn ends by hiding the
            // overlay, and each flipped page is reported to the interaction service.
            turnPageView.setTurnPageListener(new PageTurnListener() {
                @Override
                public void onTurnStart(boolean isBackwards) {

                }

                @Override
                public void onTurnCancel(boolean isBackwards) {

                }

                @Override
                public void onTurnBackFinish(boolean isBackwards) {
                    turnPageView.setVisibility(View.GONE);
                }

                @Override
                public void onTurnForwardFinish(boolean isBackwards) {
                    openPlayer();
                }

                @Override
                public void onPageFlipped(boolean isBackwards) {
                    ServiceManager.getService(InteractionService.class).notifyPageTurned();
                }

                @Override
                public void onTurnProgress(int aProgress) {

                }
            });
            FrameLayout rootLayout = (FrameLayout) getWindow().getDecorView().findViewById(android.R.id.content);
            rootLayout.addView(turnPageView, rootLayout.getMeasuredWidth(), rootLayout.getMeasuredHeight());
            turnPageView.post(new Runnable() {
                @Override
                public void run() {
                    turnPageView.setVisibility(View.GONE);
                }
            });
        }
        if (backgroundBitmap == null || snapshotBitmap == null) {
            FrameLayout rootLayout = (FrameLayout) getWindow().getDecorView().findViewById(android.R.id.content);
            if (null != rootLayout) {
                int width = rootLayout.getMeasuredWidth();
                int height = rootLayout.getMeasuredHeight();
                Logger2.e(TAG, "width=" + width + " height=" + height);
                if (0 != width && 0 != height) {
                    backgroundBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
                    backgroundBitmap.eraseColor(getResources().getColor(R.color.child_pic_detail_page_bg));
                    snapshotBitmap = Bitmap.createBitmap(rootLayout.getMeasuredWidth(),
                            rootLayout.getMeasuredHeight(), Bitmap.Config.RGB_565);
                }
            }
        }
    }

    /**
     * Runs when the book is cached and ready to read: it stops and reports the load timer if one
     * was started, then animates into the player on API 21+ or opens it directly.
     */
    private void onCacheReady() {
        if (costTimer != null) {
            costTimer.stop(System.currentTimeMillis());
            trackCostTime();
            costTimer.log();
            Logger2.d(TAG, costTimer.getSummary());
        }
        if (Build.VERSION.SDK_INT >= 21) {
            playTurnPageAnim();
        } else {
            openPlayer();
        }
    }

    /**
     * Draws the current page into the snapshot bitmap and turns it forward over the plain
     * background. The start button is made unclickable until openPlayer restores it. It needs
     * prepareTurnPage to have created the view and both bitmaps.
     */
    private void playTurnPageAnim() {
        if (startView != null) {
            startView.setClickable(false);
        }
        FrameLayout rootLayout = (FrameLayout) getWindow().getDecorView().findViewById(android.R.id.content);
        Canvas canvas = new Canvas(snapshotBitmap);
        rootLayout.draw(canvas);
        // The array gives the forward turn no previous page, the page snapshot as the turning
        // sheet and the background underneath.
        turnPageView.setAnimationBitmaps(new Bitmap[]{null, snapshotBitmap, backgroundBitmap});
        turnPageView.setVisibility(View.VISIBLE);
        turnPageView.turnForward();
    }

    /**
     * Starts the player for request code 1 with the book id, task id, local package path and the
     * DTO. It relies on mLocalPicBookInfoWrapper having been loaded, since the path is read from
     * it.
     */
    private void openPlayer() {
        Intent intent = new Intent(this, PbPlayerActivity.class);
        intent.putExtra("pictureBookId", bookId);
        intent.putExtra("taskId", taskId);
        intent.putExtra("extras_book_path", mLocalPicBookInfoWrapper.mLocalPackagePath);
        Bundle bundle = new Bundle();
        bundle.putParcelable("extras_book_info", book);
        intent.putExtras(bundle);
        startActivityForResult(intent, 1);
        if (SdkConfig.isFullFeature()) {
            // The fade transition is used only in full-feature builds.
            overridePendingTransition(R.anim.child_activity_fade_in, R.anim.child_activity_fade_out);
        }
        if (startView != null) {
            startView.setClickable(true);
        }
    }

    /**
     * Request code 1 means the player closed, so a backward page turn is queued for when focus
     * returns. Request code 2 means login returned; if an action was pending and the user is now
     * logged in, pendingBuy is set and the detail is reloaded, and bindBookInfo then replays the
     * action.
     */
    @Override
    protected void onActivityResult(int aRequestCode, int aResultCode, Intent aData) {
        super.onActivityResult(aRequestCode, aResultCode, aData);
        if (aRequestCode == 1 && turnPageView != null) {
            pendingTurnPage = true;
        }
        if (aRequestCode == 2) {
            // 如果当前用户需要兑换
            if (pendingPayAction != -1) {
                if (ServiceManager.getService(LoginService.class).isLogin()) {
                    pendingBuy = true;
                    showLoadingState();
                }
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean aHasFocus) {
        super.onWindowFocusChanged(aHasFocus);
        // Waits for focus so that the turn runs after the page is visible again; the bitmap order
        // is reversed from the forward turn so that the snapshot turns back into place.
        if (aHasFocus && pendingTurnPage) {
            turnPageView.setAnimationBitmaps(new Bitmap[]{snapshotBitmap, backgroundBitmap, null});
            turnPageView.turnBackward();
            pendingTurnPage = false;
        }
    }

    /**
     * Fills every view from book, leaves the loading state and re-enables the actions loadBook
     * disabled. It ends with resumePendingAction, so binding may start a purchase or caching right
     * away. It requires book to be non-null.
     */
    private void bindBookInfo() {
        if (!TextUtils.isEmpty(book.bookName)) {
            titleView.setText(book.bookName);
        } else {
            titleView.setText("");
        }
        if (!TextUtils.isEmpty(book.desc)) {
            descView.setText(book.desc);
        } else {
            descView.setText("");
        }
        if (book.totalPages > 0) {
            subtitleView.setVisibility(View.VISIBLE);
            subtitleView.setText(getResources().getString(
                    R.string.child_pic_book_detail_total_pages, String.valueOf(book.totalPages)));
        } else {
            subtitleView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(book.publisher)) {
            publisherView.setVisibility(View.VISIBLE);
            publisherView.setText(getResources().getString(R.string.child_pic_book_detail_publisher, book.publisher));
        } else {
            publisherView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(book.author)) {
            authorView.setText(getResources().getString(R.string.child_pic_book_detail_author, book.author));
        } else {
            authorView.setText(getResources().getString(R.string.child_pic_book_no_author));
        }
        // A cover URL that fails to load is only logged; the image view keeps whatever it showed.
        if (!TextUtils.isEmpty(book.getCDImgUrl())) {
            try {
                coverImage.setImageUrl(book.getCDImgUrl());
            } catch (Exception aE) {
                Logger2.d(TAG, "decode url fail : " + aE.getMessage());
            }
        } else {
            coverImage.setImageDrawable(null);
        }
        attachBookToPresenter();
        // Only the first prize in the list is shown.
        if (book.prizeList != null && !book.prizeList.isEmpty()) {
            coverFooterImage.setVisibility(View.VISIBLE);
            rewardView.setVisibility(View.VISIBLE);
            rewardView.setText(book.prizeList.get(0));
        } else {
            coverFooterImage.setVisibility(View.GONE);
            rewardView.setVisibility(View.GONE);
        }
        bindPriceAndCorner();
        pageStateView.setState(3);
        startView.setEnabled(true);
        progressBar.setEnabled(true);
        setTitleBarEnabled(true);
        adjustLayoutWidths();
        resumePendingAction();
    }

    /**
     * Sets the start label from needPay (price plus exchange, or plain start reading) and picks
     * one of three corner states. A bought paid book shows the paid marker and any expiry.
     * Otherwise a corner mark with text shows its text and icon, and with neither all markers are
     * hidden.
     */
    private void bindPriceAndCorner() {
        if (book.needPay()) {
            findById(R.id.pb_detail_start_star).setVisibility(View.VISIBLE);
            startTextView.setText(book.starPrice + " | 兑换");
        } else {
            findById(R.id.pb_detail_start_star).setVisibility(View.GONE);
            startTextView.setText("开始阅读");
        }
        if (book.starPrice > 0 && book.purchase) {
            markerBgImage.setVisibility(View.GONE);
            markerTextView.setVisibility(View.GONE);
            paidMarkerImage.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(book.getFormatExpireTime())) {
                expireTimeView.setVisibility(View.VISIBLE);
                expireTimeView.setText(book.getFormatExpireTime() + "有效");
            } else {
                expireTimeView.setVisibility(View.GONE);
            }
        } else if (book.cornerMark != null
                && !TextUtils.isEmpty(book.cornerMark.text)) {
            markerTextView.setVisibility(View.VISIBLE);
            markerTextView.setText(book.cornerMark.text);
            markerBgImage.setVisibility(View.VISIBLE);
            markerBgImage.setImageUrl(book.cornerMark.icon);
            paidMarkerImage.setVisibility(View.GONE);
            expireTimeView.setVisibility(View.GONE);
        } else {
            markerBgImage.setVisibility(View.GONE);
            markerTextView.setVisibility(View.GONE);
            paidMarkerImage.setVisibility(View.GONE);
            expireTimeView.setVisibility(View.GONE);
        }
    }

    /**
     * After a login round trip it replays the remembered purchase or action once and clears the
     * flag. Otherwise a book that needs no payment starts caching immediately, so free books load
     * as soon as they are bound.
     */
    private void resumePendingAction() {
        if (pendingBuy) {
            if (pendingPayAction != -1) {
                handleBuyOrStart(pendingPayAction);
            }
            pendingBuy = false;
        } else {
            if (book != null && !book.needPay()) {
                startCaching();
            }
        }
    }

    /**
     * Both adjustments are posted so that they run after layout, when measured sizes and positions
     * are valid.
     */
    private void adjustLayoutWidths() {
        // 调整标题长度
        final View contentLayout = findViewById(R.id.pb_content_layout);
        contentLayout.post(new Runnable() {
            @Override
            public void run() {
                final int parentWidth = contentLayout.getMeasuredWidth();
                final int subTitleWidth = subtitleView.getVisibility() == View.GONE
                        ? 0 : subtitleView.getMeasuredWidth();
                final int extraWidth = getResources().getDimensionPixelSize(R.dimen.child_pb_detail_page_pages_margin_left);
                Logger2.d(TAG, "bookname view setMaxWidth:" + (parentWidth - subTitleWidth - extraWidth));
                // The title may use the row width minus the page-count subtitle and its margin.
                // Example: 800 px row, 200 px subtitle, 24 px margin gives a 576 px maximum; a
                // hidden subtitle counts as 0.
                titleView.setMaxWidth(parentWidth - subTitleWidth - extraWidth);
            }
        });
        // 调整布局
        final View allContentLayout = findViewById(R.id.pb_all_content_layout);
        allContentLayout.post(new Runnable() {
            @Override
            public void run() {
                final int minTopMargin = getResources().getDimensionPixelSize(R.dimen.child_pb_detail_page_margin_top_min);
                // Content that would start above the minimum top margin is re-anchored to the top
                // with that margin.
                if (allContentLayout.getTop() < minTopMargin) {
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) allContentLayout.getLayoutParams();
                    params.gravity = Gravity.TOP;
                    params.topMargin = minTopMargin;
                }
            }
        });
    }

    /**
     * In local mode, builds the DTO from the stored record when the book is free or the device is
     * offline. A priced book with network leaves book untouched, so loadBook requests fresh detail
     * with current purchase data. Nothing happens without a local record.
     */
    private void buildLocalPicBookDTO() {
        if (mLocalPicBookInfoWrapper == null) {
            return;
        }
        if (mLocalPicBookInfoWrapper.mStarPrice <= 0
                || !DeviceUtil.isNetworkAvailable()) {
            book = new ChildPicturebookDTO();
            book.bookId = mLocalPicBookInfoWrapper.id;
            book.bookName = mLocalPicBookInfoWrapper.mBookName;
            book.desc = mLocalPicBookInfoWrapper.mDesc;
            book.totalPages = mLocalPicBookInfoWrapper.mTotalPages;
            book.publisher = mLocalPicBookInfoWrapper.mPublisher;
            book.author = mLocalPicBookInfoWrapper.mAuthor;
            book.verticalThumburl = mLocalPicBookInfoWrapper.mBookCover;
            book.bookSerieId = mLocalPicBookInfoWrapper.mBookSerieId;
            book.purchase = mLocalPicBookInfoWrapper.mPurchase;
            book.expireTime = mLocalPicBookInfoWrapper.mExpireTime;
            book.starPrice = mLocalPicBookInfoWrapper.mStarPrice;
            book.effectiveDays = mLocalPicBookInfoWrapper.mEffectiveDays;
            book.isLocal = true;
        }

    }

    /**
     * Local mode takes tags from the stored record, and other modes take them from the DTO; the
     * presenter delivers them back through show.
     */
    private void attachBookToPresenter() {
        if (3 == specialType) {
            presenter.loadLocalTags(this, mLocalPicBookInfoWrapper);
        } else {
            presenter.loadTags(this, book);
        }
    }

    /**
     * Receives the tag list and renders it with a new TagPresenter each time. The previous list is
     * cleared before the field points at the new one.
     */
    @Override
    public void show(List<String> aTags) {
        if (!ListUtil.isEmpty(tags)) {
            tags.clear();
        }
        tags = aTags;
        tagPresenter = new TagPresenter(this, tagFlowView, this);
        tagPresenter.show(tags, false);
    }

    /**
     * Detaches both download listeners so that progress or completion after the page is hidden
     * does not reach it, and puts the start button and title bar back in their idle state.
     */
    @Override
    protected void onStop() {
        super.onStop();
        DownloadManager.getInstance().removeDownloadCallback(cacheListener);
        DownloadManager.getInstance().removeCacheCallback(downloadListener);
        setLoadingVisible(false);
        setTitleBarEnabled(true);
    }

    /**
     * Releases the download record for this book, detaches the presenter and drains and nulls the
     * handler so late callbacks cannot post. It also recycles the animation bitmaps and drops any
     * queued backward turn.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterNetReceiver();
        DownloadRecordStore.of(this).release(bookId);
        if (presenter != null) {
            presenter.detach();
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        if (snapshotBitmap != null) {
            snapshotBitmap.recycle();
            snapshotBitmap = null;
        }
        if (backgroundBitmap != null) {
            backgroundBitmap.recycle();
            backgroundBitmap = null;
        }
        pendingTurnPage = false;
    }

    /**
     * Registers a single connectivity receiver. Wi-Fi dismisses both network dialogs, since
     * neither question applies any longer. Mobile dismisses only the offline dialog and leaves a
     * mobile-data prompt in place.
     */
    private void registerNetReceiver() {
        if (netReceiver == null) {
            netReceiver = new ChildNetWorkBroadcastReceiver();
            netReceiver.setNetListener(new ChildNetWorkBroadcastReceiver.NetListener() {
                @Override
                public void onNetChanged(ChildNetWorkBroadcastReceiver.NetType netType) {
                    if (netType == ChildNetWorkBroadcastReceiver.NetType.WIFI) {
                        if (networkDialog != null && networkDialog.isShowing()) {
                            networkDialog.dismiss();
                        }
                        if (mobileDataDialog != null && mobileDataDialog.isShowing()) {
                            mobileDataDialog.dismiss();
                        }
                    } else if (netType == ChildNetWorkBroadcastReceiver.NetType.MOBILE) {
                        if (networkDialog != null && networkDialog.isShowing()) {
                            networkDialog.dismiss();
                        }
                    }
                }
            });
            IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            registerReceiver(netReceiver, intentFilter);
        }
    }

    /**
     * The unregister call is wrapped in a try so that a failure here is only logged and does not
     * stop onDestroy.
     */
    private void unregisterNetReceiver() {
        try {
            if (netReceiver != null) {
                unregisterReceiver(netReceiver);
                netReceiver = null;
            }
        } catch (Exception aE) {
            Logger2.e(TAG, aE);
        }
    }

    /**
     * Reuses the page for a newly delivered intent: it drops the old book, re-reads the parameters
     * (finishing on bad input), reloads and cancels any pending or visible page turn. downloadDone
     * is cleared only when the book id actually changed.
     */
    @Override
    protected void onNewIntent(Intent aIntent) {
        super.onNewIntent(aIntent);
        long oldBookId = bookId;
        book = null;
        if (!readIntentParams(aIntent)) {
            finish();
            return;
        }
        tags = new ArrayList<>();
        loadBook();
        pendingTurnPage = false;
        if (turnPageView != null) {
            turnPageView.setVisibility(View.GONE);
        }
        if (oldBookId != bookId) {
            downloadDone = false;
        }
    }

    /**
     * API levels above 19 get the requested theme, and older ones are given the transparent theme
     * instead.
     */
    @Override
    public void setTheme(int resid) {
        if (Build.VERSION.SDK_INT > 19) {
            super.setTheme(resid);
        } else {
            super.setTheme(R.style.child_theme_transparent);
        }
    }

    /**
     * Reports the cache cost time with the package size, version code and a cost-time spm. It
     * needs both book and costTimer to be set, which onCacheReady guarantees for the timer.
     */
    private void trackCostTime() {
        HashMap<String, String> params = buildTrackParams();
        params.put("zipFileSize", String.valueOf(book.zipFileSize));
        params.put("costTime", String.valueOf(costTimer.getCostTime()));
        ((HashMap) params).put("version", AppInfo2.getVersionCode());
        params.put("spm", getSpmPrefix() + ".cost.time");
        ServiceManager.getService(TrackService.class).sendCustomEvent(getPageName(), 1999, "start_costTime", null, params);
    }
}
