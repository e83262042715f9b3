/*
 * Declares the app's remote calls as an annotated interface. Each method's @Mtop gives the server
 * API name and, where set, its version, and each @MParam gives the request field its argument is
 * sent as. The return type is a WrapMtop around a response envelope, HLWBaseMtopPojo for most
 * calls and BaseEduMtopPojo for search and voice record, and its generic argument is the expected
 * payload type. Nothing here sends a request or holds state. The methods only describe calls, so
 * changing a wire field means editing the annotation, not the Java parameter name. The two often
 * differ, e.g. in getNodeData, level is sent as showNodeList and isRecNode as ageFilter.
 */
package com.youku.child.base;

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
import com.yc.module.cms.dto.PageDTO;
import com.yc.sdk.business.common.dto.ChildStarDTO;
import com.yc.sdk.business.common.dto.ChildStarDetailDTO;
import com.yc.sdk.business.common.dto.RightDTO;
import com.youku.child.base.dto.ChildTagDTO;
import com.youku.child.base.dto.GlobalConfigDTO;
import com.youku.child.base.dto.NodeContentVo;
import com.dalroria.android.dto.huluwa.IVRDTO;
import com.dalroria.android.voice.VoiceRecord;

import java.util.List;
import java.util.Map;

/**
 * mtop api service.
 */
public interface NetApiService {

    /**
     * 获取时间管理设置
     * @return
     */
    @Mtop(api = "mtop.youku.huluwa.user.baby.time.get")
    WrapMtop<HLWBaseMtopPojo<Map<String, String>>> getTimemng();

    /**
     * 更新时间管理设置
     * @param times
     * @return
     */
    @Mtop(api = "mtop.youku.huluwa.user.baby.time.update")
    WrapMtop<HLWBaseMtopPojo<Boolean>> setTimemng(Map<String, String> times);

    /**
     * @param nodeId
     * @param pageNo
     * @param level
     * @param isRecNode
     * @return
     */
    @Mtop(api = "mtop.youku.huluwa.dispatcher.plato.getNodeData")
    WrapMtop<HLWBaseMtopPojo<PageDTO>> getNodeData(@MParam("nodeId") long nodeId,
                                                   @MParam("pageNo") int pageNo,
                                                   @MParam("showNodeList") boolean level,
                                                   @MParam("ageFilter") boolean isRecNode);

    /**
     * Uses the same API name as getNodeData but pins version "2.0", and it sends simple and
     * lowModel in place of ageFilter. The Java argument isRecNode travels as lowModel here, not as
     * ageFilter, so the same parameter name maps to different fields in the two methods.
     */
    @Mtop(api = "mtop.youku.huluwa.dispatcher.plato.getNodeData", version = "2.0")
    WrapMtop<HLWBaseMtopPojo<PageDTO>> getHomeNodeData(@MParam("nodeId") long nodeId,
                             @MParam("pageNo") int pageNo,
                             @MParam("showNodeList") boolean level,
                             @MParam("simple") boolean simple,
                             @MParam("lowModel") boolean isRecNode);


    /**
     * All module ids go in one String field, moduleIds, so the caller must already have joined
     * several ids into it. The payload is a list with one ModuleDTO per returned module.
     */
    @Mtop(api = "mtop.youku.huluwa.dispatcher.plato.getModuleData")
    WrapMtop<HLWBaseMtopPojo<List<ModuleDTO>>> getModuleData(@MParam(value = "moduleIds") String ids);

    /*************  global mtop apis ***********/
    /**
     * 全局配置
     * @return
     */
    @Mtop(api = "mtop.youku.huluwa.dipatcher.common.globalConfig")
    WrapMtop<HLWBaseMtopPojo<GlobalConfigDTO>> getGlobalConfig();

    /*************  picture book  mtop apis **************/

    /**
     * 清空书架
     * @return
     */
    @Mtop(api = "mtop.youku.huluwa.interact.bookshelf.cleanBookshelf")
    WrapMtop<HLWBaseMtopPojo<Boolean>> cleanBookshelf();

    /**
     * 系列绘本详情
     * @param serielId
     * @return
     */
    @Mtop(api = "mtop.youku.huluwa.dispatcher.picturebook.bookSerieDetail")
    WrapMtop<HLWBaseMtopPojo<BookSerieDTO>> getBookSeriesDetail(@MParam("serieId") long serielId);

    /**
     * 绘本详情
     * @param bookId
     * @return
     */
    @Mtop(api = "mtop.youku.huluwa.dispatcher.picturebook.bookDetail")
    WrapMtop<HLWBaseMtopPojo<ChildPicturebookDTO>> getPicBookDetail(@MParam("bookId") long bookId);

    /**
     * 相关推荐
     * @param bookId
     * @return
     */
    @Mtop(api = "mtop.youku.huluwa.dispatcher.picturebook.recommendBookList")
    WrapMtop<HLWBaseMtopPojo<List<ChildPicturebookDTO>>> getRecommendBookList(@MParam("bookId") long bookId);

