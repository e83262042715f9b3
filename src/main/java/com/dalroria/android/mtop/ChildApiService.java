/*
 * Declares remote calls as annotated interface methods. Each @Mtop names a remote API, and each
 * @MParam gives the request parameter name that its argument is sent under. Return types nest the
 * response body in HLWBaseMtopPojo or BaseMtopPojo, inside either a WrapMtop or a ChildMtop
 * request object. Some methods set needLogin or needEcode on the annotation, and the rest leave
 * them at their defaults. No method body holds logic, so changing a call means editing its api
 * string, its parameter names or its response type.
 */
package com.dalroria.android.mtop;

import com.alibaba.fastjson.JSONObject;
import com.yc.buss.picturebook.dto.ChildPurchasedPictureBookDTO;
import com.yc.buss.picturebook.dto.ChildShowPackageDTO;
import com.yc.foundation.framework.network.ChildMtop;
import com.yc.foundation.framework.network.WrapMtop;
import com.yc.foundation.framework.network.annotation.MParam;
import com.yc.foundation.framework.network.annotation.Mtop;
import com.yc.foundation.framework.network.dto.BaseMtopPojo;
import com.yc.foundation.framework.network.dto.HLWBaseMtopPojo;
import com.yc.module.common.dto.ChildBrandDTO;
import com.yc.module.common.dto.PlayLogResDTO;
import com.dalroria.android.dto.WatchReportDTO;
import com.dalroria.android.filter.FilterPagerResultDTO;
import com.dalroria.android.dto.huluwa.FavorResDto;
import com.dalroria.android.interaction.dto.DailyTaskPageDTO;
import com.dalroria.android.interaction.dto.MedalCheckInDTO;
import com.dalroria.android.interaction.dto.MedalSignStatusDTO;
import com.dalroria.android.parent.dto.LearnReportDataDto;
import com.dalroria.android.parent.dto.ParentMsgDTO;
import com.dalroria.android.ranklist.dto.ParentPageDTO;
import com.dalroria.android.vip.bean.VipInfoResult;
import com.dalroria.android.vo.QuestionnaireDTO;

import java.util.List;

public interface ChildApiService {

    /**
     * Paging uses pageIndex and pageSize, and every filter is packed into one filterParams string.
     */
    @Mtop(api = "mtop.youku.huluwa.dispatcher.filter.result")
    WrapMtop<HLWBaseMtopPojo<FilterPagerResultDTO>> getFilterResult(@MParam("pageIndex") int pageIndex, @MParam("pageSize") int pageSize, @MParam("filterParams") String filterParams);

    @Mtop(api = "mtop.youku.huluwa.dispatcher.brand.getBrandList")
    WrapMtop<HLWBaseMtopPojo<List<ChildBrandDTO>>> getBrandList(@MParam("tag") String tag);

    /**
     * This and the next three purchase lists all set needLogin and take no parameters.
     */
    @Mtop(api = "mtop.youku.huluwa.dispatcher.brand.brandPurchasedList", needLogin = true)
    WrapMtop<HLWBaseMtopPojo<List<ChildBrandDTO>>> getBrandPurchasedList();

    @Mtop(api = "mtop.youku.huluwa.dispatcher.activity.userShowPackageList", needLogin = true)
    WrapMtop<HLWBaseMtopPojo<List<ChildShowPackageDTO>>> getUserShowPackageList();

    /**
     * The body is a list of raw JSONObject, so callers read the fields themselves.
     */
    @Mtop(api = "mtop.youku.huluwa.dispatcher.show.audioShowPurchased", needLogin = true)
    WrapMtop<HLWBaseMtopPojo<List<JSONObject>>> getAudioPurchasedList();

    @Mtop(api = "mtop.youku.huluwa.dispatcher.picturebook.listPurchasedBook", needLogin = true)
    WrapMtop<HLWBaseMtopPojo<List<ChildPurchasedPictureBookDTO>>> getBookPurchasedList();

    //榜单相关请求
    @Mtop(api = "mtop.youku.huluwa.dispatcher.feed.detail")
    WrapMtop<HLWBaseMtopPojo<ParentPageDTO>> getRankList(@MParam("feedId") int feedId, @MParam("scgId") Long scgId, @MParam("title") String title);

    //家长推荐列表
    @Mtop(api = "mtop.youku.huluwa.dispatcher.favor.listParentRecommend")
    WrapMtop<HLWBaseMtopPojo<PlayLogResDTO>> listParentRecommend(@MParam("entityType") String entityType, @MParam("pageIndex") int pageIndex, @MParam("pageSize") int pageSize);

    //家长推荐数量
    @Mtop(api = "mtop.youku.huluwa.dispatcher.favor.countParentRecommend")
    WrapMtop<HLWBaseMtopPojo<Integer>> getRecommendNum(@MParam("entityType") String entityType);

