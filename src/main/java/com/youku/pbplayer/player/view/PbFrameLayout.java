/*
 * Shows one page of a player model inside a FrameLayout: it scales the page to fit the view,
 * places the page's child views by margins, paints the page background, and hands page-turn
 * drawing, touch, scrolling and size changes to a turn-page animator. onMeasure computes mScale
 * and the two offsets. setBackground and the getters then read those values, and stop resets them.
 * onDraw sets mDrawingContent, and dispatchDraw reads it to decide whether children are drawn.
 * Either init or setHasTurnPageAnimation must run before any method that uses mTurnPageAnimator,
 * because that field starts out null.
 */
package com.youku.pbplayer.player.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.yc.foundation.util.Logger2;
import com.youku.pbplayer.core.data.CustomData;
import com.youku.pbplayer.core.data.PageInfo;
import com.youku.pbplayer.core.data.PbNode;
import com.youku.pbplayer.core.file.ImageLoader2;
import com.youku.pbplayer.core.helper.BookPageViewHelper;
import com.youku.pbplayer.core.helper.NodeLayoutHelper;
import com.youku.pbplayer.core.listener.TurnPageListener;
import com.youku.pbplayer.core.ui.IController;
import com.youku.pbplayer.core.ui.IMultiDpiController;
import com.youku.pbplayer.core.ui.animator.ITurnPageAnimation;
import com.youku.pbplayer.core.ui.animator.NoAnimationTurnPage;
import com.youku.pbplayer.player.PlayerModel;
import com.youku.pbplayer.player.api.IPlayer;

/**
 * 内容显示控件
 *
 */
public class PbFrameLayout extends FrameLayout implements IController, IMultiDpiController {
    private static final String TAG = PbFrameLayout.class.getSimpleName();
    private IPlayer mPlayer;
    private float mScale = 1f;
    private int mOffsetX = 0;
    private int mOffsetY = 0;
    private PageInfo mPageInfo;
    private PlayerModel mPlayerModel;

    /**
     * Picks which of computeScale's two fitting rules is used. setAdapterType changes it and
     * requests a new layout.
     */
    private MultiDpiAdapterType mType = MultiDpiAdapterType.TYPE_SHOW_ALL_CONTENT;

    /**
     * Created only once, by the first call to setHasTurnPageAnimation. Later calls keep the
     * existing animator.
     */
    private ITurnPageAnimation mTurnPageAnimator;

    /**
     * Written by onDraw and read by dispatchDraw. While it is false, child views are not drawn.
     */
    private boolean mDrawingContent = true;// 是否继续绘制内容

    public PbFrameLayout(Context context) {
        super(context);
    }

    public PbFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PbFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 设置翻页监听器
     */
    @Override
    public void setTurnPageListener(TurnPageListener listener) {
        mTurnPageAnimator.setListener(listener);
    }

    /**
     * 设置动画素材
     */
    @Override
    public void setAnimationBitmaps(Bitmap[] bitmaps) {
        mTurnPageAnimator.setBitmaps(bitmaps);
    }

    @Override
    public void setPlayer(IPlayer player) {
        this.mPlayer = player;
    }

    @Override
    public IPlayer getPlayer() {
        return mPlayer;
    }

    @Override
    public boolean needInterrupt(boolean next) {
        // Returns false when no model is set, for example after stop.
        return null != mPlayerModel ? mPlayerModel.needInterrupt(next) : false;
    }

    /**
     * 设置PbFrameLayout是否有翻页动画
     *
     * @param mHasAnimation true: 有动画；false: 没有动画等效于立即翻页
     */
    @Override
    public void setHasTurnPageAnimation(boolean mHasAnimation) {
        // Only the first call has an effect, so turning animation on or off later does nothing.
        if (mTurnPageAnimator == null) {
            if (mHasAnimation) {
                mTurnPageAnimator = new BookPageViewHelper(getContext(), this, this);
            } else {
                mTurnPageAnimator = new NoAnimationTurnPage(getContext(), this);
            }
        }
    }

