/*
 * Hands frame data from the player's ExtendedRenderMiddleware to a listener set at runtime,
 * packing the five numeric frame values into a fastjson JSONObject. Only the seven-argument
 * processData reaches the listener; the RenderExt overload returns false.
 */
package com.youku.playerservice.player;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.alixplayer.middleware.ExtendedRenderMiddleware;
import com.youku.alixplayer.model.RenderExt;

import java.util.Map;

public class ExtRenderMiddleware extends ExtendedRenderMiddleware {
	private static transient IpChange $ipChange;

	/*
	 * 进行数据回调的监听
	 */
	private ExtRenderMiddlewareLinstener listener;
	/**
	 * 回调时使用的锁
	 */
	private final Object lock = new Object();

	/**
	 * Blocks while a callback is running; passing null stops forwarding.
	 */
	public void setListener(ExtRenderMiddlewareLinstener listener) {
		synchronized (lock) {
			this.listener = listener;
		}
	}

	@Override
	public boolean processData(byte[] data, Map<Integer, String> ext, long width, long height, long slice_start_time, long pts, long tbn) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "15620")) {
			return (Boolean) change.ipc$dispatch("15620", new Object[]{this, data, ext, width, height, slice_start_time, pts, tbn});
		}
		// The lock is held for the whole listener call, so once setListener returns, no call to
		// the previous listener is still running.
		synchronized (lock) {
			if (listener != null) {
				Log.d("ExtRenderMiddleware", "Detection:ExtRenderMiddleware processData width = " + width + ",height = " + height);
				// A new object per frame, so what the listener does with it cannot affect later
				// frames.
				JSONObject extJson = new JSONObject();
				extJson.put("width", width);
				extJson.put("height", height);
				extJson.put("slice_start_time", slice_start_time);
				extJson.put("pts", pts);
				extJson.put("tbn", tbn);
				return listener.processData(data, ext, extJson);
			} else
				return false;
		}
	}

	/**
	 * 播放器底层数据回调
	 */
	@Override
	public boolean processData(byte[] data, Map<Integer, String> ext,
	RenderExt renderExt) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "15617")) {
			return (Boolean) change.ipc$dispatch("15617", new Object[]{this, data, ext, renderExt});
		}
		return false;
	}

	/**
	 * 把底层数据回调给业务层
	 *
	 */
	public interface ExtRenderMiddlewareLinstener{
		/**
		 * Its return value becomes processData's result; with no listener that result is false.
		 */
		public boolean processData(byte[] data, Map<Integer, String> ext, JSONObject json);
	}

}
