/*
 * Implements the player bridge interface with a handle method that takes no action on its
 * parameter.
 */
package com.youku.alixplayer.util;

import java.util.HashSet;
import java.util.Set;

public class PlayerMetricsBridge implements SystemDelegate.IPlayerBridge {

	private Set<String> mSeenMetrics = new HashSet<String>();

	@Override
	public void handle(SystemDelegate.BridgeParam param) {
	}

}
