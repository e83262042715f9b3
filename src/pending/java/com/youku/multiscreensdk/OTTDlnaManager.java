/*
 * Singleton IDlnaManager that drives a DLNA renderer through UpnpDMCService and action callback
 * objects, all addressed by the uuid stored via setdeviceUuid. start, play and
 * getCurrentTransportState run their action on a new thread and block the caller on a
 * CountDownLatch until success or failure fires. stop, pause and seek run on a new thread without
 * waiting. Volume and position calls call execute on the caller's callback directly. Helpers build
 * DIDL-Lite metadata, pick an m3u8 URL and format seconds as HH:MM:SS.
 */
package com.youku.multiscreensdk;

import com.draralor.utils.Logger;
import com.youku.multiscreen.Client;
import com.youku.multiscreen.DlnaManager;
import com.youku.multiscreensdk.callback.ActionResultCallBack;
import com.youku.multiscreensdk.callback.GetVolumeActionCallBack;
import com.youku.multiscreensdk.callback.PauseActionCallBack;
import com.youku.multiscreensdk.callback.PlayActionCallBack;
import com.youku.multiscreensdk.callback.PositionActionCallBack;
import com.youku.multiscreensdk.callback.SeekActionCallBack;
import com.youku.multiscreensdk.callback.SetVideoUrlActionCallBack;
import com.youku.multiscreensdk.callback.SetVolumeActionCallBack;
import com.youku.multiscreensdk.callback.StopActionCallBack;
import com.youku.multiscreensdk.callback.TransportInfoActionCallBack;
import com.youku.player.module.VideoUrlInfo;
import com.youku.player.plugin.MediaPlayerDelegate;

import java.util.concurrent.CountDownLatch;

public class OTTDlnaManager implements IDlnaManager {

	public static final String UPNP_TYPE_VIDEO = "video/*";

	// upnp item classes
	public static final String UPNP_CLASS_AUDIO = "object.item.audioItem";
	public static final String UPNP_CLASS_VIDEO = "object.item.videoItem";
	public static final String UPNP_CLASS_IMAGE = "object.item.imageItem";

	private String uUid;
	private static volatile OTTDlnaManager singleInstance = null;

	/**
	 * Set true after every start call, whether it succeeded or failed; nothing in this class sets
	 * it back to false.
	 */
	public boolean isNeedSeek = false;

	private OTTDlnaManager() {
	};

	public static OTTDlnaManager getInstance() {
		if (singleInstance == null) {
			synchronized (OTTDlnaManager.class) {
				if (singleInstance == null) {
					singleInstance = new OTTDlnaManager();
				}
			}
		}
		return singleInstance;
	}

	public void init() {
		UpnpDMCService.getInstance().startControlPoint();
		UpnpDMCService.getInstance()._setActionResultCallBackListener(
				ActionResultCallBack.getInstance());

	}

	/**
	 * 释放资源及清理数据
	 */
	public void release() {
		// Stops the control point before clearing service and callback state, then drops the
		// singleton so getInstance builds a new one; that instance starts with uUid null, so
		// setdeviceUuid is needed again.
		UpnpDMCService.getInstance().stopControlPoint();
		UpnpDMCService.getInstance().clearAll();
		ActionResultCallBack.clearAll();
		clearAll();
	}

	/**
	 * 添加UPNP的监听事件
	 * 
	 * @param upnpListener
	 */
	public void addUpnpLisenter(ServiceDiscoveryEventListener upnpListener) {
		UpnpDMCService.getInstance().addUpnpLisenter(upnpListener);
	}

	/**
	 * 搜索设备
	 */
	public void searchDevices() {
		UpnpDMCService.getInstance().searchDevices();
	}

	@Override
	public int start(Client client, final String videoUrl, final String metaData,
			final int startPosition, int duration) throws RuntimeException {

		// A one-element array lets the anonymous callback, which can only capture effectively
		// final locals, hand back its result; null means the action did not succeed.
		final String[] retval = { null };
		// Either success or failure counts the latch down once; await has no timeout, so the
		// caller stays blocked until one of them runs.
		final CountDownLatch latch = new CountDownLatch(1);

		new Thread(new Runnable() {
			@Override
			public void run() {
				new SetVideoUrlActionCallBack() {

					@Override
					public void failure(String errorCode, String errorMsg) {
						Logger.b(LogDlna.SetVideoUrlActionCallBack, "errorCode:"
								+ errorCode + ",errorMsg:" + errorMsg);
						latch.countDown();
					}

					@Override
					public void success(Object data) {
						// Success counts only when data is null; a non-null payload leaves
						// retval[0] null, so start still returns -1.
						if (data == null) {
							Logger.b(LogDlna.SetVideoUrlActionCallBack, "start success");
							retval[0] = "0";
						}
						latch.countDown();
					}

				}.setServiceUuid(uUid).setVideoUrl(videoUrl)
						.setVideoMeteData(metaData).execute();

			}
		}).start();

		try {
			// If interrupted, the exception is swallowed and the method goes on to return -1,
			// unless the callback already stored "0".
			latch.await();
			Logger.b(LogDlna.SetVideoUrlActionCallBack, "retval:" + retval(retval[0]));
		} catch (InterruptedException e) {
		}

		isNeedSeek = true;
		return retval(retval[0]);
	}

