/*
 * Shows a ranked list opened from a URI as a horizontally scrolling two-row grid of cards,
 * followed by a closing no-more item. onCreate sets up the page frame and content, applies the
 * title from the URI's title parameter, then calls loadData. loadData checks connectivity and asks
 * PageCache for a ParentPageDTO; a valid reply is wrapped in rankDO, whose listName may replace
 * the title and whose list fills the shared adapter. The span lookup, item decoration and scroll
 * listener all read that adapter, and rankDO later drives needTop and the tracking arguments.
 * Every method first checks $ipChange and, when AndroidInstantRuntime.support accepts its key,
 * forwards the call to ipc$dispatch and returns that result instead of running its own body.
 */
package com.dalroria.android.ranklist;

import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.buss.picturebook.dto.ChildPicturebookDTO;
import com.yc.foundation.framework.network.MtopException;
import com.yc.foundation.framework.network.MtopResultCallback;
import com.yc.foundation.framework.network.MtopTask;
import com.yc.foundation.framework.network.WrapMtop;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.foundation.util.DeviceUtil;
import com.yc.foundation.util.ListUtil;
import com.yc.foundation.util.Logger2;
import com.yc.foundation.util.ScreenUtils;
import com.yc.module.cms.INeedTop;
import com.yc.module.cms.activity.ChildTwoTierStructureActivity;
import com.yc.module.cms.widget.AbnormalTitleLayout;
import com.yc.module.simplebase.preload.PageCache;
import com.yc.sdk.base.PagePath;
import com.yc.sdk.base.adapter.BaseAdapterItem;
import com.yc.sdk.base.adapter.CommonAdapter;
import com.yc.sdk.base.adapter.ViewTypeMapper;
import com.yc.sdk.base.adapter.holder.NoMoreViewHolderH;
import com.yc.sdk.base.ChildConfig;
import com.yc.sdk.business.common.dto.ChildShowDTO;
import com.yc.sdk.business.common.dto.ChildVideoDTO;
import com.yc.sdk.business.common.dto.inner.NoMoreDTO;
import com.yc.sdk.business.service.IUTBase;
import com.yc.sdk.widget.ChildRecyclerView;
import com.yc.sdk.widget.ChildTextView;
import com.dalroria.android.R;
import com.dalroria.android.mtop.ChildApiService;
import com.dalroria.android.ranklist.dto.ParentFeedDTO;
import com.dalroria.android.ranklist.dto.ParentPageDTO;
import com.dalroria.android.ranklist.dto.RankDO;
import com.dalroria.android.ranklist.vh.NewRankCardVH;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@PagePath(path = "/parent/ranklist")
public class ChildNewRankListActivity extends ChildTwoTierStructureActivity implements INeedTop {

    /**
     * Checked at the top of every method in this class; when set and supporting a method's key,
     * that method's body is skipped. Each anonymous class below declares its own field of the same
     * name, which shadows this one inside that class.
     */
    private static transient IpChange $ipChange;

    /**
     * Number of rows in the horizontal grid; the span lookup gives whole-column cards this value
     * and half-height cards mSpanSize / 2, which is 1.
     */
    private int mSpanSize = 2;

    private ChildRecyclerView mRecyclerView;

    /**
     * Shared by the span lookup, getDataCount and loadData; it is created in initContainerView,
     * and getDataCount returns 0 while it is still null.
     */
    private CommonAdapter mAdapter;

    private View containerView;

    protected ChildTextView pageTitle;

    private View topView;

