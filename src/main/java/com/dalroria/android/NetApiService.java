/*
 * Declares the app's remote Mtop calls as methods of an interface that has no state or code of its
 * own. Each method's @Mtop annotation gives the API name, plus a version or needLogin = true where
 * set. Each @MParam gives the request name of an argument, which can differ from the Java name:
 * offsetIndex is sent as "offsizeIndex" and moduleId as "moduleIds". Every return value is a
 * WrapMtop around a response pojo holding the DTO named in the generic. That pojo is
 * BaseEduMtopPojo for queryRightPop, searchShow and getVoiceRecord, and HLWBaseMtopPojo for all
 * the others. The methods do not depend on each other and need no call order.
 */
package com.dalroria.android;

import com.alibaba.fastjson.JSONObject;
import com.yc.buss.picturebook.dto.BookSerieDTO;
import com.yc.buss.picturebook.dto.ChildPicturebookDTO;
import com.yc.buss.picturebook.dto.CollectionBookResultDto;
import com.yc.buss.picturebook.dto.EntityInBookShelfDto;
import com.yc.foundation.framework.network.WrapMtop;
import com.yc.foundation.framework.network.annotation.MParam;
import com.yc.foundation.framework.network.annotation.Mtop;
import com.yc.foundation.framework.network.dto.BaseEduMtopPojo;
import com.yc.foundation.framework.network.dto.HLWBaseMtopPojo;
import com.yc.module.cms.dto.ModuleDTO;
import com.yc.sdk.business.common.dto.ChildStarDTO;
import com.yc.sdk.business.common.dto.ChildStarDetailDTO;
import com.yc.sdk.business.common.dto.GetRightResponseDTO;
import com.yc.sdk.business.common.dto.RightDTO;
import com.dalroria.android.db.room.ResourceUpdateInfoDTO;
import com.dalroria.android.dto.ChildTagDTO;
import com.dalroria.android.dto.GlobalConfigDTO;
import com.dalroria.android.dto.NodeContentVo;
import com.dalroria.android.dto.huluwa.IVRDTO;
import com.dalroria.android.home.launchoperation.LaunchOperationResDTO;
import com.dalroria.android.voice.VoiceRecord;

import java.util.List;
import java.util.Map;

/**
 * API统一在这个类里面定义
 */
public interface NetApiService {

    /**
     * 发送弹窗权益
     * mtop.youku.huluwa.dispatcher.activity.sendPopBenefit
     */
    @Mtop(api = "mtop.youku.huluwa.dispatcher.activity.sendPopBenefit", version = "2.0", needLogin = true)
    WrapMtop<HLWBaseMtopPojo<GetRightResponseDTO>> sendPopBenefit(
            @MParam("activityId") String activityId);

    /**
     * 弹窗查询
     * mtop.youku.huluwa.dispatcher.activity.queryPop
     */
    @Mtop(api = "mtop.youku.huluwa.dispatcher.activity.queryPop")
    WrapMtop<BaseEduMtopPojo<RightDTO>> queryRightPop();

    /**
     * 查询用户绘本书架内容
     * mtop.youku.huluwa.dispatcher.bookshelf.getBookshelf
     */
    @Mtop(api = "mtop.youku.huluwa.dispatcher.bookshelf.getBookshelf")
    WrapMtop<HLWBaseMtopPojo<CollectionBookResultDto>> getBookshelf(
            @MParam("pageIndex") int pageIndex,
            @MParam("pageSize") int pageSize,
            @MParam("offsizeIndex")int offsetIndex,
            @MParam("needRecommend") boolean needRecommend
    );

    /**
     * 获取新版绘本星球
     * mtop.youku.huluwa.dispatcher.star.getStarList
     */
    @Mtop(api = "mtop.youku.huluwa.dispatcher.star.getStarList")
    WrapMtop<HLWBaseMtopPojo<List<ChildStarDTO>>> getNewStarList();

    /**
     * 清空绘本收藏
     */
    @Mtop(api = "mtop.youku.huluwa.interact.bookshelf.cleanBookshelf")
    WrapMtop<HLWBaseMtopPojo<Boolean>> cleanBookshelf();

    /**
     * 上报视频播放完成信息
     */
    @Mtop(api = "mtop.youku.huluwa.interact.app.addAppVideoFinish")
    WrapMtop<HLWBaseMtopPojo<Boolean>> addAppVideoFinish(
            @MParam("videoId") String videoId);

    /**
     *查询实体是否在书架中
     */
    @Mtop(api = "mtop.youku.huluwa.interact.bookshelf.entityExist")
    WrapMtop<HLWBaseMtopPojo<EntityInBookShelfDto>> entityExist(
            @MParam("entityType") String entityType,
            @MParam("entityId") long entityId
    );


    /**
     * 绘本推荐数据
     */
    @Mtop(api = "mtop.youku.huluwa.dispatcher.picturebook.recommendBookList")
    WrapMtop<HLWBaseMtopPojo<List<ChildPicturebookDTO>>> getRecommendBookList(
            @MParam("bookId") long bookId);

    /**
     * 绘本详情数据
     */
    @Mtop(api = "mtop.youku.huluwa.dispatcher.picturebook.bookDetail")
    WrapMtop<HLWBaseMtopPojo<ChildPicturebookDTO>> getPicBookDetail(
            @MParam("bookId") long bookId);

