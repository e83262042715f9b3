/*
 * Shows one page from a PbConfig. init selects the page, sets its background and tells the
 * page-turn renderer whether the page is first or last, while addNodeView tags each child with its
 * node. During measure the page is scaled to the view's exact size, either fitted whole or filled
 * and centred, which sets scale, offsets and symmetric padding. Layout then gives every tagged
 * child margins from MarginCalculator. Drawing, touch, scrolling, resizing and detaching are
 * passed to the renderer, which can replace the normal page drawing while a turn is shown.
 */
package com.youku.pbplayer.core.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.yc.foundation.util.Logger2;
import com.youku.pbplayer.core.listener.PageTurnListener;
import com.youku.pbplayer.core.image.ImageLoader;
import com.youku.pbplayer.core.data.CustomData;
import com.youku.pbplayer.core.data.PageInfo;
import com.youku.pbplayer.core.data.PbConfig;
import com.youku.pbplayer.core.data.PbNode;
import com.youku.pbplayer.core.helper.MarginCalculator;
import com.youku.pbplayer.core.ui.animator.BookPageViewHelper;
import com.youku.pbplayer.core.ui.animator.PageTurnRenderer;
import com.youku.pbplayer.core.ui.animator.SimpleTurnPageHelper;

public class PbFrameLayout extends FrameLayout implements IMultiDpiController, PageView {

    private static final String TAG = PbFrameLayout.class.getSimpleName();

    /**
     * Scale and offsets are produced by fitPageToSize and reset to 1 and 0 by stop.
     */
    private float scale = 1.0f;
    private int offsetX = 0;
    private int offsetY = 0;
    private PageInfo pageInfo;
    private MultiDpiAdapterType adapterType = MultiDpiAdapterType.TYPE_SHOW_ALL_CONTENT;
    private PbConfig pbConfig;
    /**
     * The renderer is created once, by setHasTurnPageAnimation or by init, and is never replaced.
     * Apart from those two methods, code uses it without a null check, so one of them must run
     * before any other call.
     */
    private PageTurnRenderer turnPageHelper;
    // False while the page-turn renderer draws the frame, so children are not drawn on top of it
    private boolean drawContent = true;

    public PbFrameLayout(Context context) {
        super(context);
    }

    public PbFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PbFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setTurnPageListener(PageTurnListener listener) {
        turnPageHelper.setTurnPageListener(listener);
    }

    @Override
    public void setAnimationBitmaps(Bitmap[] bitmaps) {
        turnPageHelper.setAnimationBitmaps(bitmaps);
    }

    /**
     * Only the first call has an effect; later calls keep the existing renderer even if hasAnim
     * differs.
     */
    @Override
    public void setHasTurnPageAnimation(boolean hasAnim) {
        if (turnPageHelper == null) {
            if (hasAnim) {
                turnPageHelper = new BookPageViewHelper(getContext(), this);
            } else {
                turnPageHelper = new SimpleTurnPageHelper(getContext());
            }
        }
    }

    @Override
    public void init(PbConfig pbConfig, int page) {
        // Validation runs before stop(), so invalid arguments leave the current page untouched.
        if (pbConfig == null || pbConfig.getPageInfo(page) == null)
            throw new IllegalArgumentException("Init params are invalid!");
        // The renderer must exist before stop(), which clears its animation bitmaps.
        if (turnPageHelper == null) {
            setHasTurnPageAnimation(false);
        }
        stop();
        pageInfo = pbConfig.getPageInfo(page);
        this.pbConfig = pbConfig;
        // stop() has reset scale to 1. If the view has not been sized yet, width or height is 0
        // and loadBackground returns early, leaving the load to onSizeChanged.
        updateBackgroundSize(getWidth(), getHeight());
        // Without a background image the page colour is used, or opaque white when no colour is
        // given; with an image, the background comes from loadBackground instead.
        if (pageInfo.bgImage == null && pageInfo.bgColor != null) {
            setBackgroundColor(pageInfo.bgColor.getColor());
        } else if (pageInfo.bgImage == null && pageInfo.bgColor == null) {
            setBackgroundColor(0xFFFFFFFF);
        }
        // Passes whether the page is the last and the first index. For five pages, page 4 gives
        // true then false, and page 0 gives false then true.
        turnPageHelper.onTurnNextEnd(page >= pbConfig.getPageInfos().length - 1);
        turnPageHelper.onTurnPreviousEnd(page <= 0);
        Logger2.d(TAG, "initted");
    }

