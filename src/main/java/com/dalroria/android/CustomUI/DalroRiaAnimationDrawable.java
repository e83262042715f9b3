/*
 * Frame animation that tells a callback when a run starts and ends. start() calls onStart, adds up
 * the duration of every frame and posts onFinish on a Handler after that total, clearing the
 * running flag at the same moment. releaseAnimation() stops playback and recycles each frame's
 * bitmap, so the frames cannot be drawn afterwards.
 */
package com.dalroria.android.CustomUI;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;

public class DalroRiaAnimationDrawable extends AnimationDrawable{
	
	private boolean mAnimationRunning = false;
	private AnimationCallback mCallback;
	Handler mAnimationHandler = new Handler();
	@Override
	public void start() {
		super.start();
		mAnimationRunning = true;
		if(mCallback!=null){
			mCallback.onStart();
		}
		// Example: three frames of 100 ms each give 300, so onFinish runs about 300 ms after
		// start().
		int total = 0;
		for (int i=0;i<getNumberOfFrames();i++){
			total += getDuration(i);
		}
		mAnimationHandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				mAnimationRunning = false;
				if(mCallback!=null){
					mCallback.onFinish();
				}
			}
		}, total);
	}
	
	public void setCallback(AnimationCallback mCallback) {
		this.mCallback = mCallback;
	}
	
	public boolean isAnimationRunning(){
		return mAnimationRunning;
	}
	
	public void releaseAnimation(){
		stop();
		for(int i=0;i<getNumberOfFrames();i++){
			Drawable frame = getFrame(i);
			if(frame instanceof BitmapDrawable){
				((BitmapDrawable)frame).getBitmap().recycle();
			}
			frame.setCallback(null);
		}
		
		super.setCallback(null);
	}
	
	public interface AnimationCallback{
		public void onStart();
		public void onFinish();
	}
}
