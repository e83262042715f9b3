/*
 * Shows a row of banners in a ViewPager with a page indicator and timed auto-advance. Binding
 * takes the list from a BannerDO, gives it to a BannerVpAdapter and jumps to the adapter's middle
 * start position. For two or more banners it also shows the indicator and schedules a switch five
 * seconds later. Page selection moves the indicator, a drag cancels the pending switch and the
 * idle state schedules the next one, so the switch task and scroll-state callbacks together keep
 * the rotation going.
 */
package com.yc.module.cms.view.holder;

import android.os.Handler;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.yc.foundation.util.Logger2;
import com.yc.module.cms.channel.BannerDO;
import com.yc.module.cms.dos.ItemDO;
import com.yc.module.cms.dto.ItemDTO;
import com.yc.module.cms.widget.BannerFloatLayout;
import com.yc.module.cms.widget.BannerScroller;
import com.yc.module.cms.widget.ChildIndicatorView;
import com.yc.module.common.R;
import com.yc.sdk.base.adapter.CommonAdapter;
import com.yc.sdk.base.card.ICardData;

import java.util.ArrayList;
import java.util.List;

/**
 * VpBanner轮播容器卡片容器,用来展示banner轮播图
 */
public class BannerVpVH extends CmsCardVH implements ViewPager.OnPageChangeListener {
    private static final String TAG = "BannerVpVH";
    private static final long BANNER_SWITCH_INTERVAL = 5000;
    /**
     * Bound to the looper of the thread that builds the holder, so the switch task runs on that
     * thread.
     */
    private Handler mHandler = new Handler();
    private ViewPager mViewPager;
    private BannerVpAdapter mPagerAdapter;
    private ChildIndicatorView mIndicatorView;
    private Runnable mBannerSwitchTask = new Runnable() {
        @Override
        public void run() {
            // Removes any other queued copies of this task, so only the idle state after this
            // scroll can schedule the next one.
            mHandler.removeCallbacks(this);
            // Advances only when the pager has at least two child views. arrowScroll right moves
            // one page forward, and the scroll ends in the idle state.
            if (mViewPager != null && mViewPager.getChildCount() >= 2) {
                mViewPager.arrowScroll(View.FOCUS_RIGHT);
            }
        }
    };

	@Override
	public int itemViewId() {
		return R.layout.cms_banner;
	}

	@Override
	public void afterViewCreated() {
		final BannerFloatLayout layout = (BannerFloatLayout) findById(R.id.banner_float_layout);
		mViewPager = (ViewPager) findById(R.id.banner_vp);
		// The float layout serves as the page transformer and is applied to each page as it
		// scrolls.
		mViewPager.setPageTransformer(false, layout);
		mViewPager.addOnPageChangeListener(this);//Banner滚动监听
		mIndicatorView = (ChildIndicatorView) findById(R.id.banner_indicator);//页头指示器，标识第几个banner图
		//以下创建pager的适配器，在这里内部会对每个banner卡片使用BannerCardVH，然后去承载页面的渲染和数据的设置。
		mPagerAdapter = new BannerVpAdapter(context);
		BannerScroller scroller = new BannerScroller(getContext());
		// Installs BannerScroller in the pager in place of its own scroller.
		scroller.replaceViewPagerScroller(mViewPager);
	}

	@Override
	public void bindView(ItemDO content, CommonAdapter fromAdapter) {//data数据在mViewPager各自卡片分配下去
		bindViewInner(content, fromAdapter.getTag());
	}

	@Override
	public void bindViewInner(ItemDO content, Object customTag) {
		this.content = content;//这里的术语页面卡片展示的实体DTO
		ICardData iCardData = content.iCardData;
		// Any other card type is only logged, and the cast below still applies to it.
		if (!(iCardData instanceof BannerDO)) {
			Logger2.error(TAG, "iCardData=" + iCardData);
		}
		//获取所有Banner  list
		List<ItemDTO> list = ((BannerDO) content.iCardData).list;
		//Set AdapterData
		mPagerAdapter.setData(list != null ? list : new ArrayList<ItemDTO>());
		//Set Adapter ParentView
		mPagerAdapter.setParentCard(this);
		// Setting the adapter after setData makes the pager build pages from the new list before
		// the start position is set.
		mViewPager.setAdapter(mPagerAdapter);
		// The middle start lets the carousel scroll both ways. With fewer than two banners it is
		// 0.
		mViewPager.setCurrentItem(mPagerAdapter.getInitPosition());
		if (list == null || list.size() < 2) {
			mIndicatorView.setVisibility(View.GONE);
		} else {
			mIndicatorView.setIndicatorCount(mPagerAdapter.getRealCount());
			mIndicatorView.setSelectedIndex(0);
			mIndicatorView.setVisibility(View.VISIBLE);

            // Schedules the first auto-advance. Later ones are scheduled when the scroll state
            // returns to idle.
            mHandler.postDelayed(mBannerSwitchTask, BANNER_SWITCH_INTERVAL);
        }
        mPagerAdapter.notifyDataSetChanged();
	}

    @Override
    public int[] getViewGridSize() {
        return new int[]{1, 2};
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Virtual positions are mapped back first. For example, with 3 banners page 1073741824
        // selects indicator 1.
        position = mPagerAdapter.getRealPosition(position);
        mIndicatorView.setSelectedIndex(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Idle, after a drag or an automatic scroll, posts the next switch in five seconds.
        // Starting a drag cancels the pending one, so no automatic switch fires during the drag;
        // settling changes nothing.
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            mHandler.postDelayed(mBannerSwitchTask, BANNER_SWITCH_INTERVAL);
        } else if (ViewPager.SCROLL_STATE_DRAGGING == state) {
            mHandler.removeCallbacks(mBannerSwitchTask);
        }
    }

    @Override
    public void reportExpose() {
        int count = mPagerAdapter.getRealCount();
        // Only holders of pages that are currently instantiated report. Other indices return null
        // and are skipped.
        for (int i = 0; i < count; i++) {
            if (mPagerAdapter.getCardAt(i) != null) {
                mPagerAdapter.getCardAt(i).reportExpose();
            }
        }
    }
}