    /**
     * 绘本星球详情
     */
    @Mtop(api = "mtop.youku.huluwa.dispatcher.star.getStarDetail")
    WrapMtop<HLWBaseMtopPojo<ChildStarDetailDTO>> getStarDetail(
            @MParam("starId") long starId);

    /**
     * Sends moduleId under the request name "moduleIds"; the result is a list of ModuleDTO for
     * that value, not a single module.
     */
    @Mtop(api = "mtop.youku.huluwa.dispatcher.plato.getModuleData")
    WrapMtop<HLWBaseMtopPojo<List<ModuleDTO>>> getModuleData(@MParam("moduleIds") String moduleId);

    /**
     * 根据showId获取相关绘本星球
     */
    @Mtop(api = "mtop.youku.huluwa.dispatcher.star.getStarListByShowId")
    WrapMtop<HLWBaseMtopPojo<List<ChildStarDTO>>> getStarListByShowId(@MParam("showId") String showId);

    /**
     * Keyword search whose result uses the BaseEduMtopPojo wrapper and a list of NodeContentVo,
     * unlike the HLWBaseMtopPojo picture-book APIs around it.
     */
    @Mtop(api = "mtop.youku.kids.xxyk.search.show")
    WrapMtop<BaseEduMtopPojo<List<NodeContentVo>>> searchShow(
            @MParam("keyword") String keyword
    );

    /**
     * 获取绘本星球详情页中绘本系列信息
     */
    @Mtop(api = "mtop.youku.huluwa.dispatcher.picturebook.bookSerieDetail")
    WrapMtop<HLWBaseMtopPojo<BookSerieDTO>> getBookSeriesDetail(
            @MParam("serieId") long serieId);

    /**
     * 获取启动页运营数据接口。
     */
    @Mtop(api = "mtop.youku.huluwa.dispatcher.applaunch.get")
    WrapMtop<HLWBaseMtopPojo<List<LaunchOperationResDTO>>> getLaunchOperationData();

    /**
     * Takes no arguments and returns one GlobalConfigDTO in the HLWBaseMtopPojo wrapper.
     */
    @Mtop(api = "mtop.youku.huluwa.dipatcher.common.globalConfig")
    WrapMtop<HLWBaseMtopPojo<GlobalConfigDTO>> getGlobalConfig();

    /**
     * Takes no arguments and returns one VoiceRecord in the BaseEduMtopPojo wrapper.
     */
    @Mtop(api = "mtop.youku.kids.ykzk.voicerecord.get")
    WrapMtop<BaseEduMtopPojo<VoiceRecord>> getVoiceRecord();

    /**
     * All tag ids go in one string under "tagIds"; the call returns only a Boolean.
     */
    @Mtop(api = "mtop.youku.huluwa.user.interestTag.update")
    WrapMtop<HLWBaseMtopPojo<Boolean>> update(
            @MParam("tagIds") String tagIds
    );

    /**
     * The "from" string is passed through as given; the result is one ChildTagDTO, not a list.
     */
    @Mtop(api = "mtop.youku.huluwa.dispatcher.interestTag.get")
    WrapMtop<HLWBaseMtopPojo<ChildTagDTO>> getTags(
            @MParam("from") String from
    );

    /**
     * Returns the config as an untyped fastjson JSONObject, so callers read fields by key; its API
     * name pairs with uploadRecommendationState (config.get and config.update).
     */
    @Mtop(api = "mtop.youku.huluwa.user.common.config.get")
    WrapMtop<HLWBaseMtopPojo<JSONObject>> getRecommendationState();

    /**
     * The switch state is sent as an int under "personalizedRecommendSwitch", not as a boolean.
     */
    @Mtop(api = "mtop.youku.huluwa.user.common.config.update")
    WrapMtop<HLWBaseMtopPojo<Boolean>> uploadRecommendationState(
            @MParam("personalizedRecommendSwitch") int switchStatus);

    /**
     * One of two APIs here with needLogin = true; taskId goes as a long, dataId and type as
     * strings, and the result is an Integer.
     */
    @Mtop(api = "mtop.youku.huluwa.interact.dailytask.reportDailyTask", needLogin = true)
    WrapMtop<HLWBaseMtopPojo<Integer>> reportTaskFinish(
            @MParam("taskId") long taskId,
            @MParam("dataId") String dataId,
            @MParam("type") String type
    );

    /**
     * Takes no arguments and returns one ResourceUpdateInfoDTO.
     */
    @Mtop(api = "mtop.youku.huluwa.dispatcher.common.appSourceConfig")
    WrapMtop<HLWBaseMtopPojo<ResourceUpdateInfoDTO>> getResourceUpdateInfo();

   /**
    * The ivrProfileLoad argument is sent under the request name "scene".
    */
   @Mtop(api = "mtop.youku.huluwa.dispatcher.voice.getVoiceScene")
    WrapMtop<HLWBaseMtopPojo<IVRDTO>> getIVRInfo(@MParam("scene") String ivrProfileLoad);

    /**
     * Returns a String-to-String map, the same type that setTimemng sends back through the
     * matching time.update API.
     */
    @Mtop(api = "mtop.youku.huluwa.user.baby.time.get")
    WrapMtop<HLWBaseMtopPojo<Map<String, String>>> getTimemng();

    /**
     * Writes through the time.update API, the counterpart of getTimemng's time.get; the result is
     * a Boolean.
     */
    @Mtop(api = "mtop.youku.huluwa.user.baby.time.update")
    WrapMtop<HLWBaseMtopPojo<Boolean>> setTimemng(Map<String, String> timemng);
}
