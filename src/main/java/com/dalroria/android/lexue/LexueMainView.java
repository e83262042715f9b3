/*
 * Shows one subject's course cards in a horizontal list, filtered by a saved age, and is driven by
 * a host Activity that must call onHostCreate before loadData so the RecyclerView and adapter
 * exist. loadData fetches subjects, ages and game settings, picks the saved or first subject and
 * calls loadIndex, which resets the paging cursors and requests the first page. Scrolling and edge
 * drags then load further pages forward or backward by category sortOrder. Cards are immutable:
 * learning progress from local broadcasts and game status from the repository produce rebuilt
 * cards, and only changed items are pushed into the adapter. The selected age, the subject chosen
 * for each age and the scroll position for each age and subject persist in one SharedPreferences
 * file.
 */
package com.dalroria.android.lexue;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.android.nav.Nav;
import com.ut.mini.UTAnalytics;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.foundation.util.AppInfo2;
import com.yc.module.player.dto.LexueLessonDTO;
import com.yc.module.player.dto.LexueVideoDTO;
import com.yc.module.simplebase.ChildLockDialog;
import com.yc.sdk.base.EventBusManager;
import com.yc.sdk.business.service.ILock;
import com.yc.sdk.business.service.IResourceService;
import com.yc.sdk.business.service.IUTBase;
import com.yc.sdk.module.route.RouterUtils;
import com.yc.sdk.screen.NotchScreenHelper;
import com.yc.sdk.screen.core.NotchProperty;
import com.yc.sdk.screen.core.OnNotchCallBack;
import com.yc.sdk.util.DrawableAnimationHelper;
import com.yc.sdk.widget.dialog.util.DialogDisplay;
import com.youku.analytics.AnalyticsTracker;
import com.youku.kubus.Event;
import com.youku.kubus.Subscribe;
import com.youku.kubus.ThreadMode;
import com.youku.ups.util.PlayerUrlCodec;
import com.youku.usercenter.passport.api.Passport;
import com.dalroria.android.R;
import com.dalroria.android.lexue.dto.LeXueAgeDTO;
import com.dalroria.android.lexue.dto.LeXueCategoryDTO;
import com.dalroria.android.lexue.dto.LeXueKnowledgeDTO;
import com.dalroria.android.lexue.dto.LeXueSubCategoryDTO;
import com.dalroria.android.lexue.dto.LeXueSubjectAllDTO;
import com.dalroria.android.lexue.dto.LeXueSubjectDTO;
import com.dalroria.android.lexue.dto.LeXueSubjectTreeDTO;
import com.dalroria.android.lexue.dto.LexueGameDTO;
import com.dalroria.android.lexue.dto.LexueGameStatusDTO;
import com.dalroria.android.lexue.dto.LexueGameStatusResponseDTO;
import com.dalroria.android.onearch.base.data_loader.remote.RemoteDataSource2;
import com.dalroria.android.onearch.modules.home.flow.UserCardHolder;
import com.dalroria.android.onearch.modules.home.view.HomeNavigationView;
import com.dalroria.android.onearch.modules.home.view.HomeNavigationViewItem;
import com.dalroria.android.parent.dto.ParentMsgDTO;
import com.dalroria.android.parent.manager.ParentMessageManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 乐学主页视图，嵌入宿主 Activity 中使用。
 * 生命周期方法由宿主 Activity 显式调用。
 */
public class LexueMainView extends FrameLayout implements OnNotchCallBack {

    private static final String TAG = "LexueMainView";
    /**
     * All persisted state lives in this private SharedPreferences file: the chosen age under
     * KEY_SELECTED_AGE, the chosen subject under KEY_SELECTED_SUBJECT_ID plus "_" plus the age,
     * and the first visible card's sortOrder under the key built by sortOrderPrefKey.
     */
    private static final String PREF_FILE = "lexue_pref";
    private static final String KEY_SELECTED_AGE = "selected_age";
    private static final String KEY_SELECTED_SUBJECT_ID = "selected_subject_id";

    /**
     * Local broadcast actions handled by videoStatusReceiver: start maps to CONTINUE and complete
     * maps to COMPLETED. The knowledgeId (long) and vid (String) extras named below identify which
     * course tile to update.
     */
    public static final String ACTION_LEXUE_VIDEO_START = "com.dalroria.android.lexue.video_start";
    public static final String ACTION_LEXUE_VIDEO_COMPLETE = "com.dalroria.android.lexue.video_complete";
    public static final String EXTRA_KNOWLEDGE_ID = "knowledgeId";
    public static final String EXTRA_VID = "vid";

    /**
     * ARGB text colours for the age popup rows. The row whose age equals selectedAge gets the
     * first colour and every other row gets the second.
     */
    private static final int FILTER_SELECTED_COLOR = 0xFFFFA318;
    private static final int FILTER_UNSELECTED_COLOR = 0xFF4D361F;

    /**
     * Both lists are set from the subject response in loadData and stay null until it arrives.
     * filterSubjectsForCurrentAge and the age picker read them, and return early or fall back when
     * they are null or empty.
     */
    @Nullable
    private List<LeXueAgeDTO> ageList;
    @Nullable
    private List<LeXueSubjectDTO> allSubjects;

    /**
     * Each row holds four drawables, passed in order as the two background and two icon resources
     * of a CourseCategory. mapTreeToUi picks the row by (paletteOffset + index) modulo 2, so cards
     * alternate between rows. Appended pages start at the current item count, so the pattern
     * continues across pages: with 5 items already present, the first new card uses row 1.
     */
    private static final int[][] CATEGORY_PALETTES = {
            {R.drawable.img_union_geo,    R.drawable.img_card_bg_geo,    R.drawable.img_geo_deco,    R.drawable.img_flame},
            {R.drawable.img_union_astro,  R.drawable.img_card_bg_astro,  R.drawable.img_dino_deco,   R.drawable.img_flame_astro},
    };

    /**
     * Backgrounds for small course tiles, chosen by the tile's index in its knowledge list modulo
     * 4, so the fifth tile reuses the first background.
     */
    private static final int[] SMALL_BG_PALETTE = {
            R.drawable.img_small_bg1,
            R.drawable.img_small_bg2,
            R.drawable.img_small_bg3,
            R.drawable.img_small_bg4,
    };

    private RecyclerView rvCourses;
    private View emptyView;
    private ImageView loadingView;
    /**
     * Counts the outstanding loads that showed the spinner; the spinner hides only when the count
     * falls back to zero. loadIndex resets it to 0, so a stale initial reply that is dropped
     * without calling hideLoading cannot keep the count above zero.
     */
    private int loadingCount = 0;

    /**
     * A non-positive subjectId means no subject is selected. In that state loadNextPage,
     * loadPrevPage, the retry button and sort-order persistence all do nothing. Network replies
     * are ignored unless the subject and age they were requested for still equal this field and
     * selectedAge.
     */
    private long subjectId = -1;
    private int selectedAge = 0;
    private CourseCardAdapter courseCardAdapter;
    private UserCardHolder headerWrapper;
    private NotchProperty notchProperty;
    /**
     * Game status text keyed by the raw comma-separated gameIds string. It is shared by
     * fetchGameStatus and refetchGameStatus and cleared on login changes. inFlightGameStatus holds
     * the keys that have a request outstanding, so the same gameIds is never requested twice at
     * once.
     */
    private final Map<String, String> gameStatusCache = new HashMap<>();
    private final Set<String> inFlightGameStatus = new HashSet<>();
    /**
     * Holds the gameIds of the game last opened by gotoGame. onHostResume consumes it once and
     * refetches that game's status.
     */
    @Nullable
    private String pendingGameStatusRefresh;
    /**
     * Game settings from the subject response. mapTreeToUi adds a game tile only when this is
     * non-null and its gameUrl is non-empty; the same object supplies the game extras for
     * SecondTabActivity.
     */
    private LexueGameDTO gameDTO;

    private LexueTipView lexueTipView;
    private ImageView btnGoToFirst;
    /**
     * Allows only one subject request at a time; both callbacks clear it so a later call can try
     * again.
     */
    private boolean isRequestSubject = false;

    // 宿主生命周期
    private Activity hostActivity;
    /**
     * Set by onHostCreate and cleared by onHostDestroy. Resume, focus, configuration and destroy
     * handling do nothing until it is set, and a second onHostCreate is ignored while it is set.
     */
    private boolean hostCreated = false;

