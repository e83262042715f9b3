/*
 * A horizontal seek bar View that draws a background line, a buffered (secondary) line, a played
 * track and a thumb, and turns touches into progress values. The constructor reads styled
 * attributes, picks a thumb color and normalizes the range. onMeasure then fixes the track ends
 * (mLeft, mRight, mTrackLength), which onDraw and calculateProgress both use to map progress to an
 * x position and back. Touches move the thumb, write mProgress and report through
 * OnSeekBarChangeListener, while setProgress from outside is ignored during a press so the two
 * don't compete. The played track is drawn as preview segments, as highlighted TimeRange segments,
 * or as a gradient line, in that order of preference, and an optional SeekIndicatorAnimHelper
 * rotates a bitmap thumb.
 */
package com.youku.player2.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.Shader;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import androidx.annotation.ColorInt;

import com.youku.external.swipebacklayout.SwipeBackLayout;
import com.youku.middlewareservice.provider.info.AppInfoProvider2;
import com.youku.player.util.PlayerColorConfig;
import com.youku.player2.plugin.pointoneclickwatch.OneClickPreviewUpsData;
import com.youku.player2.plugin.timing.TimeRange;
import com.youku.player2.util.KuflixDeviceState;
import com.youku.player2.util.PlayerOrangeConfig;
import com.youku.player2.util.TalkBackViewHelper;
import com.dalroria.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Progress is held as a float between mMin and mMax, and the public getters round it to int.
 */
public class PlayerSeekBar extends View {
    public static final int DEFAULT_THUMB_SIZE_DP = 16;

    public static final int DEFAULT_THUMB_SIZE_ON_DRAGGING_DP = 28;

    /**
     * Used only as the lower bound for mSecondTrackSize in initSomeValues.
     */
    private float mTrackSize = dp2px(2f);

    /**
     * Stroke width for the background, buffered and played lines alike, because drawTrack keeps
     * the width last set for the buffered line.
     */
    private float mSecondTrackSize = dp2px(2f);

    private Paint mPaint;

    /**
     * Color of the full-length line drawn behind everything else.
     */
    private int mBackgroundColor = Color.parseColor("#59d2d2d2");

    /**
     * Default for mTrackColor when the track_color attribute is absent.
     */
    private final int INVALID_COLOR = -1;

    private int mSecondTrackColor;

    /**
     * Color of the highlighted TimeRange segments; setTrackColor and setTrackLineColor overwrite
     * it.
     */
    private int mStarTrackColor;

    private int mTrackColor = -1;

    private int mTrackEndColor = -1;

    /**
     * Set only by the color setters; once true, drawTrack and drawOnePreviewLine use mTrackColor
     * and mTrackEndColor instead of the configured colors.
     */
    private boolean mHasTrackColor = false;

    private int mThumbTextColor;

    private boolean isShowThumbText = false;

    /**
     * When true, a tap anywhere in the view jumps the thumb there, and onTouchEvent consumes every
     * event.
     */
    private boolean isTouchToSeek;

    /**
     * Right end of the track in px, set by onMeasure and used to clamp drags and to compute
     * progress in RTL.
     */
    private float mRight;

    private float mLeft;

    /**
     * Recomputed from mProgress on every draw, and overwritten by touches between draws.
     */
    private float mThumbCenterX;

    /**
     * The last value passed to setProgress while visible, used as the baseline for the thumb's
     * rotation direction.
     */
    private float mLastVisiableNotDownProcess;

    private float mMin;

    private float mMax;

    /**
     * Kept equal to mMax - mMin by initSomeValues and setMax.
     */
    private float mDelta;

    private float mProgress;

    private float mSecondaryProgress;

    private float mTrackLength;

    /**
     * True from ACTION_DOWN until UP or CANCEL; while true, setProgress leaves mProgress alone.
     */
    private boolean isDown = false;

    /**
     * Offset from the finger to the thumb center at press time, so a drag moves the thumb without
     * snapping its center under the finger.
     */
    private float dx = 0f;

    private List<TimeRange> mWatchSomeoneTimeBeanList = new ArrayList<>();

    private List<OneClickPreviewUpsData> mOnePreviewTimeBeanList = new ArrayList<>();

    /**
     * A value of 1 switches the preview segments and the circle thumb to a fixed pink color.
     */
    private int mOpenSVIPSale;

