/*
 * Turns connectivity broadcasts into one of three network states and passes that state to
 * listeners. Each CONNECTIVITY_ACTION intent is classified through DeviceUtil as WIFI, MOBILE or
 * NONE. The result is handed to every callback in the list, in the order the callbacks were added.
 * That list is the receiver's only instance state, so a callback only hears broadcasts that arrive
 * after it is added.
 */
package com.yc.buss.picturebook.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.foundation.util.DeviceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 广播接受者, 用于动态注册广播接收者, 检测网络信号的变化
 * 
 */
public class ChildNetWorkBroadcastReceiver extends BroadcastReceiver {
	/**
	 * Each method below first checks AndroidInstantRuntime.support with its own key; when that
	 * check passes, the arguments go to ipc$dispatch and the method's own body is skipped.
	 */
	private static transient IpChange $ipChange;

	public enum NetType {
		WIFI, MOBILE, NONE
	}
	
	private List<NetWorkCallBack> callBacks = new ArrayList<NetWorkCallBack>();
	
	public interface NetWorkCallBack {
		void netWorkChange(NetType netType);
	}

	public void addCallBack(NetWorkCallBack callBack) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "12276")) {
			change.ipc$dispatch("12276", new Object[]{this, callBack});
			return;
		}
	    // Duplicates are not filtered, so a callback added twice is notified twice per broadcast.
	    callBacks.add(callBack);
	}

	public void removeCallBack(NetWorkCallBack callBack) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "12313")) {
			change.ipc$dispatch("12313", new Object[]{this, callBack});
			return;
		}
		// List.remove(Object) drops only the first equal entry, so a callback added twice remains
		// registered once after one removal.
		if(callBacks.contains(callBack)) {
			callBacks.remove(callBack);
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "12303")) {
			change.ipc$dispatch("12303", new Object[]{this, context, intent});
			return;
		}
		// Any other action is ignored. WIFI is reported only when hasInternet is true, so a Wi-Fi
		// link without internet is reported as NONE.
		if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
			if (DeviceUtil.hasInternet()) {
				// 有网
				if(DeviceUtil.isWifi()) {
					notifyNetTypeChanged(NetType.WIFI);
				}else {
					notifyNetTypeChanged(NetType.MOBILE);
				}
			} else {
				// 没有网
				notifyNetTypeChanged(NetType.NONE);
			}
		}
	}

    private void notifyNetTypeChanged(NetType netType) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "12279")) {
            change.ipc$dispatch("12279", new Object[]{this, netType});
            return;
        }
        if(callBacks != null) {
            // Callbacks run synchronously, one after another, on the thread that delivers
            // onReceive.
            for(NetWorkCallBack callBack: callBacks) {
                callBack.netWorkChange(netType);
            }
        }
    }
}