	@Override
	public int play() throws RuntimeException {
		// Same blocking pattern as start: 0 when success arrives with null data, -1 on failure, on
		// non-null data or on interrupt.
		final String[] retval = { null };
		final CountDownLatch latch = new CountDownLatch(1);

		new Thread(new Runnable() {
			@Override
			public void run() {

				new PlayActionCallBack() {

					@Override
					public void failure(String errorCode, String errorMsg) {
						Logger.b(LogDlna.PlayActionCallBack, "errorCode:"
								+ errorCode + ",errorMsg:" + errorMsg);
						latch.countDown();
					}

					@Override
					public void success(Object data) {
						if (data == null) {
							retval[0] = "0";
							Logger.b(LogDlna.PlayActionCallBack, "play success");
						}
						latch.countDown();
					}

				}.setServiceUuid(uUid).execute();
			}
		}).start();

		try {
			latch.await();
			Logger.b(LogDlna.PlayActionCallBack, "retval:" + retval(retval[0]));
		} catch (InterruptedException e) {
		}

		return retval(retval[0]);
	}

	@Override
	public void stop(boolean result) {

		// Returns at once; the stop action runs on a separate thread, and its outcome never
		// reaches the caller.
		new Thread(new Runnable() {
			@Override
			public void run() {

				new StopActionCallBack().setServiceUuid(uUid).execute();
			}
		}).start();
	}

	@Override
	public void pause() {
		new Thread(new Runnable() {
			@Override
			public void run() {

				new PauseActionCallBack().setServiceUuid(uUid).execute();
			}
		}).start();
	}

	@Override
	public void seek(final int seekTo) {

		Logger.b(LogDlna.SeekActionCallBack, "seekTo:" + seekTo);

		// seekTo is in milliseconds, and dividing by 1000 truncates to whole seconds: 125900 ms
		// becomes 125 s, so the target is "00:02:05".
		final String seekPosition = formatTimeFromSecondInt(seekTo / 1000);
		new Thread(new Runnable() {
			@Override
			public void run() {

				new SeekActionCallBack().setServiceUuid(uUid)
						.setTargetTime(seekPosition).execute();
			}
		}).start();
	}

	@Override
	public String getCurrentTransportState() {
		// Blocks like start. The callback's data is cast to PLT_TransportInfo, only its transport
		// state string is kept, and retvalString then maps it.
		final String[] retval = { null };
		final CountDownLatch latch = new CountDownLatch(1);

		new Thread(new Runnable() {
			@Override
			public void run() {

				new TransportInfoActionCallBack() {

					@Override
					public void failure(String errorCode, String errorMsg) {
						Logger.b(LogDlna.TransportInfoActionCallBack,
								"errorCode:" + errorCode + ",errorMsg:"
										+ errorMsg);
						latch.countDown();
					}

					@Override
					public void success(Object data) {
						if (data != null) {
							retval[0] = ((PLT_TransportInfo) data)
									.getCur_transport_state();
							Logger.b(LogDlna.TransportInfoActionCallBack,
									"getState:" + retval[0]);
						}
						latch.countDown();
					}
				}.setServiceUuid(uUid).execute();
			}
		}).start();

		try {
			latch.await();
		} catch (InterruptedException e) {
		}

		return retvalString(retval[0]);
	}

	@Override
	public void getVolume(GetVolumeActionCallBack getVolumeActionCallBack) {
		// Runs on the calling thread and returns nothing; the value arrives through the supplied
		// callback, so passing null throws NullPointerException.
		getVolumeActionCallBack.setServiceUuid(uUid);
		getVolumeActionCallBack.execute();
	}

	@Override
	public void setVolume(int volume,
			SetVolumeActionCallBack setVolumeActionCallBack) {
		setVolumeActionCallBack.setServiceUuid(uUid);
		setVolumeActionCallBack.setVolume(volume);
		setVolumeActionCallBack.execute();
	}

	@Override
	public void getCurrentPosition(PositionActionCallBack positionActionCallBack) {

		positionActionCallBack.setServiceUuid(uUid);
		positionActionCallBack.execute();

	}

	@Override
	public int getMaxVolume() {

		return 100;
	}

	@Override
	public void subscribe(Client device) {

	}

	@Override
	public void unSubscribe() {

	}

	private int retval(String data) {
		// Maps the captured string to the int result of start and play: any non-null value gives
		// 0, and null gives -1.
		return data != null ? 0 : -1;
	}

	private boolean retvalBoolean(String data) {
		return data != null ? true : false;
	}

	private static String escapeXml(String s) {
		// & is replaced first; doing it later would turn the & of each newly inserted entity into
		// &amp;, so < would become &amp;lt;.
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("'", "&apos;");
	}

