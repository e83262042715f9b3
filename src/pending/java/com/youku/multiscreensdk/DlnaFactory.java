/*
 * Singleton that starts DLNA discovery and merges device lists. init initializes DlnaManager and
 * OTTDlnaManager, registers the inner listener and starts a search. The listener then keeps
 * deviceListsDLNA current and notifies the optional Handler. getClientNameList joins DlnaManager's
 * list with deviceListsDLNA. release tears both managers down and drops the singleton, so the next
 * getInstance returns a fresh instance with initTag false.
 */
package com.youku.multiscreensdk;

import android.os.Handler;

import com.draralor.utils.Logger;
import com.youku.multiscreen.Client;
import com.youku.multiscreen.DlnaManager;

import java.util.ArrayList;

public class DlnaFactory {
	private static final String TAG = "DlnaFactory";

	private Handler mHandler;

	private ArrayList<Client> deviceListsDLNA = new ArrayList<Client>();
	private ArrayList<Client> deviceLists = new ArrayList<Client>();

	private static volatile DlnaFactory singleInstance = null;

	/**
	 * Guards init, so repeated calls on the same instance do not register another listener or
	 * restart the search.
	 */
	private boolean initTag = false;

	public static DlnaFactory getInstance() {
		if (singleInstance == null) {
			synchronized (DlnaFactory.class) {
				if (singleInstance == null) {
					singleInstance = new DlnaFactory();
				}
			}
		}
		return singleInstance;
	}

	private DlnaFactory() {
	};

	public void init() {
		if (!initTag) {
			Logger.b("dlna", "init");
			DlnaManager.getInstance().init();
			OTTDlnaManager.getInstance().init();
			OTTDlnaManager
					.getInstance()
					.addUpnpLisenter(new serviceDiscoveryEventListener());
			OTTDlnaManager.getInstance().searchDevices();
			initTag = true;
		}
	}

	public void release() {
		Logger.b("dlna", "release");
		DlnaManager.getInstance().release();
		OTTDlnaManager.getInstance().release();
		clearAll();
	}

	public void setHandler(Handler mHandler) {
		this.mHandler = mHandler;
	}


	public ArrayList<Client> getClientNameList() {

		// deviceLists is reused and returned directly, so each call clears and refills the list a
		// previous caller may still hold.
		deviceLists.clear();
		ArrayList<Client> dlnaDevices = DlnaManager.getInstance()
				.getClientNameList();
		if (dlnaDevices != null && dlnaDevices.size() > 0) {
			deviceLists.addAll(dlnaDevices);
		}
		if (deviceListsDLNA != null && deviceListsDLNA.size() > 0) {
			deviceLists.addAll(deviceListsDLNA);
		}
		return deviceLists;
	}

	public void clearAll() {
		if (singleInstance != null) {
			singleInstance = null;
		}
	}

	class serviceDiscoveryEventListener implements ServiceDiscoveryEventListener {

		@Override
		public void onServiceAdded(Client device) {
			Logger.b("dlna", "onServiceAdded" + device.getName());
			// contains relies on Client.equals, so a second discovery of an equal device is
			// ignored and sends no Handler message.
			if (!deviceListsDLNA.contains(device)) {
				deviceListsDLNA.add(device);
				if (mHandler!=null) {
					mHandler.sendEmptyMessage(100014);
				}
				
				Logger.b(TAG, device.getName());
			}
		}

		@Override
		public void onServiceRemoved(Client device) {
			if (deviceListsDLNA.contains(device)) {
				deviceListsDLNA.remove(device);
				Logger.b(TAG, "remove" + device.getName());
			}

		}

	}




}
