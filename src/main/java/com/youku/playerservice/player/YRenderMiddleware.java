/*
 * Passes each frame from the player's DefaultRenderMiddleware to an optional listener, forwarding
 * the five numeric frame values as varargs.
 */
package com.youku.playerservice.player;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.alixplayer.middleware.DefaultRenderMiddleware;

import java.util.Map;

public class YRenderMiddleware extends DefaultRenderMiddleware{
	private static transient IpChange $ipChange;
	
	private YRenderMiddlewareLinstener listener;
	
	public void setListener(YRenderMiddlewareLinstener listener) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "15846")) {change.ipc$dispatch("15846", new Object[]{this, listener}); return;}
		this.listener = listener;
	}

	@Override
	public boolean processData(byte[] data, Map<Integer, String> ext, long width, long height, long slice_start_time, long pts, long tbn) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "15834")) {
			return (Boolean) change.ipc$dispatch("15834", new Object[]{this, data, ext, width, height, slice_start_time, pts, tbn});
		}
		// Reading the field once means a concurrent setListener(null) between the check and the
		// call cannot cause a NullPointerException, without taking a lock.
		YRenderMiddlewareLinstener currentListener = this.listener;
		if (currentListener != null) {
			// Vararg order is fixed: args[0] width, args[1] height, args[2] slice_start_time,
			// args[3] pts, args[4] tbn.
			return currentListener.processData(data, ext, width, height, slice_start_time, pts, tbn);
		}
		return false;
	}
	
	public interface YRenderMiddlewareLinstener{
		public boolean processData(byte[] data, Map<Integer, String> ext, long... args);
	}
}