    /**
     * Null until a valid page arrives in loadData; needTop and getUTPageArgs check for null and
     * return false or an empty map before then.
     */
    private RankDO rankDO;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3088")) {
            ipChange.ipc$dispatch("3088", new Object[]{this, savedInstanceState});
            return;
        }

        super.onCreate(savedInstanceState);

        // The state view and its abnormal layout are applied before setContentView.
        pageFrame.enableStateView(true);
        AbnormalTitleLayout abnormalTitleLayout = new AbnormalTitleLayout(this);
        pageFrame.setAbnormalView(abnormalTitleLayout);
        setContentView(getLayoutRes());

        Logger2.error("ChildTopCenterBottomActivity", "onCreate");

        // initView may set the title from the URI first; a later successful load can replace it
        // with the first feed's listName.
        initView();
        loadData();
    }

    @Override
    protected void initView() {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3070")) {
            ipChange.ipc$dispatch("3070", new Object[]{this});
            return;
        }

        super.initView();
        pageFrame.setBackgroundColorValue(getResources().getColor(R.color.child_skin_background));

        // Both the intent and its data URI may be absent, so the title parameter is read only when
        // both exist; an empty or missing title leaves the current text because setNewTitle
        // ignores it.
        if (getIntent() != null && getIntent().getData() != null) {
            setNewTitle(getIntent().getData().getQueryParameter("title"));
        }
    }

    @Override
    protected void initTopView() {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3067")) {
            ipChange.ipc$dispatch("3067", new Object[]{this});
            return;
        }

        super.initTopView();
        // Inflated straight into topArea with attach set to true, so the returned view is topArea
        // itself and page_title is looked up within it.
        topView = LayoutInflater.from(this).inflate(R.layout.child_rank_list_top, topArea, true);
        pageTitle = (ChildTextView) topView.findViewById(R.id.page_title);
    }

    @Override
    protected void initContainerView() {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3063")) {
            ipChange.ipc$dispatch("3063", new Object[]{this});
            return;
        }

        super.initContainerView();
        containerView = LayoutInflater.from(this).inflate(R.layout.child_rank_list_container, containerArea, true);
        mRecyclerView = (ChildRecyclerView) containerView.findViewById(com.yc.module.player.R.id.page_recycler_container);

        mAdapter = new CommonAdapter(this, getDataViewHolderMapping());
        // With horizontal orientation the spans are rows: with mSpanSize 2, each column holds
        // either one full-height card or two half-height ones.
        GridLayoutManager gridlayoutmanager = new GridLayoutManager(this, mSpanSize, RecyclerView.HORIZONTAL, false);
        gridlayoutmanager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            private static transient IpChange $ipChange;

            @Override
            public int getSpanSize(int position) {

                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "3101")) {
                    return (int) ipChange.ipc$dispatch("3101", new Object[]{this, position});
                }

                // Show and video items always take one row, picture-book items alternate between
                // whole columns and single rows, and every other item falls through to a whole
                // column.
                Object object = mAdapter.getItem(position);
                if (object instanceof ChildShowDTO || object instanceof ChildVideoDTO) {
                    //视频类型的tile，占单列
                    return mSpanSize / 2;
                } else if (object instanceof ChildPicturebookDTO) {
                    //绘本类型的tile
                    //每7个中的第一个或者总个数不足7个时占整排，dataCount需减去no_more
                    if (position % changeNum == 0 || (getDataCount() - 1 < changeNum)) {
                        // position % changeNum counts every adapter position, not only
                        // picture-book ones. Example: 10 picture-book items plus the trailing
                        // NoMoreDTO give getDataCount() 11, and 11 - 1 = 10 is not below 7, so
                        // positions 0 and 7 take both rows and the rest take one. With 5 items, 6
                        // - 1 = 5 < 7, so every picture-book card takes both rows.
                        return mSpanSize;
                    } else {
                        return mSpanSize / 2;
                    }
                } else {
                    // Anything else, including the trailing NoMoreDTO, takes a whole column.
                    return mSpanSize;
                }
            }
        });

        // 添加item之间的间隔
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            private static transient IpChange $ipChange;

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "3098")) {
                    ipChange.ipc$dispatch("3098", new Object[]{this, outRect, view, parent, state});
                    return;
                }

                if (parent != null && parent.getAdapter() != null) {
                    // Every item gets a 14 dp gap on its right, which separates consecutive
                    // columns of the horizontal grid; the other sides stay at zero.
                    outRect.right = ScreenUtils.dip2px(14.0F);
                }
            }
        });

        mRecyclerView.setLayoutManager(gridlayoutmanager);
        mRecyclerView.setAdapter(mAdapter);

        //监听滚动距离,超过3屏幕时,展示回顶按钮
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "3396")) {
                    ipChange.ipc$dispatch("3396", new Object[]{this, recyclerView, Integer.valueOf(dx), Integer.valueOf(dy)});
                    return;
                }

                super.onScrolled(recyclerView, dx, dy);
                int totalOffset = recyclerView.computeHorizontalScrollOffset(); //总的偏移值，滚到顶部时，该值为0

                int totalExtent = recyclerView.computeHorizontalScrollExtent();//当前显示容器的宽度

                // The right edge of the visible area is compared with three long screen sides. On
                // a device whose long side is 1920 px, the button appears once offset plus extent
                // reaches 5760 px.
                if (totalOffset + totalExtent >= THREE_SCREEN_WIDTH) {
                    showOrHideBackToTop(true);
                }

                // Only an offset of exactly 0 hides the button, so between the start and the
                // threshold it keeps whatever visibility it last had.
                if (totalOffset == 0) {
                    showOrHideBackToTop(false);
                }
            }
        });
    }

    /**
     * 展示或隐藏回顶按钮
     */
    private void showOrHideBackToTop(boolean show) {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3091")) {
            ipChange.ipc$dispatch("3091", new Object[]{this, Boolean.valueOf(show)});
            return;
        }

        // The image is picked from ChildConfig.isEnglishLanguage each time the button is shown, so
        // a language change takes effect on the next show.
        if (show) {
            if (rocketBackToStart != null) {
                rocketBackToStart.setVisibility(View.VISIBLE);
                rocketBackToStart.setImageResource(ChildConfig.isEnglishLanguage() ? R.drawable.home_back_to_top_eng : R.drawable.home_back_to_top);
            }
        } else {
            rocketBackToStart.setVisibility(View.GONE);
        }
    }

    @Override
    protected RecyclerView getCurrentRecyclerView() {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2995")) {
            return (RecyclerView) ipChange.ipc$dispatch("2995", new Object[]{this});
        }

        // Returns null until initContainerView has assigned the list.
        return mRecyclerView;
    }

    private ViewTypeMapper getDataViewHolderMapping() {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3002")) {
            return (ViewTypeMapper) ipChange.ipc$dispatch("3002", new Object[]{this});
        }

        return new ViewTypeMapper() {
            private static transient IpChange $ipChange;

            @Override
            public Class<? extends BaseAdapterItem> resolveHolderClass(Object data) {

                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "2935")) {
                    return (Class<? extends BaseAdapterItem>) ipChange.ipc$dispatch("2935", new Object[]{this, data});
                }

                // Show, picture-book and video items share NewRankCardVH, the closing NoMoreDTO
                // uses NoMoreViewHolderH, and any other type yields null.
                Class<? extends BaseAdapterItem> cls = null;

                if (data instanceof ChildShowDTO || data instanceof ChildPicturebookDTO || data instanceof ChildVideoDTO) {
                    cls = NewRankCardVH.class;
                } else if (data instanceof NoMoreDTO) {
                    cls = NoMoreViewHolderH.class;
                }
                return cls;
            }
        };
    }

    public int getDataCount() {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2997")) {
            return (int) ipChange.ipc$dispatch("2997", new Object[]{this});
        }

        if (mAdapter != null) {
            // The count includes the NoMoreDTO appended by loadData, which is why the span lookup
            // subtracts one.
            return mAdapter.getItemCount();
        }
        return 0;
    }

    /**
     * 创建scg频道的mtop对象
     */
    public static WrapMtop createRankEduMtop(Uri uri) {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2992")) {
            return (WrapMtop) ipChange.ipc$dispatch("2992", new Object[]{uri});
        }

        // A missing or non-numeric scgId leaves scgIdLong null, and a missing or non-numeric
        // feedId leaves feedIdInt at -1, because both parse calls throw NumberFormatException and
        // the catches ignore it. Example: feedId=12&scgId=abc gives getRankList(12, null, title).
        // A null URI returns null without building a request.
        if (uri != null) {

            String feedId = uri.getQueryParameter("feedId");
            String pageTitle = uri.getQueryParameter("title");
            String scgId = uri.getQueryParameter("scgId");
            Long scgIdLong = null;
            try {
                scgIdLong = Long.parseLong(scgId);
            } catch (NumberFormatException e) {
            }

            int feedIdInt = -1;
            try {
                feedIdInt = Integer.parseInt(feedId);
            } catch (NumberFormatException e) {
            }
            return ServiceManager.getService(ChildApiService.class).getRankList(feedIdInt, scgIdLong, pageTitle);
        }
        return null;
    }

    /**
     * mtop 请求数据
     */
    @Override
    protected void loadData() {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3077")) {
            ipChange.ipc$dispatch("3077", new Object[]{this});
            return;
        }

        // Without a connection the frame is set to state 2 at once and no request is made; the
        // callback below sets the same state when the reply is unusable.
        if (!DeviceUtil.hasInternet()) {
            pageFrame.setState(2);
        } else {
            // PageCache receives this activity's class and the intent's data URI, and reports back
            // through this callback with a ParentPageDTO.
            PageCache.getInstance().openActivity(ChildNewRankListActivity.this.getClass(), getIntent().getData(), new MtopResultCallback<ParentPageDTO>() {
                private static transient IpChange $ipChange;

                @Override
                public void onFinish(boolean success, ParentPageDTO result, MtopTask task, MtopException exp) {

                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "3321")) {
                        ipChange.ipc$dispatch("3321", new Object[]{this, Boolean.valueOf(success), result, task, exp});
                        return;
                    }

                    // The reply counts only if the call succeeded, a result exists and isValid
                    // accepts its feeds; any other case sets state 2 and leaves the adapter
                    // untouched.
                    if (success && result != null && isValid(result.datas)) {
                        // 请求成功
                        rankDO = new RankDO(result);
                        // listName replaces the URI title only when it is non-empty.
                        setNewTitle(rankDO.firstFeed.listName);

                        //组装数据
                        List itemsList = new ArrayList();
                        // The NoMoreDTO is appended after all ranked items, so it renders last as
                        // a whole column.
                        itemsList.addAll(rankDO.list);
                        itemsList.add(new NoMoreDTO());

                        pageFrame.setState(3);
                        mAdapter.setList(itemsList);
                    } else {
                        pageFrame.setState(2);
                    }
                }
            });
        }
    }

    /**
     * 设置标题
     */
    private void setNewTitle(String title) {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3089")) {
            ipChange.ipc$dispatch("3089", new Object[]{this, title});
            return;
        }

        // Empty or null titles are ignored, so a missing query parameter or listName keeps the
        // current text.
        if (!TextUtils.isEmpty(title)) {
            pageTitle.setText(title);
        }
    }

    private boolean isValid(List<ParentFeedDTO> feeds) {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3073")) {
            return (boolean) ipChange.ipc$dispatch("3073", new Object[]{this, feeds});
        }

        // Only the first feed is checked: an empty or null list, or a first feed with an empty
        // type, is invalid. Otherwise the result depends on whether getClassForType knows that
        // type.
        if (ListUtil.isNotEmpty(feeds)) {
            String type = feeds.get(0).type;
            if (!TextUtils.isEmpty(type)) {
                return ParentFeedDTO.getClassForType(type) != null;
            }
        }
        return false;
    }

    @Override
    public boolean needTop() {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3078")) {
            return (boolean) ipChange.ipc$dispatch("3078", new Object[]{this});
        }

        // False until a valid page has loaded and its first feed reports hasRankList.
        return rankDO != null && rankDO.firstFeed != null && rankDO.firstFeed.hasRankList;
    }

    @NonNull
    @Override
    public String getUTPageName() {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3061")) {
            return (String) ipChange.ipc$dispatch("3061", new Object[]{this});
        }

        return "page_kid_parent_list";
    }

    @NonNull
    @Override
    public String getUTPageSPM() {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3062")) {
            return (String) ipChange.ipc$dispatch("3062", new Object[]{this});
        }

        // Joins IUTBase.SITE and the page name with a dot, giving SITE followed by
        // ".page_kid_parent_list".
        return IUTBase.SITE + "." + getUTPageName();
    }

    @Override
    public HashMap<String, String> getUTPageArgs() {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3026")) {
            return (HashMap<String, String>) ipChange.ipc$dispatch("3026", new Object[]{this});
        }

        // A fresh map on each call; it stays empty until rankDO and its first feed exist, then
        // carries the first feed's title, id and type.
        HashMap<String, String> parent = new HashMap<>();
        if (rankDO != null && rankDO.firstFeed != null) {
            parent.put("list_name", rankDO.firstFeed.title);
            parent.put("list_id", rankDO.firstFeed.id);
            parent.put("list_type", rankDO.firstFeed.type);
        }
        return parent;
    }

    @Override
    public String getMonitorTag() {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3005")) {
            return (String) ipChange.ipc$dispatch("3005", new Object[]{this});
        }

        return "scg榜单";
    }

    /**
     * Scroll threshold in pixels for showing the back-to-top button: three times the longer screen
     * side, computed once when the instance is constructed.
     */
    private float THREE_SCREEN_WIDTH = ScreenUtils.getLongSide(this) * 3;
    /**
     * Cycle length for picture-book cards: every position that is a multiple of 7 takes a whole
     * column.
     */
    public static final int changeNum = 7;
}