    private Rect mRectText;

    private float mThumbTextSize = sp2px(14f);

    private float mTextSpace;

    private int mThumbColor = Color.parseColor("#FF00D3FF");

    /**
     * Reset and set by drawTrack on each frame, then read later in the same onDraw when the circle
     * thumb is colored.
     */
    private boolean isOneClickPreviewSeekBar = false;

    /**
     * On a press, onTrackingPressDown always fires and onStartTrackingTouch fires only when the
     * thumb itself is grabbed. onProgressChanged reports fromUser true for drags and false for
     * setProgress, and onStopTrackingTouch fires on release if a drag was active.
     */
    public interface OnSeekBarChangeListener {
        void onTrackingPressDown(PlayerSeekBar seekBar);

        void onStartTrackingTouch(PlayerSeekBar seekBar);

        void onProgressChanged(PlayerSeekBar seekBar, int progress, boolean fromUser);

        void onStopTrackingTouch(PlayerSeekBar seekBar);

    }

    private OnSeekBarChangeListener mOnSeekBarChangeListener = null;

    /**
     * Also set from outside through setIsDragging; while true the halo is drawn and the progress
     * text is hidden.
     */
    private boolean isThumbOnDragging;
    /**
     * Inset from each view edge to the track ends when no thumb text is shown.
     */
    private float mTrackPadding = getResources().getDimension(
            R.dimen.plugin_fullscreen_bottom_layout_padding_right_left);

    private Rect mTempRect = new Rect();
    private Bitmap mThumbImage = null;
    private boolean mIsHasThumb = true;
    private float mThumbSizeOnDragging = dp2px(DEFAULT_THUMB_SIZE_ON_DRAGGING_DP);
    private float mThumbSize = dp2px(DEFAULT_THUMB_SIZE_DP);
    /**
     * -1 means the circle radius is derived from mThumbSize in onDraw.
     */
    private int mCircleSize = -1;
    private SeekIndicatorAnimHelper mAnimIndicatorHelper;
    private boolean isTouchToSeekAnimEnd = true;
    private boolean isRtl = false;
    /**
     * Updated from onVisibilityAggregated; it gates the rotation logic and the baseline update in
     * setProgress.
     */
    private boolean mIsVisiable = false;

    public void setSecondTrackSize(float size) {
        mSecondTrackSize = size;
    }

    /**
     * Only the reference is stored and no redraw is requested; the list is used on the next draw.
     */
    public void setWatchSomeoneTimeInfo(List<TimeRange> watchSomeoneTimeBeanList) {
        mWatchSomeoneTimeBeanList = watchSomeoneTimeBeanList;
    }

    /**
     * No redraw is requested here, so the new segments appear on the next draw.
     */
    public void setOnePreviewTimeInfo(List<OneClickPreviewUpsData> onePreviewTimeBeanList, int openSVIPSale) {
        mOnePreviewTimeBeanList = onePreviewTimeBeanList;
        mOpenSVIPSale = openSVIPSale;
    }

    public void setOnSeekBarChangeListener(OnSeekBarChangeListener l) {
        mOnSeekBarChangeListener = l;
    }

    /**
     * False skips drawing the thumb entirely; no redraw is requested here.
     */
    public void setIsHasThumb(boolean is) {
        mIsHasThumb = is;
    }

    public PlayerSeekBar(Context context) {
        this(context, null);
    }

    public PlayerSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * If reading the attributes throws, the exception is swallowed and the remaining fields keep
     * their field initializers; the TypedArray is still recycled in finally.
     */
    public PlayerSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typed = context.obtainStyledAttributes(attrs, R.styleable.PlayerSeekBar,
                                                          defStyleAttr, 0);

