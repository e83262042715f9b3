/*
 * Shows a CMS page as horizontally swiped pages: a horizontal tab strip of nodes on top, a
 * ViewPager with one fragment per node, and a collapsible list of filter ranges. onCreate reads a
 * positive nodeId from the intent Uri and stops before setting any layout if there is none. It
 * then builds the views and asks PageCache to open the same Uri. A valid page becomes pageDO, and
 * onSuccess fills the tabs, then the filter list, then the pager. Tab clicks and page swipes keep
 * selectNodeId and the tab strip in step. Picking a filter saves it under a key for the current
 * filter type and reloads the fragments.
 */
package com.yc.module.cms.activity;

import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.yc.foundation.framework.network.MtopException;
import com.yc.foundation.framework.network.MtopResultCallback;
import com.yc.foundation.framework.network.MtopTask;
import com.yc.foundation.framework.network.dto.HLWBaseMtopPojo;
import com.yc.foundation.util.ListUtil;
import com.yc.foundation.util.Logger2;
import com.yc.foundation.util.ScreenUtils;
import com.yc.module.cms.dos.PageDO;
import com.yc.module.cms.dto.NodeDTO;
import com.yc.module.cms.dto.PageDTO;
import com.yc.module.cms.fragment.ChildCMSHorizontalFragment;
import com.yc.module.cms.holder.FilterRangeViewHolder;
import com.yc.module.cms.holder.NodeTabViewHolder;
import com.yc.module.cms.util.CmsHelper;
import com.yc.module.cms.util.CmsLog;
import com.yc.module.cms.view.ChildCMSPagerAdapter;
import com.yc.module.cms.widget.AbnormalTitleLayout;
import com.yc.module.common.R;
import com.yc.module.simplebase.preload.PageCache;
import com.yc.sdk.base.ChildConfig;
import com.yc.sdk.base.adapter.BaseAdapterItem;
import com.yc.sdk.base.adapter.CommonAdapter;
import com.yc.sdk.base.adapter.RouteItemClickAdapter;
import com.yc.sdk.base.adapter.SingleTypeMapper;
import com.yc.sdk.base.fragment.ChildBaseDataFragment;
import com.yc.sdk.business.AppPreferences;
import com.yc.sdk.business.service.IUTBase;
import com.yc.sdk.util.ChildUtils;
import com.yc.sdk.widget.ChildRecyclerView;
import com.yc.sdk.widget.ChildTextView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * 左右滑动展示样式
 */
public class ChildCMSHorizontalActivity extends ChildTwoTierStructureActivity {

    /**
     * Filter type codes. currentFilterType holds one of them and is appended to the preference
     * key, so each type keeps its own saved choice: AGE gives the key "currentFilterInfo1001".
     */
    public static final int FILTER_TYPE_AGE = 1001;
    public static final int FILTER_TYPE_EDU = 1002;
    public static final int FILTER_TYPE_ENGLISH = 1003;
    /**
     * Preference keys. CURRENT_FILTER_INFO is always concatenated with the filter type number,
     * while CURRENT_FILTER_TYPE is stored as it is.
     */
    public static final String CURRENT_FILTER_INFO = "currentFilterInfo";
    public static final String CURRENT_FILTER_TYPE = "currentFilterType";
    /**
     * If the list has more entries than this, its height is fixed at 201dp and a custom scroll bar
     * may be shown. Six entries trigger it, five do not.
     */
    private static final int FILTER_TYPE_DEFAULT_NUM = 5;
    /**
     * The ViewPager keeps one page on each side of the current page alive.
     */
    private static final int OFF_SCREEN_PAGE_LIMIT = 1;
    protected static final String TAG = "ChildCMSHorizontalActivity";

    /**
     * Stays null until loadData gets a valid page, yet the page-change listener, tab clicks and
     * onSuccess all dereference it.
     */
    protected PageDO pageDO;

