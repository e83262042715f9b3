/*
 * Keeps one process-wide binding to SoUpgradeService and passes upgrade requests to it and results
 * back to a single callback. bindService2 has to run first: until onServiceConnected stores the
 * binder, startUpgrade only starts the service and checkUpgrade returns false. Results arrive
 * through serviceCallback, which clears the upgrading flag and posts to the main thread. If the
 * service dies mid-upgrade, the manager rebinds and reports a failure one second later.
 */
package com.youku.libmanager;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import com.draralor.utils.Logger;
import com.draralor.utils.Profile;

public class SoUpgradeManager {
	/**
	 * The holder class is initialised only on the first getInstance call, and class initialisation
	 * runs once, so every caller shares one manager.
	 */
	private static class SingletonHolder {
		public static final SoUpgradeManager instance = new SoUpgradeManager();
	}

	public static SoUpgradeManager getInstance() {
		return SingletonHolder.instance;
	}

	private ISoUpgradeService service;
	private SoUpgradeCallback callback;
	private boolean upgrading;

	/**
	 * Bound to the main looper, so callback methods run on the UI thread whichever binder thread
	 * delivered the result.
	 */
	private Handler mainHandler = new Handler(Looper.getMainLooper());

	private ServiceConnection serviceConnection = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			Logger.d("SoUpgradeService", "onServiceConnected");
			SoUpgradeManager.this.service = ISoUpgradeService.Stub
					.asInterface(service);

			try {
				// Registered on every connect, including after a rebind, so results from the new
				// binder still reach this manager.
				SoUpgradeManager.this.service.registerCallback(serviceCallback);
			} catch (RemoteException e) {
				Logger.d("SoUpgradeService", e);
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			Logger.d("SoUpgradeService", "onServiceDisconnected");
			// An upgrade was running when the service died: rebind and report failure
			if (SoUpgradeManager.this.callback != null
					&& SoUpgradeManager.this.upgrading) {
				Logger.d("SoUpgradeService",
						"Service Disconnected, rebind and show failed.");

				SoUpgradeManager.this.bindService2(Profile.context);

				SoUpgradeManager.this.mainHandler.postDelayed(new Runnable() {

					@Override
					public void run() {
						// Checked again inside the delayed task because the callback may have
						// changed during the one-second wait.
						if (SoUpgradeManager.this.callback != null)
							SoUpgradeManager.this.callback.onUpgradeFailed("");
					}
				}, 1000L);
			}
		}
	};

	private ISoUpgradeCallback.Stub serviceCallback = new ISoUpgradeCallback.Stub() {

		@Override
		public void onUpgradeSuccess(final String soName) throws RemoteException {
			// Cleared before posting, so a disconnect after a finished upgrade does not report a
			// second failure.
			SoUpgradeManager.this.upgrading = false;
			SoUpgradeManager.this.mainHandler.post(new Runnable() {

				@Override
				public void run() {
					if (callback != null)
						callback.onUpgradeSuccess(soName);
				}
			});
		}

		@Override
		public void onUpgradeFailed(final String soName) throws RemoteException {
			SoUpgradeManager.this.upgrading = false;
			SoUpgradeManager.this.mainHandler.post(new Runnable() {
				@Override
				public void run() {
					if (callback != null)
						callback.onUpgradeFailed(soName);
				}
			});
		}

	};

	public void bindService2(Context context) {
		Intent bindIntent = new Intent(context, SoUpgradeService.class);
		context.getApplicationContext().bindService(bindIntent,
				serviceConnection, Context.BIND_AUTO_CREATE);
	}

	public void startUpgrade(Context context, String soFile) {
		// Set before the remote call, so a disconnect during that call still counts as an
		// interrupted upgrade.
		this.upgrading = true;
		try {
			if (this.service != null) {
				this.service.startUpgrade(soFile);
			}
		} catch (RemoteException e) {
			Logger.d("SoUpgradeService", e);
		}
		Intent intent = new Intent(context, SoUpgradeService.class);
		intent.putExtra("flag", 1);
		context.startService(intent);
	}

	public boolean checkUpgrade(String appVersion) {
		try {
			if (this.service != null) {
				return this.service.checkUpgrade(appVersion);
			}
		} catch (RemoteException e) {
			Logger.d("SoUpgradeService", e);
		}
		// Returns false both when the service is unbound and when the remote call throws, which
		// looks the same as "no upgrade".
		return false;
	}
}
