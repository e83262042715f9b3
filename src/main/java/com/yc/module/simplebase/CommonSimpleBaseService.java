/*
 * Declares this module's network calls as an annotated interface. Each method's @Mtop names the
 * remote API it calls, and each @MParam names the request parameter its argument fills. Every
 * result comes back as a WrapMtop around an HLWBaseMtopPojo of the response type.
 */
package com.yc.module.simplebase;

import com.alibaba.fastjson.JSONObject;
import com.yc.foundation.framework.network.WrapMtop;
import com.yc.foundation.framework.network.annotation.MParam;
import com.yc.foundation.framework.network.annotation.Mtop;
import com.yc.foundation.framework.network.dto.HLWBaseMtopPojo;
import com.yc.module.dub.dto.DubProductDTO;
import com.yc.module.dub.dto.UploadResultDTO;
import com.yc.module.upload.dto.FastPreUploadDTO;

public interface CommonSimpleBaseService {

    /**
     * Takes no arguments and yields a Boolean result.
     */
    @Mtop(api = "mtop.youku.huluwa.interact.bookshelf.merge")
    WrapMtop<HLWBaseMtopPojo<Boolean>> bookshelfMerge();

    /**
     * Takes its request data as one JSONObject rather than as named parameters.
     */
    @Mtop(api = "mtop.youku.huluwa.interact.dubvoice.publishUserVideo")
    WrapMtop<HLWBaseMtopPojo<UploadResultDTO>> dubPublishFile(JSONObject jsonObject);


    @Mtop(api = "mtop.youku.huluwa.dispatcher.dubvoice.getOssAuthInfo")
    WrapMtop<HLWBaseMtopPojo<FastPreUploadDTO>> getDubOssAuthInfo(@MParam("dubVoicePid") String dubPid,
                                                                  @MParam("dubVoiceChannelId") String channelId,
                                                                  @MParam("businessId") String businessId,
                                                                  @MParam("fileName") String fileName);
    /**
     * Sends the same first three parameters as getDubOssAuthInfo, with dubVoiceId in place of
     * fileName.
     */
    @Mtop(api = "mtop.youku.huluwa.dispatcher.dubvoice.getMaterialInfo")
    WrapMtop<HLWBaseMtopPojo<DubProductDTO>> getDubProductDetail(@MParam("dubVoicePid") String dubPid,
                                                                 @MParam("dubVoiceChannelId") String channelId,
                                                                 @MParam("businessId") String businessId,
                                                                 @MParam("dubVoiceId") String dubId);

    /**
     * Sends one text value and yields a Boolean result.
     */
    @Mtop(api = "mtop.youku.huluwa.user.woodpecker.textCheck")
    WrapMtop<HLWBaseMtopPojo<Boolean>> textCheck(@MParam("text") String text);
}