    /**
     * Turns progress broadcasts into card updates. An intent with neither a positive knowledgeId
     * nor a non-empty vid is dropped. The complete action maps to COMPLETED; any other action that
     * reaches here maps to CONTINUE.
     */
    private final BroadcastReceiver videoStatusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || TextUtils.isEmpty(intent.getAction())) {
                return;
            }
            long knowledgeId = intent.getLongExtra(EXTRA_KNOWLEDGE_ID, -1L);
            String vid = intent.getStringExtra(EXTRA_VID);
            if (knowledgeId <= 0 && TextUtils.isEmpty(vid)) {
                return;
            }

            SmallCourse.LearningStatus targetStatus = ACTION_LEXUE_VIDEO_COMPLETE.equals(intent.getAction())
                    ? SmallCourse.LearningStatus.COMPLETED
                    : SmallCourse.LearningStatus.CONTINUE;
            applyLearningStatusToAdapter(knowledgeId, vid, targetStatus);
        }
    };

    /**
     * Paging cursors over category sortOrder. nextSortOrder is one past the largest sortOrder
     * loaded and prevSortOrder is the smallest, so a page with orders 10 to 14 leaves next at 15
     * and prev at 10. The loading flags block a second request in the same direction, and the
     * noMore flags stop requests once the server reports no further pages.
     */
    private long nextSortOrder = 0L;
    private long prevSortOrder = 0L;
    private boolean isLoadingNext = false;
    private boolean isLoadingPrev = false;
    private boolean noMoreNext = false;
    private boolean noMorePrev = false;
    /**
     * Adapter index where the most recently appended page begins; when the last visible position
     * reaches it, the next page is requested. It is 0 after an initial load and grows by the
     * prepended count after a prev page, so it keeps pointing at the same card.
     */
    private int lastPageStartIndex = 0;

    /**
     * The sortOrder last written by persistVisibleSortOrder; it skips repeated writes while the
     * same card stays first. loadIndex sets it to null, so the first scroll in a newly loaded
     * subject always writes.
     */
    @Nullable
    private Long lastSavedSortOrder = null;
    private static final String KEY_SUBJECT_VISIBLE_SORT_PREFIX = "subject_sort_order_";

    /**
     * These flags keep onHostCreate and onHostDestroy from registering or unregistering the event
     * bus subscriber and the receiver twice. hasSetSystemUIChangeListener makes setImmersiveImpl
     * install its decor view listener only once.
     */
    private boolean hasSetSystemUIChangeListener = false;
    private boolean eventBusRegistered = false;
    private boolean receiverRegistered = false;

    public LexueMainView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public LexueMainView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LexueMainView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(@NonNull Context context) {
        // Inflates the layout into this FrameLayout; the child views are looked up later in
        // initRecyclerView. Making the view clickable and focusable means it consumes touches on
        // its own area.
        LayoutInflater.from(context).inflate(R.layout.activity_main, this, true);
        setBackgroundResource(R.drawable.bg);
        setClickable(true);
        setFocusable(true);
    }

    /**
     * 宿主 Activity 调用：初始化沉浸式 / ActionBar / EventBus / 视频状态接收
     */
    public void onHostCreate(@NonNull Activity activity) {
        if (hostCreated) return;
        hostCreated = true;
        this.hostActivity = activity;

        // 沉浸式
        setImmersiveImpl(true);

        // 用户卡片包装
        headerWrapper = new UserCardHolder(activity, this);

        // The age is restored before any load because the subject and scroll-position keys include
        // it; it defaults to 0 when nothing was saved.
        selectedAge = getContext().getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE)
                .getInt(KEY_SELECTED_AGE, 0);

        // Must run before loadData: loadIndex and all network callbacks use the rvCourses and
        // courseCardAdapter created here.
        initRecyclerView();
        RemoteDataSource2.instance.getMtopInstance();

        // EventBus
        if (!eventBusRegistered) {
            // Subscribes onLoginStatusChanged; onHostDestroy unregisters it.
            EventBusManager.getInstance().getEventBus().register(this);
            eventBusRegistered = true;
        }
        // 视频状态 Receiver
        if (!receiverRegistered) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(ACTION_LEXUE_VIDEO_START);
            filter.addAction(ACTION_LEXUE_VIDEO_COMPLETE);
            // Registered through LocalBroadcastManager, so only broadcasts sent through the same
            // in-process manager arrive.
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(videoStatusReceiver, filter);
            receiverRegistered = true;
        }
    }

    public void onHostResume() {
        if (!hostCreated) return;
        // 沉浸式重新应用
        setImmersiveImpl(false);

        // The pending key is cleared before the refetch, so a later resume does not repeat it.
        if (!TextUtils.isEmpty(pendingGameStatusRefresh)) {
            String cacheKey = pendingGameStatusRefresh;
            pendingGameStatusRefresh = null;
            refetchGameStatus(cacheKey);
        }
        // Page name, page properties and page-appear are reported on every resume after
        // onHostCreate; onHostPause reports the matching disappear.
        UTAnalytics.getInstance()
                .getDefaultTracker()
                .updatePageName("Page_Xkid_Lexue", "Page_Xkid_Lexue");
        HashMap<String, String> properties = new HashMap<>();
        properties.put("spm-cnt", "a2h19.Page_Xkid_Lexue_main");
        UTAnalytics.getInstance()
                .getDefaultTracker()
                .updatePageProperties("Page_Xkid_Lexue", properties);
        UTAnalytics.getInstance()
                .getDefaultTracker()
                .pageAppearDonotSkip("Page_Xkid_Lexue", "Page_Xkid_Lexue");
    }

    public void onHostPause() {
        // Has no hostCreated check, so the disappear report is sent even if onHostCreate never
        // ran.
        AnalyticsTracker.pageDisAppear("Page_Xkid_Lexue");
    }

    public void onHostWindowFocusChanged(boolean hasFocus) {
        if (!hostCreated) return;
        // Immersive mode is reapplied whenever the window regains focus; losing focus changes
        // nothing.
        if (hasFocus) {
            setImmersiveImpl(false);
        }
    }

    public void onHostDestroy() {
        if (!hostCreated) return;
        // Unregisters both listeners so events no longer reach this view. Resetting hostCreated
        // lets a later onHostCreate run again.
        if (eventBusRegistered) {
            EventBusManager.getInstance().getEventBus().unregister(this);
            eventBusRegistered = false;
        }
        if (receiverRegistered) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(videoStatusReceiver);
            receiverRegistered = false;
        }
        hostCreated = false;
    }

    private void setImmersiveImpl(boolean firstEntry) {
        // Does nothing without a host Activity. firstEntry selects the attach-time fullscreen
        // call; later calls reapply fullscreen with the status bar. The support action bar, when
        // present, is hidden on every call.
        if (hostActivity == null) return;
        if (getNotchType() == 3) return;

        // 隐藏 ActionBar
        if (hostActivity instanceof AppCompatActivity) {
            AppCompatActivity compatActivity = (AppCompatActivity) hostActivity;
            if (compatActivity.getSupportActionBar() != null) {
                compatActivity.getSupportActionBar().hide();
            }
        }

        if (getNotchType() == 2) {
            if (firstEntry) {
                NotchScreenHelper.getInstance().fullScreenOnAttach(hostActivity.getWindow(), this);
            } else {
                NotchScreenHelper.getInstance().fullScreenWithStatus(hostActivity.getWindow());
            }
        } else if (getNotchType() == 1) {
            NotchScreenHelper.getInstance().applyFullScreenForActivity(hostActivity);
        }

        if (!hasSetSystemUIChangeListener) {
            hasSetSystemUIChangeListener = true;
            // Whenever the navigation bar becomes visible again, this listener calls back into
            // this method with firstEntry false. The flag is never reset, so the listener is
            // installed only once.
            hostActivity.getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(visibility -> {
                if ((visibility & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0) {
                    setImmersiveImpl(false);
                }
            });
        }
    }

    @Override
    public void onNotchPropertyCallback(NotchProperty notchProperty) {
        this.notchProperty = notchProperty;
    }

    /** 宿主 onConfigurationChanged 时清空缓存并刷新 */
    public void onHostConfigurationChanged() {
        // Returns early if initRecyclerView has not run. Clearing the recycled pool discards view
        // holders inflated for the old configuration, so notifyDataSetChanged rebinds every card
        // into newly created views.
        if (rvCourses == null) return;
        rvCourses.getRecycledViewPool().clear();
        if (courseCardAdapter != null) {
            courseCardAdapter.notifyDataSetChanged();
        }
    }

    private void initRecyclerView() {
        rvCourses = findViewById(R.id.rv_courses);
        emptyView = findViewById(R.id.lexue_empty);
        loadingView = findViewById(R.id.iv_loading);
        btnGoToFirst = findViewById(R.id.btn_go_to_first);
        lexueTipView = findViewById(R.id.lexue_tip);

        // 空态「重试」按钮：重新拉取当前科目
        if (emptyView != null) {
            View refreshBtn = emptyView.findViewById(R.id.lexue_refresh);
            if (refreshBtn != null) {
                refreshBtn.setOnClickListener(v -> {
                    // When no subject is selected (subjectId <= 0), the retry button does nothing.
                    if (subjectId > 0) {
                        loadIndex(subjectId);
                    }
                });
            }
        }

        LinearLayoutManager lm = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        rvCourses.setLayoutManager(lm);
        // With no item animator, replaced and prepended cards change without animation.
        rvCourses.setItemAnimator(null);

        rvCourses.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                                       @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Adds a 6dp left gap before every card except adapter position 0; at density 3
                // that is 18px.
                int pos = parent.getChildAdapterPosition(view);
                if (pos > 0) {
                    outRect.left = dpToPx(6);
                }
            }
        });

        // The adapter reports three actions back here: the first callback goes to openVideo, the
        // second to onSubGroupSelected and the third to launchSecondTabForCategory.
        courseCardAdapter = new CourseCardAdapter(getContext(), new ArrayList<>(),
                (videoPosition, category, smallCourse, subCategoryId, smallClickAllLearned) -> {
                    openVideo(videoPosition, category, smallCourse, subCategoryId, smallClickAllLearned);
                });
        courseCardAdapter.setSubGroupSelectedListener((category, categoryIndex, subCategoryIndex) -> {
            onSubGroupSelected(category, categoryIndex, subCategoryIndex);
        });
        courseCardAdapter.setJumpSecondPageClickListener((category, subCategoryId) -> {
            launchSecondTabForCategory(category, subCategoryId);
        });
        rvCourses.setAdapter(courseCardAdapter);
        if (btnGoToFirst != null) {
            // Scrolls smoothly back to adapter position 0.
            btnGoToFirst.setOnClickListener(v -> rvCourses.smoothScrollToPosition(0));
        }
        rvCourses.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // On every scroll the view updates the back-to-first button and saves the first
                // visible card's sortOrder. It then checks for preloading only in the direction of
                // movement; dx > 0 means moving toward later cards.
                updateGoToFirstVisibility();
                persistVisibleSortOrder();
                if (dx > 0) {
                    maybePreloadNextPage();
                } else if (dx < 0) {
                    maybePreloadPrevPage();
                }
            }
        });
        // Detects a rightward drag at the start of the list. Once the finger has moved more than
        // 24dp right while the list cannot scroll further left, it calls loadPrevPage, at most
        // once per gesture. It always returns false, so it only watches touches and never takes
        // them from the RecyclerView.
        rvCourses.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            private float startX;
            private boolean touching = false;
            private boolean prevRequested = false;
            private final int edgeThreshold = dpToPx(24);

            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                switch (e.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        startX = e.getX();
                        touching = true;
                        prevRequested = false;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (!touching || prevRequested) break;
                        float dx = e.getX() - startX;
                        boolean canScrollLeft = rv.canScrollHorizontally(-1);
                        if (dx > edgeThreshold && !canScrollLeft) {
                            prevRequested = true;
                            loadPrevPage();
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        touching = false;
                        prevRequested = false;
                        break;
                }
                return false;
            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
            }

            @Override
            public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
            }
        });
    }

    /**
     * Requests the next page as soon as the last visible position reaches the start of the last
     * appended page; with lastPageStartIndex 8, showing position 8 triggers it. loadNextPage drops
     * the call while a request is running or when no pages remain.
     */
    private void maybePreloadNextPage() {
        if (rvCourses == null) return;
        LinearLayoutManager lm = (LinearLayoutManager) rvCourses.getLayoutManager();
        if (lm == null) return;
        int lastVisible = lm.findLastVisibleItemPosition();
        if (lastVisible >= lastPageStartIndex) {
            loadNextPage();
        }
    }

    /**
     * Requests the previous page when position 0 or 1 is the first visible item; loadPrevPage
     * ignores the call while loading or when no earlier pages remain.
     */
    private void maybePreloadPrevPage() {
        if (rvCourses == null) return;
        LinearLayoutManager lm = (LinearLayoutManager) rvCourses.getLayoutManager();
        if (lm == null) return;
        int firstVisible = lm.findFirstVisibleItemPosition();
        if (firstVisible <= 1) {
            loadPrevPage();
        }
    }

    /**
     * Saves the sortOrder of the first visible card under the key for the current age and subject,
     * so loadIndex can resume there later. Null items, items without a sortOrder and values equal
     * to the last write are skipped.
     */
    private void persistVisibleSortOrder() {
        if (rvCourses == null || subjectId <= 0) return;
        LinearLayoutManager lm = (LinearLayoutManager) rvCourses.getLayoutManager();
        if (lm == null) return;

        int firstVisibleAdapterPos = lm.findFirstVisibleItemPosition();
        if (firstVisibleAdapterPos == RecyclerView.NO_POSITION) return;
        CourseCategory item = courseCardAdapter.getItem(firstVisibleAdapterPos);
        if (item == null || item.sortOrder == null) return;
        if (lastSavedSortOrder != null && lastSavedSortOrder.equals(item.sortOrder)) return;

        lastSavedSortOrder = item.sortOrder;
        getContext().getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE)
                .edit()
                .putLong(sortOrderPrefKey(selectedAge, subjectId), item.sortOrder)
                .apply();
    }

    /**
     * Returns 0 when nothing was saved, and loadIndex then uses 0 as the starting cursor in both
     * directions.
     */
    private long readPersistedSortOrder(long subjectId) {
        return getContext().getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE)
                .getLong(sortOrderPrefKey(selectedAge, subjectId), 0L);
    }

    /**
     * Age 3 and subject 42 give subject_sort_order_3_42, so each age keeps its own position for
     * each subject.
     */
    private static String sortOrderPrefKey(int age, long subjectId) {
        return KEY_SUBJECT_VISIBLE_SORT_PREFIX + age + "_" + subjectId;
    }

    private void updateGoToFirstVisibility() {
        if (btnGoToFirst == null || rvCourses == null) return;
        LinearLayoutManager lm = (LinearLayoutManager) rvCourses.getLayoutManager();
        if (lm == null) return;
        // The button appears once the first visible position is 3 or more.
        boolean show = lm.findFirstVisibleItemPosition() > 2;
        btnGoToFirst.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Switches a card to one of its sub-groups. A sub-group that already has courses is shown at
     * once. An empty one is shown empty, with the card collapsed, while its knowledge list loads;
     * the card is then filled and expanded. The subject and age are captured so replies for an
     * earlier selection are ignored. isCardStillAt confirms the card has not moved, because
     * prepending a page shifts adapter positions.
     */
    private void onSubGroupSelected(@NonNull CourseCategory category,
                                    int categoryAdapterPos,
                                    int subIndex) {
        // Ignores out-of-range indexes and sub-groups without an id.
        if (subIndex < 0 || subIndex >= category.subCategories.size()) return;
        CourseCategory.SubCategory target = category.subCategories.get(subIndex);
        if (target.subCategoryId == null) return;

        // 已有课程的分组：直接显示
        if (!target.courses.isEmpty()) {
            courseCardAdapter.updateSubGroupCourses(categoryAdapterPos, subIndex, target.courses);
            return;
        }

        long subCategoryId = target.subCategoryId;
        Long parentCategoryId = category.categoryId;

        courseCardAdapter.setCollapsed(categoryAdapterPos, true);
        courseCardAdapter.updateSubGroupCourses(categoryAdapterPos, subIndex, Collections.emptyList());

        long requestSubjectId = subjectId;
        int requestAge = selectedAge;

        LeXueRepository.loadKnowledge(requestSubjectId, subCategoryId, requestAge,
                new LeXueRepository.ResultCallback<List<LeXueKnowledgeDTO>>() {
                    @Override
                    public void onSuccess(@NonNull List<LeXueKnowledgeDTO> knowledgeList) {
                        if (requestSubjectId != subjectId || requestAge != selectedAge) return;
                        // If the card has moved, the position is only expanded again and the
                        // loaded courses are discarded.
                        if (!isCardStillAt(categoryAdapterPos, parentCategoryId)) {
                            courseCardAdapter.setCollapsed(categoryAdapterPos, false);
                            return;
                        }
                        courseCardAdapter.setCollapsed(categoryAdapterPos, false);
                        courseCardAdapter.updateSubGroupCourses(categoryAdapterPos, subIndex,
                                mapKnowledgeList(knowledgeList));
                    }

                    @Override
                    public void onError(String message) {
                        // On failure the card is expanded again and the sub-group stays empty;
                        // choosing it again retries, because its course list is still empty.
                        courseCardAdapter.setCollapsed(categoryAdapterPos, false);
                        Log.e(TAG, "subject.knowledge failed: " + message);
                    }
                });
    }

    /**
     * Returns true only when the position is in range and holds a card with the same categoryId;
     * null matches null. After three cards are prepended, the old position holds a different card,
     * so this returns false.
     */
    private boolean isCardStillAt(int categoryAdapterPos, @Nullable Long originalCategoryId) {
        if (categoryAdapterPos < 0 || categoryAdapterPos >= courseCardAdapter.getItemCount()) {
            return false;
        }
        CourseCategory current = courseCardAdapter.getItem(categoryAdapterPos);
        if (current == null) return false;
        return originalCategoryId == null ? current.categoryId == null
                : originalCategoryId.equals(current.categoryId);
    }

    /**
     * Handles a tile tap in one of three ways. A logged-out user gets a tip whose button leads
     * through the parental gate dialog. A game tile (non-empty gameIds) opens the game only when
     * smallCLickAllLearned is true, and otherwise shows a tip. A plain tile builds a playlist and
     * opens the learning player.
     */
    private void openVideo(int currentVideo, @NonNull CourseCategory category,
                           @NonNull SmallCourse course, @Nullable Long subCategoryId, boolean smallCLickAllLearned) {
        if (!Passport.isLogin()) {
            lexueTipView.setTipText("小朋友，账号登录后才能开始\n测试哦~");
            lexueTipView.setTipButtonText("立即登录");
            lexueTipView.setOnCloseListener(new LexueTipView.OnCloseListener() {
                @Override
                public void onClose(LexueTipView tipView) {
                    lexueTipView.setVisibility(GONE);
                }
            });
            lexueTipView.setOnTipButtonClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    lexueTipView.setVisibility(GONE);
                    // The parent message's jump URL replaces the default route only when the
                    // message reports it as valid; after the gate succeeds, that message is marked
                    // read.
                    ParentMsgDTO parentMsgDTO = ParentMessageManager.getInstance().getParentMsg();
                    String url = "youku://parent/home";
                    if (parentMsgDTO != null && parentMsgDTO.isJumpUrlValid()) {
                        url = parentMsgDTO.jumpUrl;
                    }
                    final String targetUrl = url;
                    // The gate dialog needs an Activity, so without a host the button only hides
                    // the tip.
                    if (hostActivity == null) return;
                    ChildLockDialog parentalGate = new ChildLockDialog(hostActivity);
                    parentalGate.setVertifyCallback(new ILock.IVertifyCallback() {
                        @Override
                        public void onSuccess() {
                            RouterUtils.routeWithFlow(hostActivity, targetUrl, 1003, null, false);
                            ParentMessageManager msgMgr = ParentMessageManager.getInstance();
                            msgMgr.markMsgRead(msgMgr.getParentMsg());
                        }

                        @Override
                        public void onFail() {
                        }

                        @Override
                        public void onClose() {
                        }
                    });
                    DialogDisplay.showImmersive(parentalGate, hostActivity);
                }
            });
            lexueTipView.setVisibility(VISIBLE);
            return;
        }
        // Values are joined with "", so a null categoryId is sent as the text null;
        // sub_category_id is added only when present.
        HashMap<String, String> params = new HashMap<>();
        params.put("spm", "a2h19.Page_Xkid_Lexue_main.learn_knowledge.click");
        params.put("subjectid", category.subjectId + "");
        params.put("categoryid", category.categoryId + "");
        if (subCategoryId != null) params.put("sub_category_id", subCategoryId + "");
        params.put("knowledge_id", course.knowledgeId + "");
        if (!TextUtils.isEmpty(course.gameIds)) {
            params.put("review_game_id", course.gameIds + "");
            ServiceManager.getService(IUTBase.class).utCustomEvent("Page_Xkid_Lexue", 2101, null, null, params);
            if (!smallCLickAllLearned) {
                lexueTipView.setTipText("小朋友，学完本单元所有内容\n才能开始测试哦~");
                lexueTipView.setTipButtonText("立即学习");
                lexueTipView.setOnCloseListener(new LexueTipView.OnCloseListener() {
                    @Override
                    public void onClose(LexueTipView tipView) {
                        lexueTipView.setVisibility(GONE);
                    }
                });
                lexueTipView.setOnTipButtonClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        lexueTipView.setVisibility(GONE);
                    }
                });
                lexueTipView.setVisibility(VISIBLE);
            } else {
                gotoGame(course.gameIds);
            }
        } else {
            ServiceManager.getService(IUTBase.class).utCustomEvent("Page_Xkid_Lexue", 2101, null, null, params);
            // The playlist contains only non-game tiles. When a subCategoryId is given, the tiles
            // come from the matching sub-group and each video also records that tile's own
            // categoryId as subCategoryId. Otherwise the card's top-level courses are used.
            // currentVideo is passed on exactly as the adapter gave it.
            Bundle bundle = new Bundle();
            LexueLessonDTO lessonDTO = new LexueLessonDTO();
            lessonDTO.currentVideo = currentVideo;
            lessonDTO.videoList = new ArrayList<>();
            if (subCategoryId != null && !category.subCategories.isEmpty()) {
                for (CourseCategory.SubCategory subCategory : category.subCategories) {
                    if (subCategoryId.equals(subCategory.subCategoryId)) {
                        for (int i = 0; i < subCategory.courses.size(); i++) {
                            SmallCourse course1 = subCategory.courses.get(i);
                            if (TextUtils.isEmpty(course1.gameIds)) {
                                LexueVideoDTO v = new LexueVideoDTO();
                                v.vid = course1.vid;
                                v.title = course1.name;
                                v.status = course1.status.name();
                                v.thumbUrl = course1.coverImage;
                                v.subjectId = subjectId;
                                v.categoryId = category.categoryId;
                                v.subCategoryId = course1.categoryId;
                                v.knowledgeId = course1.knowledgeId;
                                v.isVip = course1.isVip;
                                lessonDTO.videoList.add(v);
                            }
                        }
                    }
                }
            } else if (!category.courses.isEmpty()) {
                for (int i = 0; i < category.courses.size(); i++) {
                    SmallCourse course1 = category.courses.get(i);
                    if (TextUtils.isEmpty(course1.gameIds)) {
                        LexueVideoDTO v = new LexueVideoDTO();
                        v.vid = course1.vid;
                        v.title = course1.name;
                        v.status = course1.status.name();
                        v.thumbUrl = course1.coverImage;
                        v.subjectId = subjectId;
                        v.categoryId = category.categoryId;
                        v.knowledgeId = course1.knowledgeId;
                        v.isVip = course1.isVip;
                        lessonDTO.videoList.add(v);
                    }
                }
            }
            // The lesson travels as a Serializable bundle extra under learnCourseLesson.
            bundle.putSerializable("learnCourseLesson", lessonDTO);
            RouterUtils.routeWithBundle(getContext(), "youku://child/detail_learn?learn_type=learnByCoursesLexue", bundle, true);
        }
    }

    private void launchSecondTabForCategory(@NonNull CourseCategory category,
                                            @Nullable Long subCategoryId) {
        // Opens SecondTabActivity for a card with the subject, category, age, optional sub-group
        // and, when known, the game settings. Without a positive subject or a category id it only
        // logs. The platform requires FLAG_ACTIVITY_NEW_TASK when starting an Activity from a
        // non-Activity context, so the fallback branch sets it.
        if (subjectId <= 0 || category.categoryId == null) {
            Log.w(TAG, "skip launch: subjectId=" + subjectId + " categoryId=" + category.categoryId);
            return;
        }
        Intent intent = new Intent(getContext(), SecondTabActivity.class);
        intent.putExtra("subjectId", subjectId);
        intent.putExtra("categoryId", category.categoryId);
        intent.putExtra("age", selectedAge);
        if (subCategoryId != null) {
            intent.putExtra("subCategoryId", subCategoryId);
        }
        if (gameDTO != null) {
            intent.putExtra("gameUrl", gameDTO.gameUrl);
            intent.putExtra("gameTitle", gameDTO.gameTitle);
            intent.putExtra("gameVid", gameDTO.gameVid);
            intent.putExtra("gameCoverUrl", gameDTO.gameCoverUrl);
        }
        if (hostActivity != null) {
            hostActivity.startActivity(intent);
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(intent);
        }
    }

    private int dpToPx(int dp) {
        // Rounds dp times density: 24dp at density 2.75 gives 66px.
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }

    private void showLoading() {
        // The count is incremented even when the view is missing, which keeps it balanced with
        // hideLoading. The drawable is then reset from the resource service and its animation
        // restarted.
        loadingCount++;
        if (loadingView == null) return;
        loadingView.setVisibility(View.VISIBLE);
        ServiceManager.getService(IResourceService.class).setLoadingViewDrawable(loadingView, AppInfo2.getApplication().getResources());
        DrawableAnimationHelper.startAnimation(loadingView.getDrawable());
    }

    private void hideLoading() {
        // Decrements without going below zero; the animation stops and the view hides only when no
        // shown load remains.
        if (loadingCount > 0) loadingCount--;
        if (loadingView == null) return;
        if (loadingCount <= 0) {
            DrawableAnimationHelper.stopAnimation(loadingView.getDrawable());
            loadingView.setVisibility(View.GONE);
        }
    }

    /** 由宿主单独调用以拉取科目数据 */
    public void loadData() {
        // Returns at once while a subject request is outstanding. On success it wires the tab
        // clicks; stores subjects, ages and game settings; shows the subjects for the current age;
        // binds the age picker; and loads the saved or first subject. On failure it only logs and
        // clears the guard.
        if (isRequestSubject) return;
        isRequestSubject = true;

        LeXueRepository.loadSubjects(new LeXueRepository.ResultCallback<LeXueSubjectAllDTO>() {
            @Override
            public void onSuccess(@NonNull LeXueSubjectAllDTO allDTO) {
                isRequestSubject = false;
                HomeNavigationView navigationView = findViewById(R.id.navigation_tabs);
                navigationView.setClickListener(new HomeNavigationViewItem.INavClickListener() {
                    @Override
                    public void onClick(long subjectIdFromClick, int position) {
                        // Tapping the tab that is already selected does nothing. Otherwise the new
                        // subject is saved for the current age, highlighted and loaded from its
                        // saved position, and the click is reported with the tab position.
                        if (subjectIdFromClick == subjectId) return;
                        subjectId = subjectIdFromClick;
                        persistSelectedSubjectId(subjectId);
                        navigationView.setSelectedSubject(subjectId);
                        loadIndex(subjectId);
                        HashMap<String, String> params = new HashMap<>();
                        params.put("spm", "a2h19.Page_Xkid_Lexue_main.subject.click_" + position);
                        params.put("subjectid", subjectId + "");
                        ServiceManager.getService(IUTBase.class).utCustomEvent("Page_Xkid_Lexue", 2101, null, null, params);
                    }
                });
                allSubjects = allDTO.subjectList;
                ageList = allDTO.ageList;
                gameDTO = allDTO.gameDTO;
                // The age-filtered list sets both the tab order and the index used in the exposure
                // events below.
                List<LeXueSubjectDTO> visibleList = filterSubjectsForCurrentAge();
                navigationView.setData(visibleList);
                bindAgePicker();

                LeXueSubjectDTO initialSubject = pickInitialSubject(visibleList);
                // With no usable subject, the tabs stay shown, no page is loaded and no exposure
                // events are sent.
                if (initialSubject == null || initialSubject.id == null) {
                    Log.w(TAG, "no subject available");
                    return;
                }
                subjectId = initialSubject.id;
                persistSelectedSubjectId(subjectId);
                navigationView.setSelectedSubject(subjectId);
                loadIndex(subjectId);
                // 科目曝光上报
                for (int j = 0; j < visibleList.size(); j++) {
                    // Sends one event per visible subject with its tab index. It uses the same spm
                    // pattern as tab clicks, but event id 2201 instead of 2101.
                    HashMap<String, String> param = new HashMap<>();
                    param.put("spm", "a2h19.Page_Xkid_Lexue_main.subject.click_" + j);
                    param.put("subjectid", visibleList.get(j).id + "");
                    ServiceManager.getService(IUTBase.class).utCustomEvent("Page_Xkid_Lexue", 2201, null, null, param);

                }
            }

            @Override
            public void onError(String message) {
                isRequestSubject = false;
                Log.e(TAG, "subject.all failed: " + message);
            }
        });
    }

    private void bindAgePicker() {
        // Shows the range text of the age entry equal to selectedAge, if one exists. It then makes
        // the edit icon and the age text open the popup, anchored to the icon when the icon
        // exists. With no ages nothing is bound.
        final View editIcon = findViewById(R.id.user_edit_icon);
        final View userAge = findViewById(R.id.user_age);
        if (ageList == null || ageList.isEmpty()) {
            return;
        }
        final TextView ageTextView = findViewById(R.id.user_age);
        if (ageTextView != null) {
            for (LeXueAgeDTO age : ageList) {
                if (age != null && age.age == selectedAge && age.ageRange != null) {
                    ageTextView.setText(age.ageRange);
                    break;
                }
            }
        }

        View.OnClickListener ageClickListener = v -> showAgePopup(editIcon != null ? editIcon : v);

        if (editIcon != null) {
            editIcon.setOnClickListener(ageClickListener);
        }
        if (userAge != null) {
            userAge.setOnClickListener(ageClickListener);
        }
    }

    /**
     * Builds a new popup on each call with one row per non-null age, the current age highlighted.
     * Choosing a row saves the age, updates the label, dismisses the popup, reloads subjects for
     * that age and reports the choice.
     */
    private void showAgePopup(@NonNull View anchor) {
        if (ageList == null || ageList.isEmpty()) {
            return;
        }

        LayoutInflater inflater = LayoutInflater.from(getContext());
        View popupView = inflater.inflate(R.layout.popup_age_filter, null, false);
        LinearLayout llFilterItems = popupView.findViewById(R.id.ll_filter_items);

        final PopupWindow popupWindow = new PopupWindow(popupView,
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
        // Focusable and touchable outside, so a tap outside the popup dismisses it; the background
        // is fully transparent.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setElevation(dpToPx(8));

        for (int i = 0; i < ageList.size(); i++) {
            final LeXueAgeDTO ageDTO = ageList.get(i);
            if (ageDTO == null) continue;
            TextView itemView = (TextView) inflater.inflate(R.layout.item_course_filter, llFilterItems, false);
            itemView.setText(ageDTO.ageRange != null ? ageDTO.ageRange : "");
            boolean isSelected = (ageDTO.age == selectedAge);
            itemView.setTextColor(isSelected ? FILTER_SELECTED_COLOR : FILTER_UNSELECTED_COLOR);

            // Rows after the first get a 14dp top margin; a LayoutParams object is created if the
            // inflated row has none.
            if (i > 0) {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) itemView.getLayoutParams();
                if (lp == null) {
                    lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                }
                lp.topMargin = dpToPx(14);
                itemView.setLayoutParams(lp);
            }
            itemView.setOnClickListener(v -> {
                selectedAge = ageDTO.age;
                getContext().getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE)
                        .edit().putInt(KEY_SELECTED_AGE, selectedAge).apply();

                TextView ageTextView = findViewById(R.id.user_age);
                if (ageTextView != null && ageDTO.ageRange != null) {
                    ageTextView.setText(ageDTO.ageRange);
                }

                popupWindow.dismiss();
                applyAgeFilterAndReload();
                HashMap<String, String> selAge = new HashMap<>();
                selAge.put("spm", "a2h19.Page_Xkid_Lexue_main.age.select");
                selAge.put("age", ageDTO.ageRange);
                ServiceManager.getService(IUTBase.class).utCustomEvent("Page_Xkid_Lexue", 2101, null, null, selAge);
            });
            llFilterItems.addView(itemView);
        }

        View editIcon = findViewById(R.id.user_edit_icon);
        View vertOffsetAnchor = editIcon != null ? editIcon : anchor;
        // The popup is measured without constraints to learn its width before showing. It is then
        // shifted left by 55 percent of that width and down 9dp, so a 200px width gives xOffset
        // -110.
        popupView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int popupWidth = popupView.getMeasuredWidth();
        int xOffset = (int) (popupWidth * -0.55);
        int yOffset = dpToPx(9);

        popupWindow.showAsDropDown(vertOffsetAnchor, xOffset, yOffset);
        HashMap<String, String> HashList_Show = new HashMap<>();
        HashList_Show.put("spm", "a2h19.Page_Xkid_Lexue_main.age.selectlist");
        ServiceManager.getService(IUTBase.class).utCustomEvent("Page_Xkid_Lexue", 2201, null, null, HashList_Show);
    }

    /**
     * Returns the subjects mapped to selectedAge, in the age's mapping order. If no age matches or
     * its mapping is empty, all subjects are returned in a new list. Mapped ids missing from
     * allSubjects are skipped: mapping [5, 9, 2] with subjects {2, 5} gives [5, 2].
     */
    @NonNull
    private List<LeXueSubjectDTO> filterSubjectsForCurrentAge() {
        if (allSubjects == null || allSubjects.isEmpty()) {
            return Collections.emptyList();
        }
        List<LeXueAgeDTO.AgeSubject> mappings = null;
        if (ageList != null) {
            for (LeXueAgeDTO age : ageList) {
                if (age != null && age.age == selectedAge) {
                    mappings = age.ageSubjectList;
                    break;
                }
            }
        }
        if (mappings == null || mappings.isEmpty()) {
            return new ArrayList<>(allSubjects);
        }
        List<LeXueSubjectDTO> result = new ArrayList<>();
        for (LeXueAgeDTO.AgeSubject as : mappings) {
            if (as == null || as.subjectId == null) continue;
            for (LeXueSubjectDTO dto : allSubjects) {
                if (dto != null && dto.id != null && dto.id.longValue() == as.subjectId.longValue()) {
                    result.add(dto);
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Refreshes the tabs for the new age and selects the subject saved for that age, or else the
     * first subject. If none has a positive id, subjectId becomes -1, the cards are cleared and
     * the empty view is shown. The selection is saved only when it differs from the current one,
     * and the subject is reloaded either way.
     */
    private void applyAgeFilterAndReload() {
        HomeNavigationView navigationView = findViewById(R.id.navigation_tabs);
        List<LeXueSubjectDTO> visible = filterSubjectsForCurrentAge();
        if (navigationView != null) {
            navigationView.setData(visible);
        }
        LeXueSubjectDTO target = pickInitialSubject(visible);
        long newSubjectId = (target != null && target.id != null) ? target.id : -1L;
        if (newSubjectId <= 0) {
            target = pickFirstSubject(visible);
            newSubjectId = (target != null && target.id != null) ? target.id : -1L;
        }
        if (newSubjectId <= 0) {
            subjectId = -1;
            courseCardAdapter.setData(new ArrayList<>());
            if (emptyView != null) {
                emptyView.setVisibility(View.VISIBLE);
            }
            return;
        }
        if (newSubjectId != subjectId) {
            subjectId = newSubjectId;
            persistSelectedSubjectId(subjectId);
        }
        if (navigationView != null) {
            navigationView.setSelectedSubject(subjectId);
        }
        loadIndex(subjectId);
    }

    private void loadIndex(long targetSubjectId) {
        // Both cursors start at the saved sortOrder, so the first request resumes near the last
        // card viewed. All paging flags are reset. Stale replies return without clearing the
        // loading flags, so resetting them here is what lets a new subject start loading while an
        // older request is still pending.
        nextSortOrder = prevSortOrder = readPersistedSortOrder(targetSubjectId);
        noMoreNext = false;
        noMorePrev = false;
        isLoadingNext = false;
        isLoadingPrev = false;
        lastPageStartIndex = 0;
        lastSavedSortOrder = null;

        // Clearing the adapter before the request means a failed or empty first page shows only
        // the empty view.
        courseCardAdapter.setData(new ArrayList<>());
        if (emptyView != null) emptyView.setVisibility(View.GONE);
        if (btnGoToFirst != null) btnGoToFirst.setVisibility(View.GONE);
        loadingCount = 0;

        requestPage(targetSubjectId, "next", true);
    }

    private void loadNextPage() {
        if (isLoadingNext || noMoreNext || subjectId <= 0) return;
        requestPage(subjectId, "next", false);
    }

    private void loadPrevPage() {
        if (isLoadingPrev || noMorePrev || subjectId <= 0) return;
        requestPage(subjectId, "prev", false);
    }

    /**
     * Loads one page in the direction next or prev, starting from that direction's cursor. The
     * initial load sets both loading flags and shows the spinner; later loads show an inline
     * loader at the head or tail of the list. Replies are ignored if the subject or age changed in
     * the meantime.
     */
    private void requestPage(long requestSubjectId, @NonNull String direction, boolean isInitialLoad) {
        final boolean isPrev = "prev".equals(direction);
        if (isInitialLoad) {
            isLoadingNext = isLoadingPrev = true;
            showLoading();
        } else if (isPrev) {
            isLoadingPrev = true;
            courseCardAdapter.setShowHeader(true);
        } else {
            isLoadingNext = true;
            courseCardAdapter.setShowNextLoading(true);
        }
        Log.d("debugpage", "request page direction=" + direction + " initial=" + isInitialLoad);
        long cursor = isPrev ? prevSortOrder : nextSortOrder;
        final int requestAge = selectedAge;
        LeXueRepository.loadSubjectTree(requestSubjectId, requestAge, cursor, direction,
                new LeXueRepository.ResultCallback<LeXueSubjectTreeDTO>() {
            @Override
            public void onSuccess(@NonNull LeXueSubjectTreeDTO dto) {
                if (requestSubjectId != subjectId || requestAge != selectedAge) return;
                if (isInitialLoad) {
                    hideLoading();
                    isLoadingNext = isLoadingPrev = false;
                } else if (isPrev) {
                    isLoadingPrev = false;
                } else {
                    courseCardAdapter.setShowNextLoading(false);
                    isLoadingNext = false;
                }

                // An empty page ends paging. After the initial load both directions stop and the
                // empty view shows. Otherwise only the requesting direction stops, and a stop
                // going forward shows the end marker.
                List<LeXueCategoryDTO> categories = dto.subject != null ? dto.subject.categoryList : null;
                if (categories == null || categories.isEmpty()) {
                    if (isInitialLoad) {
                        noMoreNext = noMorePrev = true;
                        if (emptyView != null) emptyView.setVisibility(View.VISIBLE);
                    } else if (isPrev) {
                        courseCardAdapter.setShowHeader(false);
                        noMorePrev = true;
                    } else {
                        noMoreNext = true;
                        courseCardAdapter.setShowEnd(true);
                    }
                    return;
                }

                // Finds the page's sortOrder range, ignoring nulls. If no category has a
                // sortOrder, the sentinels remain and the cursors are left unchanged.
                long pageMaxSort = Long.MIN_VALUE;
                long pageMinSort = Long.MAX_VALUE;
                for (LeXueCategoryDTO cat : categories) {
                    if (cat == null || cat.sortOrder == null) continue;
                    if (cat.sortOrder > pageMaxSort) pageMaxSort = cat.sortOrder;
                    if (cat.sortOrder < pageMinSort) pageMinSort = cat.sortOrder;
                }
                // The initial load moves both cursors; other loads move only their own. A false
                // hasNext or hasPrev closes that direction even when the page had content.
                if (isInitialLoad) {
                    if (pageMaxSort != Long.MIN_VALUE) nextSortOrder = pageMaxSort + 1;
                    if (pageMinSort != Long.MAX_VALUE) prevSortOrder = pageMinSort;
                    if (!dto.hasNext) noMoreNext = true;
                    if (!dto.hasPrev) noMorePrev = true;
                } else if (isPrev) {
                    if (pageMinSort != Long.MAX_VALUE) prevSortOrder = pageMinSort;
                    if (!dto.hasPrev) noMorePrev = true;
                } else {
                    if (pageMaxSort != Long.MIN_VALUE) nextSortOrder = pageMaxSort + 1;
                    if (!dto.hasNext) noMoreNext = true;
                }

                // Appended pages continue the palette from the current item count; initial and
                // prepended pages start at 0.
                int paletteOffset = (isInitialLoad || isPrev)
                        ? 0 : courseCardAdapter.getItemCount();

                List<CourseCategory> courseCategories = mapTreeToUi(dto, paletteOffset);
                List<CourseCategory> newItems = new ArrayList<>(courseCategories.size());
                // Drops cards already in the adapter, by categoryId, so overlapping pages never
                // add duplicates; cards without an id are dropped as well. If nothing new remains,
                // a prev load only hides its head loader.
                for (CourseCategory cc : courseCategories) {
                    if (cc == null || cc.categoryId == null) continue;
                    if (!courseCardAdapter.containsCategory(cc.categoryId)) {
                        newItems.add(cc);
                    }
                }
                if (newItems.isEmpty()) {
                    if (isPrev) courseCardAdapter.setShowHeader(false);
                    return;
                }

                if (isInitialLoad) {
                    courseCardAdapter.setData(newItems);
                    lastPageStartIndex = 0;
                } else if (isPrev) {
                    // 维持用户视觉定位：先记录首可见 item 的 left 偏移
                    LinearLayoutManager lm = (LinearLayoutManager) rvCourses.getLayoutManager();
                    int anchorAdapterPos = lm != null ? lm.findFirstVisibleItemPosition() : RecyclerView.NO_POSITION;
                    // hf is 1 while the head loader occupies adapter position 0. If the first
                    // visible adapter position is 3 with the loader shown, the card index is 2.
                    // After the loader is hidden and 5 cards are prepended, that card is at
                    // position 7 and is scrolled back to its former left offset.
                    int hf = courseCardAdapter.isHeaderVisible() ? 1 : 0;
                    int anchorItemPos = anchorAdapterPos == RecyclerView.NO_POSITION
                            ? 0 : Math.max(0, anchorAdapterPos - hf);
                    int anchorOffset = 0;
                    if (lm != null) {
                        View anchorView = lm.findViewByPosition(anchorItemPos + hf);
                        if (anchorView != null) anchorOffset = anchorView.getLeft();
                    }
                    // 关闭 header loading 状态
                    courseCardAdapter.setShowHeader(false);
                    courseCardAdapter.prependData(newItems);
                    // The last appended page moves right by the prepended count, so its start
                    // index moves with it.
                    lastPageStartIndex += newItems.size();
                    if (lm != null) {
                        lm.scrollToPositionWithOffset(anchorItemPos + newItems.size(), anchorOffset);
                    }
                } else {
                    courseCardAdapter.appendData(newItems);
                    // paletteOffset held the item count before appending, which is the index where
                    // this page begins.
                    lastPageStartIndex = paletteOffset;
                }

                if (noMoreNext) {
                    courseCardAdapter.setShowEnd(true);
                }
                // After an initial or next page, the preload check runs again in a posted
                // runnable. A short page may already show its own start, and no scroll would
                // trigger the check.
                if (!isPrev && !noMoreNext) {
                    rvCourses.post(() -> maybePreloadNextPage());
                }
            }

            @Override
            public void onError(String message) {
                // Clears only the failed direction's loading state, so scrolling can retry; the
                // noMore flags are left as they were. A failed initial load shows the empty view
                // with its retry button.
                if (requestSubjectId != subjectId || requestAge != selectedAge) return;
                if (isInitialLoad) {
                    hideLoading();
                    isLoadingNext = isLoadingPrev = false;
                    if (emptyView != null) {
                        emptyView.setVisibility(View.VISIBLE);
                    }
                } else if (isPrev) {
                    courseCardAdapter.setShowHeader(false);
                    isLoadingPrev = false;
                } else {
                    courseCardAdapter.setShowNextLoading(false);
                    isLoadingNext = false;
                }
                Log.e(TAG, "subject.index failed: " + message);
            }
        });
    }

    private void persistSelectedSubjectId(long id) {
        // The key includes the current age (age 3 gives selected_subject_id_3), so the choice made
        // for one age is not overwritten when another age is selected.
        getContext().getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE)
                .edit()
                .putLong(KEY_SELECTED_SUBJECT_ID + "_" + selectedAge, id)
                .apply();
    }

    @Nullable
    private LeXueSubjectDTO pickInitialSubject(@NonNull List<LeXueSubjectDTO> list) {
        // Returns the subject saved for the current age if it is in the list; otherwise the first
        // element, or null for an empty list. The first element can itself be null or lack an id,
        // so callers check both.
        long saved = getContext().getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE)
                .getLong(KEY_SELECTED_SUBJECT_ID + "_" + selectedAge, -1L);
        if (saved > 0) {
            for (LeXueSubjectDTO item : list) {
                if (item != null && item.id != null && item.id == saved) {
                    return item;
                }
            }
        }
        return pickFirstSubject(list);
    }

    @Nullable
    private static LeXueSubjectDTO pickFirstSubject(@NonNull List<LeXueSubjectDTO> list) {
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * Converts one page of categories into cards. For a category with sub-groups, the sub-groups
     * are sorted by sortOrder, each keeps its own course list, and the first supplies the card's
     * title, label, cover and initial courses. Otherwise the category's own knowledge list becomes
     * the courses. A null category is skipped but still advances the palette index.
     */
    @NonNull
    private List<CourseCategory> mapTreeToUi(@NonNull LeXueSubjectTreeDTO dto, int paletteOffset) {
        if (dto.subject == null || dto.subject.categoryList == null) {
            return Collections.emptyList();
        }
        List<CourseCategory> result = new ArrayList<>();
        List<LeXueCategoryDTO> categories = dto.subject.categoryList;
        for (int i = 0; i < categories.size(); i++) {
            LeXueCategoryDTO cat = categories.get(i);
            if (cat == null) continue;
            int[] palette = CATEGORY_PALETTES[(paletteOffset + i) % CATEGORY_PALETTES.length];
            String subTitle = cat.ext != null ? cat.ext : "";
            String subLabel = cat.subtitle != null ? cat.subtitle : "";
            String subCover = cat.coverImageLevel1;
            List<CourseCategory.SubCategory> media = Collections.emptyList();
            List<SmallCourse> initialCourses;
            if (cat.subCategoryList != null && !cat.subCategoryList.isEmpty()) {
                // Null sub-categories are removed into a copy before sorting, so the response list
                // is not reordered.
                List<LeXueSubCategoryDTO> sorted = new ArrayList<>(cat.subCategoryList.size());
                for (LeXueSubCategoryDTO s : cat.subCategoryList) {
                    if (s != null) sorted.add(s);
                }
                Collections.sort(sorted, SUB_CATEGORY_BY_SORT_ORDER);
                List<CourseCategory.SubCategory> built = new ArrayList<>(sorted.size());
                for (int j = 0; j < sorted.size(); j++) {
                    LeXueSubCategoryDTO sub = sorted.get(j);
                    List<LeXueKnowledgeDTO> src = sub.knowledgeList != null
                            ? new ArrayList<>(sub.knowledgeList) : new ArrayList<>();
                    // A game tile is appended last, only when the game settings have a URL and the
                    // group names a review game. fetchGameStatus runs before mapping, so a cached
                    // status is copied onto the tile at once. Otherwise the tile is updated later
                    // through applyGameStatusToAdapter.
                    if (gameDTO!=null&&!TextUtils.isEmpty(gameDTO.gameUrl)&&!TextUtils.isEmpty(sub.reviewGameId)) { // 添加游戏卡片（status 由游戏数据异步获取更新）
                        LeXueKnowledgeDTO game = new LeXueKnowledgeDTO();
                        game.gameIds = sub.reviewGameId;
                        game.coverImage = gameDTO.gameCoverUrl;
                        game.title = gameDTO.gameTitle;
                        src.add(game);
                        fetchGameStatus(game);
                    }
                    // After sorting, sub-group 0 replaces the category-level defaults; its values
                    // can be null, unlike the defaults, which fall back to "".
                    if (j == 0) {
                        subTitle = sub.title;
                        subLabel = sub.subtitle;
                        subCover = sub.coverImageLevel1;
                    }
                    built.add(new CourseCategory.SubCategory(sub.title,
                            mapKnowledgeList(src),
                            sub.id, sub.subtitle, sub.coverImageLevel1));
                }
                media = built;
                initialCourses = built.isEmpty() ? Collections.emptyList() : built.get(0).courses;
            } else {
                List<LeXueKnowledgeDTO> src = cat.knowledgeList != null
                        ? new ArrayList<>(cat.knowledgeList) : new ArrayList<>();
                if (gameDTO!=null&&!TextUtils.isEmpty(gameDTO.gameUrl)&&!TextUtils.isEmpty(cat.reviewGameId)) { // 添加游戏卡片（status 由游戏数据异步获取更新）
                    LeXueKnowledgeDTO game = new LeXueKnowledgeDTO();
                    game.gameIds = cat.reviewGameId;
                    game.coverImage = gameDTO.gameCoverUrl;
                    game.title = gameDTO.gameTitle;
                    src.add(game);
                    fetchGameStatus(game);
                }
                initialCourses = mapKnowledgeList(src);
            }
            // Cards take the current subjectId and start with initialIndex 0.
            CourseCategory vm = new CourseCategory(subjectId,
                    cat.title != null ? cat.title : "",
                    subTitle,
                    subLabel,
                    palette[0], palette[1], palette[2], palette[3], initialCourses,
                    subCover,
                    cat.id, media, 0, cat.sortOrder);
            result.add(vm);
        }
        return result;
    }

    /**
     * On a cache hit the status is set on the DTO synchronously and no request is made. Otherwise
     * the key is added to inFlightGameStatus; if it was already there, another request is pending
     * and this call returns, leaving that request to update the adapter. Both callbacks remove the
     * key, so a failed fetch is retried the next time the tile is built.
     */
    private void fetchGameStatus(@NonNull LeXueKnowledgeDTO game) {
        final String gameIds = game.gameIds;
        if (TextUtils.isEmpty(gameIds)) return;
        String cached = gameStatusCache.get(gameIds);
        if (cached != null) {
            game.gameStatus = cached;
            return;
        }
        if (!inFlightGameStatus.add(gameIds)) return;

        LeXueRepository.loadGameStatus(gameIds, new LeXueRepository.ResultCallback<LexueGameStatusResponseDTO>() {
            @Override
            public void onSuccess(@NonNull LexueGameStatusResponseDTO dto) {
                inFlightGameStatus.remove(gameIds);
                String status = computeGameStatus(dto);
                gameStatusCache.put(gameIds, status);
                game.gameStatus = status;
                applyGameStatusToAdapter(gameIds, status);
            }

            @Override
            public void onError(String message) {
                inFlightGameStatus.remove(gameIds);
                Log.e(TAG, "game.status failed: " + message);
            }
        }, gameDTO.gameVid);
    }

    /**
     * Drops the cached value first, so cards built meanwhile do not reuse the old status. It then
     * requests again unless a request for the same key is already in flight. It has no DTO to
     * update and only pushes the result into the adapter.
     */
    private void refetchGameStatus(@NonNull String gameIds) {
        if (TextUtils.isEmpty(gameIds)) return;
        gameStatusCache.remove(gameIds);
        if (!inFlightGameStatus.add(gameIds)) return;

        LeXueRepository.loadGameStatus(gameIds, new LeXueRepository.ResultCallback<LexueGameStatusResponseDTO>() {
            @Override
            public void onSuccess(@NonNull LexueGameStatusResponseDTO dto) {
                inFlightGameStatus.remove(gameIds);
                String status = computeGameStatus(dto);
                gameStatusCache.put(gameIds, status);
                applyGameStatusToAdapter(gameIds, status);
            }

            @Override
            public void onError(String message) {
                inFlightGameStatus.remove(gameIds);
                Log.e(TAG, "game.status refresh failed: " + message);
            }
        }, gameDTO.gameVid);
    }

    /**
     * Scans every data item and replaces only cards whose rebuilt version is a different object.
     * Reference comparison is the change test, so the rebuild helpers must return their input when
     * nothing differs.
     */
    private void applyGameStatusToAdapter(@NonNull String gameIds, @NonNull String newStatus) {
        if (courseCardAdapter == null) return;
        for (int i = 0; i < courseCardAdapter.getDataSize(); i++) {
            CourseCategory cate = courseCardAdapter.getDataItem(i);
            if (cate == null) continue;
            CourseCategory updated = rebuildCategoryWithGameStatus(cate, gameIds, newStatus);
            if (updated != cate) {
                courseCardAdapter.updateItem(i, updated);
            }
        }
    }

    /**
     * Copy-on-write: the top-level courses and each sub-group are rebuilt. A new sub-group list is
     * used only if some sub-group changed, and a new card is built only if either list changed.
     * All other card fields are copied, with subjectId taken from the current field.
     */
    @NonNull
    private CourseCategory rebuildCategoryWithGameStatus(@NonNull CourseCategory cate,
                                                         @NonNull String gameIds,
                                                         @NonNull String newStatus) {
        List<SmallCourse> newCourses = rebuildSmallsWithGameStatus(cate.courses, gameIds, newStatus);
        List<CourseCategory.SubCategory> newSubCats = cate.subCategories;
        if (!cate.subCategories.isEmpty()) {
            boolean anySubChanged = false;
            List<CourseCategory.SubCategory> list = new ArrayList<>(cate.subCategories.size());
            for (CourseCategory.SubCategory sc : cate.subCategories) {
                List<SmallCourse> scCourses = rebuildSmallsWithGameStatus(sc.courses, gameIds, newStatus);
                if (scCourses != sc.courses) {
                    anySubChanged = true;
                    list.add(new CourseCategory.SubCategory(sc.title, scCourses,
                            sc.subCategoryId, sc.subTitle, sc.coverImage));
                } else {
                    list.add(sc);
                }
            }
            if (anySubChanged) newSubCats = list;
        }
        if (newCourses == cate.courses && newSubCats == cate.subCategories) {
            return cate;
        }
        return new CourseCategory(subjectId, cate.categoryTitle,
                cate.subTitle, cate.badgeText, cate.bgRes, cate.bgResSelected, cate.iconRes, cate.iconResAlt,
                newCourses, cate.coverImage, cate.categoryId, newSubCats, cate.initialIndex, cate.sortOrder);
    }

    /**
     * Returns src itself unless a tile with exactly these gameIds shows a different status. The
     * list is copied on the first change, and only the matching positions get new SmallCourse
     * objects.
     */
    @NonNull
    private List<SmallCourse> rebuildSmallsWithGameStatus(@NonNull List<SmallCourse> src,
                                                          @NonNull String gameIds,
                                                          @NonNull String newStatus) {
        List<SmallCourse> result = null;
        for (int i = 0; i < src.size(); i++) {
            SmallCourse s = src.get(i);
            if (s == null) continue;
            if (gameIds.equals(s.gameIds) && !newStatus.equals(s.gameStatus)) {
                if (result == null) result = new ArrayList<>(src);
                result.set(i, new SmallCourse(s.name, s.iconRes, s.placeholderRes,
                        s.isVip, s.status, s.showBadge, s.coverImage,
                        s.vid, s.knowledgeId, s.categoryId,
                        s.gameIds, newStatus));
            }
        }
        return result == null ? src : result;
    }

    @NonNull
    private static String computeGameStatus(@NonNull LexueGameStatusResponseDTO dto) {
        List<LexueGameStatusDTO> records = dto.records;
        if (records == null || records.isEmpty()) {
            return "去挑战";
        }
        boolean hasExists = false;
        boolean hasNotExists = false;
        for (LexueGameStatusDTO r : records) {
            if (r == null) continue;
            if (r.status) {
                hasExists = true;
            } else {
                hasNotExists = true;
            }
        }
        if (hasExists && !hasNotExists) {
            return "已完成";
        } else if (hasNotExists && !hasExists) {
            return "去挑战";
        } else {
            return "挑战中";
        }
    }

    @NonNull
    private List<SmallCourse> mapKnowledgeList(@Nullable List<LeXueKnowledgeDTO> list) {
        if (list == null || list.isEmpty()) return Collections.emptyList();
        List<SmallCourse> result = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            LeXueKnowledgeDTO k = list.get(i);
            if (k == null) continue;
            String title = k.title != null ? k.title : "";
            int bg = SMALL_BG_PALETTE[i % SMALL_BG_PALETTE.length];
            boolean isVip = k.previewEnabled == null || k.previewEnabled != 1;
            result.add(new SmallCourse(title, bg, 0, isVip,
                    SmallCourse.LearningStatus.fromStudyStatus(k.studyStatus),
                    false, k.coverImage, k.videoId, k.id, k.categoryId, k.gameIds,k.gameStatus));
        }
        return result;
    }

    /**
     * Uses the same replace-only-changed scan as applyGameStatusToAdapter, here driven by the
     * video broadcasts.
     */
    private void applyLearningStatusToAdapter(long knowledgeId,
                                              @Nullable String vid,
                                              @NonNull SmallCourse.LearningStatus targetStatus) {
        if (courseCardAdapter == null) return;

        for (int i = 0; i < courseCardAdapter.getDataSize(); i++) {
            CourseCategory category = courseCardAdapter.getDataItem(i);
            if (category == null) continue;
            CourseCategory updatedCategory = rebuildCategoryWithLearningStatus(category, knowledgeId, vid, targetStatus);
            if (updatedCategory != category) {
                courseCardAdapter.updateItem(i, updatedCategory);
            }
        }
    }

    /**
     * Mirrors rebuildCategoryWithGameStatus: it returns the same card when no course changed, and
     * otherwise a new card with rebuilt course lists and all other fields copied.
     */
    @NonNull
    private CourseCategory rebuildCategoryWithLearningStatus(@NonNull CourseCategory category,
                                                             long knowledgeId,
                                                             @Nullable String vid,
                                                             @NonNull SmallCourse.LearningStatus targetStatus) {
        List<SmallCourse> newCourses = rebuildSmallsWithLearningStatus(category.courses, knowledgeId, vid, targetStatus);
        List<CourseCategory.SubCategory> newSubCategories = category.subCategories;
        if (!category.subCategories.isEmpty()) {
            boolean changed = false;
            List<CourseCategory.SubCategory> list = new ArrayList<>(category.subCategories.size());
            for (CourseCategory.SubCategory subCategory : category.subCategories) {
                List<SmallCourse> subCourses = rebuildSmallsWithLearningStatus(subCategory.courses, knowledgeId, vid, targetStatus);
                if (subCourses != subCategory.courses) {
                    changed = true;
                    list.add(new CourseCategory.SubCategory(subCategory.title, subCourses,
                            subCategory.subCategoryId, subCategory.subTitle, subCategory.coverImage));
                } else {
                    list.add(subCategory);
                }
            }
            if (changed) {
                newSubCategories = list;
            }
        }

        if (newCourses == category.courses && newSubCategories == category.subCategories) {
            return category;
        }

        return new CourseCategory(subjectId, category.categoryTitle,
                category.subTitle, category.badgeText, category.bgRes, category.bgResSelected,
                category.iconRes, category.iconResAlt, newCourses, category.coverImage,
                category.categoryId, newSubCategories, category.initialIndex, category.sortOrder);
    }

    @NonNull
    private List<SmallCourse> rebuildSmallsWithLearningStatus(@NonNull List<SmallCourse> src,
                                                              long knowledgeId,
                                                              @Nullable String vid,
                                                              @NonNull SmallCourse.LearningStatus targetStatus) {
        List<SmallCourse> result = null;
        for (int i = 0; i < src.size(); i++) {
            SmallCourse current = src.get(i);
            if (current == null) continue;
            // 游戏关卡：跳过学习状态更新，交由游戏逻辑（game.status 接口）统一管理
            if (!TextUtils.isEmpty(current.gameIds)) continue;
            // A tile matches only when knowledgeId is positive and equal and vid is non-empty and
            // equal, so a broadcast carrying just one of the two changes nothing.
            boolean match = knowledgeId > 0 && current.knowledgeId != null && knowledgeId == current.knowledgeId
                    && !TextUtils.isEmpty(vid) && vid.equals(current.vid);
            if (!match) continue;

            SmallCourse.LearningStatus nextStatus = resolveNextLearningStatus(current.status, targetStatus);
            // A tile whose status would stay the same keeps its object, so a list with no changes
            // is returned as is.
            if (nextStatus == current.status) continue;

            if (result == null) result = new ArrayList<>(src);
            result.set(i, new SmallCourse(current.name, current.iconRes, current.placeholderRes,
                    current.isVip, nextStatus, current.showBadge, current.coverImage,
                    current.vid, current.knowledgeId, current.categoryId,
                    current.gameIds, current.gameStatus));
        }
        return result == null ? src : result;
    }

    /**
     * COMPLETED is sticky: a COMPLETED target always wins, and a completed tile ignores a CONTINUE
     * target. A start broadcast for a finished video therefore leaves it COMPLETED.
     */
    @NonNull
    private static SmallCourse.LearningStatus resolveNextLearningStatus(@NonNull SmallCourse.LearningStatus current,
                                                                        @NonNull SmallCourse.LearningStatus target) {
        if (target == SmallCourse.LearningStatus.COMPLETED) {
            return target;
        }
        if (current == SmallCourse.LearningStatus.COMPLETED) {
            return current;
        }
        return target;
    }

    /**
     * Sorts by ascending sortOrder, with a null sortOrder or null element last: 3, null, 1 sorts
     * to 1, 3, null.
     */
    private static final Comparator<LeXueSubCategoryDTO> SUB_CATEGORY_BY_SORT_ORDER =
            (a, b) -> {
                Long sa = a != null ? a.sortOrder : null;
                Long sb = b != null ? b.sortOrder : null;
                if (sa == null && sb == null) return 0;
                if (sa == null) return 1;
                if (sb == null) return -1;
                return Long.compare(sa, sb);
            };



    // ===== 登录/登出 =====

    @Subscribe(eventType = "kubus://child/notification/login_change", threadMode = ThreadMode.MAIN)
    public void onLoginStatusChanged(Event event) {
        // Runs on the main thread, as the subscription requests. The cached game status is cleared
        // so that reloaded cards request fresh values. The current subject is then reloaded if one
        // is selected.
        gameStatusCache.clear();
        if (subjectId > 0) {
            loadIndex(subjectId);
        }
    }

    /**
     * The first comma-separated id is the game that opens, and the full list goes along as
     * gameids: 12,34 opens game 12 with gameids 12,34. The game URL and video id are URL-encoded
     * into the route. The key is stored as pendingGameStatusRefresh before navigating so
     * onHostResume refreshes its status.
     */
    private void gotoGame(String gameIds) {
        if (!TextUtils.isEmpty(gameIds)) {
        String[] split = gameIds.split(",");
            String gameId = gameIds;
            if (split != null && split.length > 0) {
                gameId = split[0];
            }
            Bundle bundle = new Bundle();
            bundle.putString("gameSource", "lexue");
            String url = "youkukids://page/moyugame?game=" + gameId + "&gameids=" + gameIds + "&domain=" + PlayerUrlCodec.encode(gameDTO.gameUrl) + "&spmA=a2h19"
                    + "&vid=" + PlayerUrlCodec.encode(gameDTO.gameVid);
            if (!TextUtils.isEmpty(url)) {
                pendingGameStatusRefresh = gameIds;

                Nav.a(getContext()).a(bundle).aR(url);
            }
        }
    }

    public void updateUserViews() {
        // Forwards to the user card header; does nothing before onHostCreate creates the header.
        if (headerWrapper != null) {
            headerWrapper.updateUserViews();
        }
    }

    private int getNotchType() {
        // Fixed at 2, so setImmersiveImpl always takes the fullScreenOnAttach or
        // fullScreenWithStatus path.
        return 2;
    }
}
