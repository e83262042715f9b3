/*
 * Wraps a native barrage renderer: each public method forwards to one private native method, and
 * any int status returned is discarded. Native code reports events back through the static
 * postEventFromNative, using the weak reference that initWithSurface hands to init. For the two
 * handled event codes, that method passes the barrage id on to the registered INotifyListener.
 */
package com.youku.barrage;

import android.view.Surface;

import java.lang.ref.WeakReference;

import com.youku.android.barrage.INotifyListener;
import com.youku.android.barrage.OPRAnimation;
import com.youku.android.barrage.OPRBarrage;
import com.youku.android.barrage.OPRBarrageAction;
import com.youku.android.barrage.OPRBarrageMD;
import com.youku.android.barrage.OPRPoint;

public class Barrage {
	
	private static final String TAG = "Barrage";
	
	/**
	 * Event codes that native code passes as the what argument of postEventFromNative; only
	 * ON_SCREEN and LEAVE_SCREEN are matched by its switch.
	 */
	public static final int NOTIFY_BARRAGE_ON_SCREEN = 0;
	public static final int NOTIFY_BARRAGE_LEAVE_SCREEN = 1;
	public static final int NOTIFY_BARRAGE_HIT = 2;
	
	private long mNativeContext = 0;
	
	enum OPRLayerPriority {
		OPRLayerUnknown(-1), OPRLayerBottom(0), OPRLayerMiddle(1), OPRLayerTop(2);
		
		OPRLayerPriority(int num) {}
	};
	
	private native int init(Object weak_this, Object surface);
	private native int update(long id, OPRBarrageMD md);
	private native int updateAnimation(long id, int priority, OPRAnimation md);
	private native int updateHiddenStatus(boolean hidden);
	private native int updatePauseStatus(boolean pasued);
	private native int updateStepRatio(float ratio);
	private native int insert(OPRBarrage barrage);
	private native int remove(long id);
	private native int removeAll();
	private native int updateAlpha(float alpha);
	private native boolean hitTest(OPRPoint point, OPRBarrageAction action);
	private native boolean query(long id, OPRBarrageMD md);
	private native void release();

	private native void setSurfaceSize(int width, int height);
	
	public void initWithSurface(Surface surface) {
		// The WeakReference created here is the object native code later passes back as weakRef,
		// so callbacks reach this instance without a strong reference to it.
		init(new WeakReference<Barrage>(this), surface);
	}
	
	public void releaseBarrage() {
		release();
	}
	
	public void insertData(OPRBarrage barrage) {
		insert(barrage);
	}
	
	public void removeById(long id) {
		remove(id);
	}
	
	public void removeAllView() {
		removeAll();
	}
	
	public void updateData(long id, OPRBarrageMD md) {
		update(id, md);
	}
	
	public void updateApng(long id, int priority, OPRAnimation md) {
		updateAnimation(id, priority, md);
	}
	
	public void hide() {
		updateHiddenStatus(true);
	}
	
	public void show() {
		updateHiddenStatus(false);
	}
	
	public void onPause() {
		updatePauseStatus(true);
	}
	
	public void onResume() {
		updatePauseStatus(false);
	}
	
	public void setViewSize(int width, int height) {
		setSurfaceSize(width, height);
	}
	
	public void updaViewAlpha(float alpha) {
		updateAlpha(alpha);
	}
	
	public void updateSpeed(float speed) {
		// The speed value is passed through unchanged as the native step ratio.
		updateStepRatio(speed);
	}
	
	public boolean qureyById(long id, OPRBarrageMD md) {
		// Returns the native result as is; no Java-side state is consulted.
		return query(id, md);
	}

	public boolean onTouch(OPRPoint point, OPRBarrageAction action) {
		return hitTest(point, action);
	}
	
	private INotifyListener mListener;
	
	public void setListener(INotifyListener listener) {
		// May be null; showBarrage and leaveScreen then do nothing.
		mListener = listener;
	}
	
	public void showBarrage(long id) {
		if (mListener != null) {
			mListener.barrageShow(id);
		}
	}
	
	public void leaveScreen(long id) {
		if (mListener != null) {
			mListener.barrageLeave(id);
		}
	}
	
	// Called from native code with a weak reference to the owning Barrage
	private static void postEventFromNative(Object weakRef, int what, long arg1, int arg2, Object obj) {
		// If this Barrage has already been garbage collected, get returns null and the event is
		// dropped below.
		Barrage barr = ((WeakReference<Barrage>)weakRef).get();
		if (barr == null) {
			return;
		}
		
		// Any other what value, including NOTIFY_BARRAGE_HIT, falls through with no action.
		switch(what) {
		case NOTIFY_BARRAGE_ON_SCREEN:
			barr.showBarrage(arg1);
			break;
		
		case NOTIFY_BARRAGE_LEAVE_SCREEN:
			barr.leaveScreen(arg1);
			break;
		}
	}
}
