/*
 * A TextView that by default outlines its text in black. Each draw first strokes the glyphs with a
 * 3-pixel black outline, then fills them in the view's own color on top. Subclasses set
 * mbUseCustomDraw to skip both passes and draw once with the paint they prepared.
 */
package com.youku.android.subtitle.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;

// 加强对于字幕的黑边框支持
@SuppressLint("AppCompatCustomView")
public class OPRTextViewWithBorder extends TextView {

    /**
     * When true, onDraw makes one plain TextView draw and leaves paint setup to the subclass.
     */
    protected boolean mbUseCustomDraw = false;

    public OPRTextViewWithBorder(Context context) {
        super(context);
    }

    public OPRTextViewWithBorder(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public OPRTextViewWithBorder(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public OPRTextViewWithBorder(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }



    @Override
    protected void onDraw(Canvas canvas) {
        if (mbUseCustomDraw) {
            super.onDraw(canvas);
        } else {
            // 绘制字幕边框
            int currentColor = this.getTextColors().getDefaultColor();
            // getDefaultColor drops any per-state colors, and setTextColor(int) later restores
            // only that single color.
            this.setTextColor(Color.BLACK);
            this.getPaint().setStrokeWidth(3);  //描边宽度
            this.getPaint().setStyle(Paint.Style.STROKE);   //描边种类
            super.onDraw(canvas);

            //恢复原先的画笔，绘制原先的文本
            this.setTextColor(currentColor);
            this.getPaint().setStrokeWidth(0);
            this.getPaint().setStyle(Paint.Style.FILL);
            super.onDraw(canvas);
        }
    }
}
