/*
 * Lets listeners register for background-change events on one shared instance, created on first
 * use, and notifies them in a single pass. Listeners are held through weak references, so
 * registering does not keep them alive. Each registration fires at most once, because notifying
 * removes it.
 */
package com.dalroria.android.User.Utils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class OnUserBackgroundChangedListener {

	public static OnUserBackgroundChangedListener ins;
	public static final Object LOCK = new Object();
	List<WeakReference<OnBackgroundChangeListener>> listenerList = new ArrayList<WeakReference<OnBackgroundChangeListener>>();
	
	public static OnUserBackgroundChangedListener getInstance() {
		if (ins == null) {
			ins = new OnUserBackgroundChangedListener();
		}
		return ins;
	}

	/**
	 * 增加背景变化监听器
	 */
	public void addBackgroundChangeListener(OnBackgroundChangeListener listener) {
		WeakReference<OnBackgroundChangeListener> listenerWeakReference = new WeakReference<OnBackgroundChangeListener>(listener);
		synchronized (LOCK) {
			listenerList.add(listenerWeakReference);
		}

	}
	
	/**
	 * 数据变化通知
	 */
	public void NotifyBackgroundChange(boolean refesh) {
		if(listenerList.size() != 0){
			synchronized (LOCK) {
				// Every visited reference is removed, whether its listener is live or cleared, so
				// a listener must register again to hear the next change. The i-- keeps the index
				// on the element that slid into the removed slot.
				for(int i=0; i<listenerList.size(); i++){
					WeakReference<OnBackgroundChangeListener> reference = listenerList.get(i);
					OnBackgroundChangeListener listener = reference.get();
					if(listener != null){
						listener.onBackgroundChange(refesh);
					}
					if(listenerList.remove(reference)){
						i--;
					}
				}
			}
		}
	}
	
	
	public interface OnBackgroundChangeListener {
		public void onBackgroundChange(boolean refesh);
	}
}
