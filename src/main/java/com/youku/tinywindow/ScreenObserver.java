/*
 * Turns the system screen-on, screen-off and user-present broadcasts into calls on a
 * ScreenStateListener. Setting the listener is what registers the receiver, so unregister should
 * only follow setScreenStateListener. The receiver forwards each matching action to whichever
 * listener is stored at that moment.
 */
package com.youku.tinywindow;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

public class ScreenObserver {
	private Context mContext;
	private ScreenBroadcastReceiver receiver;
	private ScreenStateListener listener;

	public ScreenObserver(Context context) {
		mContext = context;
		// The receiver is created once here and reused by every register and unregister call.
		receiver = new ScreenBroadcastReceiver();

	}

	public void setScreenStateListener(ScreenStateListener listener) {
		this.listener = listener;
		register();
	}

	public interface ScreenStateListener // 返回给调用者屏幕状态信息
	{
		public void onScreenOn();

		public void onScreenOff();

		public void onUserPresent();
	}

	/**
	 * 监听screen状态
	 */
	private class ScreenBroadcastReceiver extends BroadcastReceiver {
		private String action = null;

		@Override
		public void onReceive(Context context, Intent intent) {
			// Actions other than the three in the filter fall through and are ignored.
			action = intent.getAction();
			if (Intent.ACTION_SCREEN_ON.equals(action)) // 开屏
			{
				listener.onScreenOn();
			} else if (Intent.ACTION_SCREEN_OFF.equals(action)) // 锁屏
			{
				listener.onScreenOff();
			} else if (Intent.ACTION_USER_PRESENT.equals(action)) // 解锁
			{
				listener.onUserPresent();
			}
		}

	}

	/**
	 * 停止screen状态更新
	 */
	public void unregister() {
		mContext.unregisterReceiver(receiver);
	}

	private void register() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_USER_PRESENT);

		// Above API 33 the receiver is registered with RECEIVER_NOT_EXPORTED, while older versions
		// use the two-argument form.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
			mContext.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			mContext.registerReceiver(receiver, filter);
		}
	}
}
