/*
 * Adapts the IDlnaManager interface to static MultiScreen calls through one lazily built shared
 * instance. Callers get that instance, initialise it, list clients filtered by type and start
 * playback with a URL and an XML metadata fragment, both built here from the player's video info
 * and a title. Calls that take callbacks run MultiScreen on an AsyncTask worker and turn its
 * result into success or failure. Start, play, pause, seek, state and max-volume calls run on the
 * caller's thread. Release schedules the native teardown and drops the shared instance.
 */
package com.youku.multiscreen;

import android.os.AsyncTask;

import com.draralor.utils.Logger;
import com.youku.multiscreensdk.IDlnaManager;
import com.youku.multiscreensdk.callback.GetVolumeActionCallBack;
import com.youku.multiscreensdk.callback.PositionActionCallBack;
import com.youku.multiscreensdk.callback.SetVolumeActionCallBack;
import com.youku.player.plugin.MediaPlayerDelegate;

import java.util.ArrayList;

/**
 * Singleton that passes IDlnaManager calls to MultiScreen. Async calls report back on the main
 * thread; start, play, pause and seek block the caller.
 */
public class DlnaManager implements IDlnaManager {

  public static String TAG = "DlnaManager";

  public static String DLNA_DEVICE_STATE_STOPPED = "STOPPED";
  public static String DLNA_DEVICE_STATE_PAUSED = "PAUSED_PLAYBACK";
  public static String DLNA_DEVICE_STATE_PLAYING = "PLAYING";

	private static DlnaManager sInstance = null;
	private static final int DLNA_INFO_MUTE_CHANGE = 2001;
	private static final int DLNA_INFO_VOLUME_CHANGE = 2002;
	
	/**
	 * Unlocked check first, then initSync checks again under the class lock, so only one instance
	 * is created.
	 */
	public static DlnaManager getInstance() {
		if (sInstance == null) {
			initSync();
		}
		// After clearAll has nulled the field, this builds and returns a new instance.
		return sInstance;
	}

	private static synchronized void initSync() {
		if (sInstance == null) {
			sInstance = new DlnaManager();
		}
	}


	@Override
	public void init() {
		Logger.a("init ... ");
		// Init runs off the main thread, and its result is dropped.
		new AsyncTask<Void, Void, Boolean>() {
			@Override
			protected Boolean doInBackground(Void... params) {
				Logger.a("init in AsyncTask ... ");
				return MultiScreen.init();
			}

			@Override
			protected void onPostExecute(Boolean result) {
				super.onPostExecute(result);
			}
		}.execute();
	}

	/**
	 * The full client list comes from MultiScreen in one call, then is filtered here; callers must
	 * handle a null result.
	 */
	public ArrayList<Client> getClientNameList() {
		return getAirPlayClientNameList(MultiScreen.getClientNameList());
	}
	/**
	 * Keeps only clients of type 2. Null input gives null, and empty input gives an empty list.
	 */
	private ArrayList<Client> getAirPlayClientNameList(ArrayList<Client> allClient) {
		ArrayList<Client> airPlayclientList = new ArrayList<Client>();
		
		if (allClient == null) {
			airPlayclientList = null;
		} else {
			for(int i = 0; i < allClient.size(); i++) {
				// Example: clients of types 1, 2, 2 keep the second and third, in their original
				// order.
				if(allClient.get(i).getType() == 2) {
					airPlayclientList.add(allClient.get(i));
				}
			}
		}
		
		return airPlayclientList;
	}

