/*
 * Routes the results of device actions back to the callback objects waiting for them. Callbacks
 * sit in one map keyed by id strings. Each result method looks up its fixed key from
 * ActionResultType, calls success or failure on the object stored there, and leaves that object in
 * the map. State-change notices skip the map and go, as a map of five named strings, to the single
 * listener set through setStateChangeListener. One shared instance holds both the map and the
 * listener, and clearAll drops it, so the next getInstance starts with an empty map and no
 * listener.
 */
package com.youku.multiscreensdk.callback;

import com.draralor.utils.Logger;
import com.youku.multiscreensdk.PLT_DeviceCapabilities;
import com.youku.multiscreensdk.PLT_MediaInfo;
import com.youku.multiscreensdk.PLT_PositionInfo;
import com.youku.multiscreensdk.PLT_TransportInfo;
import com.youku.multiscreensdk.PLT_TransportSettings;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class ActionResultCallBack {
	
	private final static String TAG = "ActionResultCallBack";
	/**
	 * Created lazily; null until the first getInstance call and again after clearAll.
	 */
	private static ActionResultCallBack callBackInstance;
	private ServiceStateChangedListener stateChangeListener;
	/**
	 * Holds at most one callback per key, so a result reaches only the latest object registered
	 * under that key.
	 */
	private Map<String, ActionCallBack> actionCallBackMap = new HashMap<String, ActionCallBack>();
	
	/**
	 * Receives Mediarender service state changes as a map whose keys are the constants below.
	 */
	public interface ServiceStateChangedListener {
		
	    public static final String STATE_NAME = "stateName";
	    public static final String STATE_VALUE = "stateValue";
	    public static final String SERVICE_ID = "serviceId";
	    public static final String SERVICE_NAME = "serviceName";
	    public static final String SERVICE_TYPE = "serviceType";
	    public void onStateChanged(Map<String,String> map);
	} 
	
	/**
	 * Returns the shared instance, building a new empty one on the first call or on the first call
	 * after clearAll.
	 */
	public static ActionResultCallBack getInstance() {
		if (callBackInstance == null) {
			callBackInstance = new ActionResultCallBack();
		}
		return callBackInstance;
	}
	
	private ActionResultCallBack() {}
	
	/**
	 * Stores actionCallBack under callBackId, replacing any other object under that key. For
	 * example, a second PlayActionCallBack pushes the first out of ON_PLAY_RESULT. Any exception
	 * thrown here is caught and only its message is logged, so the caller always returns normally.
	 */
	public void addActionCallBack(String callBackId , ActionCallBack actionCallBack) {
		try {
			Logger.b(TAG, "addActionCallBack start");
			if (actionCallBackMap == null) {
				Logger.b(TAG, "addActionCallBack actionCallBackMap is null");
			} else {
				// 防止重复添加CallBack方法
				Set<String> keySet = actionCallBackMap.keySet();
				Iterator<String> iterator = keySet.iterator();
				// Identity comparison: re-adding the same instance under its own key leaves the
				// map as it is.
				if (actionCallBack == actionCallBackMap.get(callBackId)) {
					Logger.b(TAG, callBackId + " is already in actionCallBackMap");
				} else {								
					// Removes the entry whose key equals callBackId through the iterator, so the
					// put below adds a fresh entry.
					while (iterator.hasNext()) {
						String key = iterator.next();
						if (callBackId.equals(key)) {
							iterator.remove();
							actionCallBackMap.remove(callBackId);
						}
					}
					actionCallBackMap.put(callBackId, actionCallBack);
				}
				Logger.b(TAG, "addActionCallBack end");	
			}
		} catch (Exception e) {
			Logger.b(TAG, e.getMessage());
		}
	}
	
	/**
	 * 当收到视频播放的结果后，会调用此函数
	 * @param result 0为成功，！0为失败
	 */
	public void onPlayResult(int result) {
		Logger.b(TAG, "onPlayResult start");
		// With no callback stored under this key, the result is dropped and only the start is
		// logged.
		ActionCallBack playCallBack = actionCallBackMap.get(ActionResultType.ON_PLAY_RESULT);
		if (playCallBack != null) {
			if (result == 0) {
				playCallBack.success(null);
			} else {
				// Any nonzero result gives the same failure call with code "0" and a fixed
				// message. For example, result 5 and result -1 look identical to the callback.
				playCallBack.failure("0", "error msg.");
			}
			Logger.b(TAG, "onPlayResult end");	
		}
	}

	/**
	 * 当收到视频暂停的结果后，会调用此函数
	 * @param result 0为成功，！0为失败
	 */
	public void onPauseResult(int result) {
		Logger.b(TAG, "onPauseResult start");
		// Same pattern as onPlayResult, under ON_PAUSE_RESULT, and success carries no value.
		ActionCallBack pauseCallBack = actionCallBackMap.get(ActionResultType.ON_PAUSE_RESULT);
		if (pauseCallBack != null) {
			if (result == 0) {			
				pauseCallBack.success(null);
			} else {
				pauseCallBack.failure("0", "error msg.");
			}
			Logger.b(TAG, "onPauseResult end");	
		}
	}

	/**
	 * 当收到视频播放定位的结果后，会调用此函数
	 * @param result 0为成功，！0为失败
	 */
	public void onSeekResult(int result) {
		Logger.b(TAG, "onSeekResult start");
		// Same pattern under ON_SEEK_RESULT, so a seek callback always receives null on success.
		ActionCallBack seekCallBack = actionCallBackMap.get(ActionResultType.ON_SEEK_RESULT);
		if (seekCallBack != null) {
			if (result == 0) {				
				seekCallBack.success(null);
			} else {
				seekCallBack.failure("0", "error msg.");
			}
			Logger.b(TAG, "onSeekResult end");
		}
	}

	/**
	 * 当收到视频播放停止的结果后，会调用此函数
	 * @param result 0为成功，！0为失败
	 */
	public void onStopResult(int result) {
		Logger.b(TAG, "onStopResult start");
		// Same pattern under ON_STOP_RESULT.
		ActionCallBack stopCallBack = actionCallBackMap.get(ActionResultType.ON_STOP_RESULT);
		if (stopCallBack != null) {
			if (result == 0) {				
				stopCallBack.success(null);
			} else {
				stopCallBack.failure("0", "error msg.");
			}
			Logger.b(TAG, "onStopResult end");
		}
	}

	/**
	 * 当收到音量设置结果后，会调用此函数
	 * @param result 0为成功，！0为失败
	 */
	public void onVolumeResult(int result) {
		Logger.b(TAG, "onVolumeResult start");
		// Volume-setting results use ON_SET_VOLUME_RESULT, which is a different key from the
		// volume query below.
		ActionCallBack volumeCallBack = actionCallBackMap.get(ActionResultType.ON_SET_VOLUME_RESULT);
		if (volumeCallBack != null) {
			if (result == 0) {				
				volumeCallBack.success(null);
			} else {
				volumeCallBack.failure("0", "error msg.");
			}
			Logger.b(TAG, "onVolumeResult end");
		}
	}

	/**
	 * 当收到查询当前音量结果后，会调用此函数
	 * @param result 0为成功，！0为失败
	 * @param currentVolume 当前音量
	 */
	public void onGetCurrentVolumeResult(int result, int currentVolume) {
		Logger.b(TAG, "onGetCurrentVolumeResult start , currentVolume = " + currentVolume);
		ActionCallBack currentVolume_Callback = actionCallBackMap.get(ActionResultType.ON_GET_VOLUME_RESULT);
		if (currentVolume_Callback != null) {
			if (result == 0) {				
				// currentVolume is boxed to an Integer and reaches the callback only when result
				// is 0. On failure it appears only in the start log.
				currentVolume_Callback.success(currentVolume);
			} else {
				currentVolume_Callback.failure("0", "error msg.");
			}
			Logger.b(TAG, "onGetCurrentVolumeResult end");
		}	
	}

	/**
	 * 当收到设置视频结果后，会调用此函数
	 * @param result 0为成功，！0为失败
	 */
	public void onSetAVTransportURIResult(int result) {
		Logger.b(TAG, "onSetAVTransportURIResult start");
		// The key is ON_SET_VIDEOURI_RESULT, the key that SetVideoUrlActionCallBack registers
		// under.
		ActionCallBack videoUrl_Callback = actionCallBackMap.get(ActionResultType.ON_SET_VIDEOURI_RESULT);
		if (videoUrl_Callback != null) {
			if (result == 0) {				
				videoUrl_Callback.success(null);
			} else {
				videoUrl_Callback.failure("0", "error msg.");
			}
			Logger.b(TAG, "onSetAVTransportURIResult end");	
		}
	}

	/**
	 * 当收到静音设置结果后，会调用此函数
	 * @param result 0为成功，！0为失败
	 */
	public void onMuteResult(int result) {
		Logger.b(TAG, "onMuteResult start");
		ActionCallBack mute_Callback = actionCallBackMap.get(ActionResultType.ON_MUTE_RESULT);
		// The early return works like the null checks above: with no callback stored, nothing is
		// called and the end log is skipped.
		if (mute_Callback == null) { return; }
		if (result == 0) {				
			mute_Callback.success(null);
		} else {
			mute_Callback.failure("0", "error msg.");
		}
		Logger.b(TAG, "onMuteResult end");
		
	}

	/**
	 * 上一部
	 * @param result 0为成功，！0为失败
	 */
	public void onPreviousResult(int result) {
		Logger.b(TAG, "onPreviousResult start");
		ActionCallBack previous_Callback = actionCallBackMap.get(ActionResultType.ON_PREVIOUS_RESULT);
		// Previous and next results use separate keys, so each needs its own registered callback.
		if (previous_Callback == null) { return; }
		if (result == 0) {				
			previous_Callback.success(null);
		} else {
			previous_Callback.failure("0", "error msg.");
		}
		Logger.b(TAG, "onPreviousResult end");
	}

	/**
	 * 下一部
	 * @param result 0为成功，！0为失败
	 */
	public void onNextResult(int result) {
		Logger.b(TAG, "onNextResult start");
		ActionCallBack next_Callback = actionCallBackMap.get(ActionResultType.ON_NEXT_RESULT);
		if (next_Callback == null) { return; }
		if (result == 0) {				
			next_Callback.success(null);
		} else {
			next_Callback.failure("0", "error msg.");
		}
		Logger.b(TAG, "onNextResult end");
	}

	/**
	 * Mediarender Action "GetCurrentTransportActions" 结果回调
	 * @param result 0为成功，！0为失败
	 */
	public void OnGetCurrentTransportActionsResult(int result, String[] actions) {
		Logger.b(TAG, "OnGetCurrentTransportActionsResult start");
		ActionCallBack getCurrentTransportActions = actionCallBackMap.get(ActionResultType.ON_GET_CURRENT_TRANSPORT_ACTIONS);
		if (getCurrentTransportActions == null) { return; }
		if (result == 0) {				
			// The actions array goes to success as it arrived, with no conversion.
			getCurrentTransportActions.success(actions);
		} else {
			getCurrentTransportActions.failure("0", "error msg.");
		}
		Logger.b(TAG, "OnGetCurrentTransportActionsResult end");
	}

	/**
	 * Mediarender Action "GetDeviceCapabilities" 结果回调
	 * @param result 0为成功，！0为失败
	 */
	public void OnGetDeviceCapabilitiesResult(int result, PLT_DeviceCapabilities deviceCapabilities) {
		Logger.b(TAG, "OnGetDeviceCapabilitiesResult start");
		ActionCallBack getDeviceCapabilities = actionCallBackMap.get(ActionResultType.ON_GET_DEVICE_CAPABILITIES);
		if (getDeviceCapabilities == null) { return; }
		if (result == 0) {				
			// The capabilities object is passed through unchanged on success.
			getDeviceCapabilities.success(deviceCapabilities);
		} else {
			getDeviceCapabilities.failure("0", "error msg.");
		}
		Logger.b(TAG, "OnGetDeviceCapabilitiesResult end");
	}

	/**
	 * Mediarender Action "GetMediaInfo" 结果回调
	 * @param result 0为成功，！0为失败
	 */
	public void OnGetMediaInfoResult(int result, PLT_MediaInfo plt_mediainfo) {
		Logger.b(TAG, "OnGetMediaInfoResult start");
		ActionCallBack getMediaInfo = actionCallBackMap.get(ActionResultType.ON_GET_MEDIAINFO);
		if (getMediaInfo == null) { return; }
		if (result == 0) {				
			// On success the callback receives the media info object itself.
			getMediaInfo.success(plt_mediainfo);
		} else {
			getMediaInfo.failure("0", "error msg.");
		}
		Logger.b(TAG, "OnGetMediaInfoResult end");
	}

	/**
	 * Mediarender Action "GetPositionInfo" 结果回调
	 * @param result 0为成功，！0为失败
	 */
	public void OnGetPositionInfoResult(int result, PLT_PositionInfo positionInfo) {
		Logger.b(TAG, "OnGetPositionInfoResult start");
		ActionCallBack getPositionInfo = actionCallBackMap.get(ActionResultType.ON_GET_POSITIONINFO);
		if (getPositionInfo != null) {
			if (result == 0) {				
				// Passes the rel_time value multiplied by 1000. For example, a value of 12 reaches
				// success as 12000.
				getPositionInfo.success(positionInfo.getRel_time() * 1000);
			} else {
				getPositionInfo.failure("0", "error msg.");
			}
			Logger.b(TAG, "OnGetPositionInfoResult end");
		} 
	}

	/**
	 * Mediarender Action "GetTransportInfo" 结果回调
	 * @param result 0为成功，！0为失败
	 */
	public void OnGetTransportInfoResult(int result, PLT_TransportInfo transport) {
		Logger.b(TAG, "OnGetTransportInfoResult start");
		ActionCallBack getTransportInfo = actionCallBackMap.get(ActionResultType.ON_GET_TRANSPORTINFO);
		if (getTransportInfo != null) {
			if (result == 0) {				
				// The transport info object is passed through unchanged on success.
				getTransportInfo.success(transport);
			} else {
				getTransportInfo.failure("0", "error msg.");
			}
			Logger.b(TAG, "OnGetTransportInfoResult end");
		}
	}

	/**
	 * Mediarender Action "GetTransportSettings" 结果回调
	 * @param result 0为成功，！0为失败
	 */
	public void OnGetTransportSettingsResult(int result, PLT_TransportSettings transportSetting) {
		Logger.b(TAG, "OnGetTransportSettingsResult start");
		ActionCallBack getTransportSetting = actionCallBackMap.get(ActionResultType.ON_GET_TRANSPORTSETTINGS);
		if (getTransportSetting == null) { return; }
		if (result == 0) {				
			// The transport settings object is passed through unchanged on success.
			getTransportSetting.success(transportSetting);
		} else {
			getTransportSetting.failure("0", "error msg.");
		}
		Logger.b(TAG, "OnGetTransportSettingsResult end");
	}
	
	/**
	 * Mediarender服务的状态改变的通知
	 * @param stateName
	 * @param stateValue 
	 * @param serviceName
	 * @param serviceId
	 * @param serviceType
	 */
	public void onServiceStateChanged(String stateName , String stateValue, String serviceName, String serviceId, String serviceType) {
		Logger.b(TAG, "onServiceStateChanged:stateName = " + stateName 
				+ " , stateValue=" + stateValue
				+ " , ServiceName = " + serviceName 
				+ " , ServiceId=" + serviceId 
				+ " , ServiceType = " + serviceType);
		// Without a listener the notice is only logged. With one, a fresh map is built for each
		// notice.
		if (stateChangeListener != null) {
			Map<String,String> map = new HashMap<String, String>();
			map.put(ServiceStateChangedListener.STATE_NAME, stateName);
			map.put(ServiceStateChangedListener.STATE_VALUE, stateValue);
			map.put(ServiceStateChangedListener.SERVICE_ID, serviceId);
			map.put(ServiceStateChangedListener.SERVICE_NAME, serviceName);
			map.put(ServiceStateChangedListener.SERVICE_TYPE, serviceType);
			stateChangeListener.onStateChanged(map);
		} else {
			Logger.b(TAG, "onServiceStateChanged stateChangeListener is null");
		}
	}
	
	/**
	 * Replaces any earlier listener, and passing null stops delivery to listeners.
	 */
	public void setStateChangeListener(ServiceStateChangedListener stateChangeListener) {
		this.stateChangeListener = stateChangeListener;
	}

	/**
	 * Callbacks and the listener registered before this call stop receiving anything, because
	 * later result calls go to a newly built instance.
	 */
	public static void clearAll(){
		if(callBackInstance != null){
			callBackInstance = null;
		}
	}
}