    @Override
    public void addNodeView(View view, PbNode node) {
        if (view == null || node == null)
            return;
        // The tag is what onLayout checks: only children whose tag is a PbNode get computed
        // margins.
        view.setTag(node);
        addView(view);
    }

    @Override
    public void start() {
    }

    @Override
    public void pause() {
    }

    @Override
    public void stop() {
        // Clears the page, every child and the animation bitmaps. init calls this before loading
        // each page.
        scale = 1.0f;
        offsetX = 0;
        offsetY = 0;
        pageInfo = null;
        pbConfig = null;
        removeAllViews();
        turnPageHelper.setAnimationBitmaps(null);
    }

    @Override
    public void setTurnPageEnabled(boolean nextEnabled) {
        turnPageHelper.turnNext(nextEnabled);
    }

    @Override
    public void setTurnPageAnimationEnabled(boolean previousEnabled) {
        turnPageHelper.turnPrevious(previousEnabled);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Scaling happens only once a page is set and both dimensions are exact, and only when the
        // device orientation matches the page's. A page whose orientation is not "landscape"
        // counts as portrait.
        if (pageInfo != null
                && MeasureSpec.EXACTLY == MeasureSpec.getMode(widthMeasureSpec)
                && MeasureSpec.EXACTLY == MeasureSpec.getMode(heightMeasureSpec)) {
            int targetOrientation = "landscape".equals(pageInfo.orientation) ? Configuration.ORIENTATION_LANDSCAPE : Configuration.ORIENTATION_PORTRAIT;
            int currOritentation = getResources().getConfiguration().orientation;
            if (currOritentation == targetOrientation) {
                fitPageToSize(pageInfo, MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
                // The offsets become equal left/right and top/bottom padding around the scaled
                // page. In fill mode an offset can be negative.
                setPadding(offsetX, offsetY, offsetX, offsetY);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Logger2.d(TAG, "onMeasured!");
    }

    // Fill mode scales by the larger ratio (page may be cropped); otherwise the whole page fits in the view
    private void fitPageToSize(PageInfo pageInfo, int maxWidth, int maxHeight) {
        // Example: a 1000×600 view and a 500×500 page give ratios 2.0 and 1.2, so both modes take
        // their else branch. Fill mode gives scale 2.0, offsetX 0 and offsetY (600−1000)/2 = −200.
        // Fit mode gives scale 1.2, offsetX (1000−600)/2 = 200 and offsetY 0. The int cast
        // truncates before the integer division by 2.
        if (this.adapterType == MultiDpiAdapterType.TYPE_FILL_VIEW_HOST_CENTER) {
            if ((float) maxWidth / pageInfo.size.mWidth < (float) maxHeight / pageInfo.size.mHeight) {
                this.scale = (float) maxHeight / pageInfo.size.mHeight;
                this.offsetY = 0;
                this.offsetX = (int) (maxWidth - pageInfo.size.mWidth * this.scale) / 2;
            } else {
                this.scale = (float) maxWidth / pageInfo.size.mWidth;
                this.offsetX = 0;
                this.offsetY = (int) (maxHeight - pageInfo.size.mHeight * this.scale) / 2;
            }
        } else {
            if ((float) maxWidth / pageInfo.size.mWidth < (float) maxHeight / pageInfo.size.mHeight) {
                this.scale = (float) maxWidth / pageInfo.size.mWidth;
                this.offsetX = 0;
                this.offsetY = (int) (maxHeight - pageInfo.size.mHeight * this.scale) / 2;
            } else {
                this.scale = (float) maxHeight / pageInfo.size.mHeight;
                this.offsetX = (int) (maxWidth - pageInfo.size.mWidth * this.scale) / 2;
                this.offsetY = 0;
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int size = getChildCount();
        for (int i = 0; i < size; i++) {
            View child = getChildAt(i);
            // Margins are set before super.onLayout positions the children, so they take effect in
            // this pass. pageInfo is read here, so tagged children must only exist while a page is
            // set.
            if (child.getTag() != null && child.getTag() instanceof PbNode) {
                PbNode pbNode = (PbNode) child.getTag();
                CustomData.Margins margins = MarginCalculator.calculateMargins
                        (pageInfo.anchorPoint, pageInfo.size, pbNode, this);
                LayoutParams layoutParams = (LayoutParams) child.getLayoutParams();
                layoutParams.leftMargin = margins.mLeftMils;
                layoutParams.rightMargin = margins.mRightMils;
                layoutParams.topMargin = margins.mTopMils;
                layoutParams.bottomMargin = margins.mBottomMils;
            }
        }
        super.onLayout(changed, left, top, right, bottom);
        Logger2.d(TAG, "onLayout done!");
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // When the renderer draws a turn frame, it replaces the page drawing and drawContent
        // becomes false, which makes dispatchDraw skip the children.
        if (turnPageHelper.drawPageTurn(canvas)) {
            drawContent = false;
        } else {
            super.onDraw(canvas);
            drawContent = true;
            Logger2.d(TAG, "Drawing content...");
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn only when the preceding onDraw drew normal content.
        if (drawContent) {
            super.dispatchDraw(canvas);
            Logger2.d(TAG, "Draw content done!");
        }
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // Gives the renderer its chance to advance its own scroll-driven animation.
        turnPageHelper.computeScroll();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The background is rebuilt for the new size before the renderer is told of the change.
        updateBackgroundSize(w, h);
        turnPageHelper.onSizeChanged(w, h, oldw, oldh);
    }

    private void updateBackgroundSize(int w, int h) {
        if (this.adapterType == MultiDpiAdapterType.TYPE_FILL_VIEW_HOST_CENTER) {
            // In fill mode the bitmap is sized by scale: a 1000×600 view at scale 2.0 gets a
            // 2000×1200 background.
            loadBackground((int) (w * this.scale), (int) (h * this.scale));
        } else {
            loadBackground(w, h);
        }
    }

    private void loadBackground(int width, int height) {
        // Nothing loads until both sizes are positive and a page with a background image is set.
        if (width <= 0 || height <= 0 || pageInfo == null || pageInfo.bgImage == null)
            return;
        Bitmap bm = ImageLoader.loadBitmap(getContext(), pbConfig.getImagePath(pageInfo.bgImage.path));
        if (bm != null) {
            // The unscaled source is recycled when a scaled copy was made, so only one bitmap stays in memory.
            Bitmap scaledBm = Bitmap.createScaledBitmap(bm, width, height, true);
            if (scaledBm != bm) {
                bm.recycle();
            }
            setBackground(new BitmapDrawable(getResources(), scaledBm));
        } else {
            // If no bitmap was decoded, the same path is tried as a drawable, and opaque white is
            // used when that also returns null.
            Drawable drawable = ImageLoader.loadDrawable(getContext(),
                    pbConfig.getImagePath(pageInfo.bgImage.path));
            if (drawable != null) {
                setBackground(drawable);
            } else {
                setBackgroundColor(0xFFFFFFFF);
            }
        }
    }

    public void setAdapterType(MultiDpiAdapterType adapterType) {
        // Changing the mode requests a layout so onMeasure recomputes scale and offsets; setting
        // the same mode does nothing.
        if (adapterType != this.adapterType) {
            this.adapterType = adapterType;
            requestLayout();
        }
    }

    @Override
    public float getScale() {
        return scale;
    }

    public int getOffsetX() {
        return this.offsetX;
    }

    public int getOffsetY() {
        return this.offsetY;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The renderer sees every touch first. When it consumes the event, the children never
        // receive it.
        return turnPageHelper.onTouchEvent(ev) || super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        turnPageHelper.onDetachedFromWindow();
    }
}
