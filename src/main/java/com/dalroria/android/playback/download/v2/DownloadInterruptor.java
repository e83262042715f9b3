/*
 * Listens for media and connectivity broadcasts and turns them into pause, refresh and resume
 * calls on the shared VideoDownloadManager. It also updates the static NetworkPolicy flags, and a
 * separate play-error action is passed to the error reporter.
 */
package com.dalroria.android.playback.download.v2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.yc.foundation.util.DeviceUtil;
import com.yc.foundation.util.Logger2;
import com.dalroria.android.playback.download.VideoPlayErrorReporter;

/**
 * 下载中断提供的管道
 */
public class DownloadInterruptor extends BroadcastReceiver {

    public VideoDownloadManager taskManager;

    public DownloadInterruptor(VideoDownloadManager taskManager){
        this.taskManager = taskManager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Logger2.debug("Interruptor " + action);
        if(Intent.ACTION_MEDIA_MOUNTED.equals(action)){
            onSdCardMounted();
        }else if(Intent.ACTION_MEDIA_EJECT.equals(action) || Intent.ACTION_MEDIA_UNMOUNTED.equals(action)){
            onSdCardRemoved();
        }else if(ConnectivityManager.CONNECTIVITY_ACTION.equals(action)){
            // The network counts as lost if the broadcast says there is no connectivity or a live
            // check finds no internet; any other connectivity change resumes downloads.
            if(intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY,false) || !DeviceUtil.hasInternet()){
                onNetworkLost();
            }else{
                onNetworkReady();
            }
        }else if("com.youku.phone.app.monitor.play.error.action".equals(action)){
            VideoPlayErrorReporter.reportPlayError(context,intent);
        }
    }

    //继续任务下载
    private void resumeDownloads(){
        // The wifi flag follows the current connection, while cellular is switched on regardless
        // of connection type.
        NetworkPolicy.wifi = DeviceUtil.isWifi();
        NetworkPolicy.cellular = true;
        taskManager.startNewTask();
    }

    //暂停正在下载的任务
    private void pauseAllDownloads(){
        taskManager.stopAllTask();
    }

    private void onSdCardMounted(){
        Logger2.debug("SDCard mounted");
        taskManager.refresh();
        resumeDownloads();
        DownloadBroadcaster.getInstance().notifySdcardChanged();
    }

    /**
     * Running tasks are stopped first, then the task list is refreshed for the changed storage,
     * and downloads restart from that refreshed state.
     */
    private void onSdCardRemoved(){
        Logger2.debug("SDCard removed");
        pauseAllDownloads();
        taskManager.refresh();
        resumeDownloads();
        DownloadBroadcaster.getInstance().notifySdcardChanged();
    }

    private void onNetworkReady(){
        Logger2.debug("Connection ready");
        resumeDownloads();
    }

    private void onNetworkLost(){
        // The flags stay off and the downloads paused until onNetworkReady resumes them.
        NetworkPolicy.wifi = false;
        NetworkPolicy.cellular = false;
        pauseAllDownloads();
    }

}
