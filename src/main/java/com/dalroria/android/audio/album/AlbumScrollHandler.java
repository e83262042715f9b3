/*
 * Maps a vertical scroll offset onto animated header layout and decides when a ScrollView should
 * take over touch gestures. initLayout runs once: it sizes two inner groups and records the cover
 * image's top margin and width as the baseline. It reads mViewHeight, so onSizeChange must have
 * run first. applyScrollOffset stores each new offset, and the intercept logic reads it to choose
 * which drags to claim. When the finger lifts, the snap step posts a smooth scroll to 0 or to a
 * fixed offset, depending on whether the offset has passed half of mScrollDis.
 */
package com.dalroria.android.audio.album;

import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.foundation.util.Logger2;
import com.yc.foundation.util.ScreenUtils;

/**
 * 滑动处理类
 */
public class AlbumScrollHandler {
    /**
     * Shared hook checked at the top of each method; when the runtime check accepts a method's
     * key, that method forwards its arguments to the dispatcher and skips its own body.
     */
    private static transient /* synthetic */ IpChange $ipChange;
    /**
     * Latches after the first initLayout, so child sizes and the cover baseline are captured only
     * once even if layout runs again.
     */
    private boolean layoutInitialized = false;
    /**
     * Latest offset passed to applyScrollOffset; 0 is the unscrolled state, and only at 0 are
     * downward drags left to the children.
     */
    private int mCurrentScrollDis;
    /**
     * Set when a move is claimed; onScrollTouchEvent consumes it on ACTION_UP to snap, then clears
     * it.
     */
    private boolean mIntecept = false;
    private final float mItemHeight = 54.0f;
    /**
     * Offset from the previous applyScrollOffset call; a lift while this exceeds the current
     * offset (moving back toward 0) triggers a snap.
     */
    private int mLastScrollDis = 0;
    private int mLastX = 0;
    private int mLastY = 0;
    /**
     * Cover image's top margin and width as first captured; every offset-based position is
     * computed from these, not from the current values.
     */
    private int mMarginTop;
    private int mOriginalImageWidth;
    /**
     * Full scroll range, dip2px(54); reaching it exactly marks the top state, and half of it is
     * the snap threshold.
     */
    private int mScrollDis;
    /**
     * Height reported by onSizeChange; initLayout uses it to size the second inner group.
     */
    private int mViewHeight;
    /**
     * True only when the offset equals mScrollDis; while false, upward drags are intercepted.
     */
    private boolean mlsScrollTop;

