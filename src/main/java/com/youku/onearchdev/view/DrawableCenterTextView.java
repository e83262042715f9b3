/*
 * Text view that draws its text, together with any left compound drawable, centered horizontally
 * by shifting the canvas before the normal TextView drawing, and that can tint that left drawable.
 */
package com.youku.onearchdev.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

public class DrawableCenterTextView extends TextView {

    public DrawableCenterTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public DrawableCenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableCenterTextView(Context context) {
        super(context);
    }

    // 居中绘制
    @Override
    protected void onDraw(Canvas canvas) {
        // The content block is the text width plus the drawable width plus the padding, and the
        // canvas shifts by half the leftover view width. For example, a view of 300 with text 100,
        // drawable 40 and padding 10 shifts by (300-150)/2 = 75.
        Drawable[] drawables = getCompoundDrawables();
        // 获取文本的长度
        float textWidth = getPaint().measureText(getText().toString());
        if (drawables != null) {
            Drawable left = drawables[0];
            if (left != null) {
                int drawablePadding = getCompoundDrawablePadding();
                int drawableWidth = left.getIntrinsicWidth();// 获取Drawable的宽度
                // Bounds take priority over intrinsic width because the drawable is drawn at its
                // bounds. Zero left and right are treated as unset.
                if (left.getBounds().left != 0 || left.getBounds().right != 0) {
                    drawableWidth = left.getBounds().right - left.getBounds().left;
                }
                float bodyWidth = textWidth + drawableWidth + drawablePadding;
                canvas.translate((getWidth() - bodyWidth) / 2, 0);
            } else {
                canvas.translate((getWidth() - textWidth) / 2, 0);
            }
        } else {
            canvas.translate((getWidth() - textWidth) / 2, 0);
        }
        super.onDraw(canvas);
    }


    // 设置左侧drawable的颜色值
    public void setColor(int color) {
        // SRC_IN keeps the drawable's shape but paints it in the given color. Nothing happens when
        // there is no left drawable.
        Drawable[] drawables = this.getCompoundDrawables();
        if (drawables != null) {
            Drawable left = drawables[0];
            if (left != null) {
                // mutate后修改颜色不会影响共享同一状态的其他Drawable
                left.mutate().setColorFilter(color, PorterDuff.Mode.SRC_IN);
            }
        }
    }
}
