package com.youku.playerservice.axp.playinfo.request;

import android.content.Context;
import android.text.TextUtils;

import com.youku.middlewareservice.provider.videodownload.DownloadManagerProxy;
import com.youku.playerservice.axp.AxpCore;
import com.youku.playerservice.axp.params.PlayParams;
import com.youku.service.download.DownloadInfo;

/**
 * The play info request of a downloaded video. The local play info is built by the player
 * engine, which is not part of this build, so it answers as NetworkPlayInfoRequest does.
 */
public class LocalPlayInfoRequest extends NetworkPlayInfoRequest {

    private final Context context;

    public LocalPlayInfoRequest(Context context, AxpCore axpCore) {
        super(axpCore);
        this.context = context;
    }

    /** Whether the requested video is downloaded, completely or far enough to be played. */
    public static boolean canPlayLocally(PlayParams playParams) {
        if (playParams == null || TextUtils.isEmpty(playParams.getVid())) {
            return false;
        }
        DownloadInfo info = DownloadManagerProxy.getDownloadInfo(playParams.getVid());
        return info != null && (info.getState() == 1 || info.canPlay);
    }
}
