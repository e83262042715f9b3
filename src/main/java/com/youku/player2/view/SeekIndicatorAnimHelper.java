/*
 * Rotates a thumb bitmap a few degrees toward a target angle that follows horizontal swipe speed,
 * and eases it back upright when the gesture ends. onTouchEvent turns drag velocity into
 * rotateLeft, rotateRight or resetRotation, each of which sets mTarget and takes one step through
 * stepToward. Each step moves currDegree by at most stepSize and posts a delayed invalidate of the
 * holder view. drawRotated paints at currDegree and takes the next step while still off target.
 * Every method first checks AndroidInstantRuntime.support and, when true, forwards the call to
 * $ipChange and skips its own body.
 */
package com.youku.player2.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.middlewareservice.provider.info.AppInfoProvider2;

public class SeekIndicatorAnimHelper {

    private static transient IpChange $ipChange;
    private String TAG = "SeekIndicatorAnimHelper";
    private float currDegree = 0;// 当前角度
    private final int maxDegree = 100;
    private float stepSize = 0.4f;// 一步0.4度
    /**
     * Magnitude of the left and right target angles: a swing from 0 to 20 at 0.4 per step takes 50
     * steps, and a flip from -20 to 20 takes 100.
     */
    private int targetOffset = 20;
    /**
     * Angle currDegree moves toward; only ever set to -targetOffset, targetOffset or 0.
     */
    private int mTarget = 0;
    /**
     * Milliseconds handed to postInvalidateDelayed after each step.
     */
    private int redrawDelay = 20;
    private Rect mImageRect = new Rect();

    private View mHolderView;

    public SeekIndicatorAnimHelper(View holderView) {
        mHolderView = holderView;
    }

    private void startAnimation() {
        if(AndroidInstantRuntime.support($ipChange, "32615")){
            $ipChange.ipc$dispatch("32615",new Object[]{this});
            return ;
        }
        stepToward(mTarget);
    }

    /**
     * Math.min and Math.max keep a step from overshooting, e.g. at 19.8 heading for 20 it stops at
     * 20 rather than 20.2; no redraw is scheduled when the holder view is null.
     */
    private void stepToward(int target) {
        if(AndroidInstantRuntime.support($ipChange, "32616")){
            $ipChange.ipc$dispatch("32616",new Object[]{this,target});
            return ;
        }
        // The clamped last step lands exactly on the target, so stepping stops once currDegree
        // equals it.
        if(currDegree == target){
            return;
        }
        float add = stepSize;
        if (currDegree < target){
            currDegree = Math.min(target,currDegree+add);
        }else {
            currDegree = Math.max(target,currDegree-add);
        }
        if(mHolderView != null){
            if(AppInfoProvider2.isDebuggable()){
                if(isAtTarget()){
                    Log.d(TAG, "postInvalidateDelayed:  mCurrDegree:" + currDegree+" mTarget:"+mTarget);
                }else {
                    Log.e(TAG, "postInvalidateDelayed:  mCurrDegree:" + currDegree+" mTarget:"+mTarget);
                }
            }
            mHolderView.postInvalidateDelayed(redrawDelay);
        }
    }

