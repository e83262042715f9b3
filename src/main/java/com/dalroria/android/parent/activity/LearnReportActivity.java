/*
 * Shows a child's weekly learning reports as a paged list, loading one page at a time from
 * ChildApiService. onCreate wires the list, title bar and buttons, then requests the first page
 * with a cursor of 0. Each successful page goes to processReportData, which groups reports by
 * week, level and IP in reportDataWeekLinkedHashMap. updateAdapter then appends rows for the new
 * weeks: a week header, then for each level a level row followed by the content rows of its first
 * IP. Picking another IP in the dialog makes onSelectIp rebuild that level's content rows from the
 * stored groups. reportExpose sends exposure events for rows that newly came into view.
 */
package com.dalroria.android.parent.activity;

import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.android.nav.Nav;
import com.yc.foundation.framework.network.MtopException;
import com.yc.foundation.framework.network.MtopResultCallback;
import com.yc.foundation.framework.network.MtopTask;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.foundation.util.ScreenUtils;
import com.yc.module.player.constant.PlayDetailTracker;
import com.yc.sdk.base.activity.ChildBaseActivity;
import com.yc.sdk.business.learn.LearnNode;
import com.yc.sdk.business.service.IUTBase;
import com.yc.sdk.module.route.RouterUtils;
import com.yc.sdk.screen.core.NotchProperty;
import com.yc.sdk.widget.dialog.util.DialogDisplay;
import com.dalroria.android.R;
import com.dalroria.android.mtop.ChildApiService;
import com.dalroria.android.parent.adapter.LearnReportAdapter;
import com.dalroria.android.parent.dto.LearnReportDTO;
import com.dalroria.android.parent.dto.LearnReportDataDto;
import com.dalroria.android.parent.dto.LearnReportWeekDTO;
import com.dalroria.android.widget.IpSelectDialog;
import com.dalroria.android.widget.TitleBarPortrait;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.TreeMap;

/**
 * 学习报告
 */
public class LearnReportActivity extends ChildBaseActivity {

    private static final String TAG = "LearnReportActivity";

    private RecyclerView recyclerView;

    private TitleBarPortrait titleBar;

    private LearnReportAdapter learnReportAdapter;

    /*本地数据按照周期为key*/
    private LinkedHashMap<Long/*week*/, WeekGroup> reportDataWeekLinkedHashMap = new LinkedHashMap<>();

    /**
     * Adapter positions that were visible during the last exposure pass. reportExpose uses them to
     * avoid reporting a row twice while it stays on screen.
     */
    private List<Integer> mLastVisibleItems = new ArrayList<>();

