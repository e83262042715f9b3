/*
 * Lets the user pan a preview image with one finger and pinch-zoom it with two, by moving the
 * view's own frame. onTouchEvent sets the MODE: a first finger down starts DRAG, and exactly two
 * pointers start ZOOM. Moves then either relayout the view or call setScale, and any finger up
 * resets to NONE. setScale resizes the frame and updates the two edge flags, and the drag path
 * reads those flags to decide on which axis panning is allowed. setScreenSize and setImageBitmap
 * supply the screen bounds and the size limits, so they must run before touches arrive.
 */
package com.taobao.uikit.extend.component.activity.album.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

public class CustomPreviewImageView extends ImageView {
    /**
     * Static hook shared by all instances; while it is null, each method runs its own body.
     */
    public transient static volatile IpChange $ipChange;


    //触摸模式
    public enum MODE {
        /**
         * NONE after any finger lifts, DRAG from the first finger down, ZOOM only when exactly two
         * pointers are down.
         */
        NONE,
        DRAG,
        ZOOM;

        public transient static volatile IpChange $ipChange;

        /**
         * Has no super methods to route, so every call ends in InstantReloadException.
         */
        public static Object ipc$super(MODE mode, String s, Object... os) {
            try {
                s.hashCode();
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        s, Integer.valueOf(s.hashCode()),
                        "com/taobao/uikit/extend/component/activity/album/view/CustomPreviewImageView$MODE"));
            } catch (Throwable undeclared$) {
                throw rethrow$(undeclared$);
            }
        }

        private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }

    //屏幕宽高
    private int screenHeight;
    /**
     * Set only by setScreenSize; until then it is 0, and the edge checks and drag clamps compare
     * against 0.
     */
    private int screenWidth;

    //图片宽高
    private int imageWidth;
    private int imageHeight;

    //最大最小的宽度
    private int maxHeight;
    /**
     * Limits derived in setImageBitmap; setScale compares only the view's current width against
     * maxWidth and minWidth.
     */
    private int maxWidth;
    private int minWidth;
    private int minHeight;

    /**
     * Bounds that setScale computes and then applies with setFrame.
     */
    private int frameTop;
    private int frameBottom;
    private int frameLeft;
    private int frameRight;


    //是否拦截触屏事件
    private boolean reachedVerticalEdge = false;
    /**
     * True when the last setScale left the view covering the whole screen on that axis; dragging
     * moves the view only along an axis whose flag is true.
     */
    private boolean reachedHorizontalEdge = false;

    //是否复位
    private boolean fitted = false;

    public MODE mode = MODE.NONE;

    //记录item原位
    private int layoutTop = -1;
    private int layoutBottom = -1;
    private int layoutRight = -1;
    /**
     * Bounds from the first onLayout; layoutTop of -1 means nothing is recorded yet, so later
     * layouts never overwrite them.
     */
    private int layoutLeft = -1;

    private float oldDistance;
    private float newDistance;
    /**
     * scaleRatio is newDistance over oldDistance, e.g. a spacing of 220 after 200 gives 1.1.
     */
    private float scaleRatio;


    //两点的位置
    private Point startPoint = new Point();
    /**
     * lastPoint holds the raw screen position of the previous touch; startPoint holds the grab
     * offset, so lastPoint minus startPoint is where the view's top-left should go.
     */
    private Point lastPoint = new Point();

    public CustomPreviewImageView(Context context) {
        super(context);
    }

    public CustomPreviewImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScreenSize(int width , int height){
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("setScreenSize.(II)V", new Object[]{this, new Integer(width), new Integer(height)});
            return;
        }

        this.screenHeight = height;
        this.screenWidth = width;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("setImageBitmap.(Landroid/graphics/Bitmap;)V", new Object[]{this, bm});
            return;
        }

        super.setImageBitmap(bm);

        // Reads the size straight from bm, so bm must be non-null; a 400x300 bitmap gives maxWidth
        // 1200, maxHeight 900, minWidth 200 and minHeight 150.
        this.imageWidth = bm.getWidth();
        this.imageHeight = bm.getHeight();

        this.maxHeight = imageHeight * 3;
        this.maxWidth = imageWidth * 3;

        this.minHeight = imageHeight / 2;
        this.minWidth = imageWidth / 2;
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("onLayout.(ZIIII)V", new Object[]{this, new Boolean(changed), new Integer(l), new Integer(t), new Integer(r), new Integer(b)});
            return;
        }

        super.onLayout(changed, l, t, r, b);

        // Only the first layout is recorded, because dragging and zooming call layout and
        // setFrame, which would otherwise overwrite it.
        if (this.layoutTop == -1){
            this.layoutTop = t;
            this.layoutLeft = l;
            this.layoutRight = r;
            this.layoutBottom = b;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (Boolean) ipChange.ipc$dispatch("onTouchEvent.(Landroid/view/MotionEvent;)Z", new Object[]{this, event});
        }

        // The superclass result is ignored; returning true keeps all later events of the gesture
        // coming to this view.
        super.onTouchEvent(event);

        // Masking strips the pointer index, so a second finger's down and up arrive as
        // ACTION_POINTER_DOWN and ACTION_POINTER_UP.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                handleActionDown(event);
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                handlePointerDown(event);
                break;

            case MotionEvent.ACTION_UP:
            // Lifting any one finger ends the gesture; a finger still down does not resume DRAG
            // until a new ACTION_DOWN.
            case MotionEvent.ACTION_POINTER_UP:
                mode = MODE.NONE;
                break;

            case MotionEvent.ACTION_MOVE:
                handleActionMove(event);
                break;
        }
        return true;
    }

    private void handleActionDown(MotionEvent event) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("n.(Landroid/view/MotionEvent;)V", new Object[]{this, event});
            return;
        }

        mode = MODE.DRAG;
        // Raw coordinates are screen-relative and do not shift when the view moves; startPoint.x
        // uses the view-relative x, and startPoint.y subtracts the view's top from the raw y.
        lastPoint.x = (int) event.getRawX();
        lastPoint.y = (int) event.getRawY();
        startPoint.x = (int) event.getX();
        startPoint.y = lastPoint.y - getTop();
    }

    private void handlePointerDown(MotionEvent event) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("o.(Landroid/view/MotionEvent;)V", new Object[]{this, event});
            return;
        }

        // A third pointer leaves the mode and the spacing unchanged.
        if (event.getPointerCount() == 2) {
            mode = MODE.ZOOM;
            oldDistance = calculateFingerSpacing(event);
        }
    }

    private void handleActionMove(MotionEvent event) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("p.(Landroid/view/MotionEvent;)V", new Object[]{this, event});
            return;
        }

        String message = "moving mode=" + mode;
        // 移动
        if (mode == MODE.DRAG) {
            // Target bounds keep the grab offset under the finger: with lastPoint.x 500 and
            // startPoint.x 100, mleft is 400 and mright is 400 plus the width.
            int mleft = (lastPoint.x - startPoint.x);
            int mright = (lastPoint.x + getWidth() - startPoint.x);
            int mtop = (lastPoint.y - startPoint.y);
            int mbottom = (lastPoint.y + getHeight() - startPoint.y);
            // Clamps stop a gap from opening beside the zoomed view: an mleft of 20 snaps to 0,
            // and an mright short of screenWidth is pinned there. Without the flag, the current
            // horizontal bounds are kept.
            if (reachedHorizontalEdge) {
                if (mleft >= 0) {
                    mleft = 0;
                    mright = getWidth();
                }
                if (mright <= screenWidth) {
                    mright = screenWidth;
                    mleft = screenWidth - getWidth();
                }
            } else {
                mleft = getLeft();
                mright = getRight();
            }

            if (reachedVerticalEdge) {
                if (mtop >= 0) {
                    mtop = 0;
                    mbottom = getHeight();
                }
                if (mbottom <= screenHeight) {
                    mbottom = screenHeight;
                    mtop = screenHeight - getHeight();
                }
            } else {
                mtop = getTop();
                mbottom = getBottom();
            }

            // When neither flag is set, layout is skipped, so an image that doesn't cover the
            // screen cannot be dragged.
            if (reachedHorizontalEdge || reachedVerticalEdge) {
                this.layout(mleft, mtop, mright, mbottom);
            }
            // Stored after the layout, so the next move computes bounds from this event's
            // position.
            lastPoint.x = (int) event.getRawX();
            lastPoint.y = (int) event.getRawY();

            return;

        }
        if (mode == MODE.ZOOM) {
            newDistance = calculateFingerSpacing(event);
            // Steps of 5 pixels or less keep the old baseline, so small jitter builds up until it
            // passes the threshold; each applied step then becomes the new baseline.
            if (Math.abs(newDistance - oldDistance) > 5f) {
                scaleRatio = newDistance / oldDistance;
                setScale(scaleRatio);
                oldDistance = newDistance;
            }
            return;
        }
    }

    private float calculateFingerSpacing(MotionEvent event) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Number) ipChange.ipc$dispatch("q.(Landroid/view/MotionEvent;)F", new Object[]{this, event})).floatValue();
        }

        // Distance between pointers 0 and 1, e.g. 30 and 40 apart gives 50; the event needs at
        // least two pointers.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * 双指缩放调用的方法
     *
     * @param f 缩放倍数
     */
    public void setScale(float f) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("setScale.(F)V", new Object[]{this, new Float(f)});
            return;
        }

        // Each side moves by a quarter of the size change: width 800 and f 1.1 give (int)80 / 4 =
        // 20, so the width grows by 40 in total.
        int disX = (int) (getWidth() * Math.abs(f - 1)) / 4;
        int disY = (int) (getHeight() * Math.abs(f - 1)) / 4;

        // Growth continues while the width is still at or below maxWidth, so the last step can
        // pass it by one increment.
        if (f > 1 && getWidth() <= maxWidth) {

            frameLeft = getLeft() - disX;
            frameTop = getTop() - disY;
            frameRight = getRight() + disX;
            frameBottom = getBottom() + disY;

            setFrame(frameLeft, frameTop, frameRight, frameBottom);

            // An edge flag is set only if the new frame spans the whole screen on that axis, e.g.
            // top -20 and bottom 1940 on a 1920-high screen.
            if (frameTop <= 0 && frameBottom >= screenHeight) {
                reachedVerticalEdge = true;
            } else {
                reachedVerticalEdge = false;
            }
            if (frameLeft <= 0 && frameRight >= screenWidth) {
                reachedHorizontalEdge = true;
            } else {
                reachedHorizontalEdge = false;
            }
            return;
        }

        // Shrinking continues while the width is at or above minWidth; each side moves inward by
        // disX and disY.
        if (f < 1 && getWidth() >= minWidth) {

            frameLeft = getLeft() + disX;
            frameTop = getTop() + disY;
            frameRight = getRight() - disX;
            frameBottom = getBottom() - disY;

            // While the view covers the screen, its top may not move below 0. The top is pinned at
            // 0 and the whole height reduction comes off the bottom. If that leaves the bottom
            // short of the screen, the bottom is pinned too and the vertical flag is cleared.
            if (reachedVerticalEdge && frameTop > 0) {
                frameTop = 0;
                frameBottom = getBottom() - disY * 2;
                if (frameBottom < screenHeight) {
                    frameBottom = screenHeight;
                    reachedVerticalEdge = false;
                }
            }

            // Mirror case: the bottom is pinned at screenHeight and the reduction comes off the
            // top, clearing the flag if the top would then pass 0.
            if (reachedVerticalEdge && frameBottom < screenHeight) {
                frameBottom = screenHeight;
                frameTop = getTop() + disY * 2;
                if (frameTop > 0) {
                    frameTop = 0;
                    reachedVerticalEdge = false;
                }
            }

            // Same pinning horizontally, but with >= and <=, so an edge landing exactly on the
            // screen border also triggers it.
            if (reachedHorizontalEdge && frameLeft >= 0) {
                frameLeft = 0;
                frameRight = getRight() - disX * 2;
                if (frameRight <= screenWidth) {
                    frameRight = screenWidth;
                    reachedHorizontalEdge = false;
                }
            }

            if (reachedHorizontalEdge && frameRight <= screenWidth) {
                frameRight = screenWidth;
                frameLeft = getLeft() + disX * 2;
                if (frameLeft >= 0) {
                    frameLeft = 0;
                    reachedHorizontalEdge = false;
                }
            }
            setFrame(frameLeft, frameTop, frameRight, frameBottom);
            // 恢复
            if (!reachedHorizontalEdge && !reachedVerticalEdge) {
                fitted = true;
            }

        }
    }

    /**
     * Sends a hook's request back to the superclass onLayout, setImageBitmap or onTouchEvent,
     * chosen by the hash of the signature string; any other string throws InstantReloadException.
     */
    public static Object ipc$super(CustomPreviewImageView view, String s, Object... os) {
        try {
            int hashCode = s.hashCode();
            if (hashCode != -1447998406) {
                if (hashCode != -303694881) {
                    if (hashCode != -244855388) {
                        throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                                s, Integer.valueOf(s.hashCode()),
                                "com/taobao/uikit/extend/component/activity/album/view/CustomPreviewImageView"));
                    }
                    view.super$onLayout((Boolean) os[0], ((Number) os[1]).intValue(), ((Number) os[2]).intValue(),
                            ((Number) os[3]).intValue(), ((Number) os[4]).intValue());
                    return null;
                }
                view.super$setImageBitmap((Bitmap) os[0]);
                return null;
            }
            boolean onTouchEvent = view.super$onTouchEvent((MotionEvent) os[0]);
            return new Boolean(onTouchEvent);
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Throws any Throwable unchecked, so checked exceptions leave ipc$super unwrapped.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private void super$onLayout(boolean p0, int p1, int p2, int p3, int p4) {
        super.onLayout(p0, p1, p2, p3, p4);
    }

    private void super$setImageBitmap(Bitmap p0) {
        super.setImageBitmap(p0);
    }

    private boolean super$onTouchEvent(MotionEvent p0) {
        return super.onTouchEvent(p0);
    }

}
