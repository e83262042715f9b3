/*
 * Declares three Mtop remote calls for an interactive game: fetching its detail, submitting a
 * score for a result, and reporting a result. Each @MParam gives the request key its argument is
 * sent under, and each call returns a WrapMtop around the typed response.
 */
package com.yc.module.interactive;

import com.yc.foundation.framework.network.WrapMtop;
import com.yc.foundation.framework.network.annotation.MParam;
import com.yc.foundation.framework.network.annotation.Mtop;
import com.yc.foundation.framework.network.dto.HLWBaseMtopPojo;
import com.yc.module.interactive.dto.GameDetailResDTO;
import com.yc.module.interactive.dto.GameReportResDTO;
import com.yc.module.interactive.dto.GameResultResDTO;

public interface InteractiveApiService {

    @Mtop(api = "mtop.youku.huluwa.interact.game.gameDetail")
    WrapMtop<HLWBaseMtopPojo<GameDetailResDTO>> getGameDetail(@MParam("gameId") long gameId, @MParam("activityId") String activityId);

    @Mtop(api = "mtop.youku.huluwa.interact.game.gameRes")
    WrapMtop<HLWBaseMtopPojo<GameResultResDTO>> getGameResult(@MParam("score") long score, @MParam("activityId") String activityId, @MParam("gameId") long gameId, @MParam("templateId") long templateId, @MParam("mode") String mode);

    /**
     * The Java names differ from the keys here: shareTargetId is sent as relateType and
     * extendJsonStr as relateData.
     */
    @Mtop(api = "mtop.youku.huluwa.interact.game.report")
    WrapMtop<HLWBaseMtopPojo<GameReportResDTO>> reportResult(@MParam("activityId") String activityId, @MParam("gameId") long gameId, @MParam("templateId") long templateId, @MParam("mode") String mode, @MParam("score") long score, @MParam("relateType") String shareTargetId, @MParam("relateData") String extendJsonStr);
}
