/*
 * Static helpers over play history. fillFolderInfo attaches folder details to playlist records in
 * place, reading them from FolderDbHelper. getLocalVideoId maps a show id to the video id of its
 * local history record. Each method first lets $ipChange take the call when AndroidInstantRuntime
 * supports it.
 */
package com.yc.sdk.business.playlog;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.sdk.business.common.dto.ChildHistoryDTO;
import com.yc.sdk.business.folder.FolderDbHelper;

import java.util.Iterator;
import java.util.List;

public class PlayLogUtil {

    /**
     * list must not be null, since iterator() is called on it. Items are changed in place and
     * nothing is returned.
     */
    public static void fillFolderInfo(List<ChildHistoryDTO> list) {

        if(AndroidInstantRuntime.support($ipChange,"11302")){
            $ipChange.ipc$dispatch("11302", new Object[]{list});
            return;
        }

        Iterator iter = list.iterator();
        while (iter.hasNext()) {
            ChildHistoryDTO item = (ChildHistoryDTO) iter.next();
            if (item.isPlayList()) {
                // Only playlist records get folderInfo. Other records keep whatever value they
                // already had.
                item.folderInfo = FolderDbHelper.getInstance().getFolder(Long.valueOf(item.folderId));
            }
        }
    }
    /*******************************************播放记录***************************************************/
    public static String getLocalVideoId(String showId){
        if(AndroidInstantRuntime.support($ipChange,"11311")){
            return (String) $ipChange.ipc$dispatch("11311", new Object[]{showId});
        }

        ChildHistoryDTO item = ServiceManager.getService(IChildPlayLog.class).getLocalHistoryByShowId(showId);
        // A record with a null or empty videoId counts as missing, so callers get null in both
        // cases.
        if(item != null&& !TextUtils.isEmpty(item.videoId)){
            return item.videoId;
        }

        return null;
    }

    /*******************************************播放记录*******************************************************/
  static  private transient  IpChange $ipChange;
}
