/*
 * Resolves download data for a video and writes the files a download needs. getDownloadData2
 * builds a UPS request and waits on a latch for the callback. It then passes the reply, on the
 * calling thread, to fillDownloadInfo. That method picks a stream by the requested format, fills
 * segment sizes, URLs and durations into the DownloadInfo, and may start a fresh request with a
 * fallback format. Other helpers save that DownloadInfo as text, write an m3u8 playlist from its
 * segment data, fetch a thumbnail and send broadcasts through Profile.appContext. The DownloadInfo
 * passed in is changed in place, including its exception id on failure.
 */
package com.eltevel.download.sdk;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.draralor.netBeanLoader.DalroRiaCookieStore;
import com.draralor.utils.DeviceInfo;
import com.draralor.utils.Logger;
import com.ta.utdid2.device.UTDevice;
import com.youku.analytics.data.Device;
import com.youku.antitheftchain.interfaces.AntiTheftChainClientType;
import com.youku.antitheftchain.interfaces.AntiTheftChainParams;
import com.youku.player.util.PlayerUtil;
import com.youku.playerservice.data.request.service.UpsNetworkTask;
import com.youku.upsplayer.UpsClient;
import com.youku.upsplayer.IVideoInfoCallBack;
import com.youku.upsplayer.data.ConnectStat;
import com.youku.upsplayer.module.AntiTheftChainUtLogType;
import com.youku.upsplayer.module.AudioLang;
import com.youku.upsplayer.module.Segs;
import com.youku.upsplayer.module.Show;
import com.youku.upsplayer.module.Stream;
import com.youku.upsplayer.module.VideoInfo;
import com.youku.upsplayer.request.RequestOptions;
import com.youku.upsplayer.request.UpsRequestArgs;
import com.youku.upsplayer.util.AntiTheftChainLogger;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.concurrent.CountDownLatch;

/**
 * @ClassName: DownloadUtils
 * @Description: 下载工具类
 */
public class DownloadUtils {
	/**
	 * Pattern "0.0" gives one decimal digit, e.g. progress 42.57 formats as "42.6" and 100 as
	 * "100.0".
	 */
	private static final DecimalFormat PROGRESS_FORMAT = new DecimalFormat("0.0");
	
	/**
	 * Set by the reply handler of each call. It is one static value shared by every call, so each
	 * caller returns its own per-call copy instead.
	 */
	private static boolean downloadResult = false;
	
	/**
	 * Sends a HEAD request without following redirects and returns the Location header, so only
	 * the first redirect target is seen. Returns null when the header is absent or an IOException
	 * occurs; the connection is disconnected in every case.
	 */
	public static String getLocation2(DownloadInfo downloadInfo, String redirectUrl) {
		HttpURLConnection c = null;
		String location = null;
		try {
			URL u = new URL(redirectUrl);
			c = (HttpURLConnection) u.openConnection();
			c.setInstanceFollowRedirects(false);
			c.setRequestProperty("User-Agent", com.draralor.utils.Profile.USER_AGENT);
			c.setRequestMethod("HEAD");
			location = c.getHeaderField("Location");
		} catch (IOException e) {
			Logger.log("Download_Utils","DownloadUtils#getLocation()", e);
		} finally {
			if (c != null)
				c.disconnect();
		}
		return location;
	}

	/**
	 * Blocks until the UPS reply has arrived and been handled, so it must not be called
	 * from the main thread.
	 */
	public static boolean downloadVideo(Context con,DownloadInfo downloadInfo,IVideoDownloadCallBack callBack) {
		return getDownloadData2(con,downloadInfo,callBack,null);
	}

