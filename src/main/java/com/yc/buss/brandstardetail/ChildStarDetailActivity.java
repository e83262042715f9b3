/*
 * Shows a star's detail page: it reads a star id from the launching URI, asks a
 * ChildStarDetailPresenter for the detail, and fills a three-column grid from one flat row list.
 * Rows build up in dataList across calls: onSuccess adds the star's header row and asks the
 * presenter for history, sortAndAddData can lift one watched series to the top, and setData
 * appends the remaining series and related stars and only then attaches the adapter. Failed or
 * empty results go to the page state view. Its retry button and the black-list event both run
 * loadData again.
 */
package com.yc.buss.brandstardetail;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.yc.buss.brandstardetail.contract.IBrandAndStarDetailBasePresenter;
import com.yc.buss.brandstardetail.contract.IChildStarDetailBaselView;
import com.yc.buss.brandstardetail.contract.ChildStarDetailPresenter;
import com.yc.buss.brandstardetail.viewholder.BrandStarDetailFamilyTitleVH;
import com.yc.buss.brandstardetail.viewholder.BrandStarDetailTitleVH;
import com.yc.buss.brandstardetail.viewholder.ChildStarDetailInfoVH;
import com.yc.buss.brandstardetail.viewholder.StarDetailCardVH;
import com.yc.foundation.framework.network.dto.HLWBaseMtopPojo;
import com.yc.foundation.util.DeviceUtil;
import com.yc.foundation.util.Logger2;
import com.yc.foundation.util.ScreenUtils;
import com.yc.module.common.R;
import com.yc.sdk.base.activity.ChildBaseActivity;
import com.yc.sdk.base.adapter.BaseAdapterItem;
import com.yc.sdk.base.adapter.CommonAdapter;
import com.yc.sdk.base.adapter.SpacesItemDecoration;
import com.yc.sdk.base.adapter.ViewTypeMapper;
import com.yc.sdk.base.EventBusManager;
import com.yc.sdk.base.fragment.PageStateView;
import com.yc.sdk.business.IStarDirection;
import com.yc.sdk.business.common.dto.ChildHistoryDTO;
import com.yc.sdk.business.common.dto.ChildSeriesDTO;
import com.yc.sdk.business.common.dto.ChildShowDTO;
import com.yc.sdk.business.common.dto.ChildStarBasicDTO;
import com.yc.sdk.business.common.dto.ChildStarDTO;
import com.yc.sdk.business.common.dto.ChildStarDetailDTO;
import com.yc.sdk.business.common.dto.base.BaseDTO;
import com.yc.sdk.business.service.IUTBase;
import com.yc.sdk.util.ChildUtils;
import com.yc.sdk.widget.ChildGridLayoutManager;
import com.yc.sdk.widget.ChildRecyclerView;
import com.yc.sdk.widget.TitleBar;
import com.youku.kubus.Event;
import com.youku.kubus.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class ChildStarDetailActivity extends ChildBaseActivity implements IChildStarDetailBaselView<IBrandAndStarDetailBasePresenter>, IStarDirection {
    /**
     * Checked at the start of every method here. When AndroidInstantRuntime supports the method's
     * key, the call is passed to ipc$dispatch with the same arguments and the method's own body is
     * skipped.
     */
    private static transient IpChange $ipChange;
    /**
     * Class.toString gives "class " followed by the full class name, and that whole string is the
     * log tag.
     */
    private static final String TAG = ChildStarDetailActivity.class.toString();
    /**
     * Header image behind the list; the scroll listener changes its alpha.
     */
    private TUrlImageView starDetailBg;
    private ChildRecyclerView starDetail;

    private IBrandAndStarDetailBasePresenter mPresenter;
    /**
     * Parsed from the launching URI's starId query parameter; a request is made only when it is
     * greater than 0.
     */
    private long mStarId;
    /**
     * Rows in display order, gathered by onSuccess, sortAndAddData and setData; only
     * onRecommendChange clears it.
     */
    private List<Object> dataList = new ArrayList<>();
    private CommonAdapter adapter;
    /**
     * Latest detail result, null until onSuccess. sortAndAddData and setData both read its
     * seriesList, so they need it set.
     */
    private ChildStarDetailDTO childStarDetailDTO = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1127")) {
            ipChange.ipc$dispatch("1127", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        // Immersive mode is the ChildBaseActivity default, applied in its onCreate.
        // The layout must be set before initView looks up its views, and initView must run before
        // loadData because setData uses the adapter and recycler view it creates.
        setContentView(R.layout.star_detail_layout);
        // Needed for onRecommendChange to receive events; onDestroy undoes it.
        EventBusManager.getInstance().getEventBus().register(this);
        initView();
        loadData();
    }


    @Override
    protected void onDestroy() {
        IpChange ipChange = $ipChange;
        boolean canDo = AndroidInstantRuntime.support(ipChange, "1133");
        if (!canDo) {

            super.onDestroy();
            // Unregistering keeps black-list events from reaching a destroyed page.
            EventBusManager.getInstance().getEventBus().unregister(this);
        } else {
            ipChange.ipc$dispatch("1133", new Object[]{this});
        }
    }

    @Override
    public void onInitTitleBar(TitleBar titleBar) {
        IpChange ipChange = $ipChange;
        boolean canDo = AndroidInstantRuntime.support(ipChange, "1169");
        if (!canDo) {

            super.onInitTitleBar(titleBar);
            // Replaces the back button's background with this page's drawable after the base
            // setup.
            titleBar.ivBack.setBackground(ContextCompat.getDrawable(this, R.drawable.child_page_inside_back_selector_2));
        } else {
            ipChange.ipc$dispatch("1169", new Object[]{this, titleBar});
        }
    }

    @Override
    public void setPresenter(IBrandAndStarDetailBasePresenter presenter) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1216")) {
            ipChange.ipc$dispatch("1216", new Object[]{this, presenter});
            return;
        }
        // loadData builds a new presenter on each load, so this always holds the one for the
        // latest request.
        this.mPresenter = presenter;
    }

    private void initView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1098")) {
            ipChange.ipc$dispatch("1098", new Object[]{this});
            return;
        }
        this.starDetail = (ChildRecyclerView) findById(R.id.page_recycler_container);
        this.starDetailBg = (TUrlImageView) findById(R.id.child_star_detail_bg);
        // Spacing of 16 dp between items, with the second argument false.
        this.starDetail.addItemDecoration(new SpacesItemDecoration(ScreenUtils.dip2px(16.0f), false));
        this.starDetail.addItemDecoration(new RecyclerView.ItemDecoration() {
            private static transient IpChange $ipChange;

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "907")) {
                    ipChange2.ipc$dispatch("907", new Object[]{this, outRect, view, parent, state});
                } else {
                    // Every item also gets a 16 dp bottom offset, on top of the spacing decoration
                    // above.
                    outRect.bottom = ScreenUtils.dip2px(16.0f);
                }
            }
        });
        ChildGridLayoutManager layoutManager = new ChildGridLayoutManager(this, 3);
        // Only the show and star cards share a row, three to a row; the star's info and the
        // section and family titles each take the whole row above their cards.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            private static transient IpChange $ipChange;

            @Override
            public int getSpanSize(int position) {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "915")) {
                    return ((Integer) ipChange2.ipc$dispatch("915", new Object[]{this, Integer.valueOf(position)})).intValue();
                }
                // The adapter is created at the end of initView and attached only in setData, so
                // this runs only once rows exist. Example: rows header, title, s1, s2, s3, s4 get
                // spans 3, 3, 1, 1, 1, 1, which puts s4 alone on a fourth row.
                Object item = ChildStarDetailActivity.this.adapter.getItem(position);
                return ((item instanceof ChildShowDTO) || (item instanceof ChildStarDTO)) ? 1 : 3;
            }
        });
        this.starDetail.setLayoutManager(layoutManager);
        this.starDetail.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "909")) {
                    ipChange2.ipc$dispatch("909", new Object[]{this, recyclerView, Integer.valueOf(newState)});
                } else {
                    super.onScrollStateChanged(recyclerView, newState);
                    int rvToTop = recyclerView.computeVerticalScrollOffset();
                    // State 0 is RecyclerView's idle state. Full alpha comes back only when the
                    // list comes to rest at offset 0.
                    if (newState == 0 && rvToTop == 0) {
                        ChildStarDetailActivity.this.starDetailBg.setAlpha(1.0f);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "911")) {
                    ipChange2.ipc$dispatch("911", new Object[]{this, recyclerView, Integer.valueOf(dx), Integer.valueOf(dy)});
                } else if (dy != 0) {
                    ChildStarDetailActivity.this.starDetailBg.setAlpha(0.3f);
                } else {
                    ChildStarDetailActivity.this.starDetailBg.setAlpha(1.0f);
                }
            }
        });
        // Built before any data exists. setData gives it the rows and sets it on the recycler
        // view.
        this.adapter = new CommonAdapter(this, getDataViewHolderMapping());
    }

    private void loadData() {
        Uri uri;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1123")) {
            ipChange.ipc$dispatch("1123", new Object[]{this});
            return;
        }
        // Without a connection the page shows state 2, the same state onFail uses when it gets no
        // message, and no presenter is created.
        if (!DeviceUtil.hasInternet()) {
            this.pageFrame.setState(2);
            return;
        }
        // With no URI the method returns and leaves the page in whatever state it already had.
        if (getIntent().getData() == null) {
            return;
        }
        if (getIntent() != null && (uri = getIntent().getData()) != null) {
            String starIdStr = uri.getQueryParameter("starId");
            // A missing or empty starId closes the page at once.
            if (TextUtils.isEmpty(starIdStr)) {
                finish();
                return;
            }
            try {
                this.mStarId = Long.valueOf(starIdStr).longValue();
            } catch (Exception e) {
                Logger2.e(TAG, "parse seriesId fail : " + e.getMessage());
            }
        } else {
            this.mStarId = getIntent().getLongExtra("bookSeriesId", 0L);
        }
        // Zero or negative ids close the activity before any request.
        if (this.mStarId <= 0) {
            finish();
            return;
        }
        // The presenter gets this activity as its view. Its loadData starts the detail request,
        // which ends in onSuccess or onFail.
        setPresenter(new ChildStarDetailPresenter(this, Long.valueOf(this.mStarId)));
        this.mPresenter.loadData();
    }

    private void setBgWithColor(String color) {
        IpChange ipChange = $ipChange;
        boolean canDo = AndroidInstantRuntime.support(ipChange, "1181");
        if (!canDo) {

            try {
                // Color.parseColor throws IllegalArgumentException for strings it cannot parse.
                // The catch logs the value and leaves the window background as it was.
                int parse = Color.parseColor(color);
                getWindow().setBackgroundDrawable(new ColorDrawable(parse));
            } catch (Exception e) {
                Logger2.e(TAG, "setBgWithColor color invalid =" + color);
            }
        } else {
            ipChange.ipc$dispatch("1181", new Object[]{this, color});
        }
    }

    @Override
    public void onSuccess(HLWBaseMtopPojo<BaseDTO> response) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1177")) {
            ipChange.ipc$dispatch("1177", new Object[]{this, response});
            return;
        }
        // Only a ChildStarDetailDTO result is used. A null response or any other result type falls
        // through to state 1 at the end.
        if (response != null && (response.getResult() instanceof ChildStarDetailDTO)) {
            this.childStarDetailDTO = (ChildStarDetailDTO) response.getResult();
            // A detail with no seriesList gets the same state 1 and adds no rows.
            if (this.childStarDetailDTO.seriesList == null) {
                this.pageFrame.setState(1);
                return;
            }
            // State 3 is set before any rows exist. The header image loads only when a pic URL is
            // present.
            this.pageFrame.setState(3);
            if (this.childStarDetailDTO.starInfo.pic != null) {
                this.starDetailBg.setImageUrl(this.childStarDetailDTO.starInfo.pic);
            }
            // The window color comes from starInfo.color if set. If only endColor is set, a fixed
            // color is used instead. With neither, the window keeps its current background.
            if (this.childStarDetailDTO.starInfo.color != null) {
                setBgWithColor(this.childStarDetailDTO.starInfo.color);
            } else if (this.childStarDetailDTO.starInfo.endColor != null) {
                setBgWithColor("#8067de");
            }
            // The star's basic info becomes the first row, and ChildStarDetailInfoVH renders it.
            // The series rows are added later, after the presenter's history request.
            this.dataList.add(this.childStarDetailDTO.starInfo.starBasic);
            this.mPresenter.loadHistory();
            return;
        }
        this.pageFrame.setState(1);
    }

    @Override
    public void onFail(String msg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1162")) {
            ipChange.ipc$dispatch("1162", new Object[]{this, msg});
            return;
        }
        // Resets the window to white, which undoes any star color set by an earlier onSuccess.
        setBgWithColor("#FFFFFF");
        // With a message, the page shows state 1 and that text. A null message gives state 2, the
        // same state as no network.
        if (msg != null) {
            this.pageFrame.setState(1);
            this.pageFrame.setAbnormalDesc(msg);
            return;
        }
        this.pageFrame.setState(2);
    }

    // Puts the series of the first watched show found in the history at the top, led by that show
    @Override
    public void sortAndAddData(List data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1219")) {
            ipChange.ipc$dispatch("1219", new Object[]{this, data});
            return;
        }
        // Stops at the first match, so this method lifts at most one series.
        boolean hasInsertData = false;
        for (int dataIndex = 0; dataIndex < data.size(); dataIndex++) {
            Object item = data.get(dataIndex);
            // Entries that are not ChildHistoryDTO, and history entries with a null showId, are
            // skipped.
            if (item instanceof ChildHistoryDTO) {
                String showId = ((ChildHistoryDTO) data.get(dataIndex)).showId;
                if (showId != null) {
                    // Checks each series in server order for a show whose showId equals the
                    // history entry's. Series with a null showList are passed over.
                    Iterator<ChildSeriesDTO> it = this.childStarDetailDTO.seriesList.iterator();
                    while (it.hasNext()) {
                        ChildSeriesDTO seriesDTO = it.next();
                        if (seriesDTO.showList != null) {
                            Iterator<ChildShowDTO> iterator = seriesDTO.showList.iterator();
                            while (true) {
                                if (!iterator.hasNext()) {
                                    break;
                                }
                                ChildShowDTO showDTO = iterator.next();
                                // Example: history show s9, with series S1 = s1, s2 and S2 = s8,
                                // s9, s10. S1 has no match. S2 matches at s9, so the rows added
                                // are the S2 title, s9, s8, s10.
                                if (showId.equals(showDTO.showId)) {
                                    if (seriesDTO.seriesName != null) {
                                        // The count is taken before the watched show is removed,
                                        // so it includes that show. For S2 with three shows the
                                        // title reads "S2（共3个）".
                                        this.dataList.add(new SectionTitle(seriesDTO.seriesName + "（共" + seriesDTO.showList.size() + "个）", -1));
                                    } else {
                                        // A series with no name gets a fixed heading with the same
                                        // count suffix.
                                        this.dataList.add(new SectionTitle("其他相关节目（共" + seriesDTO.showList.size() + "个）", -1));
                                    }
                                    this.dataList.add(showDTO);
                                    hasInsertData = true;
                                    // The watched show is removed from showList before the rest
                                    // are added. This way it appears once, at the front of its
                                    // series.
                                    iterator.remove();
                                    for (ChildShowDTO childShowDTO : seriesDTO.showList) {
                                        this.dataList.add(childShowDTO);
                                    }
                                    // Removing the series from seriesList keeps setData, which
                                    // walks the same list, from adding it a second time. These
                                    // edits change the response DTO's own lists.
                                    it.remove();
                                    break;
                                }
                            }
                        }
                        if (hasInsertData) {
                            break;
                        }
                    }
                    // The first history entry that matches ends the method, and later entries are
                    // ignored. If no entry matches, dataList is left unchanged.
                    if (hasInsertData) {
                        return;
                    }
                }
            }
        }
    }

    @Override
    public void setData() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1182")) {
            ipChange.ipc$dispatch("1182", new Object[]{this});
            return;
        }
        // Walks whatever series remain after sortAndAddData, in order. A series with a null
        // showList is skipped along with its title.
        Iterator<ChildSeriesDTO> it = this.childStarDetailDTO.seriesList.iterator();
        while (it.hasNext()) {
            ChildSeriesDTO seriesDTO = it.next();
            if (seriesDTO.showList != null) {
                if (seriesDTO.seriesName != null) {
                    SectionTitle title = new SectionTitle(seriesDTO.seriesName + "（共" + seriesDTO.showList.size() + "个）", -1);
                    this.dataList.add(title);
                } else {
                    SectionTitle title = new SectionTitle("其他相关节目（共" + seriesDTO.showList.size() + "个）", -1);
                    this.dataList.add(title);
                }
                // Each show is added as its own DTO, so the span lookup makes it a one-column
                // card.
                this.dataList.addAll(seriesDTO.showList);
            }
        }
        // The family section is added only when the family list is not empty. Its heading joins
        // the star's name with the count. A star named X with 4 related stars gives
        // "X相关的动画明星（共4个）".
        if (this.childStarDetailDTO.family != null && !this.childStarDetailDTO.family.isEmpty()) {
            FamilyTitle familyTitle = new FamilyTitle(this.childStarDetailDTO.starInfo.starBasic.name + "相关的动画明星（共" + this.childStarDetailDTO.family.size() + "个）", -1);
            this.dataList.add(familyTitle);
            this.dataList.addAll(this.childStarDetailDTO.family);
        }
        // Nothing shows in the grid until this pair of calls runs, because the adapter is set on
        // the recycler view only here.
        this.adapter.setList(this.dataList);
        this.starDetail.setAdapter(this.adapter);
    }

    /**
     * Chooses a holder for each row by its class.
     */
    private ViewTypeMapper getDataViewHolderMapping() {
        IpChange ipChange = $ipChange;
        boolean canDo = AndroidInstantRuntime.support(ipChange, "960");
        if (!canDo) {

            return new ViewTypeMapper() {
                private static transient IpChange $ipChange;

                @Override
                public Class<? extends BaseAdapterItem> resolveHolderClass(Object data) {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "912")) {
                        return (Class) ipChange2.ipc$dispatch("912", new Object[]{this, data});
                    } else if (data instanceof ChildStarBasicDTO) {
                        return ChildStarDetailInfoVH.class;
                    } else {
                        if (data instanceof SectionTitle) {
                            return BrandStarDetailTitleVH.class;
                        }
                        if ((data instanceof ChildShowDTO) || (data instanceof ChildStarDTO)) {
                            return StarDetailCardVH.class;
                        }
                        if (data instanceof FamilyTitle) {
                            return BrandStarDetailFamilyTitleVH.class;
                        }
                        return null;
                    }
                }

                @Override
                public int getItemViewType(Object data) {
                    IpChange ipChange2 = $ipChange;
                    // The view type comes from ViewTypeMapper's own getItemViewType.
                    return AndroidInstantRuntime.support(ipChange2, "913") ? ((Integer) ipChange2.ipc$dispatch("913", new Object[]{this, data})).intValue() : super.getItemViewType(data);
                }
            };
        }
        return (ViewTypeMapper) ipChange.ipc$dispatch("960", new Object[]{this});
    }

    @Override
    public void onInitStateView(PageStateView pageFrame) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1166")) {
            ipChange.ipc$dispatch("1166", new Object[]{this, pageFrame});
            return;
        }
        super.onInitStateView(pageFrame);
        // On retry with no network, a tip is shown and the page keeps its state. Otherwise it goes
        // to state 0 and loadData runs the full load again.
        pageFrame.getAbnormalView().setRetryListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "914")) {
                    ipChange2.ipc$dispatch("914", new Object[]{this, v});
                } else if (!DeviceUtil.hasInternet()) {
                    ChildUtils.showTips(R.string.child_tips_no_network);
                } else {
                    ChildStarDetailActivity.this.pageFrame.setState(0);
                    ChildStarDetailActivity.this.loadData();
                }
            }
        });
        // Sets the abnormal view's text to this page's color.
        pageFrame.getAbnormalView().updateTextColor(R.color.brand_star_detail_abnormal_text_color);
    }

    /**
     * When the black-list changes, all rows are dropped and the page reloads from scratch.
     * onSuccess then adds the header row again.
     */
    @Subscribe(eventType = "kubus://child/notification/black_list_change")
    public void onRecommendChange(Event event) {
        IpChange ipChange = $ipChange;
        boolean canDo = AndroidInstantRuntime.support(ipChange, "1172");
        if (!canDo) {

            List<Object> list = this.dataList;
            if (list != null) {
                list.clear();
            }
            this.pageFrame.showLoading();
            loadData();
        } else {
            ipChange.ipc$dispatch("1172", new Object[]{this, event});
        }
    }

    @Override
    @NonNull
    public String getUTPageSPM() {
        IpChange ipChange = $ipChange;
        // The SPM is IUTBase.SITE followed by ".Page_Xkid_star_detail", which matches the name
        // from getUTPageName.
        return AndroidInstantRuntime.support(ipChange, "1048") ? (String) ipChange.ipc$dispatch("1048", new Object[]{this}) : IUTBase.SITE + ".Page_Xkid_star_detail";
    }

    @Override
    public HashMap<String, String> getUTPageArgs() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "976")) {
            return (HashMap) ipChange.ipc$dispatch("976", new Object[]{this});
        }
        // A fresh map on each call, holding a fixed control name and spm.
        HashMap<String, String> args = new HashMap<>();
        args.put("controlName", "Click_star_detail");
        args.put("spm", "star_detail");
        return args;
    }

    @Override
    @NonNull
    public String getUTPageName() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "1041") ? (String) ipChange.ipc$dispatch("1041", new Object[]{this}) : "Page_Xkid_star_detail";
    }

    @Override
    public boolean isH() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1121")) {
            return ((Boolean) ipChange.ipc$dispatch("1121", new Object[]{this})).booleanValue();
        }
        // Reports true to IStarDirection callers.
        return true;
    }
}
