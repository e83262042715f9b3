/*
 * Runs the second-level learning page for one subject: a horizontal row of level tabs
 * (categories), an optional row of sub-category tabs, and a horizontal strip of knowledge cards,
 * which may end with one review-game card. onCreate reads the subject, the starting ids and the
 * game extras, and builds the three RecyclerViews. loadDetail then fetches the categories, and
 * bindLevelTabs, bindSubTabs and bindCards turn activeCategoryId and activeSubCategoryId into the
 * visible tabs and cards. A tab click goes through refreshKnowledge, which fetches a knowledge
 * list only when the chosen DTO has none cached. Card state lives in both cardAdapter and
 * currentCards, and the updates from broadcasts, game status and the event bus rewrite both. Each
 * method first asks AndroidInstantRuntime whether its key is supported and, if it is, passes the
 * call to $ipChange.ipc$dispatch instead of running its own body.
 */
package com.dalroria.android.lexue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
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
import com.dalroria.android.lexue.dto.LeXueCategoryDTO;
import com.dalroria.android.lexue.dto.LeXueKnowledgeDTO;
import com.dalroria.android.lexue.dto.LeXueSubCategoryDTO;
import com.dalroria.android.lexue.dto.LexueGameStatusDTO;
import com.dalroria.android.lexue.dto.LexueGameStatusResponseDTO;
import com.dalroria.android.parent.dto.ParentMsgDTO;
import com.dalroria.android.parent.manager.ParentMessageManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 乐学二级页（单学科，含等级 Tab 与子分类 Tab）。
 */
public class SecondTabActivity extends AppCompatActivity implements OnNotchCallBack {

    /**
     * Read at the top of every method in this class. When AndroidInstantRuntime.support accepts
     * the method's key, the arguments go to ipc$dispatch and the local body below that check does
     * not run.
     */
    private static transient /* synthetic */ IpChange $ipChange;
    private static final String TAG = "LeXueSecondTabActivity";

    /**
     * Extra keys for intents. EXTRA_KNOWLEDGE_ID, EXTRA_VID and EXTRA_IS_LAST are read only from
     * video broadcasts in videoStatusReceiver. The other keys are read from the launching intent
     * in onCreate.
     */
    public static final String EXTRA_SUBJECT_ID = "subjectId";
    public static final String EXTRA_CATEGORY_ID = "categoryId";
    public static final String EXTRA_SUB_CATEGORY_ID = "subCategoryId";
    public static final String EXTRA_KNOWLEDGE_ID = "knowledgeId";
    public static final String EXTRA_VID = "vid";
    public static final String EXTRA_AGE = "age";
    public static final String EXTRA_GAME_URL = "gameUrl";
    public static final String EXTRA_GAME_VID = "gameVid";
    public static final String EXTRA_IS_LAST = "isLast";
    public static final String EXTRA_GAME_COVER_URL = "gameCoverUrl";
    public static final String EXTRA_GAME_TITLE = "gameTitle";

    /** LocalBroadcast actions for video start/complete. */
    public static final String ACTION_LEXUE_VIDEO_START = "com.dalroria.android.lexue.video_start";
    /**
     * Only a broadcast whose action equals this constant produces COMPLETED. The other registered
     * action, ACTION_LEXUE_VIDEO_START, produces CONTINUE.
     */
    public static final String ACTION_LEXUE_VIDEO_COMPLETE = "com.dalroria.android.lexue.video_complete";

    /** Card background palette, rotated by position. */
    private static final int[] CARD_BG_PALETTE = {
            R.drawable.img_cover_bg_bread,
            R.drawable.img_cover_bg_cake,
            R.drawable.img_cover_bg_cherry,
            R.drawable.img_cover_bg_sandwich,
    };

    /**
     * Sorts sub-categories by ascending sortOrder. A null DTO counts as having no sortOrder, a
     * missing sortOrder sorts after every present one, and two missing values compare equal.
     * Example: 5 against null returns -1, so 5 comes first. pickDefaultSubCategory uses this order
     * to pick the smallest entry.
     */
    private static final Comparator<LeXueSubCategoryDTO> SUB_CATEGORY_BY_SORT_ORDER = new Comparator<LeXueSubCategoryDTO>() {
        private static transient /* synthetic */ IpChange $ipChange;

        @Override
        public int compare(LeXueSubCategoryDTO a, LeXueSubCategoryDTO b) {
            IpChange ipChange2 = $ipChange;
            if (AndroidInstantRuntime.support(ipChange2, "6591")) {
                return ((Integer) ipChange2.ipc$dispatch("6591", new Object[]{this, a, b})).intValue();
            }
            Long sortA = a != null ? a.sortOrder : null;
            Long sortB = b != null ? b.sortOrder : null;
            if (sortA == null && sortB == null) {
                return 0;
            }
            if (sortA == null) {
                return 1;
            }
            if (sortB == null) {
                return -1;
            }
            // Long.compare returns the sign without subtracting, so two values far apart cannot
            // overflow to the wrong sign.
            return Long.compare(sortA, sortB);
        }
    };

    /**
     * Set to -1 when the extra is missing. Any value of 0 or less makes onCreate finish before
     * anything loads, and the empty view's refresh button also checks that it is positive.
     */
    private long subjectId;
    /**
     * Stays null until a category is chosen. onCreate keeps the intent value only when it is
     * positive, a successful loadDetail fills it with the first non-null category, and level-tab
     * clicks overwrite it. findActiveCategory resolves it against categories.
     */
    @Nullable
    private Long activeCategoryId;
    /**
     * Null when the active level has no sub-categories, in which case bindCards uses the level's
     * own knowledgeList. mapKnowledgeToCards also copies its value into every card it builds.
     */
    @Nullable
    private Long activeSubCategoryId;
    /**
     * Set to 0 when the extra is missing. It is passed unchanged to every category and knowledge
     * request.
     */
    private int age;
    /**
     * bindCards appends the review-game card only when this value is non-empty. gotoGame encodes
     * it into the domain parameter of the game route.
     */
    private String gameUrl;
    /**
     * Sent with both kinds of game-status request and encoded into the vid parameter of the game
     * route.
     */
    private String gameVid;
    private String gameCoverUrl;
    public String gameTitle;

    /**
     * Starts as an empty list, so findActiveCategory and bindLevelTabs can iterate before the
     * first load. Each successful loadDetail replaces it with its result. The DTOs in it also hold
     * the knowledge lists that refreshKnowledge caches.
     */
    @NonNull
    private List<LeXueCategoryDTO> categories = Collections.emptyList();
    private RecyclerView rvLevelTabs;
    @Nullable
    private LevelTabAdapter levelAdapter;

    private ImageView ivLevelGradientLeft;
    private ImageView ivLevelGradientRight;
    /**
     * Shared by both prompts in openVideo. Each prompt installs its own close and button listeners
     * before it makes the view visible.
     */
    private LexueTipView lexueTipView;
    private NotchProperty notchProperty;

    private RecyclerView rvSubTabs;
    /**
     * Set back to null whenever the active level has no sub-categories.
     */
    @Nullable
    private SubTabAdapter subAdapter;

    private RecyclerView rvCards;
    @Nullable
    private SecondTabCardAdapter cardAdapter;
    /**
     * Holds the same cards as cardAdapter. openVideo builds its playlist from this list, and the
     * two status updaters copy it and patch the same indexes they replace in the adapter.
     */
    @NonNull
    private List<LeXueCourseCard> currentCards = Collections.emptyList();
    private ImageView btnGoToFirst;
    private ImageView loadingView;
    /**
     * Counts showLoading calls that have no matching hideLoading yet. The spinner goes away and
     * the cards come back only when hideLoading brings the count to zero.
     */
    private int loadingCount = 0;
    private View emptyView;
    /**
     * Holds the game ids that gotoGame last opened. onResume uses it once and refetches that
     * status, so the card shows the result when the user comes back.
     */
    @Nullable
    private String pendingGameStatusRefresh;

    /**
     * Maps a gameIds string to its computed status label. fetchGameStatus reads it before making a
     * request, and refetchGameStatus removes one key before requesting again.
     */
    private final Map<String, String> gameStatusCache = new HashMap<>();
    /**
     * Holds the gameIds keys that have a request running. When add() returns false, a second
     * request for the same ids is not started. Both the success and the error callbacks remove the
     * key.
     */
    private final Set<String> inFlightGameStatus = new HashSet<>();

    /**
     * Receives video start/complete broadcasts.
     * Matches cards by knowledgeId + vid and advances their learning status in the adapter.
     */
    private final BroadcastReceiver videoStatusReceiver = new BroadcastReceiver() {
        private static transient /* synthetic */ IpChange $ipChange;

        @Override
        public void onReceive(Context context, Intent intent) {
            IpChange ipChange2 = $ipChange;
            if (AndroidInstantRuntime.support(ipChange2, "4110")) {
                ipChange2.ipc$dispatch("4110", new Object[]{this, context, intent});
                return;
            }
            // A broadcast with no action is ignored.
            if (intent == null || TextUtils.isEmpty(intent.getAction())) {
                return;
            }
            // -1 marks a missing knowledge id. The check below rejects only broadcasts where both
            // ids are missing. applyLearningStatusToAdapter, however, matches a card only when the
            // knowledge id is positive and the vid is non-empty.
            long knowledgeId = intent.getLongExtra(EXTRA_KNOWLEDGE_ID, -1L);
            String vid = intent.getStringExtra(EXTRA_VID);
            boolean isLast = intent.getBooleanExtra(EXTRA_IS_LAST, false);
            if (knowledgeId <= 0L && TextUtils.isEmpty(vid)) {
                return;
            }
            // With the two registered actions, anything other than the complete action is the
            // start action and maps to CONTINUE. resolveNextLearningStatus later keeps a completed
            // card from moving back.
            SmallCourse.LearningStatus next = ACTION_LEXUE_VIDEO_COMPLETE.equals(intent.getAction())
                    ? SmallCourse.LearningStatus.COMPLETED
                    : SmallCourse.LearningStatus.CONTINUE;
            applyLearningStatusToAdapter(knowledgeId, vid, next, isLast);
        }
    };

