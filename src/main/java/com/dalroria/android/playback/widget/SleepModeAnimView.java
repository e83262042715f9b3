/*
 * Draws an animated night scene on a SurfaceView from a background thread. Each frame shows a
 * full-view background, two star sets whose alpha pulses in opposite phase, four cloud layers that
 * scroll sideways and wrap, and a moon with a small star that rock back and forth by rotation. The
 * surface callbacks and visibility changes call startAnimation and stopAnimation, which replace or
 * end the single AnimThread. The thread and the UI thread coordinate through animState and the
 * thread's volatile mRunning flag. All motion is computed from elapsed uptime since the thread
 * started, so frame rate does not change animation speed.
 */
package com.dalroria.android.playback.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.draralor.utils.Logger;
import com.draralor.utils.Util;
import com.dalroria.android.R;

/**
 * 睡眠模式动画
 */

public class SleepModeAnimView extends SurfaceView implements SurfaceHolder.Callback{
    private static final String TAG = SleepModeAnimView.class.getSimpleName();

    /**
     * Set in surfaceCreated and cleared in surfaceDestroyed, so that becoming visible restarts
     * drawing only while a surface exists to lock.
     */
    boolean surfaceReady = false;
    // 动画状态：0 请求启动，1 运行中，2 已停止
    int animState = 2;
    private SurfaceHolder holder = null;