    @Override
    public void init(PlayerModel model, int pageNum) {
        // Validation runs before stop, so a bad page number throws without clearing the page
        // currently shown.
        if (model == null || model.getPage(pageNum) == null) {
            throw new IllegalArgumentException("Init params are invalid!");
        }
        if (mTurnPageAnimator == null) {
            setHasTurnPageAnimation(false);// 没有设置过，默认为没有动画
        }

        // Clears the previous page's scale, offsets, children and animation bitmaps. stop uses the
        // animator, which is why the animator is created just above.
        stop();

        mPageInfo = model.getPage(pageNum);
        mPlayerModel = model;

        // At this point mScale is 1, because stop reset it. Before the first layout the width and
        // height are 0, so nothing loads here and onSizeChanged loads the image later.
        setBackground(getWidth(), getHeight());
        // A background colour is used only when the page has no background image. The image case
        // is handled by setBackground.
        if (mPageInfo != null && mPageInfo.bgImage == null && mPageInfo.bgColor != null) {
            setBackgroundColor(mPageInfo.bgColor.getColor());
        } else if (mPageInfo == null || mPageInfo.bgImage == null) {
            setBackgroundColor(Color.WHITE);
            if (mPageInfo == null) {
                Logger2.error(TAG, " init  mPageInfo == null");
            }
        }

        // With 5 pages, page 4 has no next page and page 0 has no previous page.
        mTurnPageAnimator.setNoNextPage(pageNum >= model.getPageCount() - 1);
        mTurnPageAnimator.setNoPreviousPage(pageNum <= 0);

        Logger2.debug(TAG, "initted");
    }

    @Override
    public void addView(View view, PbNode data) {
        // A null view or null node is silently ignored. The tag is what onLayout later reads to
        // position the view.
        if (view != null && data != null) {
            view.setTag(data);
            addView(view);
        }
    }

    /**
     * 最后工作
     */
    @Override
    public void stop() {
        Logger2.error(TAG, "stop");
        // Until the next onMeasure, the getters return scale 1 and offsets 0.
        mScale = 1f;
        mOffsetX = 0;
        mOffsetY = 0;
        mPageInfo = null;
        mPlayerModel = null;
        removeAllViews();
        // 释放自定义翻页动画资源
        mTurnPageAnimator.setBitmaps(null);

    }

    @Override
    public void playTurnNextAnimation(boolean immediately) {
        mTurnPageAnimator.playTurnNextAnimation(immediately);
    }