    /**
     * Set on the first pass through setImmersiveImpl, so the decor view gets exactly one
     * visibility listener and not a new one on every call.
     */
    private boolean hasSetSystemUIChangeListener = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "4361")) {
            ipChange2.ipc$dispatch("4361", new Object[]{this, savedInstanceState});
            return;
        }
        // Runs before super.onCreate with forOnAttach set to true, so the window is set up before
        // the content view is attached. onResume and onWindowFocusChanged later call it with
        // false.
        setImmersiveImpl(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second_tab);
        this.subjectId = getIntent().getLongExtra(EXTRA_SUBJECT_ID, -1L);
        long cat = getIntent().getLongExtra(EXTRA_CATEGORY_ID, -1L);
        long sub = getIntent().getLongExtra(EXTRA_SUB_CATEGORY_ID, -1L);
        // A non-positive id from the intent becomes null, which means a default is chosen after
        // loading. Example: a categoryId of -1 becomes null, and loadDetail then selects the first
        // non-null category.
        this.activeCategoryId = cat > 0L ? Long.valueOf(cat) : null;
        this.activeSubCategoryId = sub > 0L ? Long.valueOf(sub) : null;
        this.gameUrl = getIntent().getStringExtra(EXTRA_GAME_URL);
        this.age = getIntent().getIntExtra(EXTRA_AGE, 0);
        this.gameVid = getIntent().getStringExtra(EXTRA_GAME_VID);
        this.gameCoverUrl = getIntent().getStringExtra(EXTRA_GAME_COVER_URL);
        this.gameTitle = getIntent().getStringExtra(EXTRA_GAME_TITLE);
        // The init methods run before the subjectId check, so the views, adapters and listeners
        // exist even on the path that finishes the activity.
        initBackButton();
        initLevelTabRv();
        initSubTabRv();
        initCardsRv();
        initEmptyAndLoading();
        // A missing or non-positive subject id finishes the activity. In that case the event-bus
        // and broadcast registrations below are never made.
        if (this.subjectId <= 0L) {
            Log.e(TAG, "missing subjectId extra; finishing");
            finish();
            return;
        }
        // The load starts before the registrations. A broadcast that arrives before any cards are
        // bound finds an empty adapter and changes nothing.
        loadDetail(this.activeCategoryId, this.activeSubCategoryId);
        // Registering here lets onLoginStatusChanged receive login events. onDestroy unregisters.
        EventBusManager.getInstance().getEventBus().register(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_LEXUE_VIDEO_START);
        filter.addAction(ACTION_LEXUE_VIDEO_COMPLETE);
        // Registers only with the local broadcast manager. The receiver updates cards until
        // onDestroy unregisters it.
        LocalBroadcastManager.getInstance(this).registerReceiver(videoStatusReceiver, filter);
    }

    /**
     * Finds the empty and loading views. The empty view's refresh button reloads with the current
     * active ids, so a retry returns to the same tab and does not fall back to the defaults.
     */
    private void initEmptyAndLoading() {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "4285")) {
            ipChange2.ipc$dispatch("4285", new Object[]{this});
            return;
        }
        this.emptyView = findViewById(R.id.lexue_empty);
        this.loadingView = (ImageView) findViewById(R.id.iv_loading);
        if (this.emptyView != null) {
            View refresh = this.emptyView.findViewById(R.id.lexue_refresh);
            if (refresh != null) {
                refresh.setOnClickListener(new View.OnClickListener() {
                    private static transient /* synthetic */ IpChange $ipChange;

                    @Override
                    public void onClick(View v) {
                        IpChange ipChange2 = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange2, "6902")) {
                            ipChange2.ipc$dispatch("6902", new Object[]{this, v});
                        } else if (SecondTabActivity.this.subjectId > 0L) {
                            SecondTabActivity secondTabActivity = SecondTabActivity.this;
                            secondTabActivity.loadDetail(secondTabActivity.activeCategoryId, SecondTabActivity.this.activeSubCategoryId);
                        }
                    }
                });
            }
        }
    }

    /**
     * Increments loadingCount and hides both the cards and the go-to-first button while the
     * spinner runs. IResourceService sets the spinner drawable on every call, before the animation
     * starts.
     */
    private void showLoading() {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "4468")) {
            ipChange2.ipc$dispatch("4468", new Object[]{this});
            return;
        }
        this.loadingCount++;
        if (this.rvCards != null) {
            // INVISIBLE keeps the card list's layout space, so the layout around it does not move
            // while loading.
            this.rvCards.setVisibility(View.INVISIBLE);
        }
        if (this.btnGoToFirst != null) {
            this.btnGoToFirst.setVisibility(View.GONE);
        }
        // Without a loading view, the count and the card hiding still take effect.
        if (this.loadingView == null) {
            return;
        }
        this.loadingView.setVisibility(View.VISIBLE);
        ServiceManager.getService(IResourceService.class).setLoadingViewDrawable(this.loadingView, AppInfo2.getApplication().getResources());
        DrawableAnimationHelper.startAnimation(this.loadingView.getDrawable());
    }


    /**
     * Empties both the adapter and currentCards and clears the panel title, subtitle and cover. A
     * new load therefore never shows the previous tab's cards under the spinner.
     */
    private void resetContentView() {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "4455")) {
            ipChange2.ipc$dispatch("4455", new Object[]{this});
            return;
        }
        this.currentCards = Collections.emptyList();
        if (this.cardAdapter != null) {
            this.cardAdapter.setPanelInfo(null, null, null);
            this.cardAdapter.setData(Collections.emptyList());
        }
    }

    /**
     * Decrements loadingCount, never below zero, and restores the cards only at zero. Example: two
     * showLoading calls followed by one hideLoading leave the count at 1 and the spinner running.
     * The go-to-first button is not restored here; the updateGoToFirstVisibility call that
     * bindCards posts handles it.
     */
    private void hideLoading() {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "4277")) {
            ipChange2.ipc$dispatch("4277", new Object[]{this});
            return;
        }
        if (this.loadingCount > 0) {
            this.loadingCount--;
        }
        if (this.loadingCount > 0) {
            return;
        }
        if (this.rvCards != null) {
            this.rvCards.setVisibility(View.VISIBLE);
        }
        if (this.loadingView == null) {
            return;
        }
        DrawableAnimationHelper.stopAnimation(this.loadingView.getDrawable());
        this.loadingView.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "4420")) {
            ipChange2.ipc$dispatch("4420", new Object[]{this});
            return;
        }
        super.onResume();
        // Passing false selects the fullScreenWithStatus path in setImmersiveImpl for the notch
        // type that getNotchType returns.
        setImmersiveImpl(false);
        // The pending ids are cleared before the refetch, so the refresh runs once for each return
        // from gotoGame.
        if (!TextUtils.isEmpty(this.pendingGameStatusRefresh)) {
            String gameIds = this.pendingGameStatusRefresh;
            this.pendingGameStatusRefresh = null;
            refetchGameStatus(gameIds);
        }
        // Reports the page's appearance on every resume. onPause reports the matching
        // disappearance.
        UTAnalytics.getInstance().getDefaultTracker().pageAppearDonotSkip("Page_Xkid_Lexue_subject", "Page_Xkid_Lexue_subject");
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "4425")) {
            ipChange2.ipc$dispatch("4425", new Object[]{this, Boolean.valueOf(hasFocus)});
            return;
        }
        super.onWindowFocusChanged(hasFocus);
        // Only gaining focus re-applies immersive mode. Losing focus leaves the window unchanged.
        if (hasFocus) {
            setImmersiveImpl(false);
        }
    }

    /**
     * Hides the action bar and applies a NotchScreenHelper full-screen call chosen by
     * getNotchType. Type 2 uses fullScreenOnAttach when forOnAttach is true and
     * fullScreenWithStatus otherwise, type 1 uses applyFullScreenForActivity, and type 3 returns
     * without any change. Since the getNotchType body returns 2, the onCreate call takes the
     * attach path and later calls take the with-status path.
     */
    private void setImmersiveImpl(boolean forOnAttach) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "4465")) {
            ipChange2.ipc$dispatch("4465", new Object[]{this, Boolean.valueOf(forOnAttach)});
        } else if (getNotchType() == 3) {
        } else {
            if (getSupportActionBar() != null) {
                getSupportActionBar().hide();
            }
            if (getNotchType() == 2) {
                if (forOnAttach) {
                    NotchScreenHelper.getInstance().fullScreenOnAttach(getWindow(), this);
                } else {
                    NotchScreenHelper.getInstance().fullScreenWithStatus(getWindow());
                }
            } else if (getNotchType() == 1) {
                NotchScreenHelper.getInstance().applyFullScreenForActivity(this);
            }
            // The listener is installed on the first call only. Whenever the navigation bar
            // becomes visible, it calls this method again with false to re-apply the full-screen
            // settings.
            if (!this.hasSetSystemUIChangeListener) {
                this.hasSetSystemUIChangeListener = true;
                getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                    private static transient /* synthetic */ IpChange $ipChange;

                    @Override
                    public void onSystemUiVisibilityChange(int visibility) {
                        IpChange ipChange2 = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange2, "3847")) {
                            ipChange2.ipc$dispatch("3847", new Object[]{this, Integer.valueOf(visibility)});
                            return;
                        }
                        // Bit 2 is View.SYSTEM_UI_FLAG_HIDE_NAVIGATION, and the bar is showing
                        // when that bit is clear. Example: a visibility of 0 triggers a re-apply,
                        // while a visibility of 2 does nothing.
                        boolean isNavigationBarShow = (visibility & 2) == 0;
                        if (isNavigationBarShow) {
                            SecondTabActivity.this.setImmersiveImpl(false);
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onNotchPropertyCallback(NotchProperty notchProperty) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "4413")) {
            ipChange2.ipc$dispatch("4413", new Object[]{this, notchProperty});
        } else {
            this.notchProperty = notchProperty;
        }
    }

    /**
     * Makes the back icon log a click event (id 2101) with the page-exit spm and then finish. The
     * second utCustomEvent below runs once during setup, with event id 2201 and the same spm.
     */
    private void initBackButton() {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "4279")) {
            ipChange2.ipc$dispatch("4279", new Object[]{this});
            return;
        }
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            private static transient /* synthetic */ IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "6455")) {
                    ipChange2.ipc$dispatch("6455", new Object[]{this, v});
                    return;
                }
                HashMap<String, String> utParams = new HashMap<>();
                utParams.put("spm", "a2h19.Page_Xkid_Lexue_subject.page_exit.click");
                ServiceManager.getService(IUTBase.class).utCustomEvent("Page_Xkid_Lexue_subject", 2101, null, null, utParams);
                SecondTabActivity.this.finish();
            }
        });
        HashMap<String, String> utParams = new HashMap<>();
        utParams.put("spm", "a2h19.Page_Xkid_Lexue_subject.page_exit.click");
        ServiceManager.getService(IUTBase.class).utCustomEvent("Page_Xkid_Lexue_subject", 2201, null, null, utParams);
    }

    /**
     * Sets up the level tab list: horizontal, fixed size, no item animations, overscroll mode 2
     * (OVER_SCROLL_NEVER), and a 20dp gap before every tab except the first. The gradients update
     * on every scroll. It also finds lexueTipView, which openVideo depends on.
     */
    private void initLevelTabRv() {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "4307")) {
            ipChange2.ipc$dispatch("4307", new Object[]{this});
            return;
        }
        this.rvLevelTabs = (RecyclerView) findViewById(R.id.rv_level_tabs);
        this.ivLevelGradientLeft = (ImageView) findViewById(R.id.iv_level_tabs_gradient_left);
        this.ivLevelGradientRight = (ImageView) findViewById(R.id.iv_level_tabs_gradient_right);
        this.rvLevelTabs.setLayoutManager(new LinearLayoutManager(this, 0, false));
        this.rvLevelTabs.setHasFixedSize(true);
        this.rvLevelTabs.setItemAnimator(null);
        this.rvLevelTabs.setOverScrollMode(2);
        LexueTipView lexueTipView = (LexueTipView) findViewById(R.id.lexue_tip);
        this.lexueTipView = lexueTipView;
        this.rvLevelTabs.addItemDecoration(new RecyclerView.ItemDecoration() {
            private static transient /* synthetic */ IpChange $ipChange;

            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                IpChange ipChange3 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange3, "4049")) {
                    ipChange3.ipc$dispatch("4049", new Object[]{this, outRect, view, parent, state});
                    return;
                }
                int pos = parent.getChildAdapterPosition(view);
                // Position 0 gets no left offset, so the first tab sits flush with the list edge.
                // A view that is not bound (-1) gets no offset either.
                if (pos > 0) {
                    outRect.left = SecondTabActivity.this.dpToPx(20);
                }
            }
        });
        this.rvLevelTabs.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private static transient /* synthetic */ IpChange $ipChange;

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                IpChange ipChange3 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange3, "6812")) {
                    ipChange3.ipc$dispatch("6812", new Object[]{this, recyclerView, Integer.valueOf(dx), Integer.valueOf(dy)});
                } else {
                    // Every scroll recomputes which of the two edge gradients to show.
                    SecondTabActivity.this.updateLevelTabGradients();
                }
            }
        });
    }

    /**
     * Shows the left gradient only when the tabs can still scroll left
     * (canScrollHorizontally(-1)), and the right gradient only when they can still scroll right.
     * Example: at the start of a long row the left is GONE and the right VISIBLE; when all tabs
     * fit on screen both are GONE.
     */
    private void updateLevelTabGradients() {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "4541")) {
            ipChange2.ipc$dispatch("4541", new Object[]{this});
        } else if (this.rvLevelTabs == null || this.ivLevelGradientLeft == null || this.ivLevelGradientRight == null) {
        } else {
            boolean moreLeft = this.rvLevelTabs.canScrollHorizontally(-1);
            boolean moreRight = this.rvLevelTabs.canScrollHorizontally(1);
            this.ivLevelGradientLeft.setVisibility(moreLeft ? View.VISIBLE : View.GONE);
            this.ivLevelGradientRight.setVisibility(moreRight ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Uses the same horizontal setup as the level tabs, with an 8dp gap and no gradients.
     * bindSubTabs attaches the adapter later.
     */
    private void initSubTabRv() {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "4345")) {
            ipChange2.ipc$dispatch("4345", new Object[]{this});
            return;
        }
        this.rvSubTabs = (RecyclerView) findViewById(R.id.rv_sub_tabs);
        this.rvSubTabs.setLayoutManager(new LinearLayoutManager(this, 0, false));
        this.rvSubTabs.setHasFixedSize(true);
        this.rvSubTabs.setItemAnimator(null);
        this.rvSubTabs.setOverScrollMode(2);
        this.rvSubTabs.addItemDecoration(new RecyclerView.ItemDecoration() {
            private static transient /* synthetic */ IpChange $ipChange;

            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                IpChange ipChange3 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange3, "5300")) {
                    ipChange3.ipc$dispatch("5300", new Object[]{this, outRect, view, parent, state});
                    return;
                }
                int pos = parent.getChildAdapterPosition(view);
                if (pos > 0) {
                    outRect.left = SecondTabActivity.this.dpToPx(8);
                }
            }
        });
    }

    /**
     * Creates the horizontal card list with 3dp gaps, wires the go-to-first button and a scroll
     * listener that toggles it, and creates the single SecondTabCardAdapter this activity uses for
     * its whole lifetime. Card clicks go to openVideo.
     */
    private void initCardsRv() {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "4282")) {
            ipChange2.ipc$dispatch("4282", new Object[]{this});
            return;
        }
        this.rvCards = (RecyclerView) findViewById(R.id.rv_second_tab_cards);
        this.btnGoToFirst = (ImageView) findViewById(R.id.btn_go_to_first);
        this.rvCards.setLayoutManager(new LinearLayoutManager(this, 0, false));
        this.rvCards.setHasFixedSize(true);
        this.rvCards.setItemAnimator(null);
        this.rvCards.addItemDecoration(new RecyclerView.ItemDecoration() {
            private static transient /* synthetic */ IpChange $ipChange;

            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                IpChange ipChange3 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange3, "6693")) {
                    ipChange3.ipc$dispatch("6693", new Object[]{this, outRect, view, parent, state});
                    return;
                }
                int pos = parent.getChildAdapterPosition(view);
                if (pos > 0) {
                    outRect.left = SecondTabActivity.this.dpToPx(3);
                }
            }
        });
        if (this.btnGoToFirst != null) {
            this.btnGoToFirst.setOnClickListener(new View.OnClickListener() {
                private static transient /* synthetic */ IpChange $ipChange;

                @Override
                public void onClick(View v) {
                    IpChange ipChange3 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange3, "3859")) {
                        ipChange3.ipc$dispatch("3859", new Object[]{this, v});
                        return;
                    }
                    // Smooth-scrolls back to the first card and logs the click with the current
                    // subject, category and sub-category ids. A null id is logged as the text
                    // "null" because of the string concatenation.
                    SecondTabActivity.this.rvCards.smoothScrollToPosition(0);
                    HashMap<String, String> utParams = new HashMap<>();
                    utParams.put("spm", "a2h19.Page_Xkid_Lexue_subject.back_to_top.click");
                    utParams.put("subjectid", "" + SecondTabActivity.this.subjectId);
                    utParams.put("categoryid", "" + SecondTabActivity.this.activeCategoryId);
                    utParams.put("sub_category_id", "" + SecondTabActivity.this.activeSubCategoryId);
                    ServiceManager.getService(IUTBase.class).utCustomEvent("Page_Xkid_Lexue_subject", 2101, null, null, utParams);
                }
            });
        }
        this.rvCards.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private static transient /* synthetic */ IpChange $ipChange;

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                IpChange ipChange3 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange3, "3999")) {
                    ipChange3.ipc$dispatch("3999", new Object[]{this, recyclerView, Integer.valueOf(dx), Integer.valueOf(dy)});
                } else {
                    SecondTabActivity.this.updateGoToFirstVisibility();
                }
            }
        });
        // The adapter starts with an empty list. After that it changes only through setData and
        // replaceItem.
        this.cardAdapter = new SecondTabCardAdapter(this, new ArrayList<>());
        this.cardAdapter.setOnCardClickListener(new SecondTabCardAdapter.OnCardClickListener() {
            private static transient /* synthetic */ IpChange $ipChange;

            @Override
            public void onCardClick(int position, @NonNull LeXueCourseCard card, boolean canFastWalk) {
                IpChange ipChange3 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange3, "7065")) {
                    ipChange3.ipc$dispatch("7065", new Object[]{this, Integer.valueOf(position), card, Boolean.valueOf(canFastWalk)});
                } else {
                    // canFastWalk becomes openVideo's unlocked flag, which only game cards check.
                    SecondTabActivity.this.openVideo(position, card, canFastWalk);
                }
            }
        });
        this.rvCards.setAdapter(this.cardAdapter);
    }

    /**
     * Shows the button once the first visible card index is above 1, that is, from the third card
     * on. Example: a first visible index of 2 gives VISIBLE, and 1 gives GONE. Every call that
     * shows the button also logs event 2201 with the current ids, so the event is logged on each
     * scroll callback while the button is shown.
     */
    private void updateGoToFirstVisibility() {
        IpChange ipChange2 = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange2, "4535")) {
            if (this.btnGoToFirst == null || this.rvCards == null) {
                return;
            }
            LinearLayoutManager lm = (LinearLayoutManager) this.rvCards.getLayoutManager();
            if (lm == null) {
                return;
            }
            boolean show = lm.findFirstVisibleItemPosition() > 1;
            this.btnGoToFirst.setVisibility(show ? View.VISIBLE : View.GONE);
            if (show) {
                HashMap<String, String> utParams = new HashMap<>();
                utParams.put("spm", "a2h19.Page_Xkid_Lexue_subject.back_to_top.click");
                utParams.put("subjectid", "" + this.subjectId);
                utParams.put("categoryid", "" + this.activeCategoryId);
                utParams.put("sub_category_id", "" + this.activeSubCategoryId);
                ServiceManager.getService(IUTBase.class).utCustomEvent("Page_Xkid_Lexue_subject", 2201, null, null, utParams);
                return;
            }
            return;
        }
        ipChange2.ipc$dispatch("4535", new Object[]{this});
    }

    /** Loads subject detail from LeXueRepository. */
    private void loadDetail(@Nullable Long targetCategoryId, @Nullable Long targetSubCategoryId) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "4348")) {
            ipChange2.ipc$dispatch("4348", new Object[]{this, targetCategoryId, targetSubCategoryId});
            return;
        }
        // Hides the empty view, resets the count and clears the old cards before the request is
        // sent, so only the spinner shows during the load.
        if (this.emptyView != null) {
            this.emptyView.setVisibility(View.GONE);
        }
        // After this reset, loadingCount counts only this load's showLoading call and none left
        // over from earlier loads.
        this.loadingCount = 0;
        resetContentView();
        showLoading();
        // The target ids go to the repository exactly as given, null included. What is shown
        // afterwards is decided by the active fields set in the callback.
        LeXueRepository.loadCategories(this.subjectId, targetCategoryId, targetSubCategoryId, this.age, new LeXueRepository.ResultCallback<List<LeXueCategoryDTO>>() {
            private static transient /* synthetic */ IpChange $ipChange;

            @Override
            public void onSuccess(@NonNull List<LeXueCategoryDTO> result) {
                IpChange ipChange3 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange3, "5318")) {
                    ipChange3.ipc$dispatch("5318", new Object[]{this, result});
                    return;
                }
                // Called first so rvCards is visible again before the tabs and cards are bound.
                SecondTabActivity.this.hideLoading();
                SecondTabActivity.this.categories = result;
                // Defaults are filled in only when no id came from the intent or from an earlier
                // selection. An id that matches no category is kept, findActiveCategory then
                // returns null, and bindCards shows no cards.
                if (SecondTabActivity.this.activeCategoryId == null) {
                    LeXueCategoryDTO first = SecondTabActivity.firstNonNull(result);
                    if (first != null) {
                        SecondTabActivity.this.activeCategoryId = first.id;
                    }
                }
                if (SecondTabActivity.this.activeSubCategoryId == null) {
                    // The default is the sub-category with the smallest sortOrder in the active
                    // level. It stays null when that level has no sub-categories or cannot be
                    // found.
                    LeXueSubCategoryDTO firstSub = SecondTabActivity.pickDefaultSubCategory(SecondTabActivity.this.findActiveCategory());
                    if (firstSub != null) {
                        SecondTabActivity.this.activeSubCategoryId = firstSub.id;
                    }
                }
                // An empty result shows the empty view and leaves any previously bound tab lists
                // as they were.
                if (result.isEmpty()) {
                    if (SecondTabActivity.this.emptyView != null) {
                        SecondTabActivity.this.emptyView.setVisibility(View.VISIBLE);
                        return;
                    }
                    return;
                }
                // The order matters: bindSubTabs and bindCards both read the categories and active
                // ids that were set above.
                SecondTabActivity.this.bindLevelTabs();
                SecondTabActivity.this.bindSubTabs();
                SecondTabActivity.this.bindCards();
            }

            @Override
            public void onError(String msg) {
                IpChange ipChange3 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange3, "5313")) {
                    ipChange3.ipc$dispatch("5313", new Object[]{this, msg});
                    return;
                }
                // On failure the spinner is hidden and the empty view is shown, and its refresh
                // button retries with the same ids. categories keeps its previous value.
                SecondTabActivity.this.hideLoading();
                if (SecondTabActivity.this.emptyView != null) {
                    SecondTabActivity.this.emptyView.setVisibility(View.VISIBLE);
                }
                Log.e(SecondTabActivity.TAG, "subject.detail failed: " + msg);
            }
        });
    }

    /**
     * Shows the knowledge for a level or a sub-category tab. If the sub-category has a non-null
     * cached list, or the category does when no sub-category is given, it is bound right away with
     * no request, even when that list is empty. Otherwise the list is loaded for effectiveTargetId
     * and stored on the same DTO, so going back to that tab reuses it.
     */
    private void refreshKnowledge(@NonNull final LeXueCategoryDTO category, @Nullable final LeXueSubCategoryDTO subCategory, long effectiveTargetId) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "4451")) {
            ipChange2.ipc$dispatch("4451", new Object[]{this, category, subCategory, Long.valueOf(effectiveTargetId)});
            return;
        }
        // A non-null subCategory takes precedence, and then the category's own list is not
        // checked.
        List<LeXueKnowledgeDTO> cached = subCategory != null ? subCategory.knowledgeList : category.knowledgeList;
        if (this.emptyView != null) {
            this.emptyView.setVisibility(View.GONE);
        }
        if (cached != null) {
            bindCards();
            return;
        }
        resetContentView();
        showLoading();
        // The request uses the category's subjectId, not this.subjectId. effectiveTargetId is the
        // sub-category id when one is active and the level id otherwise, as the tab listeners
        // compute it.
        LeXueRepository.loadKnowledge(category.subjectId.longValue(), effectiveTargetId, this.age, new LeXueRepository.ResultCallback<List<LeXueKnowledgeDTO>>() {
            private static transient /* synthetic */ IpChange $ipChange;

            @Override
            public void onSuccess(@NonNull List<LeXueKnowledgeDTO> kn) {
                IpChange ipChange3 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange3, "5385")) {
                    ipChange3.ipc$dispatch("5385", new Object[]{this, kn});
                    return;
                }
                SecondTabActivity.this.hideLoading();
                // The result is stored on the DTO captured when the request started. bindCards
                // then shows whichever tab is active when the response arrives, so a tab the user
                // has already left still gets its cache filled.
                if (subCategory != null) {
                    subCategory.knowledgeList = kn;
                } else if (category != null) {
                    category.knowledgeList = kn;
                }
                SecondTabActivity.this.bindCards();
            }

            @Override
            public void onError(String msg) {
                IpChange ipChange3 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange3, "5382")) {
                    ipChange3.ipc$dispatch("5382", new Object[]{this, msg});
                    return;
                }
                // On failure nothing is cached, so selecting the tab again sends a new request.
                SecondTabActivity.this.hideLoading();
                if (SecondTabActivity.this.emptyView != null) {
                    SecondTabActivity.this.emptyView.setVisibility(View.VISIBLE);
                }
                Log.e(SecondTabActivity.TAG, "subject.knowledge failed: " + msg);
            }
        });
    }

    /**
     * Builds one tab for each category entry, null entries included (empty label, id -1), so tab
     * positions match the indexes in categories. initialIndex is the position whose id equals
     * activeCategoryId, or 0 when no tab matches. Each call replaces any previous adapter with a
     * new one.
     */
    private void bindLevelTabs() {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "4241")) {
            ipChange2.ipc$dispatch("4241", new Object[]{this});
            return;
        }
        List<LevelTabAdapter.LevelTab> tabs = new ArrayList<>(this.categories.size());
        int initialIndex = 0;
        for (int i = 0; i < this.categories.size(); i++) {
            LeXueCategoryDTO c = this.categories.get(i);
            LevelTabAdapter.LevelTab tab = new LevelTabAdapter.LevelTab();
            tab.label = (c == null || c.title == null) ? "" : c.title;
            tab.categoryId = c != null ? c.id.longValue() : -1L;
            tabs.add(tab);
            if (c != null && this.activeCategoryId != null && this.activeCategoryId.equals(c.id)) {
                initialIndex = i;
            }
        }
        this.levelAdapter = new LevelTabAdapter(this, tabs, initialIndex, new LevelTabAdapter.OnTabSelectedListener() {
            private static transient /* synthetic */ IpChange $ipChange;

            @Override
            public void onTabSelected(int position, @NonNull String label) {
                IpChange ipChange3 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange3, "5448")) {
                    ipChange3.ipc$dispatch("5448", new Object[]{this, Integer.valueOf(position), label});
                } else if (position >= 0 && position < SecondTabActivity.this.categories.size()) {
                    LeXueCategoryDTO cat = (LeXueCategoryDTO) SecondTabActivity.this.categories.get(position);
                    if (cat == null || cat.id == null) {
                        return;
                    }
                    SecondTabActivity.this.activeCategoryId = cat.id;
                    LeXueSubCategoryDTO sub = SecondTabActivity.pickDefaultSubCategory(cat);
                    // Switching levels resets the sub-category to the new level's default before
                    // the sub tabs are rebuilt.
                    SecondTabActivity.this.activeSubCategoryId = sub != null ? sub.id : null;
                    SecondTabActivity.this.bindSubTabs();
                    // Example: a level with id 10 and default sub-category 22 requests knowledge
                    // for 22, while a level with no sub-categories requests knowledge for 10.
                    long effectiveId = SecondTabActivity.this.activeSubCategoryId != null ? SecondTabActivity.this.activeSubCategoryId.longValue() : cat.id.longValue();
                    SecondTabActivity.this.refreshKnowledge(cat, sub, effectiveId);
                }
            }
        }, this.subjectId);
        this.rvLevelTabs.setAdapter(this.levelAdapter);
        // Centering runs after setAdapter so the layout manager has the new items.
        scrollHorizontalRvToCenter(this.rvLevelTabs, initialIndex);
        // Posted so the gradients are computed after the new tabs are laid out and their scroll
        // range is known.
        this.rvLevelTabs.post(new Runnable() {
            private static transient /* synthetic */ IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange3 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange3, "5407")) {
                    ipChange3.ipc$dispatch("5407", new Object[]{this});
                } else {
                    SecondTabActivity.this.updateLevelTabGradients();
                }
            }
        });
    }

    /**
     * Rebuilds the sub-category tabs for the active level. When there are none, it hides the row
     * and drops the adapter. Each label carries the active level id and its sub-category id (-1
     * for a null entry). initialIndex follows activeSubCategoryId and falls back to 0.
     */
    private void bindSubTabs() {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "4242")) {
            ipChange2.ipc$dispatch("4242", new Object[]{this});
            return;
        }
        LeXueCategoryDTO cat = findActiveCategory();
        List<LeXueSubCategoryDTO> subList = cat != null ? cat.subCategoryList : null;
        if (subList == null || subList.isEmpty()) {
            this.rvSubTabs.setVisibility(View.GONE);
            this.subAdapter = null;
            return;
        }
        this.rvSubTabs.setVisibility(View.VISIBLE);
        List<SubTabAdapter.SubTabLabel> labels = new ArrayList<>(subList.size());
        int initialIndex = 0;
        for (int i = 0; i < subList.size(); i++) {
            LeXueSubCategoryDTO s = subList.get(i);
            SubTabAdapter.SubTabLabel label = new SubTabAdapter.SubTabLabel();
            label.label = (s == null || s.title == null) ? "" : s.title;
            label.categoryId = this.activeCategoryId;
            label.subCategoryId = s != null ? s.id.longValue() : -1L;
            labels.add(label);
            if (s != null && this.activeSubCategoryId != null && this.activeSubCategoryId.equals(s.id)) {
                initialIndex = i;
            }
        }
        // The listener reads this copy of the list, so its positions keep pointing to the
        // sub-categories that existed when these tabs were built.
        final List<LeXueSubCategoryDTO> subListSnapshot = new ArrayList<>(subList);
        this.subAdapter = new SubTabAdapter(this, labels, initialIndex, new SubTabAdapter.OnTabSelectedListener() {
            private static transient /* synthetic */ IpChange $ipChange;

            @Override
            public void onTabSelected(int position, @NonNull String label2) {
                IpChange ipChange3 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange3, "5226")) {
                    ipChange3.ipc$dispatch("5226", new Object[]{this, Integer.valueOf(position), label2});
                } else if (position >= 0 && position < subListSnapshot.size()) {
                    LeXueSubCategoryDTO sub = (LeXueSubCategoryDTO) subListSnapshot.get(position);
                    if (sub == null || sub.id == null) {
                        return;
                    }
                    // Changing the sub tab keeps the same level and fetches knowledge by the
                    // sub-category's own id.
                    SecondTabActivity.this.activeSubCategoryId = sub.id;
                    LeXueCategoryDTO parent = SecondTabActivity.this.findActiveCategory();
                    SecondTabActivity.this.refreshKnowledge(parent, sub, sub.id.longValue());
                }
            }
        }, this.subjectId);
        this.rvSubTabs.setAdapter(this.subAdapter);
        scrollHorizontalRvToCenter(this.rvSubTabs, initialIndex);
    }

    /**
     * Works in two steps. It first scrolls the target to the left edge so its view gets created,
     * and after layout it scrolls again with an offset that centers it. Example: a 1000px list and
     * a 200px tab give an offset of (1000-200)/2 = 400px. If the view or the width is still
     * missing when the posted step runs, the tab stays at the left edge. Negative indexes are
     * ignored.
     */
    private void scrollHorizontalRvToCenter(@NonNull final RecyclerView rv, final int targetIndex) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "4461")) {
            ipChange2.ipc$dispatch("4461", new Object[]{this, rv, Integer.valueOf(targetIndex)});
        } else if (targetIndex < 0) {
        } else {
            final LinearLayoutManager lm = (LinearLayoutManager) rv.getLayoutManager();
            if (lm == null) {
                return;
            }
            lm.scrollToPositionWithOffset(targetIndex, 0);
            rv.post(new Runnable() {
                private static transient /* synthetic */ IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange3 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange3, "6753")) {
                        ipChange3.ipc$dispatch("6753", new Object[]{this});
                        return;
                    }
                    View targetChild = lm.findViewByPosition(targetIndex);
                    int rvWidth = rv.getWidth();
                    if (targetChild != null && rvWidth > 0) {
                        int childWidth = targetChild.getWidth();
                        int leftOffset = (rvWidth - childWidth) / 2;
                        lm.scrollToPositionWithOffset(targetIndex, leftOffset);
                    }
                }
            });
        }
    }

    /**
     * Picks the knowledge list, title, subtitle and cover of the active level or sub-category. It
     * appends a game card when the chosen DTO has a reviewGameId and gameUrl is set, maps the list
     * to cards, and pushes the cards into the adapter and currentCards.
     */
    private void bindCards() {
        Long effectiveCategoryId;
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "4238")) {
            ipChange2.ipc$dispatch("4238", new Object[]{this});
            return;
        }
        String gameIdsForGameCard;
        LeXueCategoryDTO category = findActiveCategory();
        List<LeXueKnowledgeDTO> effectiveKnowledge = null;
        String effectiveTitle = category != null ? category.title : null;
        String effectiveSubTitle = category != null ? category.subtitle : null;
        String effectiveCoverImage = category != null ? category.coverImageLevel2 : null;
        // With no active level, every value stays null and the adapter receives an empty card
        // list.
        if (category != null) {
            effectiveCategoryId = category != null ? category.id : null;
            List<LeXueSubCategoryDTO> cached = category.subCategoryList;
            gameIdsForGameCard = category.reviewGameId;
            // The level's own knowledgeList is used when no sub-category is active or the level
            // has no sub-category list. The list is copied so that adding the game card leaves the
            // cached DTO list unchanged.
            if (this.activeSubCategoryId == null || cached == null) {
                if (category.knowledgeList != null) {
                    effectiveKnowledge = new ArrayList<>(category.knowledgeList);
                } else {
                    effectiveKnowledge = new ArrayList<>();
                }
            } else {
                // When a sub-category is active, the matching entry replaces the list, game id,
                // id, title, subtitle and cover taken from the level. If no entry matches,
                // effectiveKnowledge stays null, so no cards and no game card are shown, but the
                // panel keeps the level's title.
                Iterator<LeXueSubCategoryDTO> iterator = cached.iterator();
                while (true) {
                    if (!iterator.hasNext()) {
                        break;
                    }
                    LeXueSubCategoryDTO s = iterator.next();
                    if (s != null && this.activeSubCategoryId.equals(s.id)) {
                        if (s.knowledgeList != null) {
                            effectiveKnowledge = new ArrayList<>(s.knowledgeList);
                        } else {
                            effectiveKnowledge = new ArrayList<>();
                        }
                        gameIdsForGameCard = s.reviewGameId;
                        effectiveCategoryId = s.id;
                        effectiveTitle = s.title;
                        effectiveSubTitle = s.subtitle;
                        effectiveCoverImage = s.coverImageLevel2;
                        break;
                    }
                }
            }
        } else {
            effectiveCategoryId = null;
            gameIdsForGameCard = null;
        }
        // A game card is added only when there is a list to add it to, the chosen DTO has a game
        // id, and gameUrl is non-empty. Its cover and title come from the launch extras.
        if (effectiveKnowledge != null && !TextUtils.isEmpty(gameIdsForGameCard) && !TextUtils.isEmpty(this.gameUrl)) {
            LeXueKnowledgeDTO gameKn = new LeXueKnowledgeDTO();
            gameKn.gameIds = gameIdsForGameCard;
            gameKn.coverImage = this.gameCoverUrl;
            gameKn.title = this.gameTitle;
            effectiveKnowledge.add(gameKn);
            // Called before mapping, so a cached status is already on gameKn when
            // mapKnowledgeToCards reads gameStatus. A status that is not cached arrives later
            // through applyGameStatusToAdapter.
            fetchGameStatus(gameKn);
        }
        List<LeXueCourseCard> mapped = mapKnowledgeToCards(effectiveCategoryId, effectiveKnowledge);
        this.currentCards = mapped;
        if (this.cardAdapter != null) {
            this.cardAdapter.setPanelInfo(effectiveTitle, effectiveSubTitle, effectiveCoverImage);
            this.cardAdapter.setData(mapped);
            // A resume position of 0 or 1 scrolls back to the start. Any later position is placed
            // at the left edge.
            int resumePosition = this.cardAdapter.getResumePosition();
            if (resumePosition <= 1) {
                this.rvCards.scrollToPosition(0);
            } else {
                ((LinearLayoutManager) this.rvCards.getLayoutManager()).scrollToPositionWithOffset(resumePosition, 0);
            }
        }
        // Posted so the button's visibility is checked after the new cards are laid out.
        this.rvCards.post(new Runnable() {
            private static transient /* synthetic */ IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange3 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange3, "6550")) {
                    ipChange3.ipc$dispatch("6550", new Object[]{this});
                } else {
                    SecondTabActivity.this.updateGoToFirstVisibility();
                }
            }
        });
    }

    /**
     * Handles a card click. A logged-out user gets a login prompt. A game card opens the game when
     * unlocked and shows a learn-first prompt otherwise. A video card opens the player with a
     * playlist of every video card in currentCards. For a logged-in user, the click is logged with
     * the card's ids before either card branch runs.
     */
    private void openVideo(int currentVideo, @NonNull LeXueCourseCard card, boolean unlocked) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "4429")) {
            ipChange2.ipc$dispatch("4429", new Object[]{this, Integer.valueOf(currentVideo), card, Boolean.valueOf(unlocked)});
            return;
        }
        // The login prompt's button does not log in directly. It opens a ChildLockDialog, and only
        // a successful check routes to the parent message's jump URL (or a fixed parent-home route
        // when the message has no valid URL) and marks that message read.
        if (!Passport.isLogin()) {
            this.lexueTipView.setTipText("小朋友，账号登录后才能开始\n测试哦~");
            this.lexueTipView.setTipButtonText("立即登录");
            this.lexueTipView.setOnCloseListener(new LexueTipView.OnCloseListener() {
                private static transient /* synthetic */ IpChange $ipChange;

                @Override
                public void onClose(LexueTipView tipView) {
                    IpChange ipChange3 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange3, "4771")) {
                        ipChange3.ipc$dispatch("4771", new Object[]{this, tipView});
                    } else {
                        SecondTabActivity.this.lexueTipView.setVisibility(View.GONE);
                    }
                }
            });
            this.lexueTipView.setOnTipButtonClickListener(new View.OnClickListener() {
                private static transient /* synthetic */ IpChange $ipChange;

                @Override
                public void onClick(View v) {
                    IpChange ipChange3 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange3, "7078")) {
                        ipChange3.ipc$dispatch("7078", new Object[]{this, v});
                        return;
                    }
                    SecondTabActivity.this.lexueTipView.setVisibility(View.GONE);
                    ParentMsgDTO dto = ParentMessageManager.getInstance().getParentMsg();
                    final String jumpUrl = (dto == null || !dto.isJumpUrlValid()) ? "youku://parent/home" : dto.jumpUrl;
                    ChildLockDialog dlg = new ChildLockDialog(SecondTabActivity.this);
                    dlg.setVertifyCallback(new ILock.IVertifyCallback() {
                        private static transient /* synthetic */ IpChange $ipChange;

                        @Override
                        public void onSuccess() {
                            IpChange ipChange4 = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange4, "3993")) {
                                ipChange4.ipc$dispatch("3993", new Object[]{this});
                                return;
                            }
                            // After routing starts, the manager is asked for the parent message
                            // again and that message is marked read.
                            RouterUtils.routeWithFlow(SecondTabActivity.this, jumpUrl, 1003, null, false);
                            ParentMessageManager manager = ParentMessageManager.getInstance();
                            ParentMsgDTO dto2 = manager.getParentMsg();
                            manager.markMsgRead(dto2);
                        }

                        @Override
                        public void onFail() {
                            IpChange ipChange4 = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange4, "3991")) {
                                // A failed or closed check leaves the page unchanged.
                                ipChange4.ipc$dispatch("3991", new Object[]{this});
                            }
                        }

                        @Override
                        public void onClose() {
                            IpChange ipChange4 = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange4, "3987")) {
                                ipChange4.ipc$dispatch("3987", new Object[]{this});
                            }
                        }
                    });
                    DialogDisplay.showImmersive(dlg, SecondTabActivity.this);
                }
            });
            this.lexueTipView.setVisibility(View.VISIBLE);
            return;
        }
        HashMap<String, String> utParams = new HashMap<>();
        utParams.put("spm", "a2h19.Page_Xkid_Lexue_subject.knowledge.click");
        utParams.put("subjectid", "" + card.subjectId);
        utParams.put("categoryid", "" + card.categoryId);
        if (card.subCategoryId != null) {
            utParams.put("sub_category_id", "" + card.subCategoryId);
        }
        utParams.put("knowledge_id", "" + card.knowledgeId);
        // A card with gameIds is a game card, such as the one bindCards appends, and it never
        // reaches the video path below.
        if (!TextUtils.isEmpty(card.gameIds)) {
            utParams.put("review_game_id", "" + card.gameIds);
            ServiceManager.getService(IUTBase.class).utCustomEvent("Page_Xkid_Lexue_subject", 2101, null, null, utParams);
            // unlocked is the adapter's canFastWalk flag. The game opens only when it is true;
            // otherwise the learn-first prompt below is shown.
            if (unlocked) {
                gotoGame(card.gameIds);
                return;
            }
            this.lexueTipView.setTipText("小朋友，学完本单元所有内容\n才能开始测试哦~");
            this.lexueTipView.setTipButtonText("立即学习");
            this.lexueTipView.setOnCloseListener(new LexueTipView.OnCloseListener() {
                private static transient /* synthetic */ IpChange $ipChange;

                @Override
                public void onClose(LexueTipView tipView) {
                    IpChange ipChange3 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange3, "6761")) {
                        ipChange3.ipc$dispatch("6761", new Object[]{this, tipView});
                    } else {
                        SecondTabActivity.this.lexueTipView.setVisibility(View.GONE);
                    }
                }
            });
            this.lexueTipView.setOnTipButtonClickListener(new View.OnClickListener() {
                private static transient /* synthetic */ IpChange $ipChange;

                @Override
                public void onClick(View v) {
                    IpChange ipChange3 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange3, "5197")) {
                        ipChange3.ipc$dispatch("5197", new Object[]{this, v});
                    } else {
                        SecondTabActivity.this.lexueTipView.setVisibility(View.GONE);
                    }
                }
            });
            this.lexueTipView.setVisibility(View.VISIBLE);
            return;
        }
        // A video card logs the click before the vid check, so a card without a vid is still
        // logged but opens nothing.
        ServiceManager.getService(IUTBase.class).utCustomEvent("Page_Xkid_Lexue_subject", 2101, null, null, utParams);
        if (TextUtils.isEmpty(card.vid)) {
            return;
        }
        Bundle bundle = new Bundle();
        LexueLessonDTO lexueLesson = new LexueLessonDTO();
        // currentVideo is the clicked adapter position, passed through unchanged from onCardClick.
        lexueLesson.currentVideo = currentVideo;
        lexueLesson.videoList = new ArrayList<>();
        // The playlist skips null cards, cards without a vid and game cards. Each entry's status
        // is the enum name of the card's learningStatus, and thumbUrl comes from description,
        // where mapKnowledgeToCards stored the cover image.
        for (LeXueCourseCard c : this.currentCards) {
            if (c != null && !TextUtils.isEmpty(c.vid) && TextUtils.isEmpty(c.gameIds)) {
                LexueVideoDTO videoDTO = new LexueVideoDTO();
                videoDTO.vid = c.vid;
                videoDTO.title = c.name;
                videoDTO.status = c.learningStatus.name();
                videoDTO.thumbUrl = c.description;
                videoDTO.subjectId = this.subjectId;
                videoDTO.categoryId = c.categoryId;
                videoDTO.knowledgeId = c.knowledgeId;
                videoDTO.isVip = c.isVip;
                videoDTO.subCategoryId = c.subCategoryId;
                lexueLesson.videoList.add(videoDTO);
            }
        }
        bundle.putSerializable("learnCourseLesson", lexueLesson);
        // The lesson is passed as a Serializable under the key learnCourseLesson to the
        // learn-detail route.
        RouterUtils.routeWithBundle(this, "youku://child/detail_learn?learn_type=learnByCoursesLexue", bundle, true);
    }

    private void gotoGame(String gameIds) {
        IpChange ipChange2 = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange2, "4257")) {
            String pathGameId = "";
            if (!TextUtils.isEmpty(gameIds)) {
                // The first comma-separated id becomes the path game, and the full list goes in
                // gameids. Example: "12,34" yields game=12&gameids=12,34. The vid and gameUrl are
                // passed through PlayerUrlCodec; gameIds is concatenated as it is.
                String[] gameIdArray = gameIds.split(",");
                // split never returns null. A string made only of commas, such as ",", gives a
                // zero-length array, and then the whole string is used as the path id.
                if (gameIdArray != null && gameIdArray.length > 0) {
                    pathGameId = gameIdArray[0];
                } else {
                    pathGameId = gameIds;
                }
                Bundle bundle = new Bundle();
                bundle.putString("gameSource", "lexue");
                String url = "youkukids://page/moyugame?game=" + pathGameId + "&gameids=" + gameIds + "&domain=" + PlayerUrlCodec.encode(this.gameUrl) + "&spmA=a2h19&vid=" + PlayerUrlCodec.encode(this.gameVid);
                if (!TextUtils.isEmpty(url)) {
                    // Recorded before the navigation so that onResume refetches the status for
                    // these ids when the user comes back.
                    this.pendingGameStatusRefresh = gameIds;
                    Nav.a(this).a(bundle).aR(url);
                    return;
                }
                return;
            }
            return;
        }
        ipChange2.ipc$dispatch("4257", new Object[]{this, gameIds});
    }

    /**
     * Translate DTO knowledge list into UI cards. Position picks the palette slot.
     * When knowledge list is empty, return empty list.
     */
    @NonNull
    private List<LeXueCourseCard> mapKnowledgeToCards(Long categoryId, @Nullable List<LeXueKnowledgeDTO> knowledge) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "4349")) {
            return (List) ipChange2.ipc$dispatch("4349", new Object[]{this, categoryId, knowledge});
        } else if (knowledge == null || knowledge.isEmpty()) {
            return Collections.emptyList();
        } else {
            List<LeXueCourseCard> out = new ArrayList<>(knowledge.size());
            // Null entries are skipped but still use up a palette slot, because the index i, not
            // the output size, picks the background. Example: i = 5 gives 5 % 4 = 1, the second
            // palette drawable.
            for (int i = 0; i < knowledge.size(); i++) {
                LeXueKnowledgeDTO k = knowledge.get(i);
                if (k != null) {
                    String name = k.title != null ? k.title : "";
                    int bg = CARD_BG_PALETTE[i % CARD_BG_PALETTE.length];
                    // A card is locked unless previewEnabled is exactly 1, and null counts as
                    // locked. The flag goes into the constructor slot that the replacement code
                    // reads back as card.isVip.
                    boolean locked = k.previewEnabled == null || k.previewEnabled.intValue() != 1;
                    // Every card gets the activity's subjectId, the current activeSubCategoryId, 0
                    // as its second icon resource, the cover image in the description slot, and
                    // the given categoryId, which is the sub-category id when one is active.
                    LeXueCourseCard leXueCourseCard = new LeXueCourseCard(Long.valueOf(this.subjectId), this.activeSubCategoryId, name, bg, 0, locked, SmallCourse.LearningStatus.fromStudyStatus(k.studyStatus), k.coverImage, k.id, k.videoId, k.gameIds, categoryId, k.gameStatus);
                    out.add(leXueCourseCard);
                }
            }
            return out;
        }
    }

    /**
     * Copies a cached label from gameStatusCache into knowledge.gameStatus when one exists.
     * Otherwise it starts at most one request per gameIds string. On success the label is cached,
     * written to the DTO and pushed to matching cards. On error only the in-flight mark is
     * cleared, so the next bind tries again.
     */
    private void fetchGameStatus(@NonNull final LeXueKnowledgeDTO knowledge) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "4247")) {
            ipChange2.ipc$dispatch("4247", new Object[]{this, knowledge});
            return;
        }
        final String gameIds = knowledge.gameIds;
        if (TextUtils.isEmpty(gameIds)) {
            return;
        }
        String cached = this.gameStatusCache.get(gameIds);
        if (cached != null) {
            knowledge.gameStatus = cached;
        } else if (this.inFlightGameStatus.add(gameIds)) {
            LeXueRepository.loadGameStatus(gameIds, new LeXueRepository.ResultCallback<LexueGameStatusResponseDTO>() {
                private static transient /* synthetic */ IpChange $ipChange;

                @Override
                public void onSuccess(@NonNull LexueGameStatusResponseDTO result) {
                    IpChange ipChange3 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange3, "6840")) {
                        ipChange3.ipc$dispatch("6840", new Object[]{this, result});
                        return;
                    }
                    // The in-flight mark is removed first, so a later refetch for the same ids is
                    // not blocked.
                    SecondTabActivity.this.inFlightGameStatus.remove(gameIds);
                    String status = SecondTabActivity.computeGameStatus(result);
                    SecondTabActivity.this.gameStatusCache.put(gameIds, status);
                    knowledge.gameStatus = status;
                    SecondTabActivity.this.applyGameStatusToAdapter(gameIds, status);
                }

                @Override
                public void onError(String msg) {
                    IpChange ipChange3 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange3, "6832")) {
                        ipChange3.ipc$dispatch("6832", new Object[]{this, msg});
                        return;
                    }
                    SecondTabActivity.this.inFlightGameStatus.remove(gameIds);
                    Log.e(SecondTabActivity.TAG, "game.status failed: " + msg);
                }
            }, this.gameVid);
        }
    }

    /**
     * Drops the cached label first so a later bindCards cannot reuse it, then requests again
     * unless a request is already running. Unlike fetchGameStatus, it writes to no DTO; the new
     * label reaches the screen through the cache and applyGameStatusToAdapter.
     */
    private void refetchGameStatus(@NonNull final String gameIds) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "4448")) {
            ipChange2.ipc$dispatch("4448", new Object[]{this, gameIds});
        } else if (TextUtils.isEmpty(gameIds)) {
        } else {
            this.gameStatusCache.remove(gameIds);
            if (this.inFlightGameStatus.add(gameIds)) {
                LeXueRepository.loadGameStatus(gameIds, new LeXueRepository.ResultCallback<LexueGameStatusResponseDTO>() {
                    private static transient /* synthetic */ IpChange $ipChange;

                    @Override
                    public void onSuccess(@NonNull LexueGameStatusResponseDTO result) {
                        IpChange ipChange3 = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange3, "6892")) {
                            ipChange3.ipc$dispatch("6892", new Object[]{this, result});
                            return;
                        }
                        SecondTabActivity.this.inFlightGameStatus.remove(gameIds);
                        String status = SecondTabActivity.computeGameStatus(result);
                        SecondTabActivity.this.gameStatusCache.put(gameIds, status);
                        SecondTabActivity.this.applyGameStatusToAdapter(gameIds, status);
                    }

                    @Override
                    public void onError(String msg) {
                        IpChange ipChange3 = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange3, "6886")) {
                            ipChange3.ipc$dispatch("6886", new Object[]{this, msg});
                            return;
                        }
                        SecondTabActivity.this.inFlightGameStatus.remove(gameIds);
                        Log.e(SecondTabActivity.TAG, "game.status refresh failed: " + msg);
                    }
                }, this.gameVid);
            }
        }
    }

    /**
     * Replaces every adapter card whose gameIds equals the key and whose status differs,
     * rebuilding it with all fields copied except gameStatus. currentCards is copied once, on the
     * first change, and patched at the same index. The size check skips indexes that the adapter
     * has but currentCards does not.
     */
    private void applyGameStatusToAdapter(@NonNull String gameIds, @NonNull String newStatus) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "4226")) {
            ipChange2.ipc$dispatch("4226", new Object[]{this, gameIds, newStatus});
        } else if (this.cardAdapter == null) {
        } else {
            List<LeXueCourseCard> updated = null;
            for (int i = 0; i < this.cardAdapter.getDataSize(); i++) {
                LeXueCourseCard card = this.cardAdapter.getItem(i);
                if (card != null && gameIds.equals(card.gameIds) && !newStatus.equals(card.gameStatus)) {
                    LeXueCourseCard replacement = new LeXueCourseCard(card.subjectId, card.subCategoryId, card.name, card.normalIconRes, card.selectedIconRes, card.isVip, card.learningStatus, card.description, card.knowledgeId, card.vid, card.gameIds, card.categoryId, newStatus);
                    this.cardAdapter.replaceItem(i, replacement);
                    if (updated == null) {
                        updated = new ArrayList<>(this.currentCards);
                    }
                    if (i < updated.size()) {
                        updated.set(i, replacement);
                    }
                }
            }
            if (updated != null) {
                this.currentCards = updated;
            }
        }
    }

    /**
     * Reduces the records to one label. No records gives the challenge label, all non-null records
     * passed gives the completed label, all failed gives the challenge label, and a mix gives the
     * in-progress label. Null records are skipped, so when every record is null neither flag is
     * set and the in-progress label is returned. Example: [true, false] gives in-progress.
     */
    @NonNull
    private static String computeGameStatus(@NonNull LexueGameStatusResponseDTO result) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "4243")) {
            return (String) ipChange2.ipc$dispatch("4243", new Object[]{result});
        } else if (result.records == null || result.records.isEmpty()) {
            return "去挑战";
        } else {
            boolean hasPassed = false;
            boolean hasFailed = false;
            for (LexueGameStatusDTO r : result.records) {
                if (r == null) {
                    continue;
                }
                if (r.status) {
                    hasPassed = true;
                } else {
                    hasFailed = true;
                }
            }
            if (hasPassed && !hasFailed) {
                return "已完成";
            }
            if (hasFailed && !hasPassed) {
                return "去挑战";
            }
            return "挑战中";
        }
    }

    /**
     * Searches categories in order for activeCategoryId. It returns null when no id is set or
     * nothing matches, and callers treat null as having nothing to show.
     */
    @Nullable
    private LeXueCategoryDTO findActiveCategory() {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "4249")) {
            return (LeXueCategoryDTO) ipChange2.ipc$dispatch("4249", new Object[]{this});
        } else if (this.activeCategoryId == null) {
            return null;
        } else {
            for (LeXueCategoryDTO c : this.categories) {
                if (c != null && this.activeCategoryId.equals(c.id)) {
                    return c;
                }
            }
            return null;
        }
    }

    /**
     * Returns null only when the list is empty or contains nothing but nulls.
     */
    @Nullable
    private static LeXueCategoryDTO firstNonNull(@NonNull List<LeXueCategoryDTO> list) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "4251")) {
            return (LeXueCategoryDTO) ipChange2.ipc$dispatch("4251", new Object[]{list});
        }
        for (LeXueCategoryDTO c : list) {
            if (c != null) {
                return c;
            }
        }
        return null;
    }

    /**
     * 在当前科内按 {@code sortOrder} 规则取最小者。
     * 该大类无子类目时返回 {@code null}（刷新用大类 id）。
     */
    @Nullable
    private static LeXueSubCategoryDTO pickDefaultSubCategory(@Nullable LeXueCategoryDTO category) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "4445")) {
            return (LeXueSubCategoryDTO) ipChange2.ipc$dispatch("4445", new Object[]{category});
        }
        LeXueSubCategoryDTO best = null;
        if (category == null || category.subCategoryList == null || category.subCategoryList.isEmpty()) {
            return null;
        }
        for (LeXueSubCategoryDTO item : category.subCategoryList) {
            // Entries without an id are skipped, and the strict < 0 test keeps the earlier item on
            // a tie. Example: sortOrders [3, null, 1] give the entry with 1, and [null, null] give
            // the first entry because nulls compare equal.
            if (item != null && item.id != null && (best == null || SUB_CATEGORY_BY_SORT_ORDER.compare(item, best) < 0)) {
                best = item;
            }
        }
        return best;
    }

    /**
     * Rounds dp × density to the nearest pixel. Example: 20dp at density 2.75 is 55px, and 3dp at
     * density 1.5 is 4.5, which rounds to 5.
     */
    private int dpToPx(int dp) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "4244")) {
            return ((Integer) ipChange2.ipc$dispatch("4244", new Object[]{this, Integer.valueOf(dp)})).intValue();
        }
        float density = getResources().getDisplayMetrics().density;
        return Math.round(((float) dp) * density);
    }

    @Override
    protected void onDestroy() {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "4368")) {
            ipChange2.ipc$dispatch("4368", new Object[]{this});
            return;
        }
        // Both listeners are unregistered before super.onDestroy, so no later event or broadcast
        // reaches this activity.
        EventBusManager.getInstance().getEventBus().unregister(this);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(this.videoStatusReceiver);
        super.onDestroy();
    }

    /**
     * Apply a learning status update (from broadcast) to the matching card in the adapter.
     * Matches by knowledgeId and vid. Never downgrades a completed card.
     */
    private void applyLearningStatusToAdapter(long knowledgeId, @Nullable String vid,
                                               @NonNull SmallCourse.LearningStatus status,
                                               boolean isLast) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "4230")) {
            ipChange2.ipc$dispatch("4230", new Object[]{this, Long.valueOf(knowledgeId), vid, status, Boolean.valueOf(isLast)});
            return;
        }
        if (this.cardAdapter == null) {
            return;
        }
        List<LeXueCourseCard> updated = null;
        for (int i = 0; i < this.cardAdapter.getDataSize(); i++) {
            LeXueCourseCard card = this.cardAdapter.getItem(i);
            if (card == null) {
                continue;
            }
            // Skip gameIds entries — they're game cards, not video cards
            if (!TextUtils.isEmpty(card.gameIds)) {
                continue;
            }
            // Both ids must match: a positive knowledgeId equal to the card's, and a non-empty vid
            // equal to the card's. Example: knowledgeId 7 with a null vid matches no card.
            boolean match = knowledgeId > 0 && card.knowledgeId != null && knowledgeId == card.knowledgeId.longValue()
                    && !TextUtils.isEmpty(vid) && vid.equals(card.vid);
            if (!match) {
                continue;
            }
            SmallCourse.LearningStatus newStatus = resolveNextLearningStatus(card.learningStatus, status);
            // A card whose status would not change is skipped, so repeated start broadcasts do not
            // rebuild cards.
            if (newStatus == card.learningStatus) {
                continue;
            }
            // Every field except learningStatus is copied from the old card.
            LeXueCourseCard replacement = new LeXueCourseCard(
                    card.subjectId, card.subCategoryId, card.name,
                    card.normalIconRes, card.selectedIconRes, card.isVip,
                    newStatus, card.description,
                    card.knowledgeId, card.vid, card.gameIds, card.categoryId, card.gameStatus);
            this.cardAdapter.replaceItem(i, replacement);
            if (updated == null) {
                updated = new ArrayList<>(this.currentCards);
            }
            if (i < updated.size()) {
                updated.set(i, replacement);
            }
        }
        if (updated != null) {
            this.currentCards = updated;
        }
        // Scroll to the last card on the final-episode broadcast.
        if (isLast && this.cardAdapter.getItemCount() > 0) {
            this.rvCards.scrollToPosition(this.cardAdapter.getItemCount() - 1);
        }
    }

    /** Do not downgrade COMPLETED → CONTINUE. */
    @NonNull
    private static SmallCourse.LearningStatus resolveNextLearningStatus(
            @NonNull SmallCourse.LearningStatus current,
            @NonNull SmallCourse.LearningStatus incoming) {
        IpChange ipChange2 = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange2, "4456")) {
            // COMPLETED from the broadcast always wins. Otherwise a card that is already COMPLETED
            // stays that way, and any other card takes the incoming status. Example: CONTINUE then
            // COMPLETED gives COMPLETED; COMPLETED then CONTINUE stays COMPLETED.
            if (incoming == SmallCourse.LearningStatus.COMPLETED) {
                return SmallCourse.LearningStatus.COMPLETED;
            }
            if (current == SmallCourse.LearningStatus.COMPLETED) {
                return current;
            }
            return incoming;
        }
        return (SmallCourse.LearningStatus) ipChange2.ipc$dispatch("4456", new Object[]{current, incoming});
    }

    /**
     * Runs on the main thread for each login change and reloads with the current active ids, so
     * the same tab is shown again with fresh data.
     */
    @Subscribe(eventType = "kubus://child/notification/login_change", threadMode = ThreadMode.MAIN)
    public void onLoginStatusChanged(Event event) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "4378")) {
            ipChange2.ipc$dispatch("4378", new Object[]{this, event});
        } else {
            loadDetail(this.activeCategoryId, this.activeSubCategoryId);
        }
    }

    /**
     * Updates the tracker's page name and its spm-cnt property, then reports the page's
     * disappearance, matching the appearance reported in onResume.
     */
    @Override
    protected void onPause() {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "4418")) {
            ipChange2.ipc$dispatch("4418", new Object[]{this});
            return;
        }
        super.onPause();
        UTAnalytics.getInstance().getDefaultTracker().updatePageName("Page_Xkid_Lexue_subject", "Page_Xkid_Lexue_subject");
        HashMap<String, String> utParams = new HashMap<>();
        utParams.put("spm-cnt", "a2h19.Page_Xkid_Lexue_subject");
        UTAnalytics.getInstance().getDefaultTracker().updatePageProperties("Page_Xkid_Lexue_subject", utParams);
        AnalyticsTracker.pageDisAppear("Page_Xkid_Lexue_subject");
    }

    /**
     * The body returns 2, the type that setImmersiveImpl handles with the attach and with-status
     * calls of NotchScreenHelper.
     */
    private int getNotchType() {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "4255")) {
            return ((Integer) ipChange2.ipc$dispatch("4255", new Object[]{this})).intValue();
        }
        return 2;
    }
}