    /**
     * Unlike the cloud and moon rects, these are absolute destination rects with top measured from
     * the view's top edge; every rect in a set gets the same starBitmap and the same alpha each
     * frame.
     */
    private Rect[] starRects1 = {
            new Rect(Util.a(96f),Util.a(37f),Util.a(127f),Util.a(68f)),
            new Rect(Util.a(225f),Util.a(4f),Util.a(239f),Util.a(18f)),
            new Rect(Util.a(50f),Util.a(96f),Util.a(80f),Util.a(126f)),
            new Rect(Util.a(142f),Util.a(104f),Util.a(187f),Util.a(149f)),
            new Rect(Util.a(28f),Util.a(276f),Util.a(102f),Util.a(350f)),
            new Rect(Util.a(152f),Util.a(300f),Util.a(167f),Util.a(315f)),
            new Rect(Util.a(202f),Util.a(297f),Util.a(226f),Util.a(321f)),
            new Rect(Util.a(236f),Util.a(284f),Util.a(250f),Util.a(298f)),
            new Rect(Util.a(274f),Util.a(74f),Util.a(350f),Util.a(150f)),
            new Rect(Util.a(344f),Util.a(21f),Util.a(374f),Util.a(51f)),
            new Rect(Util.a(400f),Util.a(176f),Util.a(421f),Util.a(197f)),
            new Rect(Util.a(475f),Util.a(29f),Util.a(490f),Util.a(44f)),
            new Rect(Util.a(485f),Util.a(60f),Util.a(500f),Util.a(75f)),
            new Rect(Util.a(492f),Util.a(63f),Util.a(522f),Util.a(93f)),
            new Rect(Util.a(534f),Util.a(54f),Util.a(565f),Util.a(85f)),
            new Rect(Util.a(478f),Util.a(318f),Util.a(493f),Util.a(333f)),
            new Rect(Util.a(531f),Util.a(280f),Util.a(576f),Util.a(325f)),
    };
    private Rect[] starRects2 = {
            new Rect(Util.a(150f),Util.a(25f),Util.a(165f),Util.a(40f)),
            new Rect(Util.a(100f),Util.a(160f),Util.a(114f),Util.a(174f)),
            new Rect(Util.a(108f),Util.a(244f),Util.a(122f),Util.a(258f)),
            new Rect(Util.a(181f),Util.a(185f),Util.a(196f),Util.a(100f)),
            new Rect(Util.a(190f),Util.a(190f),Util.a(236f),Util.a(236f)),
            new Rect(Util.a(212f),Util.a(170f),Util.a(236f),Util.a(194f)),
            new Rect(Util.a(240f),Util.a(0f),Util.a(276f),Util.a(36f)),
            new Rect(Util.a(285f),Util.a(15f),Util.a(299f),Util.a(29f)),
            new Rect(Util.a(288f),Util.a(48f),Util.a(301f),Util.a(61f)),

            new Rect(Util.a(271f),Util.a(310f),Util.a(286f),Util.a(325f)),
            new Rect(Util.a(287f),Util.a(223f),Util.a(302f),Util.a(238f)),
            new Rect(Util.a(300f),Util.a(210f),Util.a(322f),Util.a(232f)),
            new Rect(Util.a(327f),Util.a(41f),Util.a(342f),Util.a(56f)),
            new Rect(Util.a(319f),Util.a(180f),Util.a(343f),Util.a(204f)),
            new Rect(Util.a(391f),Util.a(93f),Util.a(406f),Util.a(108f)),
            new Rect(Util.a(403f),Util.a(65f),Util.a(418f),Util.a(80f)),
            new Rect(Util.a(419f),Util.a(54f),Util.a(406f),Util.a(108f)),
            new Rect(Util.a(507f),Util.a(32f),Util.a(521f),Util.a(46f)),
            new Rect(Util.a(524f),Util.a(10f),Util.a(544f),Util.a(30f)),

            new Rect(Util.a(500f),Util.a(289f),Util.a(555f),Util.a(344f)),
            new Rect(Util.a(508f),Util.a(253f),Util.a(522f),Util.a(267f)),
            new Rect(Util.a(520f),Util.a(286f),Util.a(534f),Util.a(300f)),
            new Rect(Util.a(535f),Util.a(279f),Util.a(549f),Util.a(293f)),
            new Rect(Util.a(579f),Util.a(98f),Util.a(609f),Util.a(128f)),
            new Rect(Util.a(595f),Util.a(200f),Util.a(615f),Util.a(220f)),
            new Rect(Util.a(542f),Util.a(156f),Util.a(563f),Util.a(177f)),
    };
    /**
     * Filled by AnimThread.initCloudBitmap; index i of each bitmap array is drawn with index i of
     * the matching cloudRects array, so each rect array needs at least as many entries as its
     * bitmap array.
     */
    private Bitmap[] cloudBitmaps1 = null;
    private Bitmap[] cloudBitmaps2 = null;
    private Bitmap[] cloudBitmaps3 = null;
    private Bitmap[] cloudBitmaps4 = null;
    /**
     * Entries here read as (left, distance of the cloud's top above the view bottom, width,
     * height), not as edges: {50, 80, 99, 55} is a cloud 99 wide and 55 tall whose top sits 80
     * above the bottom.
     */
    private Rect[] cloudRects1 = {
            new Rect(Util.a(50f),Util.a(80f),Util.a(99f),Util.a(55f)),
            new Rect(Util.a(407f),Util.a(43f),Util.a(61f),Util.a(34f)),
    };
    private Rect[] cloudRects2 = {
            new Rect(Util.a(103f),Util.a(83f),Util.a(163f),Util.a(83f)),
            new Rect(Util.a(335f),Util.a(102f),Util.a(256f),Util.a(96f)),
    };
    private Rect[] cloudRects3 = {
            new Rect(Util.a(1f),Util.a(170f),Util.a(107f),Util.a(60f)),
            new Rect(Util.a(216f),Util.a(121f),Util.a(81f),Util.a(46f)),
            new Rect(Util.a(468f),Util.a(162f),Util.a(139f),Util.a(71f)),
    };
    private Rect[] cloudRects4 = {
            new Rect(Util.a(87f),Util.a(184f),Util.a(114f),Util.a(64f)),
            new Rect(Util.a(200f),Util.a(203f),Util.a(181f),Util.a(92f)),
            new Rect(Util.a(529f),Util.a(183f),Util.a(106f),Util.a(60f)),
    };