    /**
     * 上报视频播放完成
     *
     * @param videoId
     * @return
     */
    @Mtop(api = "mtop.youku.huluwa.interact.app.addAppVideoFinish")
    WrapMtop<HLWBaseMtopPojo<Boolean>> addAppVideoFinish(@MParam("videoId") String videoId);

    /**
     * 查询是否已在书架中
     * @param entityId
     * @return
     */
    @Mtop(api = "mtop.youku.huluwa.interact.bookshelf.entityExist")
    WrapMtop<HLWBaseMtopPojo<EntityInBookShelfDto>> entityExist(@MParam("entityType") String type,
                                                                @MParam("entityId") long entityId);

    /**
     * 获取书架内容
     * @param pageIndex
     * @return
     */
    @Mtop(api = "mtop.youku.huluwa.dispatcher.bookshelf.getBookshelf")
    WrapMtop<HLWBaseMtopPojo<CollectionBookResultDto>> getBookshelf(@MParam("pageIndex") int pageIndex,
                                                                          @MParam("pageSize") int pageSize,
                                                                          @MParam("offsizeIndex") int offsizeIndex,
                                                                          @MParam("needRecommend") boolean recommendBookList);

    /***********  user event **************/
    /**
     * 上报每日任务完成
     *
     * @param taskId
     * @param dataId
     * @param type
     */
    @Mtop(api = "mtop.youku.huluwa.interact.dailytask.reportDailyTask")
    WrapMtop<HLWBaseMtopPojo<Integer>> reportTaskFinish(
            @MParam(value = "taskId") long taskId,
            @MParam(value = "dataId") String dataId,
            @MParam(value = "type") String type);

    /********  star, search, voice ****************/

    /**
     * 星报首页取星数据
     *
     * @return
     */
    @Mtop(api = "mtop.youku.huluwa.dispatcher.star.getStarList")
    WrapMtop<HLWBaseMtopPojo<List<ChildStarDTO>>> getNewStarList();

    /**
     * 星报详情
     *
     * @param id
     * @return
     */
    @Mtop(api = "mtop.youku.huluwa.dispatcher.star.getStarDetail")
    WrapMtop<HLWBaseMtopPojo<ChildStarDetailDTO>> getStarDetail(@MParam(value = "starId") long id);

    /**
     * 相关推荐
     *
     * @param showId
     * @return
     */
    @Mtop(api = "mtop.youku.huluwa.dispatcher.star.getStarListByShowId")
    WrapMtop<HLWBaseMtopPojo<List<ChildStarDTO>>> getStarListByShowId(@MParam(value = "showId") String showId);

    /*************  search mtop apis **************/
    @Mtop(api = "mtop.youku.kids.xxyk.search.show")
    WrapMtop<BaseEduMtopPojo<List<NodeContentVo>>> searchShow(
            @MParam(value = "keyword") String keyword);

    /*************  ivr **************/

    @Mtop(api = "mtop.youku.huluwa.dispatcher.voice.getVoiceScene")
    WrapMtop<HLWBaseMtopPojo<IVRDTO>> getIVRInfo(@MParam(value = "scene") String scene);

    /**
     * Takes no parameters and unwraps through BaseEduMtopPojo, unlike getIVRInfo just above, which
     * uses HLWBaseMtopPojo. Code reading either result must handle the two envelope types
     * separately.
     */
    @Mtop(api = "mtop.youku.kids.ykzk.voicerecord.get")
    WrapMtop<BaseEduMtopPojo<VoiceRecord>> getVoiceRecord();

    /*************  tag game **************/

    /**
     * 获取兴趣标签
     * @return
     */
    @Mtop(api = "mtop.youku.huluwa.dispatcher.interestTag.get")
    WrapMtop<HLWBaseMtopPojo<ChildTagDTO>> getTags(@MParam(value = "from") String  from);

    /**
     * Sends the chosen tag ids as one String field, tagIds, and gets back only a Boolean payload.
     * Any joining of several ids happens in the caller.
     */
    @Mtop(api = "mtop.youku.huluwa.user.interestTag.update")
    WrapMtop<HLWBaseMtopPojo<Boolean>> update(@MParam(value = "tagIds") String ids);

    /*************  pop up **************/
    @Mtop(api = "mtop.youku.huluwa.dispatcher.activity.queryPop")
    WrapMtop<HLWBaseMtopPojo<RightDTO>> queryPop();

    /**
     * The Java parameter ids is sent as the activityId field, and the call returns a Boolean
     * payload.
     */
    @Mtop(api = "mtop.youku.huluwa.dispatcher.activity.sendPopBenefit")
    WrapMtop<HLWBaseMtopPojo<Boolean>> sendPopBenefit(@MParam(value = "activityId") String ids);

}