	/**
	 * Picks a stream for downloadInfo's format and copies its segments in. Returns false with an
	 * exception id set when nothing fits, or the result of a fresh downloadVideo call when a
	 * fallback format is tried.
	 */
	private static boolean fillDownloadInfo(VideoInfo result, DownloadInfo downloadInfo,IVideoDownloadCallBack callBack,Context context) {
		Stream[] streams = result.getStream();
        if(streams == null){
            return false;
        }
		Stream videoDetail = null;
		// Audio downloads the mp4hd stream and is recorded as format 1.
		if (downloadInfo.media_type!= null && "audio".equals(downloadInfo.media_type)) {
			downloadInfo.setFormat(1);
			videoDetail = findStreamByType(streams, "mp4hd");
		} else {
			// An unset format 0 defaults to 3; without multi-format support every video is forced
			// to format 4 and takes the 3gphd/3gp branch below.
			if(downloadInfo.getFormat()==0){
				downloadInfo.setFormat(3);
			}
			downloadInfo.setFormat(Profile.supportsMultiFormat? downloadInfo.getFormat():4);
			if (Profile.supportsMultiFormat) {
				// Formats 1 and 4 try mp4hd, then 3gphd; if neither exists the format becomes 5
				// but videoDetail stays null, so the check after the branches returns false.
				if (downloadInfo.getFormat() == 1 || downloadInfo.getFormat() == 4) {
					videoDetail = findStreamByType(streams, "mp4hd");
					if (videoDetail != null) {
						downloadInfo.setFormat(1);
					} else {
						videoDetail = findStreamByType(streams, "3gphd");
						if (videoDetail != null) {
							downloadInfo.setFormat(4);
						} else {
							downloadInfo.setFormat(5);
						}
					}
				} else if (downloadInfo.getFormat() == 5 || downloadInfo.getFormat() == 3|| downloadInfo.getFormat() == 2) {
					// Formats 2, 3 and 5 try flvhd, flv and 3gp in that order, e.g. format 3 with
					// only a 3gp stream ends as format 2; with none of them exception id 4 is set.
					videoDetail = findStreamByType(streams, "flvhd");
					if (videoDetail != null) {
						downloadInfo.setFormat(5);
					} else {
						videoDetail = findStreamByType(streams, "flv");
						if (videoDetail != null) {
							downloadInfo.setFormat(3);
						} else {
							videoDetail = findStreamByType(streams, "3gp");
							if (videoDetail == null) {
								downloadInfo
										.setExceptionId(4);
								return false;
							} else {
								downloadInfo.setFormat(2);
							}
						}
					}
				} else if (downloadInfo.getFormat() == 7) {
					// Format 7 with no mp4hd2 stream restarts the whole request as format 1.
					videoDetail = findStreamByType(streams, "mp4hd2");
					if (videoDetail == null) {
						downloadInfo.setFormat(1);
						return downloadVideo(context, downloadInfo, callBack);
					} else {
						downloadInfo.setFormat(7);
					}
				}
			} else {
				videoDetail = findStreamByType(streams, "3gphd");
				if (videoDetail == null) {
					videoDetail = findStreamByType(streams, "3gp");
					if (videoDetail == null) {
						downloadInfo.setExceptionId(4);
						return false;
					} else {
						downloadInfo.setFormat(2);
					}
				}
			}
		}
		// Reached for format values that no branch above matches, and after the mp4hd/3gphd miss.
		if (videoDetail == null) {
            return false;
		}

		Segs[] seg = videoDetail.segs;
		// 判断分片数量
		int segCount = seg.length;
		// A stream with no segments falls back from 7 to 1 and from 1 to 5 through a new request;
		// other formats fail with exception id 5.
		if (segCount == 0) {
			if (downloadInfo.getFormat() == 7) {
				downloadInfo.setFormat(1);
				return downloadVideo(context, downloadInfo, callBack);
			} else if(downloadInfo.getFormat() == 1){
				downloadInfo.setFormat(5);
				return downloadVideo(context, downloadInfo, callBack);
			}else{
				downloadInfo.segCount = segCount;
				downloadInfo.setExceptionId(5);
				return false;
			}
		} else {
			downloadInfo.segCount = segCount;
			long[] segsSize = new long[segCount];
			String[] segsUrl = new String[segCount];
			int[] segsKms = new int[segCount];
			long size = 0;
			for (int k = 0; k < downloadInfo.segCount; k++) {
				Logger.log("Download_Utils","downloadInfo.getSegCount()---"+downloadInfo.segCount);
				long segs_size = seg[k].size;
				// Integer division truncates, e.g. 7999 ms becomes 7 seconds; these values become
				// the EXTINF durations in makeM3U8File.
				int segs_seconds =seg[k].total_milliseconds_video/1000;
				String segs_url = seg[k].cdn_url;
				
				segsSize[k] = segs_size;
				segsUrl[k] = segs_url;
				segsKms[k] = segs_seconds;
				// The total size is the sum of all segment sizes, e.g. segments of 100 and 250
				// bytes give 350.
				size += segs_size;
			}
			downloadInfo.segsSize = segsSize;
			downloadInfo.segsUrl = segsUrl;
			downloadInfo.segsSeconds = segsKms;

			downloadInfo.seconds = (int) result.getVideo().seconds;
			
			downloadInfo.size = size;
			// Records when the segment URLs were fetched.
			downloadInfo.getUrlTime = System.currentTimeMillis();
			// A thumbnail URL already set by the caller is kept.
			if (TextUtils.isEmpty(downloadInfo.imgUrl))
				downloadInfo.imgUrl = result.getVideo().logo;
			applyShowInfo(downloadInfo, result.getShow());
			if(result.getDvd()!=null)
				applyAudioLang(downloadInfo, result.getDvd().audiolang);
			return true;
		}
	
	}