    /**
     * Paging cursor sent to getLearnReport. It holds the week of the last report in the last
     * processed page. 0 means no page has been processed yet, which loadOnlineData uses to skip
     * the load-more row and to tell an empty first page from an empty later one.
     */
    private long lastLoadWeek = 0;
    /**
     * Set from hasMore on each successful response, or false after an empty first page. Once
     * false, loadOnlineData stops sending requests.
     */
    private boolean loadMore = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageFrame.enableTitleBar(false);
        setContentView(R.layout.activity_learn_report);
        this.recyclerView = (RecyclerView) findById(R.id.rvList);
        // Exposure is checked only when scrolling comes to rest, not on every scrolled frame.
        this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //滚动暂停
                    reportExpose(false);
                }
            }
        });

        this.learnReportAdapter = new LearnReportAdapter(this, new LearnReportAdapter.IAdapterCallback() {
            @Override
            public void onContentClick(LearnReportAdapter.ContentItem contentItem) {
                // Opens the lesson's detail URL in a portrait H5 page with three share targets. It
                // then sends a click event whose spm ends in the row's mpValue, the same suffix
                // that reportExpose used for this row's exposure.
                Bundle bundle = new Bundle();
                bundle.putString("url", contentItem.detailUrl);
                bundle.putString("pagename", "Page_Xkid_Studyreport_endetail");
                bundle.putString("spm", PlayDetailTracker.pageStudyReportEndetail);
                bundle.putString("orientation", "portrait");
                ArrayList<String> platform = new ArrayList<>();
                platform.add("微信");
                platform.add("微信朋友圈");
                platform.add("复制链接");
                bundle.putStringArrayList("share_platform", platform);
                bundle.putString("title", "学习周报");
                RouterUtils.routeWithBundle(LearnReportActivity.this, "youkukids://h5/portrait", bundle, true);

                HashMap<String, String> utParam = new HashMap<>();
                utParam.put("spm", PlayDetailTracker.pageStudyReportEnlist + ".studyreport.detail_" + contentItem.mpValue);
                utParam.put("levelN", String.valueOf(contentItem.levelId));
                utParam.put("IP_name", contentItem.ipName);
                utParam.put("sence_name", contentItem.phaseName);
                utParam.put("lesson_name", contentItem.lessonName);
                ServiceManager.getService(IUTBase.class).utControlClick("Page_Xkid_Studyreport_enlist",
                        "studyreport.detail_" + contentItem.mpValue,
                        utParam);
            }

            @Override
            public void onIpClick(int levelContainerPosition, final ArrayList<LearnReportAdapter.IpItem> ipReportDTOList, final long week,
                    final long levelId) {
                // IP_name is the first entry of the list. onSelectIp swaps the chosen IP to index
                // 0, so this is the IP currently shown for the level.
                selectIp(levelContainerPosition, ipReportDTOList, week, levelId);
                HashMap<String, String> utParam = new HashMap<>();
                utParam.put("spm", PlayDetailTracker.pageStudyReportEnlist + ".selectIP.icon");
                utParam.put("levelN", String.valueOf(levelId));
                if (!ipReportDTOList.isEmpty()) {
                    utParam.put("IP_name", ipReportDTOList.get(0).ipName);
                }
                ServiceManager.getService(IUTBase.class).utControlClick("Page_Xkid_Studyreport_enlist",
                        "selectIP.icon",
                        utParam);
            }

            @Override
            public void onLoad() {
                // Asks for the next page. Repeated calls after the last page do nothing, because
                // loadOnlineData returns early while loadMore is false.
                loadOnlineData();
            }
        });
        this.recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Every row gets a 12dp gap below it, whatever its type.
                outRect.bottom = ScreenUtils.dip2px(12.0F);
            }
        });
        this.recyclerView.setNestedScrollingEnabled(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        this.recyclerView.setLayoutManager(layoutManager);
        this.recyclerView.setAdapter(this.learnReportAdapter);

        this.titleBar = (TitleBarPortrait) findById(com.yc.module.common.R.id.titleBar);
        this.titleBar.setTitle("学习报告");
        this.titleBar.setOnBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // First request: lastLoadWeek is still 0, so no load-more row is added.
        loadOnlineData();
        findViewById(R.id.learn_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                Nav.a(LearnReportActivity.this).aR("youkukids://child/learn_map_level");
            }
        });

        findViewById(R.id.reload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeats the request with the same cursor; a failed request leaves lastLoadWeek
                // and loadMore unchanged.
                findById(R.id.reload_view).setVisibility(View.GONE);
                loadOnlineData();
            }
        });

    }

    /**
     * position is the adapter index of the level row whose IP icon was tapped. The dialog is given
     * LearnNode copies of the IP items and reports back only an image URL.
     */
    private void selectIp(int position, final ArrayList<LearnReportAdapter.IpItem> ipReportDTOList, final long week, final long levelId) {

        ArrayList<LearnNode> learnNodes = new ArrayList<>();
        for (LearnReportAdapter.IpItem ipReportDTO : ipReportDTOList) {
            LearnNode learnNode = new LearnNode();
            learnNode.imgUrl = ipReportDTO.ipImage;
            learnNode.name = ipReportDTO.ipName;
            learnNode.id = ipReportDTO.ipId;
            learnNodes.add(learnNode);
        }

        final IpSelectDialog ipSelectDialog = new IpSelectDialog(this);
        ipSelectDialog.setData(learnNodes);
        ipSelectDialog.setCallback(new IpSelectDialog.IpSelectCallback() {
            @Override
            public void onSelect(String ipImageUrl) {

                for (LearnReportAdapter.IpItem ipReportDTO1 : ipReportDTOList) {
                    // The chosen IP is found again by its image URL. The first match wins, and
                    // break makes sure only one selection and one click event follow.
                    if (ipReportDTO1.ipImage.equals(ipImageUrl)) {
                        onSelectIp(position, ipImageUrl, week, levelId, ipReportDTO1.ipId);
                        HashMap<String, String> utParam = new HashMap<>();
                        utParam.put("spm", PlayDetailTracker.pageStudyReportEnlist + ".selectIP.button");
                        utParam.put("levelN", String.valueOf(levelId));
                        utParam.put("IP_name", ipReportDTO1.ipName);
                        ServiceManager.getService(IUTBase.class).utControlClick("Page_Xkid_Studyreport_enlist",
                                "selectIP.button",
                                utParam);
                        break;
                    }
                }

            }
        });
        // An exposure event for the selection button is sent as the dialog is shown, separate from
        // the click event sent on selection.
        DialogDisplay.showImmersive(ipSelectDialog, LearnReportActivity.this);
        HashMap<String, String> utParam = new HashMap<>();
        utParam.put("spm", PlayDetailTracker.pageStudyReportEnlist + ".selectIP.button");
        utParam.put("levelN", String.valueOf(levelId));
        if (!ipReportDTOList.isEmpty()) {
            utParam.put("IP_name", ipReportDTOList.get(0).ipName);
        }
        ServiceManager.getService(IUTBase.class).utSendExposure("Page_Xkid_Studyreport_enlist",
                "selectIP.button",
                utParam);
    }


    /**
     * 获取UT页面的SPM
     */
    @Override
    @NonNull
    public String getUTPageSPM() {
        // The same constant is the prefix of every spm built in this class.
        return PlayDetailTracker.pageStudyReportEnlist;
    }

    @Override
    public void onNotchPropertyCallback(NotchProperty notchProperty) {
        super.onNotchPropertyCallback(notchProperty);
        // Re-lays out the content root once notch information is available.
        adapterNotchScreen(getContentRootView());
    }

    /**
     * Holds the reports of one IP within one level of one week, in the order the response listed
     * them.
     */
    private static class IpReportBucket {
        public ArrayList<LearnReportDTO> reports = new ArrayList<>();
    }

    /**
     * 一个级别对应的数据
     */
    private static class LevelGroup {
        private String levelEn;
        private long levelId;
        /*本地数据记录顺序*/
        private LinkedHashMap<Long/*ipId*/, LearnReportAdapter.IpItem> ipReports = new LinkedHashMap<>();
        /**
         * Uses the same ipId keys as ipReports. ipReports decides which IP comes first, and this
         * map holds the content rows for each IP. A repeated ipId replaces the IpItem in ipReports
         * but keeps its first position, because LinkedHashMap keeps insertion order on re-put; its
         * reports all gather in one bucket.
         */
        public HashMap<Long/*ipId*/, IpReportBucket> ipBuckets = new HashMap<>();
    }

    /**
     * 一个周对应的数据
     */
    private static class WeekGroup {
        private long week;
        private String displayWeek;

        /**
         * Levels are kept in descending levelId order, so levels 1, 3 and 2 render as 3, 2, 1.
         */
        public TreeMap<Long/*levelId*/, LevelGroup> levels = new TreeMap<>(new Comparator<Long>() {
            @Override
            public int compare(Long yearId1, Long yearId2) {
                return yearId2.compareTo(yearId1);
            }
        });
    }

    /**
     * If any week in the page is already stored, the whole page is ignored. Nothing is appended
     * and lastLoadWeek keeps its old value, so the next request uses the same cursor.
     */
    private void processReportData(ArrayList<LearnReportWeekDTO> learnReports) {
        for (LearnReportWeekDTO learnReport : learnReports) {
            if (this.reportDataWeekLinkedHashMap.containsKey(learnReport.week)) {
                Log.d(TAG, "duplicate week");
                return;
            }
        }
        /*映射到本地*/
        long newLoadedWeek = -1;
        // newLoadedWeek ends as the first week of the page and tells updateAdapter where the new
        // rows begin. lastLoadWeek ends as the last week of the page.
        for (LearnReportWeekDTO learnReport : learnReports) {
            if (-1 == newLoadedWeek) {
                newLoadedWeek = learnReport.week;
            }
            lastLoadWeek = learnReport.week;
            // Before this loop none of the page's weeks are stored, so a group is created the
            // first time a week appears. A week listed twice in one page merges into that same
            // group.
            WeekGroup weekGroup = this.reportDataWeekLinkedHashMap.get(learnReport.week);
            if (null == weekGroup) {
                weekGroup = new WeekGroup();
                weekGroup.week = learnReport.week;
                weekGroup.displayWeek = learnReport.displayWeek;
                this.reportDataWeekLinkedHashMap.put(learnReport.week, weekGroup);
            }
            for (LearnReportDTO learnReportDTO : learnReport.learnReports) {
                LevelGroup levelGroup = weekGroup.levels.get(learnReportDTO.levelId);
                if (null == levelGroup) {
                    levelGroup = new LevelGroup();
                    levelGroup.levelEn = learnReportDTO.levelEn;
                    levelGroup.levelId = learnReportDTO.levelId;
                    weekGroup.levels.put(learnReportDTO.levelId, levelGroup);
                }
                LearnReportAdapter.IpItem ip = new LearnReportAdapter.IpItem();
                ip.ipName = learnReportDTO.ipName;
                ip.ipImage = learnReportDTO.ipImage;
                ip.ipId = learnReportDTO.ipId;
                levelGroup.ipReports.put(learnReportDTO.ipId, ip);
                IpReportBucket ipReportBucket = levelGroup.ipBuckets.get(learnReportDTO.ipId);
                if (null == ipReportBucket) {
                    ipReportBucket = new IpReportBucket();
                    levelGroup.ipBuckets.put(learnReportDTO.ipId, ipReportBucket);
                }
                ipReportBucket.reports.add(learnReportDTO);
            }
        }
        this.updateAdapter(newLoadedWeek);
    }

    /**
     * week selects where rendering starts. Groups before it in map order are skipped; -1 renders
     * every group.
     */
    private void updateAdapter(long week) {
        ArrayList dataList = new ArrayList<>();
        // Content rows appended in this call are numbered in render order, continuing after the
        // content rows already in the adapter. The number becomes the detail_N suffix of the click
        // and exposure spm.
        long mpValue = 0L;
        for (Object existingItem : this.learnReportAdapter.getItems()) {
            if (existingItem instanceof LearnReportAdapter.ContentItem) {
                mpValue++;
            }
        }
        // Example: the map holds weeks A and B from an earlier page, then C and D, and week is C.
        // A and B are skipped, C is emitted, week becomes -1, and D is emitted too.
        for (WeekGroup weekGroup : this.reportDataWeekLinkedHashMap.values()) {
            if (-1 != week && week != weekGroup.week) {
                continue;
            }
            /*创建星期标题*/
            LearnReportAdapter.WeekItem weekItem = new LearnReportAdapter.WeekItem();
            weekItem.weekName = weekGroup.displayWeek;
            dataList.add(weekItem);

            for (LevelGroup levelGroup : weekGroup.levels.values()) {
                LearnReportAdapter.LevelItem levelItem = new LearnReportAdapter.LevelItem();
                levelItem.level = levelGroup.levelEn;
                levelItem.ipList.addAll(levelGroup.ipReports.values());
                levelItem.levelId = levelGroup.levelId;
                levelItem.ok = weekGroup.week;
                dataList.add(levelItem);
                // 只展示当前第一个IP的内容
                Iterator<Long> iterator = levelGroup.ipReports.keySet().iterator();
                // Only the first IP in insertion order gets content rows here; the other IPs
                // appear only in the level row's ipList.
                if (iterator.hasNext()) {
                    Long ipId = iterator.next();
                    IpReportBucket ipReportBucket = levelGroup.ipBuckets.get(ipId);
                    if (null != ipReportBucket) {
                        for (LearnReportDTO learnReportDTO : ipReportBucket.reports) {
                            LearnReportAdapter.ContentItem contentItem = new LearnReportAdapter.ContentItem();
                            contentItem.uid = learnReportDTO.uid;
                            contentItem.image = learnReportDTO.lessonImage;
                            contentItem.phaseName = learnReportDTO.phaseName;
                            contentItem.lessonId = learnReportDTO.lessonId;
                            contentItem.lessonName = learnReportDTO.lessonName;
                            contentItem.time = learnReportDTO.reportTime;
                            contentItem.score = learnReportDTO.score;
                            contentItem.ipImage = learnReportDTO.ipImage;
                            contentItem.detailUrl = learnReportDTO.detailUrl;
                            contentItem.levelId = learnReportDTO.levelId;
                            contentItem.ipName = learnReportDTO.ipName;
                            contentItem.mpValue = (int) mpValue;
                            dataList.add(contentItem);
                            mpValue++;
                        }
                    }
                }
            }
            // After the first emitted group, every later group (the rest of the newly added page)
            // passes the filter.
            week = -1;
        }

        // Rows are appended, so rows from earlier pages keep their positions. The exposure check
        // is posted so it runs after the new rows have had a chance to be laid out.
        this.learnReportAdapter.appendList(dataList);
        this.recyclerView.post(new Runnable() {
            @Override
            public void run() {
                reportExpose(false);
            }
        });
    }

    /**
     * Rebuilds the list: rows before position stay, then the level row with the chosen IP first,
     * then that IP's content rows from the stored bucket, then everything from the next level row
     * or week header on. The old content rows of this level are dropped.
     */
    private void onSelectIp(int position, String ipImg, long week, long levelId, long ipId) {
        ArrayList items = this.learnReportAdapter.getItems();
        ArrayList learnReportItems = new ArrayList<>(items.subList(0, position));
        LearnReportAdapter.LevelItem levelItem = (LearnReportAdapter.LevelItem) items.get(position);

        int index = 0;
        for (; index < levelItem.ipList.size(); index++) {
            if (ipImg.equals(levelItem.ipList.get(index).ipImage)) {
                break;
            }
        }
        // This is a swap, not a move to the front: choosing C from [A, B, C] gives [C, B, A]. The
        // level row object itself is changed, and it is reused in the new list.
        Collections.swap(levelItem.ipList, 0, index);
        learnReportItems.add(levelItem);
        int start = position + 1;
        // Example: items [W, L, C1, C2, L2, …] with position 1. The scan stops at index 4 (L2), so
        // C1 and C2 are replaced by the chosen IP's rows.
        for (; start < items.size(); start++) {
            Object item = items.get(start);
            if (item instanceof LearnReportAdapter.LevelItem || item instanceof LearnReportAdapter.WeekItem) {
                break;
            }
        }
        // Content rows come from the stored groups for the given week and levelId. If any lookup
        // fails, the level row is kept with no content under it.
        WeekGroup latestWeek = this.reportDataWeekLinkedHashMap.get(week);
        if (null != latestWeek) {
            LevelGroup levelGroup = latestWeek.levels.get(levelId);
            if (null != levelGroup) {
                IpReportBucket ipReportBucket = levelGroup.ipBuckets.get(ipId);
                if (null != ipReportBucket) {
                    for (LearnReportDTO learnReportDTO : ipReportBucket.reports) {
                        LearnReportAdapter.ContentItem contentItem = new LearnReportAdapter.ContentItem();
                        contentItem.uid = learnReportDTO.uid;
                        contentItem.image = learnReportDTO.lessonImage;
                        contentItem.phaseName = learnReportDTO.phaseName;
                        contentItem.lessonId = learnReportDTO.lessonId;
                        contentItem.lessonName = learnReportDTO.lessonName;
                        contentItem.time = learnReportDTO.reportTime;
                        contentItem.score = learnReportDTO.score;
                        contentItem.ipImage = learnReportDTO.ipImage;
                        contentItem.detailUrl = learnReportDTO.detailUrl;
                        contentItem.levelId = learnReportDTO.levelId;
                        contentItem.ipName = learnReportDTO.ipName;
                        learnReportItems.add(contentItem);
                    }
                }
            }
        }
        // When no header follows the level, start equals the list size and nothing more is added.
        if (start < items.size()) {
            learnReportItems.addAll(items.subList(start, items.size()));
        }
        /*调整MP*/
        long mpValue = 0L;
        // The inserted block can hold a different number of rows than the old one, so every
        // content row is renumbered from 0 across the whole list. This keeps the mpValue suffixes
        // in click and exposure spm continuous.
        for (Object baseItem : learnReportItems) {
            if (baseItem instanceof LearnReportAdapter.ContentItem) {
                ((LearnReportAdapter.ContentItem) baseItem).mpValue = (int) mpValue;
                mpValue++;
            }
        }
        this.learnReportAdapter.setList(learnReportItems);
    }

    private void loadOnlineData() {
        if (!loadMore) {
            return;
        }
        // A nonzero cursor means a page is already shown, so a load-more row is added at the end
        // while the request runs.
        if (0 != this.lastLoadWeek) {
            this.recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    learnReportAdapter.addLoadMore();
                }
            });
        }
        ChildApiService childApiService = ServiceManager.getService(ChildApiService.class);
        childApiService.getLearnReport(this.lastLoadWeek).executeWithCallback(null, new MtopResultCallback<LearnReportDataDto>() {
            @Override
            public void onFinish(boolean isSuccess, LearnReportDataDto learnReportDataDto, MtopTask mtopTask,
                    MtopException mtopException) {
                // The load-more row is removed whatever the outcome.
                learnReportAdapter.removeLoadMore();
                // A failure or an empty body shows the reload view. The cursor and loadMore stay
                // as they were.
                if (!isSuccess || null == learnReportDataDto) {
                    findById(R.id.reload_view).setVisibility(View.VISIBLE);
                } else {
                    loadMore = learnReportDataDto.hasMore;
                    // An empty first page (cursor still 0) shows the empty-state view and stops
                    // paging. An empty later page appends nothing, and loadMore keeps the server's
                    // hasMore.
                    if (learnReportDataDto.learnReports.isEmpty()) {
                        if (0 == lastLoadWeek) {
                            loadMore = false;
                            showDefaultView();
                        }
                    } else {
                        processReportData(learnReportDataDto.learnReports);
                    }
                }
            }
        });
    }

    private void showDefaultView() {
        findViewById(R.id.default_view).setVisibility(View.VISIBLE);
    }

    /**
     * forceExpose clears the memory so every visible row is reported again; the calls in this
     * class pass false.
     */
    public void reportExpose(boolean forceExpose) {
        if (forceExpose) {
            mLastVisibleItems.clear();
        }
        int firstVisiblePosition = -1;
        int lastVisiblePosition = -1;
        LinearLayoutManager mLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (mLayoutManager != null)
            firstVisiblePosition = mLayoutManager.findFirstVisibleItemPosition();
        if (mLayoutManager != null)
            lastVisiblePosition = mLayoutManager.findLastVisibleItemPosition();
        // With no layout manager or no visible rows, the method returns without changing
        // mLastVisibleItems.
        if (firstVisiblePosition < 0 || lastVisiblePosition < 0)
            return;
        List<Integer> newVisibleItems = new ArrayList<>();
        for (int i = firstVisiblePosition; i <= lastVisiblePosition; i++) {
            Object item = this.learnReportAdapter.getItemAt(i);
            if (item == null)
                continue;
            // Rows still on screen since the last pass are kept without a new event. Only content
            // rows and level rows send events; other rows, such as week headers, are just
            // remembered.
            if (mLastVisibleItems.contains(i)) {
                newVisibleItems.add(i);
            }
            else {
                if (item instanceof LearnReportAdapter.ContentItem) {
                    LearnReportAdapter.ContentItem contentItem = (LearnReportAdapter.ContentItem) item;
                    HashMap<String, String> utParam = new HashMap<>();
                    utParam.put("spm", PlayDetailTracker.pageStudyReportEnlist + ".studyreport.detail_" + contentItem.mpValue);
                    utParam.put("levelN", String.valueOf(contentItem.levelId));
                    utParam.put("IP_name", contentItem.ipName);
                    utParam.put("sence_name", contentItem.phaseName);
                    utParam.put("lesson_name", contentItem.lessonName);
                    ServiceManager.getService(IUTBase.class).utSendExposure("Page_Xkid_Studyreport_enlist",
                            "studyreport.detail_" + contentItem.mpValue,
                            utParam);
                }
                else if (item instanceof LearnReportAdapter.LevelItem) {
                    LearnReportAdapter.LevelItem levelItem = (LearnReportAdapter.LevelItem) item;
                    HashMap<String, String> utParam = new HashMap<>();
                    utParam.put("spm", PlayDetailTracker.pageStudyReportEnlist + ".selectIP.icon");
                    utParam.put("levelN", String.valueOf(levelItem.levelId));
                    if (!levelItem.ipList.isEmpty()) {
                        utParam.put("IP_name", levelItem.ipList.get(0).ipName);
                    }
                    ServiceManager.getService(IUTBase.class).utSendExposure("Page_Xkid_Studyreport_enlist",
                            "selectIP.icon",
                            utParam);
                }
                newVisibleItems.add(i);
            }
        }
        // Memory is replaced by the current visible range, so a row that leaves and comes back is
        // reported again. Example: last pass 0–3, now 2–5, so rows 4 and 5 are reported and memory
        // becomes 2–5.
        mLastVisibleItems.clear();
        mLastVisibleItems.addAll(newVisibleItems);
    }

    @Override
    public HashMap<String, String> getUTPageArgs() {
        // Gives no extra page arguments; null is returned rather than an empty map.
        return null;
    }

    @Override
    @NonNull
    public String getUTPageName() {
        // Matches the page name passed to every click and exposure event in this class.
        return "Page_Xkid_Studyreport_enlist";
    }

}
