/*
 * Lets the user pick interest tags spread across swipeable pages and submit them. parseIntent must
 * run before init, because it builds pageList from the ChildTagDTO extra, and the adapter, the
 * page dots, the submit button and both reporting helpers all read pageList. Each tag view's click
 * calls handleTagChange, which recounts selections on every page to label and enable the submit
 * button. onClick sends the selected ids as a comma-joined string through TagManager and reports
 * the click with the selected ids and names.
 */
package com.dalroria.android.parent.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.yc.foundation.framework.ILayoutRes;
import com.yc.foundation.framework.network.MtopException;
import com.yc.foundation.framework.network.MtopResultCallback;
import com.yc.foundation.framework.network.MtopTask;
import com.yc.foundation.framework.network.dto.HLWBaseMtopPojo;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.sdk.base.activity.ChildBaseActivity;
import com.yc.sdk.base.EventBusManager;
import com.yc.sdk.business.service.IUTBase;
import com.youku.kubus.Event;
import com.dalroria.android.R;
import com.dalroria.android.dto.ChildTagDTO;
import com.dalroria.android.guide.helper.InterestTagHelper;
import com.dalroria.android.guide.data.TagItem;
import com.dalroria.android.guide.widget.TagItemView;
import com.dalroria.android.manager.TagManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChildTagActivity extends ChildBaseActivity implements View.OnClickListener , ILayoutRes {
    public static final String INTENT_TAG_DTO = "tagDto";
    private TextView mSelectedBtn;
    /**
     * Starts at 0 to match initIndicator, which draws the first dot as selected.
     */
    private int mLastSelectedPosition = 0;
    private LinearLayout mIndicatorLayout;
    private TagPagerAdapter mAdapter;
    private ViewPager mViewPager;
    private ChildTagDTO tagDTO;
    /**
     * Stays null when the intent carries no DTO; the adapter then reports zero pages and
     * handleTagChange leaves the button in its layout state.
     */
    private List<InterestTagHelper.TagPage> pageList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageFrame.enableTitleBar(false);
        setContentView(getLayoutRes());
        parseIntent();
        init();
    }

    private void parseIntent() {
        // The extra is cast without a type check, so the sender must store a ChildTagDTO under
        // INTENT_TAG_DTO.
        tagDTO = (ChildTagDTO)getIntent().getSerializableExtra(INTENT_TAG_DTO);
        if(tagDTO != null){
            pageList = InterestTagHelper.paginate(tagDTO);
        }
    }

    private void init() {
        findById(R.id.child_dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // Sets the bottom background from a fixed remote image URL.
        TUrlImageView bottomIv = (TUrlImageView) findViewById(R.id.bottom_bg_image);
        bottomIv.setImageUrl("https://img.alicdn.com/imgextra/i1/O1CN014DUETj1qwzHh9KlVs_!!6000000005561-2-tps-2001-473.png");
        mViewPager = (ViewPager) findViewById(R.id.tag_viewpager);
        mIndicatorLayout = (LinearLayout) findViewById(R.id.tag_indicator);
        mAdapter = new TagPagerAdapter();
        // Must follow the adapter's creation, because the number of dots comes from
        // mAdapter.getCount, which reads pageList.
        initIndicator();
        mViewPager.setAdapter(mAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                updateIndicator(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mAdapter.notifyDataSetChanged();
        // Keeps every page alive so tag views and their click listeners are not torn down and
        // rebuilt while swiping.
        mViewPager.setOffscreenPageLimit(mAdapter.getCount());
        mSelectedBtn = (TextView) findViewById(R.id.tag_btn);
        mSelectedBtn.setOnClickListener(this);
        // Sets the button's first state from the selected flags already present in the DTO's
        // items.
        handleTagChange();
    }

    /**
     * Swaps the selected image from the old dot to the new one; the child-count checks skip the
     * update for any dot that does not exist.
     */
    private void updateIndicator(int current) {
        if (current == mLastSelectedPosition) {
            return;
        }
        if(mIndicatorLayout.getChildCount() > mLastSelectedPosition) {
            ((ImageView) mIndicatorLayout.getChildAt(mLastSelectedPosition)).setImageResource(R.drawable.tag_pic_unselected);
        }
        if(mIndicatorLayout.getChildCount() > current) {
            ((ImageView) mIndicatorLayout.getChildAt(current)).setImageResource(R.drawable.tag_pic_select);
        }
        mLastSelectedPosition = current;
    }

    /**
     * Counts selected items on all pages, not just the visible one; for example, 2 picked on page
     * one and 1 on page three gives n = 3, which fills the count format string and enables the
     * button, while 0 disables it.
     */
    private void handleTagChange() {
        if(pageList == null) {
            return;
        }
        int n = 0;
        for(InterestTagHelper.TagPage page: pageList) {
            for(TagItem item: page.items) {
                if(item.selected) {
                    n++;
                }
            }
        }
        if(n == 0) {
            mSelectedBtn.setEnabled(false);
            mSelectedBtn.setText(R.string.tag_dialog_unselected);
        } else {
            String txt = getString(R.string.tag_dialog_selected_cnt);
            mSelectedBtn.setText(String.format(txt, n));
            mSelectedBtn.setEnabled(true);
        }
    }

    /**
     * Adds one dot per page, each with a margin on both sides taken from a dimension resource.
     */
    private void initIndicator() {
        int pageCount = mAdapter.getCount();
        for (int i = 0; i < pageCount; i++) {
            ImageView indicatorImage = new ImageView(getContext());
            indicatorImage.setScaleType(ImageView.ScaleType.CENTER);
            if (i == 0) {
                indicatorImage.setImageResource(R.drawable.tag_pic_select);
            } else {
                indicatorImage.setImageResource(R.drawable.tag_pic_unselected);
            }
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.leftMargin = getContext().getResources().getDimensionPixelSize(R.dimen.child_normal_dp6);
            layoutParams.rightMargin = getContext().getResources().getDimensionPixelSize(R.dimen.child_normal_dp6);
            layoutParams.gravity = Gravity.CENTER;
            mIndicatorLayout.addView(indicatorImage, layoutParams);
        }
    }

    @NonNull
    @Override
    public String getUTPageSPM() {
        return IUTBase.SITE + ".Page_Xkid_Parent_Childsupervision_tag";
    }

    @NonNull
    @Override
    public String getUTPageName() {
        return "Page_Xkid_Parent_Childsupervision_tag";
    }

    /**
     * No extra page arguments are supplied for analytics.
     */
    @Override
    public HashMap<String, String> getUTPageArgs() {
        return null;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.tag_activity;
    }

    @Override
    public void onClick(View view) {
        // The activity closes and the change event is posted only when the update succeeds.
        // The click is logged as soon as the request is issued.
        TagManager.getInstance().updateTags(getSelectedTags(), new MtopResultCallback<HLWBaseMtopPojo<Boolean>>() {
            @Override
            public void onFinish(boolean isSuccess, HLWBaseMtopPojo<Boolean> o, MtopTask task, MtopException e) {
                if (!isSuccess) {
                    return;
                }
                ChildTagActivity.this.finish();
                EventBusManager.getInstance().getEventBus().post(new Event("kubus://child/notification/tag_info_change"));
            }
        });
        utClick("submit", true);
    }

    /**
     * Joins the ids of selected items with a trailing comma, so ids 5 and 9 give "5,9,"; null
     * items are skipped and an empty or null pageList gives "".
     */
    private String getSelectedTags() {
        List<TagItem> allTags = new ArrayList<>();
        if(this.pageList != null) {
            for (InterestTagHelper.TagPage page : this.pageList) {
                allTags.addAll(page.items);
            }
        }
        StringBuffer buffer = new StringBuffer();
        for(TagItem item: allTags) {
            if(item != null && item.selected) {
                buffer.append(item.tagId + ",");
            }
        }
        return buffer.toString();
    }

    /**
     * Rebuilds the full tag list on its own, so it reports exactly the selection that onClick
     * submits.
     */
    private void utClick(String arg, boolean addTrackInfo) {
        List<TagItem> allTags = new ArrayList<>();
        if(this.pageList != null) {
            for(InterestTagHelper.TagPage page: this.pageList) {
                allTags.addAll(page.items);
            }
        }
        String page = getUTPageName();
        String spm = getUTPageSPM();
        HashMap<String, String> args = new HashMap<>();
        // The spm combines the page spm, ".button." and arg, so "submit" yields the page spm
        // followed by ".button.submit".
        args.put("spm", spm + ".button." + arg);
        if(addTrackInfo) {
            JSONObject trackInfo = new JSONObject();
            StringBuffer stringBuffer = new StringBuffer();
            StringBuffer tagNameBuffer = new StringBuffer();
            for (TagItem item : allTags) {
                if (item != null && item.selected) {
                    stringBuffer.append(item.tagId + ",");
                    tagNameBuffer.append(item.name + ",");
                }
            }
            trackInfo.put("tag_id", stringBuffer.toString());
            trackInfo.put("tag_name", tagNameBuffer.toString());
            // Selected ids and names go into track_info as one JSON string, each list comma-joined
            // with a trailing comma.
            args.put("track_info", trackInfo.toJSONString());
        }
        ServiceManager.getService(IUTBase.class).utControlClick(page, "Click_buttonsubmit" + arg, args);
    }

    /**
     * Returns the activity itself, so resources and new views use the activity context.
     */
    private Context getContext() {
        return this;
    }

    @Override
    protected boolean isCheckDuration() {
        return false;
    }

    /**
     * Builds each page view on demand from pageList; each view is its own key for the ViewPager.
     */
    class TagPagerAdapter extends PagerAdapter {

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Picks the eight-slot layout for the page at index 2 and the twelve-slot layout for
            // every other page.
            int resId;
            if(position == 2) { //第三个tab不显示第九到十二个tag。
                resId = R.layout.child_tag_dialog_items2_8;
            } else {
                resId = R.layout.child_tag_dialog_items2_12;
            }
            View v = LayoutInflater.from(ChildTagActivity.this).inflate(resId, container, false);
            fillTagViews(v, position);
            container.addView(v);
            return v;
        }

        private void fillTagViews(View v, int position) {
            // The order of this list matches tag order on the page, and the page at index 2 gets
            // only eight slots to match its layout.
            List<View> views = new ArrayList<>();
            views.add(v.findViewById(R.id.tag1));
            views.add(v.findViewById(R.id.tag2));
            views.add(v.findViewById(R.id.tag3));
            views.add(v.findViewById(R.id.tag4));
            views.add(v.findViewById(R.id.tag5));
            views.add(v.findViewById(R.id.tag6));
            views.add(v.findViewById(R.id.tag7));
            views.add(v.findViewById(R.id.tag8));
            if(position != 2) {
                views.add(v.findViewById(R.id.tag9));
                views.add(v.findViewById(R.id.tag10));
                views.add(v.findViewById(R.id.tag11));
                views.add(v.findViewById(R.id.tag12));
            }

            List<TagItem> tags = pageList.get(position).items;
            // Tags beyond the slot count get no view; with 5 tags on a twelve-slot page, 5 views
            // are filled and 7 are left.
            int count = Math.min(views.size(), tags.size());
            int i = 0;
            for(; i < count; i++) {
                views.get(i).setVisibility(View.VISIBLE);
                TagItem item = tags.get(i);
                ((TagItemView)views.get(i)).setListenerEx(new TagItemView.OnClickListenerEx() {
                    @Override
                    public void onClick(String s, boolean b) {
                        // Each tag click recounts selections so the submit button label stays in
                        // step with the views.
                        handleTagChange();
                    }
                });
                ((TagItemView)views.get(i)).setData(item);
            }
            // Unused slots become INVISIBLE rather than GONE, so they still take up space and keep
            // the grid layout in place.
            if(i < views.size()) {
                for (; i < views.size(); i++) {
                    views.get(i).setVisibility(View.INVISIBLE);
                }
            }
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The object is the view returned by instantiateItem, so it can be removed directly.
            container.removeView((View)object);
        }

        @Override
        public int getCount() {
            // Returns zero pages when no DTO arrived, which also leaves initIndicator with no dots
            // to add.
            return pageList != null? pageList.size(): 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Uses identity because instantiateItem returns the inflated view itself as the key.
            return view == object;
        }
    }
}