	/**
	 * Scans every stream without stopping, so when several share the type the last one wins.
	 * Returns null for a null array or when nothing matches.
	 */
	private static Stream findStreamByType(Stream[] streams, String type) {
		Stream ret = null;
		if (streams != null) {
			for (Stream stream : streams) {
				if (type.equals(stream.stream_type)) {
					ret = stream;
				}
			}
		}
		return ret;
	}
	
	/**
	 * Sends the request, blocks until the callback fires, then runs the reply handler here.
	 * Returns whether a stream was filled into downloadInfo. Any exception, including an
	 * interrupted wait, sets exception id 7 and returns false.
	 */
	public static boolean getDownloadData2(final Context con, final DownloadInfo downloadInfo,final IVideoDownloadCallBack callBack,String audiolang) {
		try{
		Logger.log("download_ups","start get download data by UPS.");
		// Count 1, released once the UPS reply has arrived.
		final CountDownLatch countDownLatch = new CountDownLatch(1);
		// Per-call reply handler and result, so concurrent calls do not share them.
		final Runnable[] replyHandler = new Runnable[1];
		final boolean[] callResult = new boolean[1];
		// One timestamp in seconds is shared by the anti-theft params and the request, so both
		// carry the same client time.
		long time = System.currentTimeMillis()/1000;
		AntiTheftChainParams antiTheftChainParam_test = new AntiTheftChainParams();
		// A null or empty vid is sent as an empty string, here and in the request args.
		antiTheftChainParam_test.setVid(TextUtils.isEmpty(downloadInfo.getVid()) ? "" : downloadInfo.getVid());
		antiTheftChainParam_test.setRequestType(0);
		antiTheftChainParam_test.setClientIp(PlayerUtil.getClientIp());
		antiTheftChainParam_test.setClientTs(String.valueOf(time));
		antiTheftChainParam_test.setContext(con);
		antiTheftChainParam_test.setCcode("CCODE_PLACEHOLDER");
		antiTheftChainParam_test.setClientType(AntiTheftChainClientType.Internal);
        antiTheftChainParam_test.setUtid(UTDevice.getUtdid(con));
		UpsRequestArgs playVideoInfo = new UpsRequestArgs();
		playVideoInfo.vid = TextUtils.isEmpty(downloadInfo.getVid()) ? "" : downloadInfo.getVid();
		playVideoInfo.client_ip = PlayerUtil.getClientIp();
		// The ckey is made by UpsClient from the anti-theft params set on it below.
		playVideoInfo.ccode = "CCODE_PLACEHOLDER";
		// The request carries the utdid passed through Util.encode, while the anti-theft params
		// get it unencoded.
		playVideoInfo.utid = com.draralor.utils.Util.encode(UTDevice.getUtdid(con));
		playVideoInfo.client_ts = String.valueOf(time);
		playVideoInfo.point="1";
		playVideoInfo.audiolang="1";
		playVideoInfo.media_type="standard,audio";
        playVideoInfo.mac = DeviceInfo.MAC;
        playVideoInfo.network = com.draralor.utils.Util.getNetworkType();
        playVideoInfo.brand = DeviceInfo.BRAND;
        playVideoInfo.os_ver = DeviceInfo.OS;
        playVideoInfo.app_ver = Device.appName + Device.appVersion;
		final UpsClient getUps = new UpsClient(con, new UpsNetworkTask(con, null, null));
		String url = "https://ups.example";
		getUps.setDomain(url);
		getUps.setAntiTheftChainParams(antiTheftChainParam_test);
		final RequestOptions networkParameter = new RequestOptions();
		networkParameter.timeout = 10000;
		// The request carries the app's stored cookies and the player's user agent.
		networkParameter.cookie = DalroRiaCookieStore.buildCookieString(con);
		networkParameter.userAgent = com.youku.player.goplay.Profile.userAgent;
        getUps.getVideoUrl(playVideoInfo, null, null, networkParameter, new IVideoInfoCallBack() {
            @Override
            public void onGetVideoInfoResult(VideoInfo videoInfo, ConnectStat connectStat) {
                // The result is processed on the waiting calling thread, which may make a fallback request.
                final VideoInfo videoInfotemp = videoInfo;
                final ConnectStat connectStattemp = connectStat;
                replyHandler[0] = new Runnable() {

                    @Override
                    public void run() {
                        boolean success = true;
                        // A missing connect state or a failed connection counts as failure; a ckey
                        // error is logged but does not by itself fail the call.
                        if (connectStattemp != null) {
                            if (connectStattemp.antiTheaft != null && connectStattemp.antiTheaft.isCkeyError) {
                                AntiTheftChainLogger.log(AntiTheftChainClientType.Internal, AntiTheftChainUtLogType.CKEYERROR, connectStattemp.antiTheaft);
                            }

                            if (connectStattemp.success && videoInfotemp != null) {
                                // A reply error code of -4007 sets exception id 12 and skips
                                // stream selection.
                                if (videoInfotemp.getError() != null && videoInfotemp.getError().code == -4007) {
                                    downloadInfo.setExceptionId(12);
                                    success = false;
                                } else {
                                    success = fillDownloadInfo(videoInfotemp, downloadInfo, callBack,con);
                                    AntiTheftChainLogger.log(AntiTheftChainClientType.Internal, AntiTheftChainUtLogType.DOWNLOADSTART, connectStattemp.antiTheaft);
                                }
                            } else {
                                success = false;
                            }

                        } else {
                            success = false;
                        }
                        // Read by the caller right after this handler has run.
                        downloadResult = success;
                        callResult[0] = success;
                        Logger.log("download_ups","inner thread finish.");
                        countDownLatch.countDown();
                    }
                };
                // Releases the caller's await; replyHandler[0] is assigned before this, so the
                // caller finds it set.
                countDownLatch.countDown();
            }

        });
		// Waits with no timeout, then handles the reply on this thread.
		countDownLatch.await();
		replyHandler[0].run();
		Logger.log("download_ups","outer thread finish.");
		return callResult[0];
		}catch (Exception e){
			Logger.log("Download_Utils","getDownloadData():" + downloadInfo.showname + "/" + downloadInfo.videoid, e);
			downloadInfo.setExceptionId(7);
		}
		return false;
	}


