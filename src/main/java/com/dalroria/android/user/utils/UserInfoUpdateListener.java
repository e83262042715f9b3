/*
 * Keeps weakly referenced listeners for user and baby info updates on one shared instance, created
 * on first use, and passes each update result to them. A live listener is removed right after it
 * is called, so each registration receives one update.
 */
package com.dalroria.android.User.Utils;

import com.dalroria.android.User.netBeans.UserBabyInfoResult;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class UserInfoUpdateListener {

	public static UserInfoUpdateListener ins;
	public static final Object LOCK = new Object();
	List<WeakReference<OnUserInfoUpdateListener>> listenerList = new ArrayList<WeakReference<OnUserInfoUpdateListener>>();
	
	public static UserInfoUpdateListener getInstance() {
		if (ins == null) {
			ins = new UserInfoUpdateListener();
		}
		return ins;
	}

	/**
	 * 增加宝宝信息更新监听器
	 */
	public void addUserInfoUpdateListener(OnUserInfoUpdateListener listener) {
		WeakReference<OnUserInfoUpdateListener> listenerWeakReference = new WeakReference<OnUserInfoUpdateListener>(listener);
		synchronized (LOCK) {
			listenerList.add(listenerWeakReference);
		}

	}
	
	/**
	 * 用户信息、宝宝信息更新变化通知
	 */
	public void NotifyUserInfoUpdateListener(UserBabyInfoResult results) {
		if(listenerList.size() != 0){
			synchronized (LOCK) {
				// Only live listeners are removed, with i-- so the next element is not skipped.
				// References whose listeners were collected stay in the list and are passed over.
				for(int i=0; i<listenerList.size(); i++){
					OnUserInfoUpdateListener listener = listenerList.get(i).get();
					if(listener != null){
						listener.onUserInfoUpdateListener(results);
						listenerList.remove(i);
						i--;
					}
				}
			}
		}
	}
	
	
	public interface OnUserInfoUpdateListener {
		public void onUserInfoUpdateListener(UserBabyInfoResult results);
	}
}