    /**
     * Milliseconds for a cloud to travel one full view width; layer 1 is the fastest and is drawn
     * last, so it lies on top of the slower layers.
     */
    private int cloud1Period = 10000;
    private int cloud2Period = 16000;
    private int cloud3Period = 24000;
    private int cloud4Period = 34000;

    /**
     * Star set 1 is passed max then min and set 2 min then max, so when one set is brightest the
     * other is dimmest.
     */
    private int stars1MaxAlpha = 255;
    private int stars1MinAlpha = 75;
    private int stars1Period = 1760;
    private int stars2MinAlpha = 75;
    private int stars2MaxAlpha = 255;
    private int stars2Period = 1760;

    // 这个偏移角是相对于底部的
    private Bitmap moonBitmap = null;
    private Bitmap moonStarBitmap = null;
    /**
     * The moon's swing in degrees; drawMoon adds the start angle once more as a fixed rotation, so
     * the total canvas rotation runs from -4 to 4.
     */
    private int moonStartAngle = -2;
    private int moonEndAngle = 6;
    private int moonPeriod = 1880;
    private int moonStarStartAngle = -15;
    private int moonStarEndAngle = -3;
    /**
     * Same encoding as the cloud rects: left, distance of the moon's top above the view bottom,
     * width and height.
     */
    private Rect moonRect = new Rect(Util.a(298f),Util.a(317f),Util.a(260f),Util.a(260f));
    private Rect moonStarRect = new Rect(Util.a(387f),Util.a(267f),Util.a(24f),Util.a(42f));