        try {
            mMin = typed.getFloat(R.styleable.PlayerSeekBar_min, 0);
            mMax = typed.getFloat(R.styleable.PlayerSeekBar_ykplayer_max, 100);
            mProgress = typed.getFloat(R.styleable.PlayerSeekBar_ykplayer_progress, mMin);
            mTrackColor = typed.getColor(R.styleable.PlayerSeekBar_track_color, INVALID_COLOR);
            mStarTrackColor = typed.getColor(R.styleable.PlayerSeekBar_track_color, PlayerColorConfig.getTrackStartColor());
            mSecondTrackColor = typed.getColor(R.styleable.PlayerSeekBar_second_track_color, Color.parseColor("#CCCCCC"));
            mThumbTextColor = typed.getColor(R.styleable.PlayerSeekBar_thumb_text_color, mSecondTrackColor);
            isTouchToSeek = typed.getBoolean(R.styleable.PlayerSeekBar_touch_to_seek, true);
        } catch (Exception e) {
        } finally {
            if (typed != null) {
                typed.recycle();
            }
        }
        // The thumb color comes from an app check, then a device check, then the configured thumb
        // color string, and replaces the field default.
        if (AppInfoProvider2.isTudou()) {
            mThumbColor = Color.parseColor("#FFff6600");
        } else if (KuflixDeviceState.Companion.isKuflixDevice()) {
            mThumbColor = Color.parseColor("#FFffffff");
        } else {
            mThumbColor = Color.parseColor(PlayerColorConfig.getThumbColorString());
        }
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mRectText = new Rect();
        mTextSpace = dp2px(2f);

        // The helper exists only when this config flag is on, and every use of it checks both the
        // flag and null.
        mIsSeekIndicatorAnimEnable = PlayerOrangeConfig.isSeekIndicatorAnimEnabled();
        if (mIsSeekIndicatorAnimEnable) {
            mAnimIndicatorHelper = new SeekIndicatorAnimHelper(this);
        }

