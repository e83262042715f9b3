/*
 * Callbacks for device discovery: one when a Client appears and one when it goes away.
 */
package com.youku.multiscreensdk;

import com.youku.multiscreen.Client;

/**
 * dlna搜索监听事件接口
 * 
 */

public interface ServiceDiscoveryEventListener {
	void onServiceAdded(Client device);

	void onServiceRemoved(Client device);

}
