/*
 * Draws a centred title line straight onto the canvas. It can also insert a subtitle, in its own
 * color and size, before the title's last two characters. setTitle only stores the strings for
 * onDraw to read and does not call invalidate, so new text appears on the next draw.
 */
package com.youku.child.base.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.yc.foundation.util.ScreenUtils;
import com.youku.android.child.base.R;

/**
 * 公共的签到dialog的自定义title view.
 */

public class CheckinTitleView extends View {
    private String title;
    private String subtitle;

    public CheckinTitleView(Context context) {
        super(context);
    }

    public CheckinTitleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckinTitleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTitle(String title) {
        this.title = title;
        this.subtitle = "";
    }

    public void setTitle(String title, String subtitle) {
        this.title = title;
        this.subtitle = subtitle;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint paint = new Paint();
        paint.setColor(ContextCompat.getColor(getContext(), R.color.child_checkin_dialog_title_text_color));
        paint.setTextSize(getContext().getResources().getDimensionPixelSize(R.dimen.child_checkin_dialog_title_text_size));
        paint.setAntiAlias(true); //消除锯齿
        float titlePaintWidth = paint.measureText(title);

        //计算绘制文本的Y值
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // Treats half the text size plus 9dp as the vertical centre of the line. Adding (|ascent|
        // - descent) / 2 turns that centre into a baseline: ascent -36 and descent 10 put the
        // baseline 13 px below it.
        float titleY = paint.getTextSize() / 2 + ScreenUtils.dip2px(9f);
        float titleBaseLineY = titleY + (Math.abs(fontMetrics.ascent) - fontMetrics.descent) / 2;

        if (TextUtils.isEmpty(subtitle)) {
            // Centres the title horizontally: a 300 px wide view and 100 px of text start the text
            // at x 100.
            float titleX = (getWidth() - titlePaintWidth) / 2;
            canvas.drawText(title, titleX, titleBaseLineY, paint);
        } else {
            Paint dayPaint = new Paint();
            dayPaint.setColor(ContextCompat.getColor(getContext(), R.color.child_checkin_dialog_day_text_color));
            dayPaint.setTextSize(getContext().getResources().getDimensionPixelSize(R.dimen.child_checkin_dialog_day_text_size));
            dayPaint.setAntiAlias(true); //消除锯齿
            float dayPaintWidth = dayPaint.measureText(subtitle);

            // Centres the combined width of title and subtitle. The 2dp gap added below is not
            // part of this sum.
            float titleX = (getWidth() - (titlePaintWidth + dayPaintWidth)) / 2;

            Paint.FontMetrics fontMetrics2 = dayPaint.getFontMetrics();
            // The subtitle baseline uses the same centring formula, with a 4dp offset instead of
            // 9dp.
            float dayY = dayPaint.getTextSize() / 2 + ScreenUtils.dip2px(4f);
            float dayBaseLineY = dayY + (Math.abs(fontMetrics2.ascent) - fontMetrics2.descent) / 2;

            // Needs a title of at least two characters, because substring throws otherwise. The
            // last two characters are drawn after the subtitle.
            String firstTitle = title.substring(0, title.length() - 2);
            String secondTitle = title.substring(title.length() - 2, title.length());

            // The subtitle starts 2dp after the first part. The last two characters start after
            // the first part, the subtitle width and the same 2dp.
            float secondTitleX = titleX + paint.measureText(firstTitle) + ScreenUtils.dip2px(2f);
            float thirdTitleX = titleX + paint.measureText(firstTitle) + dayPaintWidth
                    + ScreenUtils.dip2px(2f);
            canvas.drawText(firstTitle, titleX, titleBaseLineY, paint);
            canvas.drawText(subtitle, secondTitleX, dayBaseLineY, dayPaint);
            canvas.drawText(secondTitle, thirdTitleX, titleBaseLineY, paint);
        }

    }
}
