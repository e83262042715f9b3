/*
 * Shows a watch report: phone and TV watch-time charts with daily-average lines, a ranked row of
 * up to four IP items, and up to four favourite videos, and lets the user share a picture of it.
 * initViews starts a chain of three network loads: watch time, then favourite videos, then the
 * ranking. Each load is started only from the previous one's success callback, and only the last
 * one reveals the scroll view and share button. The four average fields filled by the first load
 * are read again by the tab listener when the user switches between week and month. Sharing
 * captures a bitmap on the UI thread and hands it through shared fields to a worker HandlerThread,
 * which writes the file and clears a settings flag if no newer share has begun.
 */
package com.dalroria.android.watchreport;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.draralor.netBeanLoader.IBeanLoader;
import com.draralor.utils.Logger;
import com.draralor.utils.Profile;
import com.draralor.utils.UTUtils;
import com.draralor.utils.Util;
import com.facebook.drawee.view.SimpleDraweeView;
import com.eltevel.download.sdk.SDCardManager;
import com.dalroria.android.Base.DalroRiaBaseFragment;
import com.dalroria.android.CustomUI.ChildTextView;
import com.dalroria.android.CustomUI.WatchReportView;
import com.dalroria.android.R;
import com.dalroria.android.Share.BabyCardShareActivity;
import com.dalroria.android.User.Utils.UserUtil;
import com.dalroria.android.Utils.Utils;
import com.dalroria.android.DalroRiaApi;
import com.dalroria.android.db.ChildSettings;
import com.dalroria.android.playback.PlaybackActivity;
import com.dalroria.android.playback.widget.AbsoluteSizeWithBaseLineSpan;
import com.dalroria.android.playback.widget.AudioFloatingWindow;
import com.dalroria.android.watchreport.netBeans.GetFavorVideoResult;
import com.dalroria.android.watchreport.netBeans.GetWatchReportResult;
import com.dalroria.android.watchreport.netBeans.WatchReportTimeResult;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;

public class WatchReportFragment extends DalroRiaBaseFragment {


    private static final String logTag = WatchReportFragment.class.getSimpleName();

    @InjectView(R.id.watch_report_days_ali)
    RelativeLayout mAliLayout;
    @InjectView(R.id.watch_report_btn_back)
    Button mBackBtn;
    @InjectView(R.id.watch_report_phone_week)
    WatchReportView mDalroRiaWatchTimeWeek;
    @InjectView(R.id.watch_report_phone_month)
    WatchReportView mDalroRiaWatchTimeMonth;
    @InjectView(R.id.watch_report_tv_week_ali)
    WatchReportView mTvWatchTimeWeek;
    @InjectView(R.id.watch_report_tv_month_ali)
    WatchReportView mTvWatchTimeMonth;
    @InjectView(R.id.child_youku_average_watch_time)
    ChildTextView mYoukuAverageTime;
    @InjectView(R.id.tv_average_watch_time)
    ChildTextView mTvAverageTime;
    @InjectView(R.id.watch_time_phone)
    ChildTextView mTimePhone;
    @InjectView(R.id.watch_time_tv)
    ChildTextView mTimeTv;
    @InjectView(R.id.layer_tips)
    ChildTextView mTips;
    @InjectView(R.id.watch_time_tv_icon)
    ImageView mIconTv;
    @InjectView(R.id.watch_report_share_layer)
    RelativeLayout mBtnShare;
    @InjectView(R.id.watch_report_content)
    ScrollView mScrollView;
    @InjectView(R.id.watch_report_phone_week_btn)
    ChildTextView mPhoneWatchTimeWeekBtn;
    @InjectView(R.id.watch_report_phone_month_btn)
    ChildTextView mPhoneWatchTimeMonthBtn;
    @InjectView(R.id.watch_report_tv_week_btn)
    ChildTextView mTvWatchTimeWeekBtn;
    @InjectView(R.id.watch_report_tv_month_btn)
    ChildTextView mTvWatchTimeMonthBtn;
    /**
     * These views are found by hand in initLayers rather than injected. The arrays are created
     * there with four slots each, one per ranking or favourite position, and stay null until then.
     */
    public ViewGroup ipLayer;
    public View[] ipItemBorders = null;
    public SimpleDraweeView[] ipItemPics = null;
    public ImageView[] ipItemRankIcons = null;
    public TextView[] ipItemTitles = null;
    public RelativeLayout[] ipItems = null;
    public ChildTextView[] cateItems = null;
    public SimpleDraweeView[] favorPics = null;
    public TextView[] favorViewCounts = null;
    public TextView[] favorTitles = null;
    public LinearLayout[] favorItems = null;
    public ViewGroup cateLayer;
    public ViewGroup favorLayer;

    /**
     * Children of favorLayer. nullDataView shows the empty-list text when there are no favourites,
     * and retryView is hidden once favourites load with code 1.
     */
    public ChildTextView nullDataView;
    public ImageView retryView;
    public ImageView noInternetView;

    /**
     * Assigned in initLayers, bound to its audio service in onViewCreated and unbound in
     * onDestroyView.
     */
    private AudioFloatingWindow audioWindow;

    public int[] cateBackgrounds = {R.drawable.watch_report_cate_bg_1, R.drawable.watch_report_cate_bg_2,
            R.drawable.watch_report_cate_bg_3, R.drawable.watch_report_cate_bg_4};
    /**
     * The latest capture and its target path are written on the UI thread by the share click and
     * read on the worker thread when it saves. The worker reads whatever values are current at
     * that moment, not the ones current when its message was sent.
     */
    private Bitmap shareBitmap;
    private String shareImagePath;
    /**
     * saveHandler runs on workerThread's looper, and loadData recreates both together.
     */
    Handler saveHandler;
    HandlerThread workerThread;

    /**
     * Counts share clicks. It is read and written only while holding the fragment's monitor, so
     * the worker can tell whether its message still belongs to the newest click.
     */
    private int shareCount = 0;

