/*
 * Paints its bounds with a four-stop linear gradient, left to right or top to bottom depending on
 * orientation. setAlpha only records the alpha; each draw rebuilds the colour array from a fixed
 * base copy, scales every colour's own alpha by it and builds a fresh LinearGradient over the
 * current bounds.
 */
package com.youku.player2.widget;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * 自定义 shadow gradient drawable; 渐变点的数量 固定为4 , 颜色渐变 方向 取决于 orientation;
 */
public class ShadowGradientDrawable extends Drawable {

    private static transient IpChange $ipChange;
    private int mAlpha = 255;
    /**
     * 0 runs the gradient horizontally and 1 vertically; setOrientation ignores other values.
     */
    private int orientation = 0;
    /**
     * Fractions of the gradient span where each entry of mColors applies; LinearGradient needs
     * this array to match mColors in length.
     */
    private float[] stopPositions = {0.0F, 0.225F, 0.298F, 1.0F};
    private int[] mColors = {0, -1728053248, -1291845632, -436207616};
    /**
     * Untouched copy of the starting colours, so repeated alpha changes never compound on already
     * faded values.
     */
    private final int[] mBaseColors = mColors.clone();
    private Paint mPaint = new Paint();

    public void setOrientation(int orientation) {
        if(AndroidInstantRuntime.support($ipChange, "32629")){
            $ipChange.ipc$dispatch("32629",new Object[]{this,orientation});
            return ;
        }
        if(orientation == 0 || orientation == 1) {
            this.orientation = orientation;
        }
    }

    private void applyAlphaToColors(){
        if(AndroidInstantRuntime.support($ipChange, "32625")){
            $ipChange.ipc$dispatch("32625",new Object[]{this});
            return ;
        }
        if(mColors == null || mColors.length <= 0){
            return ;
        }
        System.arraycopy(mBaseColors, 0, mColors, 0, mColors.length);
        // Alpha 255, or anything outside 0 to 254, leaves the base colours as they are.
        if(mAlpha < 0 || mAlpha >= 255){
            return;
        }
        int len = mColors.length;
        double ratio = mAlpha / 255d;
        for(int i =0;i< len;i++){
            // The unsigned shift takes each colour's alpha byte, which is scaled and put back
            // above the untouched RGB bits; e.g. mAlpha 51 gives ratio 0.2, so an alpha byte of
            // 200 becomes 40.
            mColors[i] = (((int)((mColors[i] >>> 24) * ratio)) <<24) + (mColors[i] & 0x00FFFFFF);
        }
    }

    public void draw(Canvas canvas) {
        if(AndroidInstantRuntime.support($ipChange, "32623")){
            $ipChange.ipc$dispatch("32623",new Object[]{this,canvas});
            return ;
        }
        // Runs before every draw and rebuilds mColors from the base colours.
        applyAlphaToColors();
        if(mColors == null){
            return ;
        }
        // 如果只有一个颜色, 就直接填充一个颜色
        if (mColors.length == 1) {
            mPaint.setColor(mColors[0]);
            canvas.drawRect(getBounds(), mPaint);
        } else {
            // Bounds are read on each draw, so a resize needs no extra call before the next frame.
            Rect rect = getBounds();
            int rectWidth = rect.width();
            int rectHeight = rect.height();
            // 默认方向 水平方向
            if (this.orientation == 0) {
                // The gradient spans the width of the bounds; CLAMP extends the end colours
                // beyond the first and last stop.
                LinearGradient linearGradient = new LinearGradient((float)rect.left, (float)rect.top, (float)(rect.left + rectWidth), (float)rect.top, mColors, stopPositions, Shader.TileMode.CLAMP);
                mPaint.setShader(linearGradient);
                canvas.drawRect(rect, mPaint);
            } else {
                LinearGradient linearGradient = new LinearGradient((float)rect.left, (float)rect.top, (float)rect.left, (float)(rect.top + rectHeight), this.mColors, stopPositions, Shader.TileMode.CLAMP);
                mPaint.setShader(linearGradient);
                canvas.drawRect(rect, mPaint);
            }
        }

    }

    @Override
    public void setAlpha(int alpha) {
        if(AndroidInstantRuntime.support($ipChange, "32626")){
            $ipChange.ipc$dispatch("32626",new Object[]{this,alpha});
            return ;
        }
        mAlpha = alpha;
    }

    @Override
    public int getOpacity() {
        if(AndroidInstantRuntime.support($ipChange, "32624")){
            return (int) $ipChange.ipc$dispatch("32624",new Object[]{this});
        }
        // Reported as translucent whatever mAlpha is.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        if(AndroidInstantRuntime.support($ipChange, "32627")){
            $ipChange.ipc$dispatch("32627",new Object[]{this,colorFilter});
        }
    }

}