	@Override
	public void release() {
		// Native release is queued in the background, while clearAll drops the singleton at once.
		// So the next getInstance can build a new manager before release has finished.
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				Logger.b(TAG, "release ... ");
				MultiScreen.release();
				return null;
			}

		}.execute();

    clearAll();
  }

  @Override
  public void getCurrentPosition(final PositionActionCallBack call) {
      new AsyncTask<Void, Void, Integer>() {

          @Override
          protected Integer doInBackground(Void... params) {
              // The blocking query runs on the worker thread, and its value passes unchanged to
              // onPostExecute.
              int nCurPos = MultiScreen.getCurrentPosition();
              Logger.a("getCurrentPosition : nCurPos = " + nCurPos);

              return nCurPos;
          }

          @Override
          protected void onPostExecute(Integer result) {
              // -1 means failure. A null callback skips reporting.
              if (call != null) {
                  if (-1 != result) {
                      call.success(result);
                  } else {
                      call.failure("0", "error msg.");
                  }
              }
          }
      }.execute();
  }

  @Override
  public int start(Client client, String address, String metadata, int interval, int stime) throws RuntimeException {
	Logger.b("mstag", "url = " + address + ";metadata = " + metadata + ";startPosition = " + interval +";duration = " + stime);
    // MultiScreen's int result is returned as is, and any exception it throws reaches the caller.
    return MultiScreen.start(address, metadata, interval, stime);
  }

  @Override
  public int play() throws RuntimeException {
    return MultiScreen.play();
  }

  @Override
  public void stop(final boolean isSyncStop) {
    // Returns before the device has stopped, since the stop command runs on a worker thread;
    // isSyncStop is passed through unchanged.
    new AsyncTask<Void, Void, Integer>() {
      @Override
      protected Integer doInBackground(Void... params) {
            Logger.b(TAG, "stop ... ");
            // The stop result is dropped, so callers learn nothing of failure.
            return MultiScreen.stop(isSyncStop);
      }

      @Override
      protected void onPostExecute(Integer result) {
        super.onPostExecute(result);
      }

    }.execute();
  }

  @Override
  public void pause() {
    // Runs synchronously; the result is only logged.
    Logger.a("===执行暂停的结果是=0:失败=1:成功发送暂停播放命令===" + MultiScreen.pause());
  }

  @Override
  public void seek(int position){
	  // The seek result is not returned.
	  MultiScreen.seek(position);
  }

  @Override
  public void getVolume(final GetVolumeActionCallBack call) {
      new AsyncTask<Void, Void, Integer>() {

          @Override
          protected Integer doInBackground(Void... params) {
              // Uses the same -1 rule as getCurrentPosition: 35 leads to success(35), while -1
              // leads to failure("0", "error msg.").
              return MultiScreen.getVolume();
          }

          @Override
          protected void onPostExecute(Integer result) {
              if (call != null) {
                  if (-1 != result) {
                      call.success(result);
                  } else {
                      call.failure("0", "error msg.");
                  }
              }
          }
      }.execute();
  }

  @Override
  public String getCurrentTransportState() {
    // Blocks the caller until MultiScreen returns the state string.
    return MultiScreen.getCurrentTransportState();
  }

  @Override
  public int getMaxVolume() {
    return MultiScreen.getMaxVolume();
  }

  @Override
  public void setVolume(final int vol, final SetVolumeActionCallBack call) {
      new AsyncTask<Void, Void, Boolean>() {

          @Override
          protected Boolean doInBackground(Void... params) {
              Logger.b("voltag", "setVolume doInBackground");
              // The boolean result decides the callback: true calls success(true), and false calls
              // failure with the same code and message as the other callbacks.
              return MultiScreen.setVolume(vol);
          }

          @Override
          protected void onPostExecute(Boolean result) {
              if (call != null) {
                  Logger.b("voltag", "setVolume doInBackground result = " + result);
                  if (result) {
                      call.success(result);
                  } else {
                      call.failure("0", "error msg.");
                  }
              }
          }
      }.execute();
  }

  @Override
  public void subscribe(Client client){
	  MultiScreen.subscribeEvent(client);
  }

  @Override
  public void unSubscribe(){
	  MultiScreen.unSubscribeEvent();
  }

  @Override
  public void setdeviceUuid(String dlnaDeviceUuid) {

  }


  /**
   * size fills <duration>, the bitrate is fixed, and the protocol is HLS. Example: title "A", size
   * 120 gives
   * "<title>A</title><bitrate>192000</bitrate><duration>120</duration><protocolinfo>…</protocolinfo>".
   */
  @Override
  public String getMetaData(String address, String title,
                            String duration, int size) {
      StringBuilder builder = new StringBuilder();
      // The ampersand is escaped first so that the entities added next are not escaped again;
      // "a<b&c" becomes "a&lt;b&amp;c".
      builder.append("<title>").append(title == null ? null : title.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")).append("</title>")
        .append("<bitrate>").append(192000).append("</bitrate>")
        .append("<duration>").append(size).append("</duration>")
        .append("<protocolinfo>")
        .append("http-get:*:application/vnd.apple.mpegURL:*")
        .append("</protocolinfo>");
     return builder.toString();
  }

  @Override
  public String getVideoM3u8Url(MediaPlayerDelegate mPlayerDelegate) {
      String address = null;
      if (mPlayerDelegate != null && mPlayerDelegate.videoUrlInfo != null) {
          String temp;
              // Picks the best stream it has, HD2 before HD before SD; if only HD is present,
              // getM3u8HD is used.
              if (mPlayerDelegate.videoUrlInfo.hasM3u8HD2()) {
                  temp = mPlayerDelegate.videoUrlInfo.getM3u8HD2();
              } else if (mPlayerDelegate.videoUrlInfo.hasM3u8HD()) {
                  temp = mPlayerDelegate.videoUrlInfo.getM3u8HD();
              } else {
                  temp = mPlayerDelegate.videoUrlInfo.getM3u8SD();
              }

              // A null or empty playlist URL falls back to the plain URL from the same video info.
              if (temp == null || "".equals(temp)) {
                  temp = mPlayerDelegate.videoUrlInfo.getUrl();
              }

              address = temp;
              // replaceAll treats "&" as a literal in both the pattern and the replacement, so
              // "a=1&b=2" becomes "a=1&amp;b=2".
              address = address.replaceAll("&","&amp;");
      }
        // When the delegate or its video info is null, null is logged and returned.
        Logger.b("mstag", "==getVideoM3u8Url====address====" + address);
      return address;
  }

  private final native void native_setup(Object weakSelf);

	private static final native void native_init() throws RuntimeException;

	/**
	 * The next getInstance builds a fresh manager.
	 */
	public void clearAll() {
		if(sInstance != null) {
			sInstance = null;
		}
	}
}