    /**
     * Daily averages in seconds, filled by loadWatchTime and reused by timeTabClickListener. They
     * stay 0 until data arrives, and the two TV values stay 0 when the TV block reports an average
     * of 0.
     */
    private int phoneWeekAverage = 0;
    private int phoneMonthAverage = 0;
    private int tvWeekAverage = 0;
    private int tvMonthAverage = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_watch_report;
    }

    /**
     * ButterKnife.inject must come first, because initLayers and the listeners below read the
     * injected fields. The worker thread is created last, but it exists before any share click can
     * run.
     */
    @Override
    public void loadData() {
        ButterKnife.inject(this, rootView);

        initLayers();

        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        // Everything in this listener runs on the UI thread except the file write. It sets the
        // lock flag, clears the old share file, captures the report, queues the save, and then
        // opens the web share.
        mBtnShare.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UTUtils.sendControlHit("page_xxykwatchreport", "reportactiveshare", "a2h19.8263553.report.activeshare");
                        // The flag and the counter change together under the same monitor the
                        // worker uses. If they changed separately, a finishing save could compare
                        // against the old count and clear the flag this click has just set.
                        synchronized (WatchReportFragment.this) {
                            ChildSettings.System.putBoolean(getActivity().getContentResolver(), "watch.report.img.locked", true);
                            shareCount++;
                        }
                        DalroRiaApi.trackEvent(getActivity(), "s1.mycenter_smycenter.share", null);

                        File f;
                        // The folder lives under the default SD card path. The mkdirs result is
                        // only logged, so a failed create shows up later as a
                        // FileNotFoundException logged by saveBitmap.
                        File folder = new File(SDCardManager.getDefaultSDcardPath()+"/youkukid/");
                        if (!folder.exists()) {
                            boolean b = folder.mkdirs();
                            Logger.debug(logTag, "outsideClick success = " +b);
                        }
                        Logger.debug(logTag, "path = " +folder.getAbsolutePath());
                        String sharePath = folder.getAbsolutePath() + "/.youkukid_share.png";
                        f = new File(sharePath);
                        Logger.debug(logTag, "f = " +f.exists());
                        // Any previous share image is deleted before the capture, so the file at
                        // sharePath exists again only after the worker has written the new one.
                        if (f.exists()) {
                            f.delete();
                        }

                        long start = System.currentTimeMillis();
                        // The drawing happens synchronously on the UI thread, and the time it
                        // takes is logged below.
                        Bitmap tmpBmp = captureScreenshot(mScrollView);

                        shareBitmap = tmpBmp;
                        shareImagePath = sharePath;
                        Logger.debug(logTag, "mBtnShare click take " +(System.currentTimeMillis() - start)+ " ms..");
                        // This drops a save that is queued but not yet started, so only the newest
                        // capture is written. A save that is already running is not affected.
                        saveHandler.removeMessages(1);
                        Message message = new Message();
                        message.arg1 = shareCount;
                        message.what = 1;
                        saveHandler.sendMessage(message);

                        // The base share address switches to a test host when
                        // Profile.isTestEnvironment is true. The uid and share time are then
                        // appended as query parameters.
                        String mShareUrl = "http://share.kids.example/index.html?_rtype_=share";
                        if (Profile.isTestEnvironment()) {
                            mShareUrl = "https://hd.test.example/index.html?_rtype_=share";
                        }
                        mShareUrl += ("&_uid_=" +UserUtil.getInstance().getUid()+ "&_share_time_=" +Utils.getShareTime());
                        final String sharePhoto = UserUtil.getInstance().getBabyInfo().avatar;
                        final String shareTitle;
                        String shareContent = "这里有小猪佩奇、小马宝莉、托马斯和他的朋友们、爱冒险的朵拉、巧虎、哆啦A梦、飞天小女警….";
                        // With no nickname, a dialog opens, a generic title is used, and the share
                        // starts only when the dialog button is pressed. With a nickname, the
                        // share starts at once and the nickname leads the title.
                        if (TextUtils.isEmpty(UserUtil.getInstance().getBabyInfo().nick)) {
                            final WatchReportDialog dialog = new WatchReportDialog(
                                    getActivity(),
                                    new WatchReportDialog.DialogInfo(
                                            "填写宝贝资料后观看报告更完整哦"
                                    ));
                            dialog.show();
                            dialog.setButtonText("我知道了");
                            shareTitle = "我家宝贝儿这段时间最爱他们!";
                            // mShareUrl is reassigned above, so it is not effectively final and
                            // the anonymous listener cannot capture it directly; these final
                            // copies are what the listener uses.
                            final String shareUrl = mShareUrl;
                            final String shareContent2 = shareContent;
                            dialog.setButtonClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                    BabyCardShareActivity.startWebShare(getActivity(), shareUrl, sharePhoto, shareTitle, shareContent2);
                                }
                            });
                        } else {
                            shareTitle = UserUtil.getInstance().getBabyInfo().nick +"发现并爱上了这些朋友哦 !";
                            BabyCardShareActivity.startWebShare(getActivity(), mShareUrl, sharePhoto, shareTitle, shareContent);
                        }
                    }
                }
        );

        // Any earlier worker is quit before a new one is created, so repeated loadData calls do
        // not leave old threads running.
        if (workerThread != null) {
            workerThread.quit();
        }
        workerThread = new HandlerThread("WatchReport_Work");
        workerThread.start();
        // Writes the share image off the UI thread; only the latest share request clears the lock.
        saveHandler = new Handler(workerThread.getLooper())
        {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                final int arg = msg.arg1;
                // Writes whatever shareBitmap and shareImagePath hold now, which may come from a
                // later click than the one that sent this message.
                saveBitmap(shareBitmap, shareImagePath);
                synchronized (WatchReportFragment.this) {
                    // Example: click one's save is running when click two arrives. shareCount
                    // becomes 2. Save one then finishes with arg 1, which differs from 2, so the
                    // flag stays set. Save two then runs with arg 2 and clears it.
                    if (arg == shareCount) {
                        // getActivity returns null once the fragment is detached. In that case the
                        // flag is left as it is.
                        if (getActivity() != null) {
                            ChildSettings.System.putBoolean(getActivity().getContentResolver(), "watch.report.img.locked", false);
                        }
                    }
                }
            }
        };
    }

    /**
     * Looks up the ranking, category and favourite views, and sizes the ranking and category items
     * so four fit across the screen width. It also gives each slot a fixed rank icon and title
     * background.
     */
    private void initLayers() {
        ipLayer = (ViewGroup)findChildView(R.id.watch_report_ip_layer);
        cateLayer = (ViewGroup)findChildView(R.id.watch_report_cate_layer);
        favorLayer = (ViewGroup)findChildView(R.id.watch_report_favor_layer);
        // The category layer is hidden, but its items are still looked up and sized below.
        cateLayer.setVisibility(View.GONE);

        nullDataView = (ChildTextView) favorLayer.findViewById(R.id.null_data);
        retryView = (ImageView)favorLayer.findViewById(R.id.retry);
        noInternetView = (ImageView)favorLayer.findViewById(R.id.none_internet);

        // Every per-slot array holds four entries. bindIpRanking and bindFavorVideos index them by
        // the position in the data list.
        ipItemBorders = new View[4];
        ipItemPics = new SimpleDraweeView[4];
        ipItemRankIcons = new ImageView[4];
        ipItemTitles = new TextView[4];
        cateItems = new ChildTextView[4];
        favorPics = new SimpleDraweeView[4];
        favorTitles = new TextView[4];
        favorViewCounts = new TextView[4];

        ipItems = new RelativeLayout[4];
        favorItems = new LinearLayout[4];
        ipItems[0] = (RelativeLayout) findChildView(R.id.watch_report_ip_item_1);
        favorItems[0] = (LinearLayout)findChildView(R.id.resultItem1);
        ipItems[1] = (RelativeLayout) findChildView(R.id.watch_report_ip_item_2);
        favorItems[1] = (LinearLayout)findChildView(R.id.resultItem2);
        ipItems[2] = (RelativeLayout) findChildView(R.id.watch_report_ip_item_3);
        favorItems[2] = (LinearLayout)findChildView(R.id.resultItem3);
        ipItems[3] = (RelativeLayout) findChildView(R.id.watch_report_ip_item_4);
        favorItems[3] = (LinearLayout)findChildView(R.id.resultItem4);

        for (int i = 0; i < 4; i++) {
            ipItemRankIcons[i] = (ImageView) ipItems[i].findViewById(R.id.watch_report_ip_item_drawable_top);
            ipItemPics[i] = (SimpleDraweeView) ipItems[i].findViewById(R.id.watch_report_ip_item_pic);
            ipItemTitles[i] = (TextView) ipItems[i].findViewById(R.id.watch_report_ip_item_title);
            ipItemBorders[i] =  ipItems[i].findViewById(R.id.watch_report_ip_item_pic_border);

            favorPics[i] = (SimpleDraweeView) favorItems[i].findViewById(R.id.searchImage);
            favorTitles[i] = (TextView) favorItems[i].findViewById(R.id.title);
            favorViewCounts[i] = (TextView) favorItems[i].findViewById(R.id.viewCount);

            FrameLayout.LayoutParams ipItemBorderLayoutParams = (FrameLayout.LayoutParams)ipItemBorders[i].getLayoutParams();
            // Width is (screen width - 2 × dip2px(31) - 3 × dip2px(20)) / 4, and the height is set
            // equal to it. Example: a 1080-pixel screen where dip2px gives 93 and 60 yields (1080
            // - 186 - 180) / 4 = 714 / 4 = 178 after integer division.
            ipItemBorderLayoutParams.width = (getContext().getResources().getDisplayMetrics().widthPixels - Util.dip2px(31.0f) * 2 - Util.dip2px(20.0f) * 3) / 4;
            ipItemBorderLayoutParams.height = ipItemBorderLayoutParams.width;
            ipItemBorderLayoutParams.setMargins(0, Util.dip2px(1.0f), 0, 0);
            ipItemBorders[i].setLayoutParams(ipItemBorderLayoutParams);

            FrameLayout.LayoutParams ipItemPicsLayoutParams = (FrameLayout.LayoutParams)ipItemPics[i].getLayoutParams();
            // The picture is square and narrower than its border frame by dip2px(9). With the
            // numbers above and dip2px(9) = 27, that is 178 - 27 = 151.
            ipItemPicsLayoutParams.width = (getContext().getResources().getDisplayMetrics().widthPixels - Util.dip2px(31.0f) * 2 - Util.dip2px(20.0f) * 3) / 4 - Util.dip2px(9.0f);
            ipItemPicsLayoutParams.height = ipItemPicsLayoutParams.width;
            ipItemPics[i].setLayoutParams(ipItemPicsLayoutParams);
        }
        cateItems[0] = (ChildTextView) findChildView(R.id.watch_report_cate_item_1);
        cateItems[1] = (ChildTextView) findChildView(R.id.watch_report_cate_item_2);
        cateItems[2] = (ChildTextView) findChildView(R.id.watch_report_cate_item_3);
        cateItems[3] = (ChildTextView) findChildView(R.id.watch_report_cate_item_4);

        // Slot i always gets the same rank icon and title background, whatever entry later fills
        // it.
        ipItemRankIcons[0].setImageResource(R.drawable.watch_report_ip_ranking_gold);
        ipItemRankIcons[1].setImageResource(R.drawable.watch_report_ip_ranking_blue);
        ipItemRankIcons[2].setImageResource(R.drawable.watch_report_ip_ranking_orange);
        ipItemRankIcons[3].setImageResource(R.drawable.watch_report_ip_ranking_green);

        ipItemTitles[0].setBackgroundResource(R.drawable.watch_report_ip_title_bg_5);
        ipItemTitles[1].setBackgroundResource(R.drawable.watch_report_ip_title_bg_2);
        ipItemTitles[2].setBackgroundResource(R.drawable.watch_report_ip_title_bg_3);
        ipItemTitles[3].setBackgroundResource(R.drawable.watch_report_ip_title_bg_4);

        // The click handler only sends an analytics hit. This field must be set before
        // onViewCreated and onDestroyView use it.
        audioWindow = (AudioFloatingWindow) findChildView(R.id.main_audiofloatingwindow);
        audioWindow.setNoteArrowR2L(false);
        audioWindow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UTUtils.sendControlHit("page_xxykwatchreport", "audioclick", "a2h19.8260350.audio.click");
            }
        });

        // One shared listener serves all four tabs and tells them apart by the clicked view's id.
        mPhoneWatchTimeWeekBtn.setOnClickListener(timeTabClickListener);
        mPhoneWatchTimeMonthBtn.setOnClickListener(timeTabClickListener);
        mTvWatchTimeMonthBtn.setOnClickListener(timeTabClickListener);
        mTvWatchTimeWeekBtn.setOnClickListener(timeTabClickListener);

        for (int i = 0; i < 4; i++) {
            LinearLayout.LayoutParams cateItemLayoutParams = (LinearLayout.LayoutParams)cateItems[i].getLayoutParams();
            // Category items use 33 rather than 31 as the side gap, and the height keeps a 285:385
            // ratio. Example: width 200 gives 200 × 285 / 385 = 57000 / 385 = 148 after integer
            // division.
            cateItemLayoutParams.width = (getContext().getResources().getDisplayMetrics().widthPixels - Util.dip2px(33.0f) * 2 - Util.dip2px(20.0f) * 3) / 4;
            cateItemLayoutParams.height =  cateItemLayoutParams.width * 285 / 385;
            cateItems[i].setLayoutParams(cateItemLayoutParams);
        }
    }

    /**
     * Shows one view of the week/month chart pair, marks the pressed button as selected and the
     * other as normal, and rebuilds the average line from the stored average for that period. The
     * text choices repeat the ones in loadWatchTime, so a change to one must be mirrored in the
     * other.
     */
    private View.OnClickListener timeTabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.watch_report_phone_week_btn:
                    mDalroRiaWatchTimeMonth.setVisibility(View.GONE);
                    mDalroRiaWatchTimeWeek.setVisibility(View.VISIBLE);
                    mPhoneWatchTimeWeekBtn.setBackgroundResource(R.drawable.watchreport_phone_time_button_selected);
                    mPhoneWatchTimeMonthBtn.setBackgroundResource(R.drawable.watchreport_phone_time_button_normal);
                    // Phone rule: 3600 seconds or more gets the eye-care ending, exactly 0 gets
                    // the what-to-watch prompt, and anything else gets the keep-it-up ending.
                    // Example: 1800 seconds shows 30分钟 with the keep-it-up ending.
                    if (phoneWeekAverage >= 3600) {
                        mYoukuAverageTime.setText(buildAverageTimeText(phoneWeekAverage, "#ff7815", "平均每天观看 ", " 宝贝注意保护视力哦", "#f9a23e"));
                    }else if (phoneWeekAverage == 0) {
                        mYoukuAverageTime.setText(buildAverageTimeText(phoneWeekAverage, "#ff7815", "平均每天观看 ", " 宝贝,今天想看什么片子？", "#f9a23e"));
                    }else {
                        mYoukuAverageTime.setText(buildAverageTimeText(phoneWeekAverage, "#ff7815", "平均每天观看 ", " 宝贝继续保持哦", "#f9a23e"));
                    }
                    break;
                case R.id.watch_report_phone_month_btn:
                    mDalroRiaWatchTimeMonth.setVisibility(View.VISIBLE);
                    mDalroRiaWatchTimeWeek.setVisibility(View.GONE);
                    mPhoneWatchTimeMonthBtn.setBackgroundResource(R.drawable.watchreport_phone_time_button_selected);
                    mPhoneWatchTimeWeekBtn.setBackgroundResource(R.drawable.watchreport_phone_time_button_normal);
                    if (phoneMonthAverage >= 3600) {
                        mYoukuAverageTime.setText(buildAverageTimeText(phoneMonthAverage, "#ff7815", "平均每天观看 ", " 宝贝注意保护视力哦", "#f9a23e"));
                    }else if (phoneMonthAverage == 0) {
                        mYoukuAverageTime.setText(buildAverageTimeText(phoneMonthAverage, "#ff7815", "平均每天观看 ", " 宝贝,今天想看什么片子？", "#f9a23e"));
                    }else {
                        mYoukuAverageTime.setText(buildAverageTimeText(phoneMonthAverage, "#ff7815", "平均每天观看 ", " 宝贝继续保持哦", "#f9a23e"));
                    }
                    break;
                case R.id.watch_report_tv_week_btn:
                    mTvWatchTimeMonth.setVisibility(View.GONE);
                    mTvWatchTimeWeek.setVisibility(View.VISIBLE);
                    mTvWatchTimeWeekBtn.setBackgroundResource(R.drawable.watchreport_tv_time_button_selected);
                    mTvWatchTimeMonthBtn.setBackgroundResource(R.drawable.watchreport_tv_time_button_normal);
                    // TV uses a 10800-second threshold and has no separate zero case. An average
                    // of 0 falls to the keep-it-up ending and is shown as under ten minutes.
                    if (tvWeekAverage >= 10800) {
                        mTvAverageTime.setText(buildAverageTimeText(tvWeekAverage, "#16a88e", "平均每天观看 ", " 宝贝注意保护视力哦", "#2ec7ac"));
                    } else {
                        mTvAverageTime.setText(buildAverageTimeText(tvWeekAverage, "#16a88e", "平均每天观看 ", " 宝贝继续保持哦", "#2ec7ac"));
                    }
                    break;
                case R.id.watch_report_tv_month_btn:
                    mTvWatchTimeMonth.setVisibility(View.VISIBLE);
                    mTvWatchTimeWeek.setVisibility(View.GONE);
                    mTvWatchTimeMonthBtn.setBackgroundResource(R.drawable.watchreport_tv_time_button_selected);
                    mTvWatchTimeWeekBtn.setBackgroundResource(R.drawable.watchreport_tv_time_button_normal);
                    if (tvMonthAverage >= 10800) {
                        mTvAverageTime.setText(buildAverageTimeText(tvMonthAverage, "#16a88e", "平均每天观看 ", " 宝贝注意保护视力哦", "#2ec7ac"));
                    } else {
                        mTvAverageTime.setText(buildAverageTimeText(tvMonthAverage, "#16a88e", "平均每天观看 ", " 宝贝继续保持哦", "#2ec7ac"));
                    }
                    break;
                default:
                    break;
            }
        }
    };




    /**
     * The report stays invisible until the whole load chain succeeds. With no connection, a toast
     * and the no-network page appear and no request is sent.
     */
    @Override
    public void initViews() {
        mScrollView.setVisibility(View.INVISIBLE);
        if (!Util.hasInternet()) {
            Utils.showToastRes(R.string.none_network);
            showNoNetworkPage();
        }else {
            showLoading();
            loadWatchTime();
        }

    }

    /**
     * A retry reruns the connectivity check and then all three loads from the first.
     */
    @Override
    public void onRetry2() {
        initViews();
    }


    @Override
    public void initListeners() {
    }

    /**
     * Turns one device's daily data into chart arrays and gives the very same arrays to both the
     * week and the month view; they differ only through setPeriodAndDevice, which the caller
     * invokes afterwards. With weekData null, nothing is set on either view.
     */
    private void bindWatchTimeChart(List<WatchReportTimeResult.LastDataInfo.Data> weekData,
                                                   List<WatchReportTimeResult.LastDataInfoAll> weekAverageData,
                                                   WatchReportView mWatchTimeWeek, WatchReportView mWatchTimeMonth
    ) {
        int monthDayAverageData[] = new int[1];
        int weekDayData[] = new int[1];
        String weekDateData[] = new String[1];

        if (weekData != null) {
            weekDayData = new int[weekData.size()];
            weekDateData = new String[weekData.size()];
            for (int i = 0; i < weekData.size(); i++) {
                // The list is read back to front: slot i takes element size-1-i, so the last list
                // entry is drawn first. A null entry leaves 0 and a null label in its slot. Totals
                // become whole minutes, for example 150 becomes 2.
                if (weekData.get(weekData.size() - 1 - i) != null) {
                    weekDayData[i] = weekData.get(weekData.size() - 1 - i).total / 60;
                    // Characters 5–6 and 8–9 are joined, which for a yyyy-MM-dd string gives an
                    // MMdd label. A shorter date string throws StringIndexOutOfBoundsException.
                    weekDateData[i] = weekData.get(weekData.size() - 1 - i).date.substring(5,7) +
                            weekData.get(weekData.size() - 1 - i).date.substring(8, 10);
                }
            }

            // With weekAverageData null (the TV caller passes null), the average array stays the
            // single 0 it was created with.
            if (weekAverageData != null) {
                monthDayAverageData = new int[weekAverageData.size()];
                for (int i = 0; i < weekAverageData.size(); i++) {
                    if (weekAverageData.get(weekAverageData.size() - 1 - i) != null) {

                        monthDayAverageData[i] = weekAverageData.get(weekAverageData.size() - 1 - i).aver_time / 60;
                    }
                }
            }
            mWatchTimeWeek.setValues(weekDayData, monthDayAverageData);
            mWatchTimeWeek.setDate(weekDateData);
            mWatchTimeMonth.setValues(weekDayData, monthDayAverageData);
            mWatchTimeMonth.setDate(weekDateData);
        }
    }

    /**
     * Fills one slot per ranking entry in list order and gives each unused slot a placeholder
     * image. Only four slots exist, so the list must hold at most four entries.
     */
    private void bindIpRanking(GetWatchReportResult r) {
        if (r != null && r.ip_info != null && r.ip_info.data != null && r.ip_info.data.size() > 0) {
            for (int i = 0; i < r.ip_info.data.size(); i++) {
                final GetWatchReportResult.IPInfo.IP ip = r.ip_info.data.get(i);
                ipItemTitles[i].setText("" + ip.ip_name);
                ipItemTitles[i].setVisibility(View.VISIBLE);
                ipItemRankIcons[i].setVisibility(View.VISIBLE);
                ipItemBorders[i].setVisibility(View.VISIBLE);
                ipItemPics[i].setImageURI(Uri.parse(ip.ip_image));

                // The loop index is copied into a final local so the click listener can report the
                // 1-based position.
                final int rank = i;
                ipItemPics[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Playback starts only if the network is available at click time.
                        // Otherwise the no-network toast is shown and nothing is logged.
                        if (com.dalroria.android.User.Utils.Util.isNetworkAvailable()) {
                            HashMap<String, String> argMap = new HashMap<String, String>();
                            argMap.put("object_id", ip.vid);
                            argMap.put("object_type", "1");
                            argMap.put("object_title", ip.ip_name);
                            argMap.put("object_num", "" + (rank + 1));
                            // Any stream_type other than video is logged as 音频. The playtype below
                            // is MUSIC only for exactly audio, and VIDEO for every other value.
                            argMap.put("videotype", ip.stream_type.equals("video") ? "视频" : "音频");
                            UTUtils.sendCustomHitWithoutDuration("page_xxykwatchreport", "reportfriendvideo", "a2h19.8263553.report.friendvideo", argMap);
                            Bundle bundle = new Bundle();
                            bundle.putString("intent.extra.play.from", "NET");
                            bundle.putString("intent.extra.show.id",ip.showid);
                            bundle.putString("intent.extra.video.id", ip.vid);
                            if (ip.stream_type.equals("audio")) {
                                bundle.putString("intent.extra.playtype","MUSIC");
                            }else {
                                bundle.putString("intent.extra.playtype","VIDEO");
                            }
                            bundle.putString("intent.extra.prev.spm","a2h19.8263553.report.friendvideo");
                            PlaybackActivity.goAndPlay(getActivity(), bundle);
                        } else {
                            Utils.showToastRes(R.string.none_network);
                        }
                    }
                });
            }
            // Slots from the entry count up to 3 get the placeholder. Example: two entries leave
            // slots 2 and 3 with the default icon, and their titles, rank icons and borders are
            // not made visible here.
            for (int i = r.ip_info.data.size(); i < 4; i++) {
                ipItemPics[i].getHierarchy().setPlaceholderImage(R.drawable.favor_ip_default_icon);
            }
        } else {
            for (int i = 0; i < 4; i++) {
                ipItemPics[i].getHierarchy().setPlaceholderImage(R.drawable.favor_ip_default_icon);
            }
        }
    }

    /**
     * Fills one slot per favourite and makes only those slots visible. When there are no
     * favourites, the empty-list text is shown instead. At most four entries fit the arrays.
     */
    private void bindFavorVideos(GetFavorVideoResult r) {
        if (r != null && r.data != null && r.data.data.size() > 0) {
            for (int i = 0; i < r.data.data.size(); i++) {
                final GetFavorVideoResult.Data.Item item = r.data.data.get(i);
                // An empty img_hd becomes the empty string rather than a null passed to Uri.parse.
                favorPics[i].setImageURI(Uri.parse(TextUtils.isEmpty(item.img_hd) ? "" : item.img_hd));
                favorTitles[i].setText(item.title);
                favorViewCounts[i].setText("看过" +item.count+ "次");
                ImageView iv = (ImageView) favorItems[i].findViewById(R.id.iv_audio_icon);
                // The audio icon is only ever switched on here; this method never hides it.
                if (item.media_type.equals("audio")) {
                    iv.setVisibility(View.VISIBLE);
                }
                final int position = i;
                favorPics[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (Util.hasInternet()) {
                            HashMap<String, String> argMap = new HashMap<String, String>();
                            argMap.put("object_id", item.video_id);
                            argMap.put("object_type", "1");
                            argMap.put("object_title", item.title);
                            argMap.put("object_num", "" + (position + 1));
                            argMap.put("videotype", item.media_type.equals("video") ? "视频" : "音频");
                            UTUtils.sendCustomHitWithoutDuration("page_xxykwatchreport", "reportlovevideo", "a2h19.8263553.report.lovevideo", argMap);
                            Bundle bundle = new Bundle();
                            // playtype is put again below, and the later putString replaces this
                            // value. The final value is MUSIC for audio and VIDEO otherwise.
                            bundle.putString("intent.extra.playtype","VIDEO");
                            bundle.putString("intent.extra.play.from", "NET");
                            bundle.putString("intent.extra.show.id", item.showid);
                            bundle.putString("intent.extra.video.id", item.video_id);
                            bundle.putBoolean("intent.extra.ignore.current", true);
                            if (item.media_type.equals("audio")) {
                                bundle.putString("intent.extra.playtype","MUSIC");
                            }else {
                                bundle.putString("intent.extra.playtype","VIDEO");
                            }
                            bundle.putString("intent.extra.prev.spm","a2h19.8263553.report.lovevideo");
                            PlaybackActivity.goAndPlay(getActivity(), bundle);
                        } else {
                            Utils.showToastRes(R.string.none_network);
                        }
                    }
                });
                favorItems[i].setVisibility(View.VISIBLE);
            }
        } else {
            nullDataView.setVisibility(View.VISIBLE);
            nullDataView.setText("还没有爱看的视频哦");
        }
    }

    /**
     * Static, and called on the worker thread. It writes bitmap as PNG to path and returns path
     * whether or not the write succeeded. Failures are only logged.
     */
    public static String saveBitmap(Bitmap bitmap,String path) {
        File fileDir = new File("/sdcard/image");
        if (!fileDir .isDirectory()){
            try{
                fileDir .mkdir();}
            catch(Exception e){
                e.printStackTrace();
            }
        }
        FileOutputStream bitmapOut = null;

        try {
            bitmapOut = new FileOutputStream(path);
            if (bitmapOut != null) {
                // PNG is lossless, so the quality argument 90 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 90, bitmapOut);
                bitmapOut.flush();
                bitmapOut.close();
            }
        } catch (FileNotFoundException e) {
            Logger.error(PlaybackActivity.EXCEPTION_TAG, "", e);
        } catch(IOException e) {
            Logger.error(PlaybackActivity.EXCEPTION_TAG, "", e);
        } finally {
            if (bitmapOut != null) {
                try {
                    bitmapOut.close();
                } catch (IOException e) {
                    Logger.error(PlaybackActivity.EXCEPTION_TAG, "", e);
                }
            }
        }

        return path;
    }


    /**
     * Builds a bitmap as wide as mScrollView and 508 density units tall. It first stretches the
     * background drawable over the whole bitmap, then draws the report title offset by dip2px(24)
     * and dip2px(19), and then draws the passed scroll view dip2px(72) down. Anything below the
     * bitmap's bottom edge is cut off.
     */
    public Bitmap captureScreenshot(ScrollView scrollView) {
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        Bitmap bitmap = null;

        int destWidth = mScrollView.getWidth();
        // Example: density 3.0 gives 508 × 3 = 1524 pixels, and density 2.625 gives 1333.5, which
        // the int cast truncates to 1333.
        int destHeight = (int)(508 * dm.density);
        Logger.debug(logTag, "destWidth = " + destWidth+ " destheight = " +destHeight);
        bitmap = Bitmap.createBitmap(destWidth, destHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        Bitmap srcBmp = BitmapFactory.decodeResource(getResources(), R.drawable.water_report_bg);
        Rect src = null;
        // A null source rect draws the whole drawable, scaled to fill des.
        Rect des = new Rect(0, 0, destWidth, destHeight);
        Paint paint = new Paint();
        canvas.drawBitmap(srcBmp, src, des, paint);
        // save and restore undo the title's translate, so the scroll view's offset below is
        // measured from the top edge and not from the title position.
        canvas.save();
        canvas.translate(Util.dip2px(24.0f), Util.dip2px(19.0f));
        findChildView(R.id.watch_report_title).draw(canvas);
        canvas.restore();

        canvas.translate(0.0f, Util.dip2px(72.0f));
        scrollView.draw(canvas);

        return bitmap;

    }

    /**
     * Second step of the chain. Code 1 binds the favourites and starts loadWatchReport. Code 2
     * shows the failed page and hides loading. Any other code does nothing, leaving the loading
     * state as it was.
     */
    private void loadFavorVideos() {
        WatchReportManager.loadFavorVideos(getSafeContext(), new IBeanLoader.ILoadCallback<GetFavorVideoResult>() {
            // Cached results are ignored; only the network callback updates the page. The same
            // holds for the other two loads.
            @Override
            public void onCacheResult(int code, GetFavorVideoResult result) {

            }

            @Override
            public void onNetworkResult(int code, GetFavorVideoResult result) {

                int currentState = code;
                if (currentState == 1) {
                     retryView.setVisibility(View.GONE);
                     bindFavorVideos(result);
                     loadWatchReport();

                } else if (currentState == 2) {
                    showFailedPageSilently();
                    hideAllLoading();
                }

            }
        });
    }

    /**
     * First step of the chain. Any code other than 1 ends it with the failed page. On success it
     * fills the tips, the phone section and the TV section, then starts loadFavorVideos whether or
     * not either data block was present.
     */
    private void loadWatchTime() {
        WatchReportManager.loadWatchReportTime(getSafeContext(), new IBeanLoader.ILoadCallback<WatchReportTimeResult>() {
            @Override
            public void onCacheResult(int code, WatchReportTimeResult result) {

            }

            @Override
            public void onNetworkResult(int code, WatchReportTimeResult result) {
                int currentState = code;
                if (currentState == 1) {
                    if (result != null) {
                        mTips.setText(result.desc);
                    }

                    // The loop reads entries 0 to 6 of the phone data, so the list must hold at
                    // least seven entries.
                    if (result != null && result.last_data_info != null) {
                        int weekSum = 0;
                        for (int i = 0; i < 7; i++) {
                            weekSum += result.last_data_info.data.get(i).total;
                        }
                        // The week average is the integer mean of those seven totals. Example:
                        // totals summing to 25200 give 3600, which reaches the one-hour ending.
                        // The month average comes straight from the server's aver_time.
                        phoneWeekAverage = weekSum / 7;
                        phoneMonthAverage = result.last_data_info.aver_time;
                        bindWatchTimeChart(result.last_data_info.data,
                                result.last_data_info_all,
                                mDalroRiaWatchTimeWeek,
                                mDalroRiaWatchTimeMonth
                        );
                        mDalroRiaWatchTimeWeek.setPeriodAndDevice(WatchReportView.TimeType.WEEK, WatchReportView.DeviceType.PHONE);
                        mDalroRiaWatchTimeMonth.setPeriodAndDevice(WatchReportView.TimeType.MONTH, WatchReportView.DeviceType.PHONE);
                        // The phone total uses the long form of buildWatchTimeText, which caps
                        // above one hour thirty minutes.
                        mTimePhone.setText(buildWatchTimeText(result.date.total, "#fc7d2d", false));
                        if (phoneWeekAverage >= 3600) {
                            mYoukuAverageTime.setText(buildAverageTimeText(phoneWeekAverage, "#ff7815", "平均每天观看 ", " 宝贝注意保护视力哦", "#f9a23e"));
                        }else if (phoneWeekAverage == 0) {
                            mYoukuAverageTime.setText(buildAverageTimeText(phoneWeekAverage, "#ff7815", "平均每天观看 ", " 宝贝,今天想看什么片子？", "#f9a23e"));
                        }else {
                            mYoukuAverageTime.setText(buildAverageTimeText(phoneWeekAverage, "#ff7815", "平均每天观看 ", " 宝贝继续保持哦", "#f9a23e"));
                        }

                    }
                    if (result != null && result.last_ali_data != null) {
                        // An average of exactly 0 hides the TV chart block, switches the TV icon
                        // to its unavailable image, and shows a fixed title in place of a time.
                        // The TV averages then stay 0.
                        if(result.last_ali_data.aver_time == 0){
                            mAliLayout.setVisibility(View.GONE);
                            mIconTv.setImageResource(R.drawable.watch_report_tv_unable);
                            mTimeTv.setText(buildTitleSpan("账号下无小酷宝", "#a7c8af"));
                        }else{
                            int weekSum = 0;
                            for (int i = 0; i < 7; i++) {
                                weekSum += result.last_ali_data.data.get(i).total;
                            }
                            tvWeekAverage = weekSum / 7;
                            tvMonthAverage = result.last_ali_data.aver_time;
                            bindWatchTimeChart(result.last_ali_data.data, null,
                                    mTvWatchTimeWeek,
                                    mTvWatchTimeMonth
                            );
                            mTvWatchTimeWeek.setPeriodAndDevice(WatchReportView.TimeType.WEEK, WatchReportView.DeviceType.TV);
                            mTvWatchTimeMonth.setPeriodAndDevice(WatchReportView.TimeType.MONTH, WatchReportView.DeviceType.TV);
                            // The TV total uses the short form, which caps above four hours.
                            mTimeTv.setText(buildWatchTimeText(result.ali_date.total, "#18bbbf", true));
                            if (tvWeekAverage >= 10800) {
                                mTvAverageTime.setText(buildAverageTimeText(tvWeekAverage, "#16a88e", "平均每天观看 ", " 宝贝注意保护视力哦", "#2ec7ac"));
                            } else {
                                mTvAverageTime.setText(buildAverageTimeText(tvWeekAverage, "#16a88e", "平均每天观看 ", " 宝贝继续保持哦", "#2ec7ac"));
                            }
                        }
                    }
                    loadFavorVideos();
                } else  {
                    showFailedPageSilently();
                    hideAllLoading();
                }
            }
        });
    }

    /**
     * Last step of the chain. Loading is hidden for every code. Code 1 binds the ranking and
     * reveals the report and share button, and code 2 shows the failed page with the report still
     * hidden.
     */
    private void loadWatchReport() {
        WatchReportManager.loadWatchReport(getSafeContext(), new IBeanLoader.ILoadCallback<GetWatchReportResult>() {
                    @Override
                    public void onCacheResult(int code, GetWatchReportResult result) {

                    }

                    @Override
                    public void onNetworkResult(int code, GetWatchReportResult result) {

                        hideAllLoading();
                        int currentState = code;
                        if (currentState == 1) {
                            bindIpRanking(result);
                            mScrollView.setVisibility(View.VISIBLE);
                            mBtnShare.setVisibility(View.VISIBLE);
                        } else if (currentState == 2) {
                            showFailedPageSilently();
                        }
                    }
                });
    }

    /**
     * Builds front + time + behind from a count of seconds. front and behind get 14-unit size in
     * colorPrefix, and the time part gets color, with digits at 17 units and unit words at 14.
     * Spans are placed by counting characters: 小时 and 分钟 are two characters each, and digit widths
     * come from hour < 10 and minute < 10, meaning one or two digits.
     */
    private SpannableStringBuilder buildAverageTimeText(int averageTime, String color, String front, String behind, String colorPrefix) {
        int minute = averageTime / 60;
        int hour = minute / 60;
        minute = minute % 60;

        // With no hours, minute is never below 1, so 0 seconds falls into the under-ten-minutes
        // text.
        if (hour == 0 && minute <= 0) {
            minute = 1;
        }

        int frontLen = front.length();
        int behindLen = behind.length();

        StringBuilder text = new StringBuilder();
        text.append(front);
        // Example: 5400 seconds gives minute 90, then hour 1 and minute 30, so the time part is
        // 1小时30分钟.
        if (hour > 0) {
            text.append(hour).append("小时");
        }

        if (hour == 0 && minute < 10) {
            text.append("小于10分钟");
        } else {
            text.append(minute).append("分钟");
        }
        text.append(behind);
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        builder.setSpan(new AbsoluteSizeWithBaseLineSpan(Util.dip2px(14.0f), 0), 0, frontLen, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(Color.parseColor(colorPrefix)), 0, frontLen, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        builder.setSpan(new AbsoluteSizeWithBaseLineSpan(Util.dip2px(14.0f), 0), builder.length() - behindLen, builder.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(Color.parseColor(colorPrefix)), builder.length() - behindLen, builder.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        if (hour > 0) {
            // For 1小时30分钟: frontLen..+1 is 1 at 17 units, +1..+3 is 小时 at 14, +3..+5 is 30 at 17,
            // and +5 up to the start of behind is 分钟 at 14. The color span covers the whole time
            // part.
            builder.setSpan(new AbsoluteSizeWithBaseLineSpan(Util.dip2px(17.0f), 0), frontLen, frontLen + (hour < 10 ? 1 : 2), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            builder.setSpan(new ForegroundColorSpan(Color.parseColor(color)), frontLen, builder.length() - behindLen, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            AbsoluteSizeWithBaseLineSpan unitSpan = new AbsoluteSizeWithBaseLineSpan(Util.dip2px(14.0f), 0);
            builder.setSpan(unitSpan, frontLen + (hour < 10 ? 1 : 2), frontLen + 2 + (hour < 10 ? 1 : 2), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            AbsoluteSizeWithBaseLineSpan minSpan = new AbsoluteSizeWithBaseLineSpan(Util.dip2px(17.0f), 0);
            builder.setSpan(minSpan, frontLen + 2 + (hour < 10 ? 1 : 2), frontLen + 2 + (hour < 10 ? 1 : 2) + (minute < 10 ? 1 : 2), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            AbsoluteSizeWithBaseLineSpan minUnitSpan = new AbsoluteSizeWithBaseLineSpan(Util.dip2px(14.0f), 0);
            builder.setSpan(minUnitSpan, frontLen + 2 + (hour < 10 ? 1 : 2) + (minute < 10 ? 1 : 2), builder.length() - behindLen, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        } else if (hour == 0 && minute < 10) {
            // The time part is the six characters 小于10分钟. Color covers frontLen..+6, the 10 at
            // +2..+4 gets 17 units, and from +4 to the end the size is 14.
            builder.setSpan(new AbsoluteSizeWithBaseLineSpan(Util.dip2px(14.0f), 0), frontLen, frontLen + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            builder.setSpan(new ForegroundColorSpan(Color.parseColor(color)), frontLen, frontLen + 6, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            builder.setSpan(new AbsoluteSizeWithBaseLineSpan(Util.dip2px(17.0f), -Util.dip2px(0f)), frontLen + 2, frontLen + 4, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            builder.setSpan(new AbsoluteSizeWithBaseLineSpan(Util.dip2px(14.0f), -Util.dip2px(0f)), frontLen + 4, builder.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        else {
            // Example: 1500 seconds gives minute 25 and the text 25分钟. The two digits get 17
            // units, and 分钟 gets 14 units and color up to the start of behind.
            builder.setSpan(new AbsoluteSizeWithBaseLineSpan(Util.dip2px(17.0f), 0), frontLen, frontLen + (minute < 10 ? 1 : 2), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            builder.setSpan(new ForegroundColorSpan(Color.parseColor(color)), frontLen, frontLen + (minute < 10 ? 1 : 2), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            AbsoluteSizeWithBaseLineSpan unitSpan = new AbsoluteSizeWithBaseLineSpan(Util.dip2px(14.0f), -Util.dip2px(0f));
            builder.setSpan(unitSpan, frontLen + (minute < 10 ? 1 : 2), builder.length() - behindLen, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new ForegroundColorSpan(Color.parseColor(color)), frontLen + (minute < 10 ? 1 : 2), builder.length() - behindLen, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }

        return builder;
    }

    /**
     * Formats a total in seconds with no surrounding text, and replaces long values with a fixed
     * phrase. shortText caps above four hours, and the long form caps above one hour thirty
     * minutes. Values below the cap are sized by applyTimeSpans.
     */
    private SpannableStringBuilder buildWatchTimeText(int time, String color, boolean shortText) {
        int minute = time / 60;
        int hour = minute / 60;
        minute = minute % 60;

        // A total under 60 seconds becomes minute 1 and is therefore shown as under ten minutes.
        if(hour == 0 && minute <=0){
            minute = 1;
        }

        StringBuilder timeText = new StringBuilder();
        if (shortText) {
            // This holds for anything over four hours. Exactly 14400 seconds prints as 4 hours.
            if ((hour > 3 && minute > 0) || hour > 4) {
                timeText.append("大于4小时");
            } else {
                if (hour > 0) {
                    timeText.append(hour).append("小时");
                }

                if (hour == 0 && minute < 10) {
                    timeText.append("小于10分钟");
                } else {
                    timeText.append(minute).append("分钟");
                }
            }
        } else {
            // The cap applies when hour is 2 or more, or when hour is 1 with more than 30 minutes.
            // Example: 5400 seconds gives hour 1 and minute 30 and prints 1小时30分钟, while 5460
            // gives minute 31 and prints the cap.
            if (hour > 1 || (hour > 0 && minute > 30)) {
                timeText.append("大于1小时30分钟");
            } else {
                if (hour > 0) {
                    timeText.append(hour).append("小时");
                }
                if (hour == 0 && minute < 10) {
                    timeText.append("小于10分钟");
                } else {
                    timeText.append(minute).append("分钟");
                }
            }

        }
        SpannableStringBuilder builder = new SpannableStringBuilder(timeText);
        if (shortText) {
            if ((hour > 3 && minute > 0) || hour > 4) {
                // 大于4小时 is five characters: 0..2 大于 at 14 units, 2..3 the 4 at 17, and 3..end 小时
                // at 14, all in color.
                builder.setSpan(new AbsoluteSizeWithBaseLineSpan(Util.dip2px(14.0f), 0), 0, 2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                AbsoluteSizeWithBaseLineSpan unitSpan = new AbsoluteSizeWithBaseLineSpan(Util.dip2px(17.0f), 0);
                builder.setSpan(unitSpan, 2, 3, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                builder.setSpan(new ForegroundColorSpan(Color.parseColor(color)), 0, builder.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                AbsoluteSizeWithBaseLineSpan minSpan = new AbsoluteSizeWithBaseLineSpan(Util.dip2px(14.0f), 0);
                builder.setSpan(minSpan, 3, builder.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            } else {
                builder = applyTimeSpans(builder, hour, minute, color);
            }
        } else {
            if (hour > 1 || (hour > 0 && minute > 30)) {
                // 大于1小时30分钟 is nine characters: 0..2 大于 at 14, 2..3 the 1 at 17, 3..5 小时 at 14,
                // 5..7 the 30 at 17, and 7..end 分钟 at 14.
                builder.setSpan(new AbsoluteSizeWithBaseLineSpan(Util.dip2px(14.0f), 0), 0, 2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                AbsoluteSizeWithBaseLineSpan unitSpan = new AbsoluteSizeWithBaseLineSpan(Util.dip2px(17.0f), 0);
                builder.setSpan(unitSpan, 2, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setSpan(new ForegroundColorSpan(Color.parseColor(color)), 0, builder.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                AbsoluteSizeWithBaseLineSpan minSpan = new AbsoluteSizeWithBaseLineSpan(Util.dip2px(14.0f), 0);
                builder.setSpan(minSpan, 3, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                AbsoluteSizeWithBaseLineSpan hageSpan = new AbsoluteSizeWithBaseLineSpan(Util.dip2px(17.0f), 0);
                builder.setSpan(hageSpan, 5, 7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                AbsoluteSizeWithBaseLineSpan ageSpan = new AbsoluteSizeWithBaseLineSpan(Util.dip2px(14.0f), 0);
                builder.setSpan(ageSpan, 7, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                builder = applyTimeSpans(builder, hour, minute, color);
            }
        }
        return builder;
    }

    /**
     * Sizes and colors a bare time string with no prefix. The offsets start at 0 and follow the
     * same layout as buildAverageTimeText: digits at 17 units, unit words at 14, and the whole
     * string in color.
     */
    private SpannableStringBuilder applyTimeSpans(SpannableStringBuilder builder, int hour, int minute, String color) {
        if (hour > 0) {
            // Example: 2小时5分钟 has hour 2 and minute 5: 0..1 is 2, 1..3 is 小时, 3..4 is 5, and
            // 4..end is 分钟.
            builder.setSpan(new AbsoluteSizeWithBaseLineSpan(Util.dip2px(17.0f), 0), 0, hour < 10 ? 1 : 2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            builder.setSpan(new ForegroundColorSpan(Color.parseColor(color)), 0, builder.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            AbsoluteSizeWithBaseLineSpan unitSpan = new AbsoluteSizeWithBaseLineSpan(Util.dip2px(14.0f), 0);
            builder.setSpan(unitSpan, hour < 10 ? 1 : 2, 2 + (hour < 10 ? 1 : 2), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            AbsoluteSizeWithBaseLineSpan minuetSpan = new AbsoluteSizeWithBaseLineSpan(Util.dip2px(17.0f), 0);
            builder.setSpan(minuetSpan, 2 + (hour < 10 ? 1 : 2), 2 + (hour < 10 ? 1 : 2) + (minute < 10 ? 1 : 2), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            AbsoluteSizeWithBaseLineSpan ageSpan = new AbsoluteSizeWithBaseLineSpan(Util.dip2px(14.0f), 0);
            builder.setSpan(ageSpan, 2 + (hour < 10 ? 1 : 2) + (minute < 10 ? 1 : 2), builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if (hour == 0 && minute < 10) {
            // For 小于10分钟: 2..4 is the 10 at 17 units, while 0..2 and 4..end get 14.
            builder.setSpan(new AbsoluteSizeWithBaseLineSpan(Util.dip2px(17.0f), 0), 2, 4, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            builder.setSpan(new ForegroundColorSpan(Color.parseColor(color)), 0, builder.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            AbsoluteSizeWithBaseLineSpan minuetSpan = new AbsoluteSizeWithBaseLineSpan(Util.dip2px(14.0f), -Util.dip2px(0f));
            builder.setSpan(minuetSpan, 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            AbsoluteSizeWithBaseLineSpan ageSpan = new AbsoluteSizeWithBaseLineSpan(Util.dip2px(14.0f), -Util.dip2px(0f));
            builder.setSpan(ageSpan, 4, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            // Example: 45 minutes gives 0..2 for 45 at 17 units and 2..end for 分钟 at 14.
            builder.setSpan(new AbsoluteSizeWithBaseLineSpan(Util.dip2px(17.0f), 0), 0, minute < 10 ? 1 : 2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            builder.setSpan(new ForegroundColorSpan(Color.parseColor(color)), 0, builder.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            AbsoluteSizeWithBaseLineSpan ageSpan = new AbsoluteSizeWithBaseLineSpan(Util.dip2px(14.0f), -Util.dip2px(0f));
            builder.setSpan(ageSpan, minute < 10 ? 1 : 2, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    /**
     * The whole title is drawn at 17 units in the given color; this is used for the TV text when
     * the TV average is 0.
     */
    private SpannableStringBuilder buildTitleSpan(String title, String color) {

        SpannableString spannableString = new SpannableString(title);
        SpannableStringBuilder builder = new SpannableStringBuilder(spannableString);
        AbsoluteSizeWithBaseLineSpan unitSpan = new AbsoluteSizeWithBaseLineSpan(Util.dip2px(17.0f), 0);
        builder.setSpan(unitSpan, 0, builder.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(Color.parseColor(color)), 0, builder.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        return builder;
    }

    /**
     * Unbinds the audio window and quits the worker looper. Messages still queued on the worker
     * are discarded, so no further save runs after this.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        audioWindow.unbindAudioService();
        if (workerThread != null) {
            workerThread.quit();
        }
    }

    /**
     * audioWindow is assigned in initLayers, which loadData calls, so loadData must have run
     * before this point for the field to be non-null.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        audioWindow.bindAudioService();
    }


}
