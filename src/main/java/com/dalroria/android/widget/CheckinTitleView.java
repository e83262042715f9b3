/*
 * Draws a title line centred across the view's width. When a day string is set, it splits the
 * title before its last two characters and draws the day between the two parts in its own colour
 * and size. The setters only store text; onDraw reads it on each pass and rebuilds its paints from
 * resource colours and dimensions every time.
 */
package com.dalroria.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.foundation.util.ScreenUtils;
import com.dalroria.android.R;

public class CheckinTitleView extends View {
    private static transient IpChange $ipChange;
    private String day;
    private String title;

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
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "27207")) {
            this.title = title;
            // The single-argument form clears any earlier day, which switches onDraw to the plain
            // centred title.
            this.day = "";
            return;
        }
        change.ipc$dispatch("27207", new Object[]{this, title});
    }

    public void setTitle(String title, String day) {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "27208")) {
            this.title = title;
            this.day = day;
            return;
        }
        change.ipc$dispatch("27208", new Object[]{this, title, day});
    }

    @Override
    protected void onDraw(Canvas canvas) {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "27205")) {
            super.onDraw(canvas);
            Paint titlePaint = new Paint();
            titlePaint.setColor(ContextCompat.getColor(getContext(), R.color.child_checkin_dialog_title_text_color));
            titlePaint.setTextSize(getContext().getResources().getDimensionPixelSize(R.dimen.child_checkin_dialog_title_text_size));
            titlePaint.setAntiAlias(true);
            float titleWidth = titlePaint.measureText(this.title);
            Paint.FontMetrics fontMetrics = titlePaint.getFontMetrics();
            // Baseline for the title: a centre line at half the text size plus 9 dp from the top,
            // pushed down by half of |ascent| minus descent so the glyphs sit on that line. With
            // size 40, ascent -37, descent 10 and 9 dp worth 27 px, y = 20 + 27 + 13.5 = 60.5.
            float y = titlePaint.getTextSize() / 2.0f + ScreenUtils.dip2px(9.0f)
                    + (Math.abs(fontMetrics.ascent) - fontMetrics.descent) / 2.0f;
            // A null or empty day draws the title alone, centred horizontally.
            if (TextUtils.isEmpty(this.day)) {
                canvas.drawText(this.title, (getWidth() - titleWidth) / 2.0f, y, titlePaint);
                return;
            }
            Paint dayPaint = new Paint();
            dayPaint.setColor(ContextCompat.getColor(getContext(), R.color.child_checkin_dialog_day_text_color));
            dayPaint.setTextSize(getContext().getResources().getDimensionPixelSize(R.dimen.child_checkin_dialog_day_text_size));
            dayPaint.setAntiAlias(true);
            float dayWidth = dayPaint.measureText(this.day);
            // Centres the combined width of title and day: with a 300 px view, a 200 px title and
            // a 40 px day, drawing starts at 30 px.
            float startX = (getWidth() - (titleWidth + dayWidth)) / 2.0f;
            Paint.FontMetrics dayFontMetrics = dayPaint.getFontMetrics();
            // The day gets its own baseline from its paint's metrics and a 4 dp offset instead of
            // 9 dp.
            float dayY = dayPaint.getTextSize() / 2.0f + ScreenUtils.dip2px(4.0f)
                    + (Math.abs(dayFontMetrics.ascent) - dayFontMetrics.descent) / 2.0f;
            // the day is drawn in its own paint before the title's last two characters
            String fullTitle = this.title;
            // This branch needs a title of at least two characters, since substring throws
            // otherwise. A six-character title splits into its first four and last two characters.
            String beforeDay = fullTitle.substring(0, fullTitle.length() - 2);
            String afterDay = this.title.substring(this.title.length() - 2, this.title.length());
            float beforeDayEndX = titlePaint.measureText(beforeDay) + startX;
            // The day sits 2 dp after the first part, and the last part follows 2 dp after the
            // day.
            float dayDrawStartX = ScreenUtils.dip2px(2.0f) + beforeDayEndX;
            float afterDayStartX = dayDrawStartX + dayWidth + ScreenUtils.dip2px(2.0f);
            canvas.drawText(beforeDay, startX, y, titlePaint);
            canvas.drawText(this.day, dayDrawStartX, dayY, dayPaint);
            canvas.drawText(afterDay, afterDayStartX, y, titlePaint);
            return;
        }
        change.ipc$dispatch("27205", new Object[]{this, canvas});
    }
}
