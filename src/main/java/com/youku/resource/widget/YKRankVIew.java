/*
 * Draws a rank badge as a text view whose text is the rank number. The text sits centred in a bold
 * italic face on a slanted filled shape, and the fill and text colours depend on whether the text
 * is exactly "1", "2", "3" or anything else. Width is fixed by the number of characters before
 * each measure. An optional arrow bitmap can be drawn at the right edge. One paint and one
 * typeface are shared by every instance through static fields.
 */
package com.youku.resource.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.youku.resource.utils.DimensionUtils;
import com.dalroria.android.R;

/**
 * 排名Item
 */
public class YKRankVIew extends AppCompatTextView {
    /**
     * Pixel sizes read once in init; dp6 is also the horizontal slant of the background shape.
     */
    private int dp6;
    private int dp20;
    private int dp36;
    /**
     * Shared by all instances and created lazily on the first draw, so its colour is reset on
     * every draw before it is used.
     */
    private static Paint paint_rank_bg;
    private static Typeface typeface_rank;

    public YKRankVIew(Context context) {
        super(context);
        init(context);
    }

    public YKRankVIew(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public YKRankVIew(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private Paint mLTPaint;

    private void init(Context context) {
        dp6 = DimensionUtils.getDimensionPixelSizeFor(context, R.dimen.resource_size_6);
        dp20 = DimensionUtils.getDimensionPixelSizeFor(context, R.dimen.resource_size_20);
        dp36 = DimensionUtils.getDimensionPixelSizeFor(context, R.dimen.resource_size_36);

        mLTPaint = getPaint();
        mLTPaint.setAntiAlias(true);
        mLTPaint.setFakeBoldText(true);
        mLTPaint.setTextSize(DimensionUtils.getDimensionPixelSizeFor(context, R.dimen.resource_size_18));
        // The typeface is loaded from assets only once per process and then reused by later
        // instances.
        if (typeface_rank == null) {
            typeface_rank = Typeface.createFromAsset(getResources().getAssets(), "Trebuchet_MS_Italic.ttf");
        }
        mLTPaint.setTypeface(typeface_rank);
        setGravity(Gravity.CENTER);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Text length picks the width: "7" has one character and gets dp20, while "10" has two and
        // gets dp36. setWidth runs before super.onMeasure so the measure pass uses the fixed
        // width.
        if (getText().length() == 1) {
            setWidth(dp20);
        } else {
            setWidth(dp36);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private boolean mHasArrow;

    /**
     * The flag is only read in onDraw, so it takes effect on the next draw.
     */
    public void setHasArrow(boolean hasArrow) {
        this.mHasArrow = hasArrow;
    }

    @Override
    protected void onDraw(Canvas canvas) {

        if (paint_rank_bg == null) {
            paint_rank_bg = new Paint();
            paint_rank_bg.setStyle(Paint.Style.FILL);
            paint_rank_bg.setAntiAlias(true);
        }

        // Matching is on the exact string, so "01" or " 1" falls through to the default colours.
        switch (String.valueOf(getText())) {
            case "1":
                //#FF7BF9
                paint_rank_bg.setColor(Color.parseColor("#FF7BF9"));
                setTextColor(Color.parseColor("#FF008B"));
                break;
            case "2":
                //#FF957B
                paint_rank_bg.setColor(Color.parseColor("#FF957B"));
                setTextColor(Color.parseColor("#FF4F33"));
                break;
            case "3":
                //#FFB111
                paint_rank_bg.setColor(Color.parseColor("#FFB111"));
                setTextColor(Color.parseColor("#FF9100"));
                break;
            default:
                //#999999
                paint_rank_bg.setColor(Color.parseColor("#999999"));
                setTextColor(Color.parseColor("#777777"));
                break;
        }
        // The path is a parallelogram: the top edge runs from dp6 to the full width and the bottom
        // edge from 0 to width minus dp6. Each side therefore leans dp6 to the right going up.
        Path path = new Path();
        path.moveTo(dp6, 0);
        path.lineTo(getWidth(), 0);
        path.lineTo(getWidth() - dp6, getHeight());
        path.lineTo(0, getHeight());
        canvas.drawPath(path, paint_rank_bg);

        // The bitmap's left edge is at width minus dp6, where the bottom-right corner of the shape
        // lies. The image chosen matches the rank cases above, and any other text uses the fourth
        // image.
        if (mHasArrow) {
            Bitmap bitmap;
            switch (String.valueOf(getText())) {
                case "1":
                    bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.yk_rank1);
                    canvas.drawBitmap(bitmap, getWidth() - dp6, 0, null);
                    break;
                case "2":
                    bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.yk_rank2);
                    canvas.drawBitmap(bitmap, getWidth() - dp6, 0, null);
                    break;
                case "3":
                    bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.yk_rank3);
                    canvas.drawBitmap(bitmap, getWidth() - dp6, 0, null);
                    break;
                default:
                    bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.yk_rank4);
                    canvas.drawBitmap(bitmap, getWidth() - dp6, 0, null);
                    break;
            }
        }
        // The superclass draws the text last, so the number appears on top of the background and
        // arrow.
        super.onDraw(canvas);
    }
}