    /**
     * Returns without drawing when any argument is null or the bitmap has zero width, which also
     * keeps the scale division below from dividing by zero.
     */
    public void drawRotated(Rect tempRect,Bitmap thumbImage,Canvas canvas){
        if(AndroidInstantRuntime.support($ipChange, "32620")){
            $ipChange.ipc$dispatch("32620",new Object[]{this,tempRect,thumbImage,canvas});
            return ;
        }
        if(canvas == null || tempRect == null || thumbImage == null || thumbImage.getWidth() == 0){
            return ;
        }
        mImageRect.set(tempRect);
        float px = thumbImage.getWidth()/2f;
        float py = thumbImage.getHeight()/2f;

        //两个宽度可能不同 （图片资源 和 父view 宽度），计算一个缩放系数
        float scale = 1.0f*mImageRect.width()/thumbImage.getWidth();

        // Rotation happens first about the bitmap's own centre, then a uniform scale, then a move
        // to the rect's top-left; a 40 px wide bitmap in an 80 px rect gets scale 2, so its height
        // doubles too whatever the rect's height.
        Matrix matrix = new Matrix();
        matrix.setRotate(currDegree,px,py);
        // A zero-width rect gives scale 0; skipping postScale then draws the bitmap at its own
        // size instead of collapsing it.
        if(scale > 0 ){
            matrix.postScale(scale, scale);
        }
        matrix.postTranslate(mImageRect.left,mImageRect.top);

        canvas.save();
        canvas.drawBitmap(thumbImage, matrix, null);
        canvas.restore();

        if(AppInfoProvider2.isDebuggable()) {
            if (isAtTarget()) {
                Log.d(TAG, "onDraw, tempRect:" + tempRect + "  mCurrDegree:" + currDegree + " mTarget:" + mTarget + "  scale:" + scale+ " thumbImage.getWidth():" + thumbImage.getWidth()+ "  mImageRect.width():" + mImageRect.width());
            } else {
                Log.e(TAG, "onDraw, tempRect:" + tempRect + "  mCurrDegree:" + currDegree + " mTarget:" + mTarget + "  scale:" + scale+ " thumbImage.getWidth():" + thumbImage.getWidth()+ "  mImageRect.width():" + mImageRect.width());
            }
        }
        // Keeps the animation going: each off-target draw takes another step and posts another
        // invalidate, until the clamped step makes isAtTarget true.
        if(!isAtTarget()) {
            stepToward(mTarget);
        }
    }

    public void rotateLeft(){
        if(AndroidInstantRuntime.support($ipChange, "32612")){
            $ipChange.ipc$dispatch("32612",new Object[]{this});
            return ;
        }
        mTarget = -targetOffset;
        startAnimation();
    }
    public void rotateRight(){
        if(AndroidInstantRuntime.support($ipChange, "32614")){
            $ipChange.ipc$dispatch("32614",new Object[]{this});
            return ;
        }
        mTarget = targetOffset;
        startAnimation();
    }
    public void resetRotation(){
        if(AndroidInstantRuntime.support($ipChange, "32613")){
            $ipChange.ipc$dispatch("32613",new Object[]{this});
            return ;
        }
        mTarget = 0;
        startAnimation();
    }

    private VelocityTracker mVelocityTracker;
    public void onTouchEvent(MotionEvent event){
        if(AndroidInstantRuntime.support($ipChange, "32621")){
            $ipChange.ipc$dispatch("32621",new Object[]{this,event});
            return ;
        }
        initVelocityTrackerIfNotExists();
        if(mVelocityTracker == null){return ;}
        switch (event.getActionMasked()){
            case MotionEvent.ACTION_DOWN:
                mVelocityTracker.clear();
                mVelocityTracker.addMovement(event);
                break;
            case MotionEvent.ACTION_MOVE:
                mVelocityTracker.addMovement(event);
                // 1000 provides pixels per second
                mVelocityTracker.computeCurrentVelocity(1000);

                // The cast truncates toward zero, so 100.9 px/s counts as 100 and leaves the
                // target unchanged; each qualifying move event also takes a step on top of the
                // draw-driven ones.
                int velocityX = (int) mVelocityTracker.getXVelocity();
                if (velocityX>100){// 右
                    rotateRight();
                }else if(velocityX < -100){// 左
                    rotateLeft();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The next gesture obtains a fresh tracker; the angle then eases back to 0.
                recycleVelocityTracker();
                resetRotation();
                break;

        }
    }

    private void initVelocityTrackerIfNotExists() {
        if(AndroidInstantRuntime.support($ipChange, "32618")){
            $ipChange.ipc$dispatch("32618",new Object[]{this});
            return ;
        }
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
    }

    private void recycleVelocityTracker() {
        if(AndroidInstantRuntime.support($ipChange, "32622")){
            $ipChange.ipc$dispatch("32622",new Object[]{this});
            return ;
        }
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    private boolean isAtTarget(){
        if(AndroidInstantRuntime.support($ipChange, "32617")){
            return (boolean) $ipChange.ipc$dispatch("32617",new Object[]{this});
        }
        // An exact float comparison works because the clamped step lands currDegree exactly on the
        // target.
        return currDegree == mTarget;
    }
    private boolean isNear(int clicks, int otherClicks)
    {
        if(AndroidInstantRuntime.support($ipChange, "32619")){
            return (boolean)$ipChange.ipc$dispatch("32619",new Object[]{this,clicks,otherClicks});
        }
        return Math.abs(clicks - otherClicks) < Math.abs(stepSize);
    }
}