    /**
     * Birthday goes as a string and gender as an int, and the result is an untyped JSONObject.
     */
    @Mtop(api = "mtop.youku.huluwa.dispatcher.parenthome.get")
    WrapMtop<HLWBaseMtopPojo<JSONObject>> getGoodParent(@MParam("birthday") String birthday, @MParam("gender") int gender);


    /**
     * needRecommend is sent as a boolean parameter next to the entityType filter.
     */
    @Mtop(api = "mtop.youku.huluwa.dispatcher.favor.getFavorShowList")
    WrapMtop<HLWBaseMtopPojo<FavorResDto>> getFavorShowList(@MParam("needRecommend") boolean needRecommend, @MParam("entityType") String entityType);


    /**
     * Unlike most calls here, this one uses ChildMtop with BaseMtopPojo and sets needEcode. The
     * whole request is passed as one string under the "req" parameter.
     */
    @Mtop(api = "mtop.youku.vip.xtop.member.profile.get", needEcode = true)
    ChildMtop<BaseMtopPojo<VipInfoResult>> getVipInfo(@MParam("req") String param);

    //获取问卷列表网络请求
    @Mtop(api = "mtop.youku.huluwa.dispatcher.questionnaire.getQuestionnaireList")
    ChildMtop<HLWBaseMtopPojo<List<QuestionnaireDTO>>> questionnairelist();




    //勋章相关接口
    @Mtop(api = "mtop.youku.huluwa.interact.medal.checkInV2", needLogin = true)
    WrapMtop<HLWBaseMtopPojo<MedalCheckInDTO>> checkInV2();
    /**
     * Like checkInV2 above, this requires login and takes no parameters.
     */
    @Mtop(api = "mtop.youku.huluwa.interact.medal.medalSignStatus", needLogin = true)
    WrapMtop<HLWBaseMtopPojo<MedalSignStatusDTO>> medalSignStatus();

    //每日任务
    @Mtop(api = "mtop.youku.huluwa.interact.dailytask.getDailyTaskList")
    WrapMtop<HLWBaseMtopPojo<DailyTaskPageDTO>> getDailyTaskList();


    //获取黑名单
    @Mtop(api = "mtop.youku.huluwa.interact.black.getBlacklist", needLogin = true)
    WrapMtop<HLWBaseMtopPojo<JSONObject>> getBlacklist(@MParam("entityType") String entityType);

    /**
     * The result is a plain list of strings.
     */
    @Mtop(api = "mtop.youku.huluwa.user.baby.config.listAvatar")
    WrapMtop<HLWBaseMtopPojo<List<String>>> listAvatar();

    /**
     * The elements are typed as Object, so callers must cast them.
     */
    @Mtop(api = "mtop.youku.huluwa.user.baby.relation.list")
    WrapMtop<HLWBaseMtopPojo<List<Object>>> getBabyList();

    /**
     * week is sent as a long value.
     */
    @Mtop(api = "mtop.youku.huluwa.interact.learn.query.learn.report")
    WrapMtop<HLWBaseMtopPojo<LearnReportDataDto>> getLearnReport(@MParam("week") long week);

    /**
     * Takes no parameters; the message payload comes back as ParentMsgDTO.
     */
    @Mtop(api = "mtop.youku.huluwa.inetarct.message.homeParentMesage")
    WrapMtop<HLWBaseMtopPojo<ParentMsgDTO>> pullParentMsg();//拉取家长消息

    /**
     * The Java parameter msgId is sent under the name "dataId", and type goes alongside it.
     */
    @Mtop(api = "mtop.youku.huluwa.inetarct.device.behavior.reportInfo")
    WrapMtop<HLWBaseMtopPojo<Boolean>> readParentMsg(@MParam("dataId") String msgId,
                                                        @MParam("type") String type);//上报消息已读状态

    /**
     * This and the next call both use ChildMtop with needEcode and needLogin set.
     */
    @Mtop(api = "mtop.youku.huluwa.interact.watchreport.getWatchReportCount", needEcode = true, needLogin = true)
    ChildMtop<HLWBaseMtopPojo<WatchReportDTO>> getWatchReportCount();

    @Mtop(api = "mtop.youku.huluwa.interact.watchreport.addWatchReportNotfiy", needEcode = true, needLogin = true)
    ChildMtop<HLWBaseMtopPojo<Boolean>> addWatchReportNotfiy();


    /**
     * The body is SearchHotResult, whose hasData is true only when its list r is non-null and
     * non-empty.
     */
    @Mtop(api = "mtop.youku.soku.suggest.childSearch")
    ChildMtop<BaseMtopPojo<SearchHotResult>> searchHot(@MParam("birthday") String birthday, @MParam("gender") int gender, @MParam("query") String query, @MParam("site") String site);


}
