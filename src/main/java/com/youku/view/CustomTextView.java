/*
 * Renders outlined text by drawing the same text twice each frame: first as a thick black stroke,
 * then filled in the view's own color on top of it.
 */
package com.youku.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;

@SuppressLint("AppCompatCustomView")
public class CustomTextView extends TextView {

    public CustomTextView(Context context) {
        super(context);
    }

    public CustomTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // 先用黑色描边绘制一次, 再用原字体颜色填充绘制
        int textColor = this.getTextColors().getDefaultColor();
        // The default color is captured first because setTextColor replaces the color list, and
        // the fill pass needs the original back.
        setTextColor(Color.BLACK);
        getPaint().setStrokeWidth(5);
        getPaint().setStyle(Paint.Style.STROKE);
        super.onDraw(canvas);

        setTextColor(textColor);
        // Stroke width and style are reset so the second pass draws plain filled glyphs over the 5
        // px outline.
        getPaint().setStrokeWidth(0);
        getPaint().setStyle(Paint.Style.FILL);
        super.onDraw(canvas);
    }

}