    /**
     * Text of the chosen filter entry. It is set from the server's "currentAge", from the saved
     * preference or from a click, and read through getFilterInfo.
     */
    protected String filterInfo = "";
    protected int currentFilterType = FILTER_TYPE_AGE;

    //topView
    protected ImageView filterArrow;
    protected ChildRecyclerView filterRange;
    protected ChildTextView filterTitle;
    protected CommonAdapter filterRangeAdapter;
    /**
     * Id of the highlighted tab. A value of 0 means no explicit choice, and getSelectNodeId then
     * falls back to the page's select node.
     */
    protected long selectNodeId;
    protected ChildTextView pageTitle;
    private Group filterGroup;
    private ImageView tabMaskLeft;
    private ImageView tabMaskRight;
    private LinearLayoutManager tabLinearLayoutManager;
    private ViewPager viewPager;
    private ChildCMSPagerAdapter pageAdapter;
    /**
     * One fragment per node, in node list order, so a list index equals a pager position.
     * setViewPageData clears and rebuilds it.
     */
    private List<ChildBaseDataFragment> fragments = new ArrayList<>();
    private View filterBg;
    private View filterBg2;
    //topview
    private View topView;
    private View containerView;
    private View rangeView;
    protected FrameLayout scrollBar;
    protected ChildRecyclerView tab;
    private CommonAdapter tabAdapter;
    private View scrollBarThumb;
    private View scrollBarTrack;
    /**
     * Set once the filter list exceeds FILTER_TYPE_DEFAULT_NUM. onClick only shows the scroll bar
     * when it is set.
     */
    private boolean needScrollBar = false;
    /**
     * Stays -1 until parseIntent succeeds, which only happens for a value above zero.
     */
    protected long nodeId = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a valid nodeId no content view is set and nothing is loaded.
        if (!parseIntent()) {
            return;
        }
        pageFrame.enableStateView(true);
        pageFrame.setAbnormalView(new AbnormalTitleLayout(this));
        setContentView(getLayoutRes());
        Logger2.error(TAG, "onCreate");
        initView();
        // Loading comes last because the callback writes into the tab, filter and pager views
        // created by initView.
        loadData();
    }

    /**
     * 是否有范围框控件
     */
    private boolean mHasRangeView = true;
    protected String pageTitleText = "";

    /**
     * Returns true only when there is a Uri and its nodeId query parses to a positive long. A
     * missing nodeId makes parseLong throw, so it returns false, as do "abc" and "0". pageTitle
     * may be null, and initTopView handles that with TextUtils.isEmpty.
     */
    protected boolean parseIntent() {
        Uri u = getIntent().getData();
        if (u != null) {
            String nodeIdStr = u.getQueryParameter("nodeId");
            pageTitleText = u.getQueryParameter("pageTitle");
            try {
                nodeId = Long.parseLong(nodeIdStr);
            } catch (NumberFormatException nf) {
                Logger2.error(TAG, "NumberFormatException " + nf);
                return false;
            }
            if (nodeId <= 0) {
                return false;
            }
        } else {
            return false;
        }

        return true;
    }

    @Override
    protected void initView() {
        super.initView();
        pageFrame.setBackgroundColorValue(getResources().getColor(R.color.child_skin_background));
        // The filter range layout is inflated into rootView after the parent's view setup.
        initFilterRangeView();
    }

    @Override
    protected void initTopView() {
        super.initTopView();
        //添加一个TopView
        topView = LayoutInflater.from(this).inflate(getTopViewResId(), topArea, true);
        pageTitle = topView.findViewById(R.id.page_title);
        // An empty or missing title goes through setPageTitleDefault, which subclasses can
        // override. Here it just clears the text.
        if (TextUtils.isEmpty(pageTitleText)) {
            setPageTitleDefault();
        } else {
            pageTitle.setText(pageTitleText);
        }
        tab = topView.findViewById(R.id.tab_area);
        tabMaskLeft = topView.findViewById(R.id.tab_mask_left);
        tabMaskRight = topView.findViewById(R.id.tab_mask_right);
        filterBg = topView.findViewById(R.id.filter_bg);
        filterBg2 = topView.findViewById(R.id.filter_bg_2);
        filterTitle = topView.findViewById(R.id.filter_title);
        filterArrow = topView.findViewById(R.id.filter_arrow);
        filterGroup = topView.findViewById(R.id.filter_group);
        filterBg.setOnClickListener(this);
        filterTitle.setOnClickListener(this);
        filterArrow.setOnClickListener(this);
        tabLinearLayoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        tab.setLayoutManager(tabLinearLayoutManager);
        // Right offset of dip2px(0), so the tabs sit without a gap.
        tab.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                outRect.right = ScreenUtils.dip2px(0);
            }
        });
        tab.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // The edge masks are shown while dragging or settling, but only if a range view
                // exists. At idle, the right mask is hidden at the right end, otherwise the left
                // mask is hidden at the left end. A strip that cannot scroll either way hides only
                // the right mask.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        if (!recyclerView.canScrollHorizontally(1)) {
                            tabMaskRight.setVisibility(View.GONE);
                        } else if (!recyclerView.canScrollHorizontally(-1)) {
                            tabMaskLeft.setVisibility(View.GONE);
                        }
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        if (mHasRangeView) {
                            setTabMaskVisibility(View.VISIBLE);
                        }
                        break;
                }
            }

        });
        tabAdapter = new CommonAdapter(this, new SingleTypeMapper(NodeTabViewHolder.class));
        tab.setAdapter(tabAdapter);
        tab.setNeedEnterAnimator(false);
        // A click moves the pager through onTabClick, then the holder reports the click.
        tabAdapter.setOnItemClickListener(new RouteItemClickAdapter() {
            @Override
            public void onItemClick(BaseAdapterItem a, int pos) {
                onTabClick(pos);
                ((NodeTabViewHolder) a).reportClick();
            }
        });

    }

    /**
     * Overridable layout. Any replacement must contain every id looked up in initTopView.
     */
    protected int getTopViewResId() {
        return R.layout.child_cms_top_h;
    }

    protected void setPageTitleDefault() {
        pageTitle.setText("");
    }

    @Override
    protected void initContainerView() {
        super.initContainerView();
        containerView = LayoutInflater.from(this).inflate(R.layout.child_cms_container_h, containerArea, true);
        viewPager = containerView.findViewById(R.id.child_cms_view_pager);
        // Assumes pager positions match node list indexes, as built by setViewPageData. It syncs
        // selectNodeId, redraws the tabs, hides the mask at an end page and scrolls the tab strip
        // to the new page.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                NodeDTO nodeDTO = pageDO.getPage().getNodeList().get(position);
                selectNodeId = nodeDTO.getId();
                tabAdapter.notifyDataSetChanged();
                // The last-page check comes first, so a single page (count 1, position 0) hides
                // only the right mask.
                if (position == pageAdapter.getCount() - 1) {
                    tabMaskRight.setVisibility(View.GONE);
                } else if (position == 0) {
                    tabMaskLeft.setVisibility(View.GONE);
                }
                Logger2.debug("ChildCMSHorizontalActivity onPageSelected:" + position);
                ChildUtils.scrollToItem(position, tabLinearLayoutManager, tab);
            }
        });
        viewPager.setOffscreenPageLimit(OFF_SCREEN_PAGE_LIMIT);
    }

    // 范围筛选入口
    private void initFilterRangeView() {
        rangeView = LayoutInflater.from(this).inflate(getFilterRangeResId(), rootView, true);
        filterRange = rangeView.findViewById(R.id.child_filter_range);
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) filterRange.getLayoutParams();
        // Keeps the top margin from the layout and zeroes the left, right and bottom margins.
        lp.setMargins(0, lp.topMargin, 0, 0);
        scrollBar = rangeView.findViewById(R.id.filter_scroll_bar);
        scrollBarThumb = rangeView.findViewById(R.id.filter_scroll_bar_thumb);
        scrollBarTrack = rangeView.findViewById(R.id.filter_scroll_bar_track);


        // The thumb is repositioned on every scroll step, not only when scrolling ends.
        filterRange.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                changPosition();
            }
        });
        // The default vertical orientation, which changPosition relies on when it reads vertical
        // scroll metrics.
        LinearLayoutManager filterLayoutManager = new LinearLayoutManager(this);
        filterRange.setLayoutManager(filterLayoutManager);
        filterRange.setNeedEnterAnimator(false);
        filterRangeAdapter = new CommonAdapter(this, new SingleTypeMapper(FilterRangeViewHolder.class));
        filterRange.setAdapter(filterRangeAdapter);
        filterRangeAdapter.setOnItemClickListener(getFilterItemClickListener());
    }

    protected int getFilterRangeResId() {
        return R.layout.child_filter_range;
    }

    /**
     * Overridable. On a pick it stores and shows the text, saves it, redraws the highlight,
     * collapses the list and scroll bar, resets the arrow, announces the change and reloads
     * through filterRefresh.
     */
    protected RouteItemClickAdapter getFilterItemClickListener() {
        return new RouteItemClickAdapter() {
            @Override
            public void onItemClick(BaseAdapterItem a, int pos) {
                ((FilterRangeViewHolder) a).reportClick();
                String info = (String) a.getContent();
                filterInfo = info;
                filterTitle.setText(info);
                toSaveFilterInfo(info);
                filterRangeAdapter.notifyDataSetChanged();
                filterRange.setVisibility(View.GONE);
                filterRange.announceForAccessibility(getFilterRangeAccessibilityContent(info));
                scrollBar.setVisibility(View.GONE);
                filterArrow.setRotation(0);
                filterRefresh();
            }
        };
    }

    protected void toSaveFilterInfo(String info) {
        // The key depends on the currentFilterType of the moment, so processFilterRangeData must
        // already have set it.
        AppPreferences.getPrefs().putString(CURRENT_FILTER_INFO + currentFilterType, info);

    }

    protected String getFilterRangeAccessibilityContent(String content) {
        return "已切换对应年龄内容：" + content;
    }

    /*
    切换数据列表，通知所有前置fragment刷新数据
    * */
    protected void filterRefresh() {
        // The current page is reloaded at once only if it is visible, resumed and its RecyclerView
        // has a layout manager. Every other fragment in the list is just flagged with
        // setNeedReload(true).
        ChildCMSHorizontalFragment currentFragment = (ChildCMSHorizontalFragment) pageAdapter.getItem(viewPager.getCurrentItem());
        if (currentFragment != null) {
            if (currentFragment.isFragmentVisible() && currentFragment.isResumed()) {
                if (currentFragment.getRecyclerView().getLayoutManager() != null) {
                    currentFragment.forceReload();
                }
            }
        }
        for (int i = 0; i < fragments.size(); i++) {
            if (i == viewPager.getCurrentItem()) {
                continue;
            }
            ChildCMSHorizontalFragment fragment = (ChildCMSHorizontalFragment) fragments.get(i);
            fragment.setNeedReload(true);
        }
    }

    public void setTabMaskVisibility(int visibility) {
        tabMaskLeft.setVisibility(visibility);
        tabMaskRight.setVisibility(visibility);
    }

    //redefine scrollBar Thumb position, always maintain it at the correct position.Because the original means
    //touch drag will reset self's position and maybe error.
    public void changPosition() {
        // Maps the list's scroll offset onto the track. The thumb travels trackHeight minus
        // thumbHeight, scaled by offset over (range - extent). Example: range 1000, extent 400,
        // offset 300, track 200 and thumb 50 give 150 / 600 * 300 = 75px.
        int range = filterRange.computeVerticalScrollRange();
        int extent = filterRange.computeVerticalScrollExtent();
        int offset = filterRange.computeVerticalScrollOffset();
        int trackHeight = scrollBarTrack.getHeight();
        int thumbHeight = scrollBarThumb.getHeight();
        float denominator = range - extent;
        float top = (trackHeight - thumbHeight) * 1.0f / denominator * offset;
        scrollBarThumb.setTranslationY(top);
    }

    @Override
    protected void loadData() {
        Logger2.error(TAG, "loadData");
        CmsLog.log("loadData getNodeData nodeId=" + nodeId);
        Uri uri = getIntent().getData();
        if (uri == null) {
            return;
        }

        // PageCache opens the intent Uri, and every result is forwarded to handleResult.
        PageCache.getInstance().openUri(getIntent().getData(), new MtopResultCallback<HLWBaseMtopPojo<PageDTO>>() {
            @Override
            public void onFinish(boolean success, HLWBaseMtopPojo<PageDTO> result, MtopTask task, MtopException exception) {
                handleResult(success, result, task, exception);
            }


            public void handleResult(boolean success, HLWBaseMtopPojo<PageDTO> result, MtopTask task, MtopException exception) {
                // There are three outcomes. A valid page gives state 3 and runs onSuccess. A page
                // failing CmsHelper.checkPageValid gives state 1. A failed request or empty result
                // gives state 2.
                if (success && result != null && result.getResult() != null) {
                    PageDTO page = result.getResult();
                    // The last argument is the task's raw result string when a task exists,
                    // otherwise page.toString().
                    if (CmsHelper.checkPageValid(page, TAG, "loadData", task != null ? task.getResultString() : page.toString())) {
                        pageDO = new PageDO(page, null, getComponentKey(), getModuleKey(), 1, null);
                        pageFrame.setState(3);
                        onSuccess();
                    } else {
                        pageFrame.setState(1);
                    }
                } else {
                    pageFrame.setState(2);
                }

                if (task != null) {
                    // The monitor tag is attached whenever a task exists, whatever the outcome.
                    task.getResult2().tag = getMonitorTag();
                }
            }
        });
    }

    protected void onSuccess() {
        // Order matters: setTabData resets an unknown selectNodeId to 0 before setViewPageData
        // calls getSelectNodeId to pick the start page.
        setTabData();
        setFilterRangeData();
        setViewPageData();
    }

    private void setViewPageData() {
        if (fragments != null) {
            fragments.clear();
        }
        // Ends at the last index matching either the page's own node or getSelectNodeId(), and is
        // 0 if neither matches.
        int currentPosition = 0;
        for (int i = 0; i < pageDO.getPage().getNodeList().size(); i++) {
            NodeDTO fragmentNode = pageDO.getPage().getNodeList().get(i);
            ChildCMSHorizontalFragment fragment = (ChildCMSHorizontalFragment) newFragmentByKey();
            fragment.setShowBackToTopListener(new ShowBackToStartListener() {
                @Override
                public void showOrHideBackToTop(boolean show) {
                    if (show) {
                        if (rocketBackToStart != null) {
                            rocketBackToStart.setVisibility(View.VISIBLE);
                            rocketBackToStart.setImageResource(ChildConfig.isEnglishLanguage() ? R.drawable.home_back_to_top_eng : R.drawable.home_back_to_top);
                        }
                    } else {
                        rocketBackToStart.setVisibility(View.GONE);
                    }
                }
            });
            // The fragment for the node this response was loaded for receives pageDO through
            // initPageDo with setFromPrepare(true). The others get only their node.
            if (pageDO.getPage().node != null && fragmentNode.getId().equals(pageDO.getPage().node.getId())) {
                currentPosition = i;
                fragment.setFromPrepare(true);
                fragment.initPageDo(pageDO, false);
            }
            if(getSelectNodeId()==fragmentNode.getId()){
                currentPosition=i;
            }
            fragment.setNode(fragmentNode);
            fragments.add(fragment);
        }

        // A new adapter is built on every successful load, wrapping the rebuilt fragment list.
        pageAdapter = new ChildCMSPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pageAdapter);
        viewPager.setCurrentItem(currentPosition);
    }

    //一级页面对应fragment的创建方法
    protected ChildBaseDataFragment newFragmentByKey() {
        ChildCMSHorizontalFragment fragment = new ChildCMSHorizontalFragment();
        fragment.setHor(true);
        return fragment;
    }

    /**
     * 设置范围选择器数据
     */
    private void setFilterRangeData() {
        List<String> filterRangeData = new ArrayList<>();
        // Filter entries come only from the parent node's extraAttribute. If none are found, the
        // whole filter entry and the right mask are hidden, and mHasRangeView is set false so tab
        // scrolling no longer shows the masks.
        NodeDTO parent = pageDO.getPage().parentNode;
        if (parent != null && parent.extraAttribute != null) {
            processFilterRangeData(filterRangeData, parent.extraAttribute);
        }
        if (filterRangeData.isEmpty()) {
            // 如果都为空，表示当前频道没有筛选数据，范围筛选入口就不需要显示了
            filterBg.setVisibility(View.GONE);
            if (filterBg2 != null) {
                filterBg2.setVisibility(View.GONE);
            }
            filterTitle.setVisibility(View.GONE);
            filterArrow.setVisibility(View.GONE);
            filterGroup.setVisibility(View.GONE);
            tabMaskRight.setVisibility(View.GONE);
            mHasRangeView = false;
        } else {
            filterRangeAdapter.setList(filterRangeData);
            if (filterRangeData.size() > FILTER_TYPE_DEFAULT_NUM) {
                filterRange.getLayoutParams().height = ScreenUtils.dip2px(201);
                needScrollBar = true;
            }
            // Read after processFilterRangeData, so a saved choice overrides the server's
            // "currentAge". The key uses the type that call just set.
            String contentSave = getFilterInfoFromSave();
            if (!TextUtils.isEmpty(contentSave)) {
                filterInfo = contentSave;
                filterTitle.setText(contentSave);
                filterTitle.setContentDescription("当前选中" + contentSave);
                filterRangeAdapter.notifyDataSetChanged();
            }
        }
    }

    protected String getFilterInfoFromSave() {
        return AppPreferences.getPrefs().getString(CURRENT_FILTER_INFO + currentFilterType, null);
    }

    /**
     * Acts only if either status key is present, and treats an absent status as 0. The education
     * check runs second, so when both are 1 the education list and type win. A list string is
     * split on commas: "a,b,c" gives three entries. The type is saved even when neither status is
     * 1, keeping its previous value, which defaults to AGE.
     */
    protected void processFilterRangeData(List<String> filterRangeData, Map<String, Serializable> map) {
        if (map.containsKey("ageRangeStatus") || map.containsKey("ageEduStatus")) {
            if (((Integer) (map.get("ageRangeStatus") != null ? map.get("ageRangeStatus") : 0)) == 1) {
                filterRangeData.clear();
                if (map.get("ageRangeList") != null) {
                    filterRangeData.addAll(Arrays.asList(((String) map.get("ageRangeList")).split(",")));
                }
                currentFilterType = FILTER_TYPE_AGE;
            }
            if (((Integer) (map.get("ageEduStatus") != null ? map.get("ageEduStatus") : 0)) == 1) {
                filterRangeData.clear();
                if (map.get("ageEduList") != null) {
                    filterRangeData.addAll(Arrays.asList(((String) map.get("ageEduList")).split(",")));
                }
                currentFilterType = FILTER_TYPE_EDU;
            }
            AppPreferences.getPrefs().putInt(CURRENT_FILTER_TYPE, currentFilterType);
            String content = (String) map.get("currentAge");
            if (!TextUtils.isEmpty(content)) {
                filterTitle.setText(content);
                filterTitle.setContentDescription("当前选中" + content);
                filterInfo = content;
            }
        }
    }

    /**
     * A selectNodeId not found among the nodes is reset to 0, so getSelectNodeId falls back to the
     * page's select node.
     */
    private void setTabData() {
        if (pageDO.getPage().getNodeList() != null) {
            boolean isFind = false;
            for (NodeDTO node : pageDO.getPage().getNodeList()) {
                if (node.getId() == selectNodeId) {
                    isFind = true;
                    break;
                }
            }
            if (!isFind) {
                selectNodeId = 0;
            }
        }

        List<NodeDTO> nodeList = pageDO.getPage().nodeList;
        // A single node gets a tab only if its extraAttribute holds a Boolean "hideNode" equal to
        // false. A missing, non-Boolean or true value leaves the strip empty. With two or more
        // nodes, all of them are shown.
        if (nodeList.size() == 1) {        //判断一级导航隐藏只有一种情况，且 hideNode = false
            List<NodeDTO> tabList = new ArrayList<>();
            NodeDTO node = nodeList.get(0);
            if (node != null && node.extraAttribute != null) {
                Object hideNode = node.extraAttribute.get("hideNode");     //extraAttribute中的hideNode用来判断是否隐藏
                if (hideNode instanceof Boolean) {
                    if (!(Boolean) hideNode) {
                        tabList.add(node);
                    }
                }
            }
            tabAdapter.setList(tabList);
        } else {
            tabAdapter.setList(nodeList);
        }
        ChildUtils.scrollToItem(0, tabLinearLayoutManager, tab);
    }

    public long getSelectNodeId() {
        // The fallback goes to the page's select node whenever no tab has been chosen.
        return selectNodeId == 0 ? pageDO.getPage().getSelectNode().getId() : selectNodeId;
    }

    private void onTabClick(int pos) {
        // Scrolls back first, so an out-of-range position still resets the list before returning
        // without changing the page.
        backToStart();
        List<NodeDTO> nodeList = pageDO.getPage().getNodeList();
        if (!ListUtil.isNotEmpty(nodeList) || pos >= nodeList.size() || pos < 0) {
            return;
        }
        selectNodeId = pageDO.getPage().getNodeList().get(pos).getId();
        tabAdapter.notifyDataSetChanged();
        viewPager.setCurrentItem(pos);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Toggles the filter list between VISIBLE and GONE. A list that is INVISIBLE matches
        // neither branch and stays as it is.
        if (id == R.id.filter_bg || id == R.id.filter_arrow || id == R.id.filter_title) {
            if (filterRange.getVisibility() == View.VISIBLE) {
                filterRange.setVisibility(View.GONE);
                scrollBar.setVisibility(View.GONE);
                filterArrow.setRotation(0);
                v.announceForAccessibility("已收起年龄分类");
            } else if (filterRange.getVisibility() == View.GONE) {
                filterRange.setVisibility(View.VISIBLE);
                if (needScrollBar) {
                    scrollBar.setVisibility(View.VISIBLE);
                }
                // The arrow is turned 180 degrees while the list is open and back to 0 when it
                // closes.
                filterArrow.setRotation(180);
                v.announceForAccessibility("已展开年龄分类");
            }
        } else if (id == R.id.rocket_back_to_start) {            //返回顶部
            backToStart();
        }
    }

    @Override
    protected RecyclerView getCurrentRecyclerView() {
        // Requires setViewPageData to have filled fragments. The index is the pager's current
        // item.
        ChildCMSHorizontalFragment currentFragment = (ChildCMSHorizontalFragment) fragments
                .get(viewPager.getCurrentItem());

        return currentFragment.getRecyclerView();
    }

    public String getFilterInfo() {
        return filterInfo;
    }

    public int getCurrentFilterType() {
        return currentFilterType;
    }

    @NonNull
    @Override
    public String getUTPageSPM() {
        // Built from IUTBase.SITE plus the same name that getUTPageName returns.
        return IUTBase.SITE + ".page_viewPager";
    }

    @Override
    public boolean isAutoTrackPage() {
        return false;
    }

    @NonNull
    @Override
    public String getUTPageName() {
        return "page_viewPager";
    }

    @Override
    public String getMonitorTag() {
        // loadData attaches this tag to the task's result.
        return "cmsHorizonatal";
    }

}
