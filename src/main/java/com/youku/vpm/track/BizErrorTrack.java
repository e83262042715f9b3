/*
 * Builds and reports a business-error event for one playback. Common parameters come first, then
 * the error code and message, then three extras strings built from the track context with the
 * "bizError" tag. The event is sent through Reporter2 only for non-external contexts.
 */
package com.youku.vpm.track;

import com.youku.vpm.BaseTrack;
import com.youku.vpm.data.ExtrasInfo;
import com.youku.vpm.data.ExtrasPlayerInfo;
import com.youku.vpm.data.ExtrasVideoInfo;
import com.youku.vpm.framework.ReportMapBuilder;
import com.youku.vpm.params.Reporter2;
import com.youku.vpm.proxy.ReportProxy;

import java.util.HashMap;
import java.util.Map;

public final class BizErrorTrack extends BaseTrack {

    public BizErrorTrack(TrackContext trackContext) {
        super(trackContext);
    }

    public void trackBizError(int videoErrCode, String videoErrorMsg) {
        Map<String, String> _args = new CommonTrackParams().buildMap();

        // Later puts replace any entry with the same key that this call adds.
        putCommonArgs(_args);

        _args.put("videoErrorCode", String.valueOf(videoErrCode));
        _args.put("videoErrorMsg", videoErrorMsg);

        ExtrasInfo _extrasData = new ExtrasInfo(mTrackContext, "bizError");
        _args.put("extras", _extrasData.toString());
        ExtrasPlayerInfo _playerData = new ExtrasPlayerInfo(mTrackContext, "bizError");
        _args.put("extras_player_info", _playerData.toString());
        ExtrasVideoInfo _videoData = new ExtrasVideoInfo(mTrackContext, "bizError");
        _args.put("extras_video_info", _videoData.toString());

        // The measures map starts empty, and the code shown here puts nothing into it.
        final Map<String, Double> numbers = new HashMap<>();

        // When the context is external, the map built above is discarded and nothing is reported.
        if (!mTrackContext.isExternal()) {
            ReportProxy.appendCommon(_args, numbers);
            Reporter2.report("BizErrorTrack", _args, numbers);
        }
    }

    /**
     * 通用
     */
    private static class CommonTrackParams extends ReportMapBuilder {

    }
}
