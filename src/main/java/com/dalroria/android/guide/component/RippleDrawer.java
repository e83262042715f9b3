/*
 * Draws a colored circle for a ripple effect, filled with a linear gradient that fades to
 * transparent and is positioned from an EarthSprite's current placement. The constructor fixes the
 * ripple's reference radius from where the Star touch began. Each draw call reads the sprite's and
 * the touch's current fields, so both objects are shared live state that must be updated before
 * drawing.
 */
package com.dalroria.android.guide.component;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;

/**
 * 水波的渐变圈
 */
public class RippleDrawer {

    private float radius;

    private Paint mPaint ;

    private int mColor ;

    private int mViewWidth ;

    private int mViewHeight ;

    private EarthSprite wheelTime;

    private Star touchInfo ;

    public RippleDrawer(int color , int viewWidth , int viewHeight , Star touchInfo , EarthSprite wheelTime) {
        this.mColor = color ;
        this.mViewWidth = viewWidth ;
        this.mViewHeight = viewHeight ;
        this.wheelTime = wheelTime ;
        this.touchInfo = touchInfo ;
        init();
    }

    private void init() {
        mPaint = new Paint();
        mPaint.setColor(Color.RED);

        int pivotX = mViewWidth / 2 ;
        int pivotY = mViewHeight / 2 ;

        // Radius is the distance from the touch start to the view centre, e.g. a 400x800 view has
        // centre (200,400), and a start at (500,800) gives sqrt(300² + 400²) = 500.
        radius = (float) Math.sqrt((touchInfo.startX - pivotX) * (touchInfo.startX - pivotX)
                + (touchInfo.startY - pivotY) * (touchInfo.startY - pivotY));
    }


    public void draw(Canvas canvas){
        // The scale from the sprite's source rect to its destination rect converts its offsets
        // into screen pixels.
        float w = (float) (wheelTime.mDstRect.width()) / (wheelTime.srcRect.width());

        // This local radius holds an x coordinate and hides the field. Both coordinates add
        // offsetY.
        int radius = (int) (wheelTime.x +wheelTime.offsetY * w );
        int spHeight = (int) (wheelTime.y+wheelTime.offsetY * w );
        int width =(int)( wheelTime.offsetX *w);
        LinearGradient linearGradient = createGradient(radius, spHeight, width);

        mPaint.setShader(linearGradient);
        int alpha = computeAlpha();
        mPaint.setAlpha(alpha);
        // The circle's centre sits one radius right of and below (radius, spHeight).
        canvas.drawCircle(radius + width, spHeight + width, width, mPaint);

    }

    /**
     * Alpha follows a half circle over the drag distance. With a field radius of 100, r is 50. A
     * 50 px drag gives 0 after subtracting r, so ir is 50 and alpha is 200. An 80 px drag gives
     * 30, so ir is 40 and alpha is 160.
     */
    private int computeAlpha() {
        float r = radius / 2 ;

        float disCurrent = (float) Math.sqrt((touchInfo.x - touchInfo.startX) * (touchInfo.x - touchInfo.startX)
                + (touchInfo.y - touchInfo.startY) * (touchInfo.y - touchInfo.startY));

        disCurrent = disCurrent - r ;

        float ir = (float) Math.sqrt(r * r - disCurrent * disCurrent);

        int alpha = (int) (ir / r * 200);

        return alpha ;
    }


    /**
     * The gradient ends 80% of the way from the touch start toward the sprite centre. It starts at
     * x, at the y found on the line from the sprite centre to the touch start. For example, a
     * centre at x 100, a start at x 300 and x = 200 give cosR 0.5.
     */
    private LinearGradient createGradient(float x, float y,float width){

        float right = touchInfo.startX;
        float bottom = touchInfo.startY ;
        float l = wheelTime.x +wheelTime.spriteWidth/2;
        float t = wheelTime.y+wheelTime.spriteHeight/2;
        float offSetR =0.8f;
        float rightO = 1-offSetR;

        float rl =right*rightO+l*offSetR;
        float bt =bottom*rightO+t*offSetR;
        float cosR = 0 ;
        cosR =(x-l)/(right-l);
        float endY = t+cosR*(bottom-t);

        LinearGradient linearGradient = new LinearGradient(x ,endY ,rl ,bt ,
                mColor , Color.TRANSPARENT , Shader.TileMode.CLAMP);

        return linearGradient;
    }

}
