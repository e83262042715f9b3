/*
 * A single image tab inside ChooseTabIndicator's container. initView must run first: it stores the
 * indicator, the image and ring views, and the click listener that bindData, onSelected and
 * onUnSelected rely on. bindData shows the resource's image and attaches tracking data. A click
 * moves the indicator's mClickedPosition and has the indicator reapply selection, which enlarges
 * the image and shows the ring on the chosen tab.
 */
package com.youku.aipartner.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.youku.arch.util.LogUtils2;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.youku.aipartner.dto.HomeDetailDto;
import com.youku.aipartner.utils.TrackUtils;
import com.youku.arch.util.ViewUtils;
import com.dalroria.android.R;

import java.util.HashMap;

public class ChooseTabItemView extends LinearLayout implements ChooseTabIndicator.ItemSelectListener {


    private TUrlImageView mImageView;
    protected int mPosition;
    protected ChooseTabIndicator indicator;

    protected boolean isSelected = false;

    protected ValueAnimator bigToSmall;
    protected ValueAnimator smallToBig;
    private View ringView;

    private int smallSize;
    private int bigSize;

    public ChooseTabItemView(Context context) {
        super(context);
    }

    public ChooseTabItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChooseTabItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void initView(ChooseTabIndicator mIndicator) {
        // The image is 80dp unselected and 88dp selected; at density 3 these are 240px and 264px.
        smallSize = dp2px(80);
        bigSize = dp2px(88);
        this.indicator = mIndicator;
        mImageView = findImageView();
        ringView = findViewById(R.id.choose_tab_ring);
        setOnClickListener(mTabOnClickListener);
    }

    /**
     * Returns the stored view once initView has run; before that, it looks the view up on each
     * call.
     */
    public TUrlImageView findImageView() {
        if (mImageView != null) {
            return mImageView;
        }
        return (TUrlImageView) findViewById(R.id.choose_tab_img);
    }

    public void bindData(int position, Object data) {
        // data must be an IPResourceDTO; anything else throws ClassCastException, which
        // updateTabsInner catches. Each bind sets a tracker tag and sends one exposure event, so
        // rebinding the same tab sends the event again.
        HomeDetailDto.IPResourceDTO ipResourceDTO = (HomeDetailDto.IPResourceDTO) data;
        mImageView.setImageUrl(ipResourceDTO.ipChangeImage);

        HashMap<String, String> map = new HashMap<>();
        map.put("arg1", "a2h05.28793402");
        map.put("spm", "a2h05.28793402.choose.IP");
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("chooseip", ipResourceDTO.ipKey);
        map.put("track_info", jsonObject.toJSONString());
        TrackUtils.setTrackerTag(this, map);

        senExpose(ipResourceDTO);
    }


    private void senExpose(HomeDetailDto.IPResourceDTO ipResourceDTO) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("chooseip", ipResourceDTO.ipKey);
        TrackUtils.sendCustomEvent("page_aigrowuppartner_main", 2201, "a2h05.28793402.choose.IP", jsonObject.toJSONString(), "a2h05.28793402");
    }

    protected View.OnClickListener mTabOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            ChooseTabIndicator mIndicator = getIndicator();
            LogUtils2.d(ChooseTabIndicator.TAG, "position = " + indicator.mContainer.indexOfChild(view) + " is clicked");
            if (indicator == null) {
                return;
            }
            // A 2500 ms debounce shared by every tab through the static lastClickTime. An accepted
            // check records the time even when the click then returns because it hit the already
            // selected position.
            if (!checkClickEvent(2500)) return;
            // The position is the view's index in the container, which updateTabsInner keeps equal
            // to its data index.
            int clickPosition = indicator.mContainer.indexOfChild(view);
            if (clickPosition == indicator.mClickedPosition) {
                return;
            }

            indicator.mIsClicked = true;
            indicator.mClickedPosition = clickPosition;
            // Selection is reapplied to all tabs before the listener hears the new position.
            indicator.adjustCenterPosition();

            if (indicator.mOnTabClickListener != null) {
                indicator.mOnTabClickListener.onTabClick(view, indicator.mClickedPosition);
            }
        }
    };

    public ChooseTabIndicator getIndicator() {
        return indicator;
    }

    public boolean needUpdate(Object data) {
        return true;
    }

    public void onSelected() {
        // The isSelected guard skips repeat calls, so adjustTitleColor, which calls this on every
        // pass, resizes only on a change. The image grows and the ring shows only when the
        // indicator's ableTextAnim is true.
        if (isSelected)
            return;
        isSelected = true;

        if (indicator.ableTextAnim) {

            setImgSize(bigSize);
            ViewUtils.showView(ringView);
        }


    }

    private void setImgSize(int size) {
        ViewGroup.LayoutParams params = findImageView().getLayoutParams();
        params.height = size;
        params.width = size;
        findImageView().setLayoutParams(params);
    }

    public void onUnSelected() {
        // The ring is hidden on every unselect, while the shrink depends on ableTextAnim.
        if (isSelected) {
            isSelected = false;
            if (indicator.ableTextAnim) {

                setImgSize(smallSize);
            }
            ViewUtils.hideView(ringView);

        }

    }

    private int dp2px(float dpValue) {
        float scale = getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Static, so one click window spans all instances and every checkClickEvent caller.
     */
    private static long lastClickTime = 0;


    public static boolean isFastClick() {
        return !checkClickEvent(500);
    }

    public static boolean checkClickEvent() {
        return checkClickEvent(1000);
    }

    /**
     * 点击事件是否有效
     * @param duration 时间间隔（毫秒）
     */
    public static boolean checkClickEvent(long duration) {
        boolean result;
        long now = System.currentTimeMillis();
        // A check passes only when more than duration ms have elapsed; with last 10000, now 10400
        // and duration 500 it fails. If the clock went back so that now is earlier than the stored
        // time, the stored time is reset to now so later checks are not blocked.
        if (now - lastClickTime > duration) {
            lastClickTime = now;
            result = true;
        } else {
            if(now < lastClickTime) {
                lastClickTime = now;
            }
            result = false;
        }
        return result;
    }

}