    public void initLayout(ViewGroup scroViewChildView, ImageView centerImageView, ConstraintLayout root){
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18347")) {
            ipChange.ipc$dispatch("18347", new Object[]{this, scroViewChildView, centerImageView, root});
            return;
        }
        if(!layoutInitialized){
            // Expects two child groups, the second holding two more; a missing child ends in a
            // NullPointerException and a non-ViewGroup child in a ClassCastException.
            ViewGroup v1 = (ViewGroup)scroViewChildView.getChildAt(0);
            ViewGroup v2 = (ViewGroup)scroViewChildView.getChildAt(1);
            ViewGroup v21 = (ViewGroup) v2.getChildAt(0);
            ViewGroup v22 = (ViewGroup) v2.getChildAt(1);
            ViewGroup.LayoutParams p1 = v1.getLayoutParams();
            Logger2.debug("AlbumScrollViewListener","group1 height = "+v1.getHeight()+p1.height+"   groud2 height"+v2.getHeight()+"   v21 height" + v21.getHeight()+"   v22 height"+v22.getHeight());
            p1.height = ScreenUtils.dip2px(110);
            v1.setLayoutParams(p1);
            ViewGroup.LayoutParams p2 =  v22.getLayoutParams();
            // Fills the remaining height, e.g. if dip2px(110) is 330 and dip2px(54) is 162, a 1000
            // px view with a 300 px v21 gives 1000-300-330+162 = 532.
            p2.height = (mViewHeight - v21.getHeight() - ScreenUtils.dip2px(110) + ScreenUtils.dip2px(54));
            v22.setLayoutParams(p2);
            ConstraintLayout.LayoutParams vi_layoutParam = (ConstraintLayout.LayoutParams) centerImageView.getLayoutParams();
            mMarginTop = vi_layoutParam.topMargin;
            mOriginalImageWidth = vi_layoutParam.width;
            // Forces a square cover from the recorded width.
            vi_layoutParam.height = mOriginalImageWidth;
            centerImageView.setLayoutParams(vi_layoutParam);

            mScrollDis = ScreenUtils.dip2px(54);
            mCurrentScrollDis = 0;
            layoutInitialized = true;
        }
    }

    public void onSizeChange(int h, int oldh){
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18364")) {
            ipChange.ipc$dispatch("18364", new Object[]{this, Integer.valueOf(h), Integer.valueOf(oldh)});
            return;
        }
        Logger2.debug("AlbumScrollViewListener","h = "+h+"oldh = "+oldh);
        // Only records the height; initLayout has already latched, so later size changes do not
        // resize the groups.
        mViewHeight = h;
    }

    /**
     * 是否拦截事件
     */
    public boolean onScrollInterceptTouchEvent(ScrollView v,MotionEvent event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18356")) {
            return ((Boolean) ipChange.ipc$dispatch("18356", new Object[]{this, v, event})).booleanValue();
        }
        int y = (int) event.getY();
        int x = (int) event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Logger2.debug("AlbumScrollViewListener","ACTION_DOWN ");
                mLastX = x;
                mLastY = y;
                break;
            case MotionEvent.ACTION_MOVE: {
                Logger2.debug("AlbumScrollViewListener","ACTION_MOVE ");

                // A move at the same coordinates as the last recorded point is not claimed.
                if (mLastX == x && mLastY == y){
                    // 防止重复的move事件触发相同x，y的不同移动
                    return false;
                }

                // 向滑动顶部滑动，或者向滑动的底部滑动，使ScrollView自己移动
                if (y - mLastY < 0) {
                    // Until the header reaches its full offset, upward drags are claimed so this
                    // ScrollView scrolls the header itself.
                    if (!mlsScrollTop) {
                        mIntecept = true;
                        return true;
                    }
                } else if (y - mLastY > 0) {
                    // 向滑动顶部滑动
                    if (mCurrentScrollDis == 0) {
                        return false;
                    }
                    mIntecept = true;
                    return true;
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                Logger2.debug("AlbumScrollViewListener","ACTION_UP ");

                mLastX = x;
                mLastY = y;
                // Offset was shrinking at the lift, e.g. last 80 and current 60, so the header
                // snaps.
                if (mLastScrollDis > mCurrentScrollDis){
                    smoothScrollToSnap(v);
                }
            }
            break;

            default:
                Logger2.debug("AlbumScrollViewListener","" + event.getAction());
                break;
        }
        // Other cases, such as an upward drag already at top, are not claimed.
        return false;
    }

    public boolean onScrollTouchEvent(ScrollView v,MotionEvent event){
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "18362")) {
                return ((Boolean) ipChange.ipc$dispatch("18362", new Object[]{this, v, event})).booleanValue();
            }
            // Only ACTION_UP of a claimed gesture is consumed; every other event returns false so
            // the view falls back to default scrolling.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // 手指抬起事件
                Logger2.debug("AlbumScrollViewListener","DEAL WITH ACTION_UP ");
                if (mIntecept) {
                    smoothScrollToSnap(v);
                    mIntecept = false;
                    return true;
                }
            }
            return false;
    }

    /**
     * 关联滑动效果
     */
    private void smoothScrollToSnap(final ScrollView scrollView) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18340")) {
            ipChange.ipc$dispatch("18340", new Object[]{this, scrollView});
            return;
        }
        // Posting runs the snap on a later message-loop turn, so it reads mCurrentScrollDis at
        // that time rather than at the lift.
        scrollView.post(new Runnable() {
            private static transient /* synthetic */ IpChange $ipChange;

            @Override
            public void run() {
                IpChange runIpChange = $ipChange;
                if (AndroidInstantRuntime.support(runIpChange, "18232")) {
                    runIpChange.ipc$dispatch("18232", new Object[]{this});
                    return;
                }
                int desY = 0;
                // 滑到中间，则滑动到底部
                if (mCurrentScrollDis > mScrollDis/2) {
                    desY = ScreenUtils.dip2px(55);
                } else {
                    // 否则滑动到顶部
                    desY = 0;
                }
                scrollView.smoothScrollTo(0, desY);
                Logger2.debug("AlbumScrollViewListener","endY = "+desY);
            }
        });
    }

    /**
     * 更新滚动的偏移值，应用各个动画，以及显示效果
     */
    public void applyScrollOffset(int curDistance,ImageView coverImage,TextView tvName,TextView tvDesc,Button btnPlay,CheckBox btnFab) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18350")) {
            ipChange.ipc$dispatch("18350", new Object[]{this, Integer.valueOf(curDistance), coverImage, tvName, tvDesc, btnPlay, btnFab});
            return;
        }
        // Keeps the previous offset before storing the new one, so the intercept logic can tell
        // the direction.
        mLastScrollDis = mCurrentScrollDis;
        mCurrentScrollDis = curDistance;
        // Exact equality: an offset beyond mScrollDis does not count as top.
        mlsScrollTop = (curDistance == mScrollDis);
        Logger2.debug("AlbumScrollViewListener","mLastScrollDis = "+mLastScrollDis+"mCurrentScrollDis = "+mCurrentScrollDis+"mIsScrollTop = "+mlsScrollTop);
        ConstraintLayout.LayoutParams layoutParams;
        layoutParams = (ConstraintLayout.LayoutParams) coverImage.getLayoutParams();
        // Margins grow linearly with the offset, e.g. base 162 and dip2px(52) 156 at offset 81 add
        // 156*81/162 = 78 px, with integer division.
        layoutParams.topMargin = mMarginTop + (ScreenUtils.dip2px(52) * curDistance) / getBaseHeight();
        // Width shrinks by up to dip2px(48) at a full base offset, computed in double and then
        // truncated; the height copies it to stay square.
        layoutParams.width = (int)(mOriginalImageWidth - ((ScreenUtils.dip2px(48) * curDistance) / (getBaseHeight()*1.0)));
        layoutParams.height = layoutParams.width;
        coverImage.setLayoutParams(layoutParams);
        layoutParams = (ConstraintLayout.LayoutParams)tvName.getLayoutParams();
        // The 29 is added as raw pixels, without dip2px.
        layoutParams.topMargin = mMarginTop + 29 + (ScreenUtils.dip2px(44) * curDistance) / getBaseHeight();
        tvName.setLayoutParams(layoutParams);
        // Fades from alpha 1 at offset 0 to 0 at the base height; float division keeps the fade
        // smooth, unlike the truncated margins.
        tvDesc.setAlpha(1 - curDistance / (float) getBaseHeight());
        // btnPlay is optional, but the other views must be non-null.
        if (btnPlay != null) {
            layoutParams = (ConstraintLayout.LayoutParams)btnPlay.getLayoutParams();
            layoutParams.topMargin = mMarginTop + (ScreenUtils.dip2px(40) * curDistance) / getBaseHeight();
            btnPlay.setLayoutParams(layoutParams);
        }

        layoutParams = (ConstraintLayout.LayoutParams)btnFab.getLayoutParams();
        // Same factor as btnPlay, but the multiplication comes before the integer division.
        layoutParams.topMargin = mMarginTop + curDistance * ScreenUtils.dip2px(40) / getBaseHeight();
        btnFab.setLayoutParams(layoutParams);
    }

    /**
     * Divisor for every offset ratio; it equals mScrollDis, so a full scroll maps to ratio 1.
     */
    private int getBaseHeight() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18344")) {
            return ((Integer) ipChange.ipc$dispatch("18344", new Object[]{this})).intValue();
        }
        return ScreenUtils.dip2px(54);
    }
}