        // Must run after the attribute reads so the range and progress it normalizes are the final
        // ones.
        initSomeValues();
        TalkBackViewHelper.setupAccessibility(this);
    }

    /**
     * Brings the range and progress into a valid state, e.g. min 100 and max 0 are swapped to 0
     * and 100, equal bounds become 0 to 100, and a progress of 150 is then clamped to 100.
     */
    private void initSomeValues() {
        if (mMin == mMax) {
            mMin = 0f;
            mMax = 100f;
        }
        if (mMin > mMax) {
            float oldMin = mMin;
            float oldMax = mMax;
            mMax = oldMin;
            mMin = oldMax;
        }
        if (mProgress < mMin) {
            mProgress = mMin;
        }
        if (mProgress > mMax) {
            mProgress = mMax;
        }
        // With the 2dp defaults for both sizes this does not fire; it only widens the buffered
        // line when it is set thinner than mTrackSize.
        if (mSecondTrackSize < mTrackSize) {
            mSecondTrackSize = mTrackSize + dp2px(2f);
        }
        mDelta = mMax - mMin;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Reserves the full halo diameter, e.g. 28dp dragging size gives 56dp, plus 4dp of spacing
        // when no text is shown.
        final float thumbHeight = mThumbSizeOnDragging * 2f;
        float textH = 0;
        if (isShowThumbText) {
            mPaint.setTextSize(mThumbTextSize);
            // The glyph "j" has a descender, so its bounds give a text height for the extra row
            // below the thumb.
            mPaint.getTextBounds("j", 0, 1, mRectText);
            textH = mRectText.height();
        }
        float height = textH + thumbHeight + 2f * mTextSpace;
        // Falls back to 180dp when the width spec allows it, e.g. for wrap_content.
        int width = resolveSize((int) dp2px(180), widthMeasureSpec);
        setMeasuredDimension(width, (int) (height));
        mLeft = mTrackPadding;
        mRight = getMeasuredWidth() - mTrackPadding;
        if (isShowThumbText) {
            mPaint.setTextSize(mThumbTextSize);
            // With text, each end is inset by the larger of the halo radius and half the last
            // measured text width, plus mTextSpace, so neither the halo nor the text is clipped at
            // the edges.
            mLeft = Math.max(mThumbSizeOnDragging, (int)(mRectText.width() / 2)) + (int) mTextSpace;
            mRight = getMeasuredWidth() - Math.max(mThumbSizeOnDragging, (int)(mRectText.width() / 2)) - (int) mTextSpace;
        }
        mTrackLength = mRight - mLeft;
    }

    /**
     * Layers are drawn in order: progress text, background line, buffered line, played track,
     * halo, thumb; later layers cover earlier ones.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float thumbCenterY;
        float left = 0;
        float right = getMeasuredWidth();
        thumbCenterY = getMeasuredHeight() / 2;
        if (isShowThumbText) {
            left = mLeft;
            right = mRight;
        }
        if (!isShowThumbText) {
            left += mTrackPadding;
            right -= mTrackPadding;
        }
        // In RTL the thumb is measured back from the right end, e.g. right 640, track 600, range 0
        // to 100 and progress 25 give x = 640 - 150 = 490.
        if (isRtl) {
            if (mDelta == 0) {
                mThumbCenterX = right - mTrackLength;
            } else {
                mThumbCenterX = right - (int) ((mTrackLength / mDelta * 1f) * (mProgress - mMin));
            }
        } else {
            if (mDelta == 0) {
                mThumbCenterX = mTrackLength + left;
            } else {
                // E.g. track 600 px, range 0 to 100, progress 25 and left 40 give x = 6 * 25 + 40
                // = 190.
                mThumbCenterX = (int) ((mTrackLength / mDelta * 1f) * (mProgress - mMin)) + left;
            }
        }

        // The numeric progress is drawn only when not dragging.
        if (isShowThumbText && !isThumbOnDragging && isTouchToSeekAnimEnd) {
            mPaint.setColor(mThumbTextColor);
            mPaint.setTextSize(mThumbTextSize);
            mPaint.getTextBounds("0123456789", 0, 10, mRectText);
            // Places the baseline below the halo so the text sits under the thumb.
            float mThumbTextY = thumbCenterY + mRectText.height() + mThumbSizeOnDragging + mTextSpace;
            canvas.drawText(String.valueOf(getProgress()), mThumbCenterX, mThumbTextY, mPaint);
        }

        mPaint.setColor(mBackgroundColor);
        mPaint.setStrokeWidth(mSecondTrackSize);
        canvas.drawLine(left, thumbCenterY, right, thumbCenterY, mPaint);

        mPaint.setColor(mSecondTrackColor);
        mPaint.setStrokeWidth(mSecondTrackSize);
        // The buffered line runs from the left end to the x of mSecondaryProgress, measured the
        // same way as the thumb.
        if (mDelta == 0) {
            canvas.drawLine(left, thumbCenterY, left + mTrackLength, thumbCenterY, mPaint);
        } else {
            canvas.drawLine(left, thumbCenterY, left + ((mTrackLength / mDelta) * (mSecondaryProgress - mMin)), thumbCenterY, mPaint);
        }

        // The played track runs from the left end to the current thumb x.
        drawTrack(left, thumbCenterY, mThumbCenterX, thumbCenterY, canvas);

        if (isThumbOnDragging && mShowThumbShader) {
            mPaint.setColor(mThumbColor);
            // Shadows the touch offset field; here it is just the gradient center.
            float dx = mThumbCenterX;
            float dy = thumbCenterY;
            float radius = mThumbSizeOnDragging;
            // halo fades from half-transparent thumb color at the center to fully transparent at the edge
            int[] colorSet = {
                    0x80000000 & mThumbColor | 0x00ffffff & mThumbColor,
                    0x00000000 & mThumbColor | 0x00ffffff & mThumbColor
            };
            // A new gradient is built each frame because its center follows the thumb.
            RadialGradient radialGradient = new RadialGradient(dx, dy, radius, colorSet, null, Shader.TileMode.CLAMP);
            mPaint.setShader(radialGradient);
            canvas.drawCircle(mThumbCenterX, thumbCenterY, mThumbSizeOnDragging, mPaint);
        }
        // Clears the halo or track shader so the next frame's text and background lines are drawn
        // in flat color.
        mPaint.setShader(null);

        float mThumbLeft = mThumbCenterX - mThumbSize / 2f;
        float mThumbTop = thumbCenterY - mThumbSize / 2f;

        if (mIsHasThumb) {
            if (mThumbImage == null) {
                int circleSize;
                if (mPlayerBarPaint == null) {
                    mPlayerBarPaint = new Paint();
                    mPlayerBarPaint.setAntiAlias(true);
                }
                if (mCircleSize == -1) {
                    // The int cast applies to mThumbSize before the multiply, e.g. 48 px gives a
                    // radius of 48 * 9 / 32 = 13.
                    circleSize = (int) mThumbSize * 9 / 32;
                } else {
                    circleSize = mCircleSize;
                }

                if (AppInfoProvider2.isTudou()) {
                    mPlayerBarPaint.setColor(0xffff6600);
                } else {
                    if (mThumbColor != PlayerColorConfig.getThumbColor()) {
                        mPlayerBarPaint.setColor(mThumbColor);
                    } else {
                        mPlayerBarPaint.setColor(PlayerColorConfig.getThumbColor());
                    }
                    // Relies on drawTrack having run earlier in this same pass, which set
                    // isOneClickPreviewSeekBar.
                    if (isOneClickPreviewSeekBar && mOpenSVIPSale == 1) {
                        int mOneClickRed = Color.parseColor("#ff59ba");
                        mPlayerBarPaint.setColor(mOneClickRed);
                    }
                }

                canvas.drawCircle((int) mThumbLeft + mThumbSize / 2f, (int) mThumbTop + mThumbSize / 2f, circleSize, mPlayerBarPaint);
            } else {
                // The bitmap is scaled into a square of mThumbSize centered on the thumb.
                mTempRect.set((int) mThumbLeft, (int) mThumbTop, (int) (mThumbLeft + mThumbSize), (int) (mThumbTop + mThumbSize));
                if (mIsSeekIndicatorAnimEnable && mAnimIndicatorHelper != null) {
                    mAnimIndicatorHelper.drawRotated(mTempRect, mThumbImage, canvas);
                } else {
                    canvas.drawBitmap(mThumbImage, null, mTempRect, null);
                }
            }
        }
    }

    /**
     * Returns true whenever isTouchToSeek is set, so the view keeps receiving the whole gesture
     * even when no drag starts.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int actionMasked = event.getActionMasked();
        switch (actionMasked) {
            case MotionEvent.ACTION_DOWN:
                isDown = true;
                performClick();
                // Stops the parent from taking over the gesture once the bar is pressed.
                getParent().requestDisallowInterceptTouchEvent(true);
                // For short video, the nearest SwipeBackLayout ancestor is also told not to
                // intercept, since it may not be the direct parent.
                if (isShortVideo) {
                    SwipeBackLayout parentView = getSwipeBackLayout(getParent());
                    if (parentView != null) {
                        parentView.requestDisallowInterceptTouchEvent(true);
                    }
                }
                if (mOnSeekBarChangeListener != null) {
                    mOnSeekBarChangeListener.onTrackingPressDown(this);
                }

                // A press near the thumb starts a drag from where the thumb already is.
                isThumbOnDragging = isThumbTouched(event);
                if (isThumbOnDragging) {
                    invalidate();
                    if (mOnSeekBarChangeListener != null) {
                        mOnSeekBarChangeListener.onStartTrackingTouch(this);
                    }
                }else if(isTouchToSeek && isTrackTouched(event)) {
                    isThumbOnDragging = true;
                    mThumbCenterX = (int) event.getX();
                    if (mThumbCenterX < mLeft) {
                        mThumbCenterX = mLeft;
                    }
                    if (mThumbCenterX > mRight) {
                        mThumbCenterX = mRight;
                    }
                    mProgress = calculateProgress();
                    invalidate();
                }
                // Near zero after a track tap, so later moves follow the finger directly.
                dx = mThumbCenterX - event.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                if (isThumbOnDragging) {
                    // The stored offset keeps the grab point fixed relative to the thumb center
                    // during the drag.
                    mThumbCenterX = (int) (event.getX() + dx);
                    if (mThumbCenterX < mLeft) {
                        mThumbCenterX = mLeft;
                    }
                    if (mThumbCenterX > mRight) {
                        mThumbCenterX = mRight;
                    }
                    mProgress = calculateProgress();
                    invalidate();
                    if (mOnSeekBarChangeListener != null) {
                        mOnSeekBarChangeListener.onProgressChanged(this, getProgress(), true);
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                isDown = false;
                // Lets the parent intercept again after release.
                getParent().requestDisallowInterceptTouchEvent(false);
                if(isThumbOnDragging){
                    // The animator changes no property here, so it serves as a 100 ms delay whose
                    // listener redraws when it ends or is cancelled.
                    animate().setDuration(100)
                            .setStartDelay(isThumbOnDragging ? 0 : isTouchToSeek ? 150 : 0)
                            .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationCancel(Animator animation) {
                            invalidate();
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            invalidate();
                        }
                    }).start();
                    // Cleared before onStopTrackingTouch so the listener sees the drag as
                    // finished.
                    isThumbOnDragging = false;
                    if (mOnSeekBarChangeListener != null) {
                        mOnSeekBarChangeListener.onStopTrackingTouch(this);
                    }
                }
                break;
            default:
                break;
        }
        // The helper sees every event after this view's state has been updated, and only when a
        // bitmap thumb is in use.
        if (mIsSeekIndicatorAnimEnable && mAnimIndicatorHelper != null && mThumbImage != null) {
            mAnimIndicatorHelper.onTouchEvent(event);
        }

        return isThumbOnDragging || isTouchToSeek || super.onTouchEvent(event);
    }

    /**
     * Walks up the parent chain and returns the first SwipeBackLayout, or null when the top is
     * reached.
     */
    private SwipeBackLayout getSwipeBackLayout(ViewParent parent) {
        if (parent == null) {
            return null;
        }
        if (parent instanceof SwipeBackLayout) {
            return (SwipeBackLayout) parent;
        }
        return getSwipeBackLayout(parent.getParent());
    }

    private boolean mIsSeekIndicatorAnimEnable = false;

    /**
     * Lets callers drive the dragging state from outside; ending a drag also resets the helper's
     * rotation.
     */
    public void setIsDragging(boolean isDragging) {
        isThumbOnDragging = isDragging;
        if (mIsSeekIndicatorAnimEnable && mAnimIndicatorHelper != null) {
            if (!isThumbOnDragging) {
                mAnimIndicatorHelper.resetRotation();
            }
        }
    }

    private Paint mPlayerBarPaint;

    /**
     * Hit box is an 80 by 80 px square in raw pixels, centered on the thumb x and the view's
     * vertical middle; a disabled view never matches.
     */
    private boolean isThumbTouched(MotionEvent e) {
        if (!isEnabled()) {
            return false;
        }
        int height = getMeasuredHeight() / 2;
        return (e.getX() > mThumbCenterX - 40) && (e.getX() < mThumbCenterX + 40) && (e.getY() > height - 40) && e.getY() < height + 40;
    }

    /**
     * Any point inside the view's measured bounds counts as the track; a disabled view never
     * matches.
     */
    private boolean isTrackTouched(MotionEvent e) {
        if (!isEnabled()) {
            return false;
        }
        return (e.getX() >= 0) && (e.getX() <= getMeasuredWidth()) && (e.getY() >= 0) && (e.getY() <= getMeasuredHeight());
    }

    /**
     * Inverse of onDraw's mapping, e.g. thumb x 190, left 40, track 600 and range 0 to 100 give
     * (150 * 100) / 600 + 0 = 25.
     */
    private float calculateProgress() {
        float t;
        if (isRtl) {
            t = ((mRight - mThumbCenterX) * mDelta) / mTrackLength + mMin;
        } else {
            t = ((mThumbCenterX - mLeft) * mDelta) / mTrackLength + mMin;
        }
        return t;
    }

    public float getMin() {
        return mMin;
    }

    /**
     * Negative values become 0, and mDelta is recomputed while mMin stays as it is. postInvalidate
     * allows the call from a non-UI thread.
     */
    public synchronized void setMax(int max) {
        max = max < 0 ? 0 : max;
        if (max != mMax) {
            mMax = max;
            mDelta = mMax - mMin;
            postInvalidate();
        }
    }

    public synchronized int getMax() {
        return Math.round(mMax);
    }

    /**
     * Records whether the view and all its ancestors are visible.
     */
    @Override
    public void onVisibilityAggregated(boolean isVisible) {
        super.onVisibilityAggregated(isVisible);
        mIsVisiable = isVisible;
    }

    /**
     * Updates made while the finger is down are dropped so they don't fight the user's drag.
     */
    public void setProgress(float progress) {
        if (!isDown) {
            mProgress = progress;
            if (mOnSeekBarChangeListener != null) {
                mOnSeekBarChangeListener.onProgressChanged(this, getProgress(), false);
            }

            // Rotation runs only while dragging was set from outside through setIsDragging,
            // because isDown blocks this branch during the view's own touches.
            if (mIsSeekIndicatorAnimEnable && mIsVisiable && isThumbOnDragging && mAnimIndicatorHelper != null) {
                float step = progress - mLastVisiableNotDownProcess;
                // The threshold is a thousandth of the max in whole units, e.g. max 5400 gives 5,
                // so a step of 6 rotates right and a step of -6 rotates left.
                if (Math.abs(step) > (getMax() / 1000)) {
                    if (step > 0) {
                        mAnimIndicatorHelper.rotateRight();
                    } else {
                        mAnimIndicatorHelper.rotateLeft();
                    }
                }
            }
            postInvalidate();
        }
        // The baseline follows every visible update, even one dropped during a press.
        if (mIsVisiable) {
            mLastVisiableNotDownProcess = progress;
        }
    }


    /**
     * No listener callback is made for buffered progress.
     */
    public void setSecondaryProgress(int secondaryProgress) {
        mSecondaryProgress = secondaryProgress;
        postInvalidate();
    }


    /**
     * Math.round rounds halves up, e.g. 24.5 gives 25.
     */
    public int getProgress() {
        return Math.round(mProgress);
    }

    public void setThumbColor(@ColorInt int color) {
        if (mThumbColor != color) {
            mThumbColor = color;
            invalidate();
        }
    }

    /**
     * One color becomes both gradient ends and the segment color, and mHasTrackColor makes the
     * draw methods prefer it over configured colors.
     */
    public void setTrackColor(@ColorInt int color) {
        if (!mHasTrackColor || mTrackColor != color) {
            mHasTrackColor = true;
            mTrackColor = color;
            mTrackEndColor = color;
            mStarTrackColor = color;
            invalidate();
        }
    }

    /**
     * The start color also becomes the segment color; a redraw happens only when something differs
     * or no custom color was set yet.
     */
    public void setTrackLineColor(@ColorInt int startColor, @ColorInt int endColor) {
        if (!mHasTrackColor || mTrackColor != startColor || mTrackEndColor != endColor) {
            mHasTrackColor = true;
            mTrackColor = startColor;
            mTrackEndColor = endColor;
            mStarTrackColor = startColor;
            invalidate();
        }
    }


    public void setSecondTrackColor(@ColorInt int color) {
        if (mSecondTrackColor != color) {
            mSecondTrackColor = color;
            invalidate();
        }
    }

    /**
     * Only progress is saved, beside the superclass state, under fixed bundle keys.
     */
    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("save_instance", super.onSaveInstanceState());
        bundle.putFloat("progress", mProgress);
        return bundle;
    }

    /**
     * Restored progress goes through setProgress, so listeners get onProgressChanged with fromUser
     * false.
     */
    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            mProgress = bundle.getFloat("progress");
            super.onRestoreInstanceState(bundle.getParcelable("save_instance"));
            setProgress(mProgress);
        } else {
            super.onRestoreInstanceState(state);
        }
    }


    /**
     * Uses the system display metrics rather than the view's context.
     */
    private float dp2px(float dipValue) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, Resources.getSystem().getDisplayMetrics());
    }

    private float sp2px(float dpVal) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, dpVal, Resources.getSystem().getDisplayMetrics());
    }


    public Bitmap getThumbImage() {
        return mThumbImage;
    }

    /**
     * A non-null bitmap replaces the drawn circle; no redraw is requested here.
     */
    public void setThumbImage(Bitmap thumbImage) {
        mThumbImage = thumbImage;
    }

    public void setThumbSize(float size) {
        if (mThumbSize != size) {
            mThumbSize = size;
            invalidate();
        }
    }

    /**
     * When false, no halo is drawn during drags.
     */
    private boolean mShowThumbShader = true;

    public void setShowThumbShader(boolean value) {
        mShowThumbShader = value;
    }

    private boolean isShortVideo = false;

    public void setShortVideo(boolean shortVideo) {
        isShortVideo = shortVideo;
    }

    /**
     * Preview segments win over highlighted segments, which win over the plain gradient. The
     * shader is cleared first so a previous frame's gradient does not leak into the segment
     * drawing.
     */
    private void drawTrack(float startX, float startY, float stopX, float stopY, Canvas canvas) {
        mPaint.setShader(null);
        isOneClickPreviewSeekBar = false;
        if (drawOnePreviewLine(startX, startY, stopX, stopY, canvas)) {
            isOneClickPreviewSeekBar = true;
        } else if (!drawStarSegmentsLine(startX, startY, stopX, stopY, canvas)) {
            int startColor = PlayerColorConfig.getTrackStartColor();
            int endColor = PlayerColorConfig.getTrackEndColor();
            if (AppInfoProvider2.isTudou()) {
                startColor = 0xffff6600;
                endColor = 0xffff6600;
            }
            if (mHasTrackColor) {
                startColor = mTrackColor;
                endColor = mTrackEndColor;
            }
            // The gradient spans the left end to the thumb, so its full color range always fits
            // the played part.
            LinearGradient linearGradient = new LinearGradient(startX, 0, stopX, 0, startColor, endColor, Shader.TileMode.CLAMP);
            mPaint.setShader(linearGradient);
            canvas.drawLine(startX, startY, stopX, stopY, mPaint);
        }
    }

    /**
     * Scale is px per progress unit, e.g. track 600 and max 120 give k = 5, so a range 10 to 20
     * spans 50 to 100 px from startX. Each valid range is drawn at full extent whatever the thumb
     * position.
     */
    private boolean drawStarSegmentsLine(float startX, float startY, float stopX, float stopY, Canvas canvas) {
        if (mWatchSomeoneTimeBeanList != null && mWatchSomeoneTimeBeanList.size() > 0 && mMax > 0) {
            float k = mTrackLength / mMax;
            mPaint.setColor(mStarTrackColor);
            for (TimeRange watchSomeoneTimeBean : mWatchSomeoneTimeBeanList) {
                int stime = watchSomeoneTimeBean.startTime;
                int etime = watchSomeoneTimeBean.endTime;
                // Ranges starting at 0, ending past mMax or with end not after start are skipped.
                if (stime > 0 && etime > 0 && etime > stime && mMax > 0 && etime <= mMax) {
                    canvas.drawLine(startX + stime * k, startY, startX + etime * k, stopY, mPaint);
                }
            }
            // Returns true for any non-empty list with positive max, even if every range was
            // skipped, so the gradient track is then not drawn.
            return true;
        }
        return false;
    }

    /**
     * Segments use a gradient from the left end to the thumb, so parts beyond the thumb take the
     * clamped end color.
     */
    private boolean drawOnePreviewLine(float startX, float startY, float stopX, float stopY, Canvas canvas) {
        try {
            if (mOnePreviewTimeBeanList != null && mOnePreviewTimeBeanList.size() > 0 && mMax > 0) {
                float k = mTrackLength / mMax;
                int mOneClickRed = Color.parseColor("#ff59ba");
                int startColor = mOpenSVIPSale == 1 ? mOneClickRed : PlayerColorConfig.getTrackStartColor();
                int endColor = mOpenSVIPSale == 1 ? mOneClickRed : PlayerColorConfig.getTrackEndColor();
                if (mHasTrackColor) {
                    startColor = mTrackColor;
                    endColor = mTrackEndColor;
                }
                LinearGradient linearGradient = new LinearGradient(startX, 0, stopX, 0, startColor, endColor, Shader.TileMode.CLAMP);
                mPaint.setShader(linearGradient);
                for (OneClickPreviewUpsData watchSomeoneTimeBean : mOnePreviewTimeBeanList) {
                    // Start and end arrive as strings; a parse failure is caught below, logged,
                    // and makes this return false so drawTrack falls back.
                    int stime = Integer.parseInt(watchSomeoneTimeBean.getStart());
                    int etime = Integer.parseInt(watchSomeoneTimeBean.getEnd());
                    if (stime > 0 && etime > 0 && etime > stime && mMax > 0 && etime <= mMax) {
                        canvas.drawLine(startX + stime * k, startY, startX + etime * k, stopY, mPaint);
                    }
                }
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Reflects the last draw or touch, not a fresh mapping of mProgress.
     */
    public PointF getThumbPoint() {
        return new PointF(mThumbCenterX, getMeasuredHeight() / 2);
    }

    public float getTrackLength() {
        return mTrackLength;
    }

    public float getTrackPadding() {
        return mTrackPadding;
    }

    /**
     * onDraw reads the new padding at once, but mLeft, mRight and mTrackLength change only at the
     * next measure.
     */
    public void setTrackPadding(float padding) {
        mTrackPadding = padding;
    }

    /**
     * The halo radius changes on the next draw, while the view height and track ends wait for the
     * next measure.
     */
    public void setThumbSizeOnDragging(float sizeOnDragging) {
        mThumbSizeOnDragging = sizeOnDragging;
    }

    /**
     * A value other than -1 overrides the derived radius of the circle thumb.
     */
    public void setCircleSize(int size) {
        mCircleSize = size;
    }
}