    AnimThread animThread = null;
    public SleepModeAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        moonBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.playback_sleepmode_sleeping_moon);
        moonStarBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.playback_sleepmode_sleeping_star_for_moon);
        starSrcRect = new Rect(0,0,starBitmap.getWidth(),starBitmap.getHeight());
        holder = getHolder();
        holder.addCallback(this);
        // A transparent format with media-overlay z-order lets this surface be composited over
        // other surfaces in the window while areas the frame leaves undrawn show through.
        setZOrderMediaOverlay(true);
        holder.setFormat(PixelFormat.TRANSPARENT);
    }

    /**
     * Setting state 0 before starting the new thread matters: run only records start times and
     * enters the loop when it sees 0. Any old thread still looping leaves its loop because the
     * state is no longer 1 and its flag is cleared.
     */
    public void startAnimation(){
        animState = 0;
        if(animThread!=null&&animThread.isAlive()){
            animThread.mRunning = false;
        }
        animThread = new AnimThread();
        animThread.start();
    }

    /**
     * State 2 ends the draw loop at its next check; the thread is not joined, so a frame already
     * in progress may still finish.
     */
    public void stopAnimation(){
        animState = 2;
        if(animThread!=null&&animThread.isAlive()){
            animThread.mRunning = false;
        }
        animThread = null;
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        Logger.b(TAG,"surfaceCreated");
        surfaceReady = true;
        startAnimation();
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        Logger.b(TAG,"surfaceChanged");
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        Logger.b(TAG,"surfaceDestroyed");
        // The drawing thread is stopped here. surfaceCreated starts a new one when the surface
        // comes back.
        surfaceReady = false;
        stopAnimation();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        Logger.b(TAG,"onVisibilityChanged visibility = "+visibility);
        if(visibility==View.VISIBLE){
            if(surfaceReady){
                startAnimation();
            }
        }else{
            stopAnimation();
        }
    }

    /**
     * One instance draws frames until stopped; a stopped instance is never reused, and
     * startAnimation always creates a new one.
     */
    class AnimThread extends Thread{
        /**
         * Volatile because the UI thread clears it while this thread reads it in its loop.
         */
        volatile boolean mRunning = true;

        private long mStar1StartTimeMillis;
        private long mStar2StartTimeMillis;
        private long mStartTimeMillis;

        /**
         * The cloud bitmaps are decoded on the thread that constructs this object, before start,
         * replacing the arrays shared through the outer fields.
         */
        public AnimThread() {
            super("AnimThread");
            initCloudBitmap();
        }

        private void initCloudBitmap(){
            cloudBitmaps1 = new Bitmap[2];
            cloudBitmaps2 = new Bitmap[2];
            cloudBitmaps3 = new Bitmap[3];
            cloudBitmaps4 = new Bitmap[3];

            cloudBitmaps1[0] = BitmapFactory.decodeResource(getResources(), R.drawable.playback_sleepmode_sleeping_cloudy_1_1);
            cloudBitmaps1[1] = BitmapFactory.decodeResource(getResources(), R.drawable.playback_sleepmode_sleeping_cloudy_1_2);
            cloudBitmaps2[0] = BitmapFactory.decodeResource(getResources(), R.drawable.playback_sleepmode_sleeping_cloudy_2_1);
            cloudBitmaps2[1] = BitmapFactory.decodeResource(getResources(), R.drawable.playback_sleepmode_sleeping_cloudy_2_2);

            cloudBitmaps3[0] = BitmapFactory.decodeResource(getResources(), R.drawable.playback_sleepmode_sleeping_cloudy_3_1);
            cloudBitmaps3[1] = BitmapFactory.decodeResource(getResources(), R.drawable.playback_sleepmode_sleeping_cloudy_3_2);
            cloudBitmaps3[2] = BitmapFactory.decodeResource(getResources(), R.drawable.playback_sleepmode_sleeping_cloudy_3_3);

            cloudBitmaps4[0] = BitmapFactory.decodeResource(getResources(), R.drawable.playback_sleepmode_sleeping_cloudy_4_1);
            cloudBitmaps4[1] = BitmapFactory.decodeResource(getResources(), R.drawable.playback_sleepmode_sleeping_cloudy_4_2);
            cloudBitmaps4[2] = BitmapFactory.decodeResource(getResources(), R.drawable.playback_sleepmode_sleeping_cloudy_4_3);
        }

        @Override
        public void run() {
            super.run();
            Logger.b(TAG,"AnimThread run");
            // All animations take this one time origin; if startAnimation did not leave state 0,
            // the loop below never runs and the thread exits at once.
            if(mRunning && animState == 0){
                //进入运行状态，时间计数开始
                mStartTimeMillis = SystemClock.uptimeMillis();
                mStar1StartTimeMillis = mStartTimeMillis;
                mStar2StartTimeMillis = mStartTimeMillis;
                animState = 1;
            }
            // Both rects are measured once per thread, so the background keeps its size until a
            // new thread starts, while drawMoon and drawCloud read the view size each frame.
            Rect srcRect = new Rect(0,0,rootBgBitmap.getWidth(),rootBgBitmap.getHeight());
            Rect bgRect = new Rect(0,0,getWidth(),getHeight());
            while (mRunning&&animState == 1) {
                countFps();
                // Returns null when no surface is available; the thread then polls every 100 ms
                // instead of spinning until the state changes.
                Canvas c = holder.lockCanvas();
                if (c != null) {
                    long now = SystemClock.uptimeMillis();
                    c.drawBitmap(rootBgBitmap,srcRect,bgRect,null);

                    drawStars(c,starRects1,stars1MaxAlpha,stars1MinAlpha,stars1Period,mStar1StartTimeMillis);
                    drawStars(c,starRects2,stars2MinAlpha,stars2MaxAlpha,stars2Period,mStar2StartTimeMillis);
                    // Paint order sets depth: the slowest clouds sit behind the moon, and the
                    // faster three layers pass in front of it.
                    drawCloud(c,cloudBitmaps4,cloudRects4,mStar1StartTimeMillis,cloud4Period);
                    drawMoon(c,mStar1StartTimeMillis);
                    drawCloud(c,cloudBitmaps3,cloudRects3,mStar1StartTimeMillis,cloud3Period);
                    drawCloud(c,cloudBitmaps2,cloudRects2,mStar1StartTimeMillis,cloud2Period);
                    drawCloud(c,cloudBitmaps1,cloudRects1,mStar1StartTimeMillis,cloud1Period);


                    holder.unlockCanvasAndPost(c);
                } else {
                    //surface已销毁
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        // Ignore.
                    }
                }
            }
        }

        /**
         * Rotates the canvas about pivot points instead of moving the bitmaps, and draws the small
         * star first so the moon covers any overlap.
         */
        private void drawMoon(Canvas c,long startTime){
            int degress;
            int starDegress;
            int width = getWidth();
            int height = getHeight();
            long timePassed = SystemClock.uptimeMillis() - startTime;
            // One cycle lasts 2*moonPeriod = 3760 ms: the first half sweeps from start to end
            // angle, the second half sweeps back. At 940 ms, percent = 0.5, so degress = -2 +
            // 8*0.5 = 2 and starDegress = -15 + 12*0.5 = -9, and the int casts truncate toward
            // zero.
            long pastTime = timePassed%(2*moonPeriod);
            float percent = (float)pastTime/(float)moonPeriod;
            if(percent<1.0f){
                degress = (int)( moonStartAngle - (moonStartAngle-moonEndAngle)*(percent) );
                starDegress = (int)( moonStarStartAngle -(moonStarStartAngle-moonStarEndAngle)*percent);
            }else{
                degress = (int)( moonEndAngle + (moonStartAngle-moonEndAngle)*(percent-1.0f) );
                starDegress = (int)(moonStarEndAngle + (moonStarStartAngle-moonStarEndAngle)*(percent-1.0f));

            }
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setColor(Color.WHITE);
            c.save();
            // Pivot is the moon's horizontal centre and a point 39 units above its bottom edge;
            // the star is rotated about this point first so it swings with the moon.
            c.translate(moonRect.left+moonRect.right/2,height-moonRect.top+moonRect.bottom-Util.a(39f));
            c.rotate(moonStartAngle);
            c.rotate(degress);
            c.translate(-(moonRect.left+moonRect.right/2),-(height-moonRect.top+moonRect.bottom-Util.a(39f)));

            //画星星
            c.translate(moonStarRect.left+moonStarRect.right/2,height-moonStarRect.top);
            c.rotate(starDegress);
            c.translate(-(moonStarRect.left+moonStarRect.right/2),-(height-moonStarRect.top));
            c.drawBitmap(moonStarBitmap,new Rect(0,0,moonStarBitmap.getWidth(),moonStarBitmap.getHeight()),new RectF(moonStarRect.left,height-moonStarRect.top,moonStarRect.left+moonStarRect.right,height-moonStarRect.top+moonStarRect.bottom),paint);
            c.restore();
            //画月亮

            c.save();
            c.translate(moonRect.left+moonRect.right/2,height-moonRect.top+moonRect.bottom-Util.a(39f));
            c.rotate(moonStartAngle);
            c.rotate(degress);
            c.translate(-(moonRect.left+moonRect.right/2),-(height-moonRect.top+moonRect.bottom-Util.a(39f)));

            c.drawBitmap(moonBitmap,new Rect(0,0,moonBitmap.getWidth(),moonBitmap.getHeight()),new RectF(moonRect.left,height-moonRect.top,moonRect.left+moonRect.right,height-moonRect.top+moonRect.bottom),paint);
            c.restore();
        }



        /**
         * 云朵横向循环移动
         * @param c
         * @param startTime
         * @param period 云朵移动一个屏幕宽度所用时间，单位毫秒
         */
        private void drawCloud(Canvas c,Bitmap[] cloudBitmaps,Rect[] rects,long startTime,int period){
            // Position depends only on time modulo period, so each layer repeats exactly every
            // period milliseconds.
            Paint paint = new Paint();
            long timePassed = SystemClock.uptimeMillis() - startTime;
            long pastTime = timePassed%period;
            float percent = (float)pastTime/(float)period;
            int width = getWidth();
            int height = getHeight();
            float pixPerMills = (float)width/(float)period;
            Bitmap cloudBitmap;
            Rect rect;
            float dstLeft;
            float dstTop;
            for(int i=0;i<cloudBitmaps.length;i++){
                cloudBitmap = cloudBitmaps[i];
                rect = rects[i];
                // A cloud moves width/period pixels per ms and wraps modulo the view width. With
                // width 1000, period 10000 and pastTime 5000 it has moved 500; a left of 600 gives
                // (600 + 500) % 1000 = 100.
                dstLeft = (rect.left + pastTime*pixPerMills)%width;
                dstTop = height - rect.top;
                c.drawBitmap(cloudBitmap,new Rect(0,0,cloudBitmap.getWidth(),cloudBitmap.getHeight()),new RectF(dstLeft,dstTop,rect.right+dstLeft,rect.bottom+ dstTop),paint);
                // When the cloud overhangs the right edge, a second copy shifted left by one width
                // is drawn. With dstLeft 950 and width 99 it reaches 1049, so a copy spans -50 to
                // 49 and the cloud appears to enter from the left.
                if(rect.right+dstLeft>width){
                    //移动到绘制范围外了
                    c.drawBitmap(cloudBitmap,new Rect(0,0,cloudBitmap.getWidth(),cloudBitmap.getHeight()),new RectF(dstLeft-width,dstTop,dstLeft+rect.right-width,rect.bottom+ dstTop),paint);
                }
            }
        }


    }


    /**
     * 绘制星星，透明度在 startAlpha 与 endAlpha 之间往返变化
     * @param period 一次往返的周期，单位毫秒
     */
    private void drawStars(Canvas c, Rect[] rects, int startAlpha,int endAlpha,int period,long startTime){
        Paint paint = new Paint();
        long timePassed = SystemClock.uptimeMillis() - startTime;
        long pastTime = timePassed%period;
        // percent runs from 0 to 2 over one period (half period 880 ms). At 440 ms, percent = 0.5
        // and set 1 gets 255 - 0.5*180 = 165. At 1320 ms, percent = 1.5 and the second branch
        // gives 0.5*180 + 75 = 165 on the way back up.
        float percent = (float)pastTime/(float)(period/2);
        int alpha = stars1MaxAlpha;
        if(percent<1.0f){
            alpha = (int) (startAlpha - percent*(startAlpha-endAlpha));

        }else{
            alpha = (int) ((percent-1.0f)*(startAlpha-endAlpha) + endAlpha);
        }
        paint.setAlpha(alpha);
        for(Rect rect:rects){
            c.drawBitmap(starBitmap,starSrcRect,rect,paint);
        }

    }

    /**
     * Initializers run in textual order after the superclass constructor, so getResources is
     * usable here, and both bitmaps exist before the constructor body uses them.
     */
    private Bitmap rootBgBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.playback_sleepmode_sleeping_root_bg);
    private Bitmap starBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.playback_sleepmode_sleeping_star);
    private Rect starSrcRect;

    private int frameCount = 0;
    private long lastFpsTimeNanos = 0;
    /**
     * 计算并输出绘制帧率
     */
    private void countFps() {
        // Runs on the animation thread once per frame. The first call only records a start time;
        // after each window longer than one second it logs frames divided by elapsed seconds (for
        // example 58 frames over 1.0 s logs about 58) and starts a new window that counts the
        // current frame.
        long nowNanoTime = System.nanoTime();
        if (lastFpsTimeNanos == 0) {
            lastFpsTimeNanos = nowNanoTime;
        } else if (nowNanoTime-lastFpsTimeNanos > 1000 * 1000 * 1000) {
            Logger.b(TAG,"fps: " + frameCount * 1E9 / (nowNanoTime - lastFpsTimeNanos));
            lastFpsTimeNanos = nowNanoTime;
            frameCount = 0;
        }
        frameCount++;
    }


}