	private String retvalString(String data) {
		String state = null;
		// Recognizes only three UPnP state strings, compared case-sensitively; any other value,
		// such as TRANSITIONING, returns null, as does null input.
		if (data != null) {
			if (data.equals("STOPPED")) {
				state = DlnaManager.DLNA_DEVICE_STATE_STOPPED;
			} else if (data.equals("PAUSED_PLAYBACK")) {
				state = DlnaManager.DLNA_DEVICE_STATE_PAUSED;
			} else if (data.equals("PLAYING")) {

				state = DlnaManager.DLNA_DEVICE_STATE_PLAYING;

			}
		}
		return state;
	}

	@Override
	public void setdeviceUuid(String deviceUuid) {
		uUid = deviceUuid;
	}

	@Override
	public String getMetaData(String url, String title, String upnpType,
			int videoid) {

		// Placeholders are filled by String.replace with XML-escaped values, and a null title,
		// url or upnpType throws NullPointerException.
		String mUPnPMetaData = "<DIDL-Lite xmlns=\"urn:schemas-upnp-org:metadata-1-0/DIDL-Lite/\" xmlns:dc=\"http://purl.org/dc/elements/1.1/\" xmlns:upnp=\"urn:schemas-upnp-org:metadata-1-0/upnp/\"><item id=\"123\" parentID=\"-1\" restricted=\"1\"><upnp:storageMedium>UNKNOWN</upnp:storageMedium><upnp:writeStatus>UNKNOWN</upnp:writeStatus><dc:title>%title%</dc:title><dc:creator>mediasender</dc:creator><upnp:class>%upnpclass%</upnp:class><res protocolInfo=\"http-get:*:%type%:*\">%res%</res></item></DIDL-Lite>";
		mUPnPMetaData = mUPnPMetaData.replace("%title%", escapeXml(title));
		mUPnPMetaData = mUPnPMetaData.replace("%res%", escapeXml(url));
		mUPnPMetaData = mUPnPMetaData.replace("%type%", escapeXml(upnpType));

		if (upnpType.trim().equals("image/*")) {
			mUPnPMetaData = mUPnPMetaData.replace("%upnpclass%",
					OTTDlnaManager.UPNP_CLASS_IMAGE);

		} else if (upnpType.trim().equals("video/*")) {
			mUPnPMetaData = mUPnPMetaData.replace("%upnpclass%",
					OTTDlnaManager.UPNP_CLASS_VIDEO);
		} else if (upnpType.trim().equals("audio/*")) {
			mUPnPMetaData = mUPnPMetaData.replace("%upnpclass%",
					OTTDlnaManager.UPNP_CLASS_AUDIO);
		}
		return mUPnPMetaData;

	}

	@Override
	public String getVideoM3u8Url(MediaPlayerDelegate delegate) {
		String videoUrl = null;
		// Prefers HD2, then HD, then SD m3u8 and falls back to getUrl when the chosen one is null
		// or empty, so an empty HD2 string goes straight to getUrl without trying HD or SD. A null
		// delegate or a null a_12 returns null.
		if (delegate != null && delegate.a_12 != null) {
			VideoUrlInfo urlInfo = delegate.a_12;
			if (delegate.a_12.hasM3u8HD2()) {
				videoUrl = urlInfo.getM3u8HD2();
			} else if (delegate.a_12.hasM3u8HD()) {
				videoUrl = urlInfo.getM3u8HD();
			} else {
				videoUrl = urlInfo.getM3u8SD();
			}
			if (videoUrl == null || "".equals(videoUrl)) {
				videoUrl = urlInfo.getUrl();
			}
		}
		Logger.b("devtag", "==getVideoM3u8Url====address====" + videoUrl);
		return videoUrl;

	}

	/**
	 * Splits seconds into two-digit hours, minutes and seconds: 3725 gives hour 1, remainder 125,
	 * minute 2 and second 5, so "01:02:05". Zero or negative input yields "00:00:00". Hours of 100
	 * or more wrap in formatHunToStr, so 360000 s prints "00:00:00".
	 */
	public static String formatTimeFromSecondInt(int allSecond) {
		int hour = 0;
		int minute = 0;
		int second = 0;
		String h = "00";
		String mi = "00";
		String se = "00";
		int temp = 0;
		if (allSecond >= 3600) {
			hour = allSecond / 3600;
			h = formatHunToStr(hour);
			temp = allSecond - hour * 3600;
		} else {
			temp = allSecond;
		}
		if (temp >= 60) {
			minute = temp / 60;
			mi = formatHunToStr(minute);
			temp = temp - minute * 60;
		}
		if (temp >= 1) {
			second = temp / 1;
			se = formatHunToStr(second);
			temp = temp - second * 1;
		}
		return h + ":" + mi + ":" + se;
	}

	private static String formatHunToStr(int hun) {

		// Keeps only the last two digits and zero-pads a single digit: 7 gives "07", and 123 gives
		// "23".
		int temp = hun % 100;

		String str = temp > 9 ? "" + temp : "0" + temp;

		return str;

	}

	public void clearAll() {
		// Only the static reference is dropped: code still holding the old instance keeps using
		// it, while getInstance afterwards creates a new one.
		if (singleInstance != null) {
			singleInstance = null;
		}
	}
}
