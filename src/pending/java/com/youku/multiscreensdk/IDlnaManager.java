/*
 * Contract for controlling a DLNA renderer: set the target device uuid, load a URL with metadata,
 * then drive playback, seeking, and position and volume queries, and finally release. Position and
 * volume results come back through callback objects, while start, play and
 * getCurrentTransportState return their result directly.
 */
package com.youku.multiscreensdk;

import com.youku.multiscreen.Client;
import com.youku.multiscreensdk.callback.GetVolumeActionCallBack;
import com.youku.multiscreensdk.callback.PositionActionCallBack;
import com.youku.multiscreensdk.callback.SetVolumeActionCallBack;
import com.youku.player.plugin.MediaPlayerDelegate;

public interface IDlnaManager {
	    
	    //DLNA操作之前，需要先初始化
	    void init();
	    /**
	     * In OTTDlnaManager this uuid addresses every later action, so it must be set before start
	     * or play.
	     */
	    void setdeviceUuid(String uuid);	
	    //传入视频URL和元数据
	    int start(Client client, String videoUrl, String metaData, int startPosition, int duration)throws RuntimeException; 
	    //播放
	    int play() throws RuntimeException;
	    //暂停
	    void pause();
	    //停止
	    void stop(boolean result);
	    //Seek到指定的时间点
	    void seek(int time);
	    //获取视频的当前播放的位置
	    void getCurrentPosition(PositionActionCallBack positionActionCallBack);
	    //获取DLNA设备当前的播放状态
	    String getCurrentTransportState();
	    //获取DLNA设备的最大音量值
	    int getMaxVolume();
	    //获取DLNA设备的当前音量值
	    void getVolume(GetVolumeActionCallBack getVolumeActionCallBack);
	    //设置DLNA设备的音量值
	    void setVolume(int volume, SetVolumeActionCallBack setVolumeActionCallBack);
	    //释放有关DLNA的资源
	    void release();
	    //订阅
	    void subscribe(Client device);
	    //取消订阅
	    void unSubscribe();
	    /**
	     * 视频播放地址
	     * @param delegate
	     * @return
	     */
	    String getVideoM3u8Url(MediaPlayerDelegate delegate);
	    
	    /**
	     * 投屏播放的原始元数据格式
	     * @param url
	     * @param title
	     * @param upnpType
	     * @param videoid
	     * @return
	     */
	    String getMetaData(String url, String title, String upnpType, int videoid);
}
