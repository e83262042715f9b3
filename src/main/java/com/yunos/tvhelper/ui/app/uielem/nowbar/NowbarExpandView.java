/*
 * Draws the nowbar's expandable strip: a background drawable grows from its intrinsic width to the
 * full view width while a layer layout slides in from the left, both driven by one
 * DirectionalScroller's progress. updateMode stops both mode animation helpers, shows and
 * refreshes the projection or new-device layer and starts that mode's helper; NONE collapses the
 * strip. performAnim expands it and schedules a collapse after 5000 ms on the app handler, and a
 * fragment pause stops the helpers and cancels that collapse. onFinishInflate must run before
 * measuring, click setup or updateMode, since they use the views it looks up.
 */
package com.yunos.tvhelper.ui.app.uielem.nowbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.renretra.tv.lib.ali_tvsharelib.all.utils.DirectionalScroller;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.DisplayUtil;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.Logger2;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.Preconditions;
import com.dalroria.android.R;
import com.yunos.lego.LegoApp;
import com.yunos.tvhelper.ui.app.UiAppDef;
import com.yunos.tvhelper.ui.app.activity.BaseFragment;
import com.yunos.tvhelper.ui.app.view.LayerLayout;

public class NowbarExpandView extends FrameLayout implements UiAppDef.IFragmentEvtListener {

    /**
     * Static, so one helper per mode is shared by every NowbarExpandView; reset stops both.
     */
    private static NowbarDef.INowbarModeAnimHelper mAnimHelper_proj = new NowbarProjAnimHelper();
    private static NowbarDef.INowbarModeAnimHelper mAnimHelper_newDev = new NowbarDevAnimHelper();

    private String tag() {
        return Logger2.tagWith(this, getContext().getClass().getSimpleName());
    }

    private boolean mOnFinishInflateCalled;

    /**
     * Its progress, read in computeScroll and onDraw, drives both the slide of the layers and the
     * width of the background.
     */
    private DirectionalScroller mSymScroller = new DirectionalScroller(800, false);

    private final Drawable mBgDrawable;
    private Rect mBgPadding;

    private LayerLayout mLayers;
    private NowbarBizView_proj mProjBiz;
    private NowbarBizView_newDev mNewDevBiz;

    /**
     * Posted by performAnim; collapses the strip when the delay runs out.
     */
    private Runnable mAutoHideRunnable = new Runnable() {
        @Override
        public void run() {
            expand(false);
        }
    };

    public NowbarExpandView(Context context) {
        super(context);
        mBgDrawable = LegoApp.getApplication().getResources().getDrawable(R.mipmap.nowbar_expand_bg);
        mBgPadding = new Rect();
        constructor();
    }