    @Override
    public void playTurnPreviousAnimation(boolean immediately) {
        mTurnPageAnimator.playTurnPreviousAnimation(immediately);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final PageInfo page = mPageInfo;
        if (null != page) {
            // Scaling happens only when both specs are EXACTLY and the device orientation matches
            // the page's orientation. Otherwise the previous scale and padding stay in effect.
            if (MeasureSpec.EXACTLY == MeasureSpec.getMode(widthMeasureSpec)
                    && MeasureSpec.EXACTLY == MeasureSpec.getMode(heightMeasureSpec)) {
                // 只有精确模式支持缩放
                final int mode = "landscape".equals(page.orientation)//
                        ? Configuration.ORIENTATION_LANDSCAPE : Configuration.ORIENTATION_PORTRAIT;
                if (getResources().getConfiguration().orientation == mode) {
                    computeScale(page, MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
                    // The offset is applied as padding on both opposite sides, so the children's
                    // area is centred.
                    setPadding(mOffsetX, mOffsetY, mOffsetX, mOffsetY);
                }
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        Logger2.debug(TAG, "onMeasured!");
    }

    /**
     * 计算缩放比例和居中方式
     */
    private void computeScale(PageInfo pageInfo, int maxWidth, int maxHeight) {
        // Fill mode uses the larger ratio so the page covers the view. For a 1000x800 view and a
        // 500x500 page: is 2 < 1.6? No, so scale is 2, offsetX is 0, and offsetY is (800-1000)/2 =
        // -100.
        if (mType == MultiDpiAdapterType.TYPE_FILL_VIEW_HOST_CENTER) {
            // 填充顶级view居中
            if ((float) maxWidth / pageInfo.size.mWidth < (float) maxHeight / pageInfo.size.mHeight) {
                mScale = (float) maxHeight / pageInfo.size.mHeight;
                mOffsetY = 0;
                mOffsetX = (int) (maxWidth - pageInfo.size.mWidth * mScale) / 2;
            } else {
                mScale = (float) maxWidth / pageInfo.size.mWidth;
                mOffsetX = 0;
                mOffsetY = (int) (maxHeight - pageInfo.size.mHeight * mScale) / 2;
            }
        } else {
            // 默认作为整体，完整显示Page释放所有内容
            if ((float) maxWidth / pageInfo.size.mWidth < (float) maxHeight / pageInfo.size.mHeight) {
                mScale = (float) maxWidth / pageInfo.size.mWidth;
                mOffsetX = 0;
                mOffsetY = (int) (maxHeight - pageInfo.size.mHeight * mScale) / 2;
            } else {
                mScale = (float) maxHeight / pageInfo.size.mHeight;
                mOffsetX = (int) (maxWidth - pageInfo.size.mWidth * mScale) / 2;
                mOffsetY = 0;
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final PageInfo pageInfo = mPageInfo;
        if (pageInfo == null) {
            return;
        }
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View view = getChildAt(i);
            // Only children tagged with a PbNode get new margins. Other children keep their layout
            // params. The instanceof test already excludes a null tag.
            if (view.getTag() != null && view.getTag() instanceof PbNode) {
                PbNode node = (PbNode) view.getTag();
                CustomData.Margins margin = NodeLayoutHelper.calculateMargins(
                        pageInfo.anchorPoint, pageInfo.size, node, this);
                // Margins are written before super.onLayout, so this same layout pass places the
                // children with them.
                LayoutParams lp = (LayoutParams) view.getLayoutParams();
                lp.leftMargin = margin.mLeftMils;
                lp.rightMargin = margin.mRightMils;
                lp.topMargin = margin.mTopMils;
                lp.bottomMargin = margin.mBottomMils;
            }
        }
        super.onLayout(changed, l, t, r, b);

        Logger2.debug(TAG, "onLayout done!");
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 绘制翻页动画，如果动画绘制没有拦截super.onDraw，需要先super.onDraw，然后等super.dispatchDraw
        boolean intercept = mTurnPageAnimator.onDraw(canvas);
        if (intercept) {
            // 如果拦截了级联函数的调用，则锁定不绘制dispatch函数
            mDrawingContent = false;
        } else {
            // 如果没有拦截级联函数，则解锁，锁定根据锁定状态绘制内容
            super.onDraw(canvas);
            mDrawingContent = true;
            Logger2.debug(TAG, "Drawing content...");
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // When the animator intercepted drawing, children are skipped, so only the animator's
        // frame is visible.
        if (mDrawingContent) {
            super.dispatchDraw(canvas);
            Logger2.debug(TAG, "Draw content done!");
        }
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // Gives the animator a chance to advance its animation each time the view computes its
        // scroll.
        mTurnPageAnimator.computeScroll();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Reloads the background image at the new size.
        setBackground(w, h);
        mTurnPageAnimator.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * 设置背景。设置之前需要计算mScale
     *
     * @see #onMeasure(int, int)
     */
    private void setBackground(final int maxWidth, final int maxHeight) {
        // In fill mode the view size is multiplied by the mScale from the last measure. In
        // show-all mode the view size is used as is.
        if (mType == MultiDpiAdapterType.TYPE_FILL_VIEW_HOST_CENTER) {
            setBackgroundInner((int) (maxWidth * mScale), (int) (maxHeight * mScale));
        } else {
            setBackgroundInner(maxWidth, maxHeight);
        }
    }

    private void setBackgroundInner(final int maxWidth, final int maxHeight) {
        // Pages with no background image, or marked optimized, load nothing and keep their current
        // background.
        if (maxWidth > 0 && maxHeight > 0
                && mPageInfo != null && mPageInfo.bgImage != null && !mPageInfo.optimized) {
            Bitmap bg = ImageLoader2.loadBitmap(getContext(), mPlayerModel.getImagePath(mPageInfo.bgImage.path));
            if (bg != null) {
                // The original bitmap is recycled only when scaling returned a different object,
                // so the bitmap being displayed is never recycled.
                Bitmap scaledBg = Bitmap.createScaledBitmap(bg, maxWidth, maxHeight, true);
                if (scaledBg != bg) {
                    bg.recycle();
                }
                setBackground(new BitmapDrawable(getResources(), scaledBg));
            } else {
                // Fallback for when decoding a Bitmap returns null. If the Drawable also fails,
                // the background becomes white.
                Drawable drawable = ImageLoader2.loadDrawable(getContext(), mPlayerModel.getImagePath(mPageInfo.bgImage.path));
                if (drawable != null) {
                    setBackground(drawable);
                } else {
                    // The background image could not be loaded
                    setBackgroundColor(Color.WHITE);
                }
            }
        }
    }

    @Override
    public void setAdapterType(MultiDpiAdapterType type) {
        // Setting the same type again does not trigger a layout.
        if (type != mType) {
            mType = type;
            requestLayout();
        }
    }

    @Override
    public float getScale() {
        return mScale;
    }

    @Override
    public int getOffsetX() {
        return mOffsetX;
    }

    @Override
    public int getOffsetY() {
        return mOffsetY;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The animator sees each touch event first. Children receive only the events it does not
        // consume.
        if (mTurnPageAnimator.onTouchEvent(event)) {
            return true;
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mTurnPageAnimator.onDetachedFromWindow();
    }

    @Override
    public void pause() {

    }

    @Override
    public void start() {

    }

}