	/**
	 * Copies lang and langcode from each entry in turn, so downloadInfo ends with the last entry's
	 * values; a null array leaves them unchanged.
	 */
	public static void applyAudioLang(final DownloadInfo downloadInfo,final AudioLang[] audiolang) {
		if (audiolang != null) {
			for (int i = 0; i < audiolang.length; i++) {
				downloadInfo.language = audiolang[i].lang;
				downloadInfo.langcode = audiolang[i].langcode;
			}
		}
	}

	/**
	 * The show title fills showname only when it is empty; stage, license and register numbers are
	 * overwritten from show. A null show changes nothing.
	 */
	public static void applyShowInfo(final DownloadInfo downloadInfo,final  Show show) {
		if(show!=null){
			if(TextUtils.isEmpty(downloadInfo.showname))
				downloadInfo.showname = show.title;
			try {
				downloadInfo.show_videoseq = show.stage;
				downloadInfo.show_videostage = show.stage;
			} catch (Exception e) {
				e.printStackTrace();
			}
			downloadInfo.license_num = show.license_num;
			downloadInfo.register_num = show.youku_register_num;
		}

	}


	/**
	 * 从图片地址下载视频缩略图到指定目录
	 * 
	 * @param imgUrl
	 * @param path
	 */
	public static void createVideoThumbnail2(final String imgUrl, final String path) {

		Logger.log("Download_Utils", "createVideoThumbnail()/imgUrl ："
				+ imgUrl);
		// The path is used as a prefix: the image goes to path + "1.png", so the path needs a
		// trailing separator for the file to land inside the created directory.
		File pathFile = new File(path);
		if (!pathFile.exists()){
			pathFile.mkdirs();
		}
		
		File thumpFile = new File(path + "1"+".png");
		// A non-empty thumbnail is kept and nothing is fetched; a zero-length one is deleted and
		// downloaded again.
		if(thumpFile.exists()){
			if(thumpFile.length() == 0){
				thumpFile.delete();
			}else{
				return;
			}
		}
		
		FileOutputStream fos = null;
		InputStream is = null;
		try {
			URL url = new URL(imgUrl);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			// Fifteen second limits on connect and read.
			conn.setConnectTimeout(15 * 1000);
			conn.setReadTimeout(15 * 1000);
			conn.setDoInput(true);
			conn.connect();
			is = conn.getInputStream();
			fos = new FileOutputStream(thumpFile);
			byte[] buffer = new byte[1024];
			int len = 0;
			while ((len = is.read(buffer)) > 0) {
				fos.write(buffer, 0, len);
			}
			fos.flush();
			// Sent only after the image is fully written and flushed.
			Intent msgIntent = new Intent("com.dalroria.serivce.download.ACTION_DOWNLOAD_NEEDREFRESH");
			Profile.appContext.sendBroadcast(msgIntent);
		} catch (Exception e) {
			Logger.log("Download_Utils", "createVideoThumbnail()", e);
			// Removes a partial file so a later call does not keep it as a finished thumbnail,
			// since only zero-length files are retried.
			if(thumpFile.exists()){
				thumpFile.delete();
			}
		} finally {
			try {
				if (fos != null) {
					fos.close();
				}
				if (is != null)
					is.close();
			} catch (IOException e) {
			}
		}

	}
	
	
	/**
	 * Overwrites savePath + "info" with downloadInfo.toString(), creating savePath first if
	 * needed. Returns false with exception id 1 when the file cannot be opened, or 8 on a write
	 * error. Null input returns false without touching anything.
	 */
	public static boolean saveDownloadInfo(final DownloadInfo downloadInfo) {
		if (downloadInfo == null) {
			return false;
		}
		BufferedWriter bw = null;
			try {

				File filename = new File(downloadInfo.savePath + "info");
				if (!filename.exists()) {
					File file = new File(downloadInfo.savePath);
					if (!file.exists())
						file.mkdirs();
				}
				bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(filename)));
				bw.write(downloadInfo.toString());
			} catch (FileNotFoundException e) {
				Logger.log("Download_Utils", e);
				downloadInfo.setExceptionId(1);
				return false;
			} catch (IOException e) {
				Logger.log("Download_Utils", e);
				downloadInfo.setExceptionId(8);
				return false;
			} finally {
				if (bw != null) {
					try {
						bw.close();
					} catch (IOException e) {
						Logger.log("Download_Utils", e);
					}
				}
			}
			return true;
	}
	
	/**
	 * Writes savePath + "youku.m3u8", listing one local file per segment. Does nothing when
	 * savePath is empty or missing, or when the playlist exists and force is false; force deletes
	 * and rewrites it.
	 */
	public static void makeM3U8File(final DownloadInfo downloadInfo, boolean force) {
		if (null == downloadInfo || TextUtils.isEmpty(downloadInfo.savePath))
			return;

		File savepathDir = new File(downloadInfo.savePath);
		if (!savepathDir.exists())
			return;

		File m3u8File = new File(downloadInfo.savePath+"youku.m3u8");
		if (m3u8File.exists() && m3u8File.isFile()) {
			if (force)
				m3u8File.delete();
			else
				return;
		}

		BufferedWriter bw = null;
		try {
			m3u8File.createNewFile();
			bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(m3u8File)));
			bw.write("#"+"PLSEXTM3U" + "\r\n");
			// The target duration is the whole video length in seconds.
			bw.write("#"+"EXT-X-TARGETDURATION" + ":" + downloadInfo.seconds + "\r\n");
			bw.write("#"+"EXT-X-VERSION" + ":" + 2 + "\r\n");
			bw.write("#"+"EXT-X-DISCONTINUITY" + "\r\n");
			int[] segsSeconds = downloadInfo.segsSeconds;
			// Segment files are numbered from 1, e.g. index 0 with format 1 is written as savePath
			// + "1." + FORMAT_POSTFIX[1]. Audio uses postfix 1, matching the mp4hd stream chosen
			// for it.
			for (int segspos = 0, vcount = segsSeconds.length; segspos < vcount; segspos++) {
				bw.write("#"+"EXTINF" + ":" + segsSeconds[segspos] + "\r\n");
				if (downloadInfo.media_type!= null && "audio".equals(downloadInfo.media_type))
					bw.write(downloadInfo.savePath + (segspos+1) + "." + DownloadInfo.FORMAT_POSTFIX[1] + "\r\n");
				else
					bw.write(downloadInfo.savePath + (segspos+1) + "."	+ DownloadInfo.FORMAT_POSTFIX[downloadInfo.format] + "\r\n");
			}
			bw.write("#"+"EXT-X-ENDLIST" + "\r\n");
		} catch (IOException e) {
			Logger.log("Download_Utils", "makeM3U8File fail", e);
		} finally {
			if (bw != null) {
				try {
					bw.close();
				} catch (IOException e) {
				}
			}
		}
	}
	
	public static String getProgressText(final DownloadInfo downloadInfo) {
		return PROGRESS_FORMAT.format(downloadInfo.getProgress());
	}
	
	/**
	 * Adds the title and vid extras only when they are non-empty, always adds the state, and
	 * always returns true.
	 */
	public static boolean sendDownloadBroadcast(String action,int state,String videoid,String showName) {
			Intent intent = new Intent(action);
			if(!TextUtils.isEmpty(showName))
				intent.putExtra("create_title", showName);
			if(!TextUtils.isEmpty(videoid))
				intent.putExtra("create_vid", videoid);
			intent.putExtra("create_state", state);
			Profile.appContext.sendBroadcast(intent);
		return true;
	}
	
}