    public NowbarExpandView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBgDrawable = LegoApp.getApplication().getResources().getDrawable(R.mipmap.nowbar_expand_bg);
        mBgPadding = new Rect();
        constructor();
    }

    public NowbarExpandView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mBgDrawable = LegoApp.getApplication().getResources().getDrawable(R.mipmap.nowbar_expand_bg);
        mBgPadding = new Rect();
        constructor();
    }

    private void constructor() {
        // FrameLayout skips onDraw by default; clearing the flag lets onDraw paint the background.
        setWillNotDraw(false);
        mBgDrawable.getPadding(mBgPadding);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        if (!mOnFinishInflateCalled) {
            mOnFinishInflateCalled = true;

            ViewGroup container = (ViewGroup) findViewById(R.id.nowbar_expand_container);
            mLayers = (LayerLayout) container.getChildAt(0);
            mProjBiz = (NowbarBizView_proj) mLayers.getChildAt(0);
            mNewDevBiz = (NowbarBizView_newDev) mLayers.getChildAt(1);
            MarginLayoutParams layoutParams = (MarginLayoutParams) container.getLayoutParams();
            // The left margin equals the drawable's width, so the content starts to the right of
            // the collapsed background.
            layoutParams.leftMargin = mBgDrawable.getIntrinsicWidth();
            mLayers.setPadding(DisplayUtil.dpToPx(LegoApp.getApplication(), 12.0F), 0,
                    mBgDrawable.getIntrinsicWidth() / 2, 0);

        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is capped at padding plus the max business width; height is forced to the
        // drawable's intrinsic height.
        int childWidthMeasuredSpec = MeasureSpec.makeMeasureSpec(mLayers.getPaddingLeft()
                + LegoApp.getApplication().getResources().getDimensionPixelSize(R.dimen.nowbar_biz_max_width)
                + mLayers.getPaddingRight(),MeasureSpec.AT_MOST);
        int childHeightMeasuredSpec = MeasureSpec.makeMeasureSpec(
                mBgDrawable.getIntrinsicHeight(), MeasureSpec.EXACTLY);

        mLayers.measure(childWidthMeasuredSpec, childHeightMeasuredSpec);

        // A second pass widens narrow content: if the layers measure 150 px and the min width is
        // 200 px, they are measured again at exactly 200.
        if (mLayers.getMeasuredWidth() < LegoApp.getApplication().getResources()
                .getDimensionPixelSize(R.dimen.nowbar_biz_min_width)) {
            childWidthMeasuredSpec = MeasureSpec.makeMeasureSpec(
                    LegoApp.getApplication().getResources().getDimensionPixelSize(R.dimen.nowbar_biz_min_width),
                    MeasureSpec.EXACTLY);
            mLayers.measure(childWidthMeasuredSpec, childHeightMeasuredSpec);
        }

        // Writing the measured size into the layout params makes the FrameLayout measure below
        // keep that exact size.
        mLayers.getLayoutParams().width = mLayers.getMeasuredWidth();
        mLayers.getLayoutParams().height = mLayers.getMeasuredHeight();

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void computeScroll() {
        super.computeScroll();

        mSymScroller.computeScroll();

        if (mSymScroller.isScrolling()) {
            float progress = mSymScroller.getProgress();
            invalidate();
            // Slides the layers from off-screen left: with width 300 and progress 0.25 the offset
            // is -225, reaching 0 at progress 1.
            mLayers.setTranslationX(-Math.round(mLayers.getWidth() * (1 - progress)));
        }
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);

        // The right edge goes from intrinsic width to full width: intrinsic 40, view width 340,
        // progress 0.5 gives 40 + 300 × 0.5 = 190.
        mBgDrawable.setBounds(
                0,
                0,
                Math.round(mBgDrawable.getIntrinsicWidth() + (getWidth() - mBgDrawable.getIntrinsicWidth())
                        * mSymScroller.getProgress()),
                this.getHeight());

        mBgDrawable.draw(canvas);
    }

    @Override
    public void onFragmentResume(BaseFragment frag) {
        // ignore
    }

    @Override
    public void onFragmentPause(BaseFragment frag) {
        reset();
        LegoApp.getHandler().removeCallbacks(mAutoHideRunnable);
    }

    @Override
    public void onFragmentViewCreated(BaseFragment frag) {
        // ignore
    }

    @Override
    public void onFragmentDestroyView(BaseFragment frag) {
        // ignore
    }

    /**
     * Clicks go to the layer layout, so only the strip's content reacts, not the whole view.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        mLayers.setOnClickListener(l);
    }

    @Override
    public void setClickable(boolean clickable) {
        mLayers.setClickable(clickable);
    }

    void updateMode(NowbarDef.NowbarMode mode) {
        Preconditions.checkState(null != mode);
        Logger2.i(tag(), "hit, mode: " + mode);

        // Stopping both helpers first means the previous mode's animation cannot keep running
        // after the switch.
        reset();

        if (NowbarDef.NowbarMode.PROJ_MODE == mode) {
            mLayers.showOneLayer(0);
            mProjBiz.update();
            mAnimHelper_proj.onStart(this);

        } else if (NowbarDef.NowbarMode.NEW_DEV_MODE == mode) {
            mLayers.showOneLayer(1);
            mNewDevBiz.update();
            mAnimHelper_newDev.onStart(this);
            
        } else if (NowbarDef.NowbarMode.NONE == mode) {
            expand(false);
        }
    }

    void performAnim() {
        expand(true);
        // Removing before posting keeps a single pending collapse and restarts its 5000 ms delay
        // on each call.
        LegoApp.getHandler().removeCallbacks(mAutoHideRunnable);
        LegoApp.getHandler().postDelayed(mAutoHideRunnable, 5000);
    }

    private void expand(boolean expand) {
        Logger2.i(tag(), "hit, expand: " + expand);
        mSymScroller.startScroll(expand, true, NowbarDef.linearInterpolator);
        // invalidate starts the redraw cycle in which computeScroll advances the scroller.
        invalidate();
    }

    private void reset() {
        mAnimHelper_proj.onStop();
        mAnimHelper_newDev.onStop();
    }

}
