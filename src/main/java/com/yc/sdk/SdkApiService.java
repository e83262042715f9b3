/*
 * Declares the remote calls for play history, learning levels and maps, membership and baby info
 * as annotated interface methods. On each method, @Mtop gives the API name and an optional
 * version, HTTP method and flags, and @MParam sends each argument as a named request parameter.
 * Methods that take a JSONObject or a Map pass that object's entries as the whole parameter set.
 * Each call returns a WrapMtop, which SdkServiceLocator runs with executeIfLoggedIn. Play-log
 * calls reply in a BaseEduMtopPojo and all the other calls reply in an HLWBaseMtopPojo.
 */
package com.yc.sdk;

import com.alibaba.fastjson.JSONObject;
import com.yc.foundation.framework.network.WrapMtop;
import com.yc.foundation.framework.network.annotation.MParam;
import com.yc.foundation.framework.network.annotation.Mtop;
import com.yc.foundation.framework.network.dto.BaseEduMtopPojo;
import com.yc.foundation.framework.network.dto.HLWBaseMtopPojo;
import com.yc.sdk.business.babyinfo.BabyInfo;
import com.yc.sdk.business.common.dto.ChildHistoryDTO;
import com.yc.sdk.business.learn.LearnCourseMap;
import com.yc.sdk.business.learn.LearnLevelQuery;
import com.yc.sdk.business.learn.LearnLevelSelect;
import com.yc.sdk.business.learn.LearnMemberInfo;
import com.yc.sdk.business.user.MemberInfoResDTO;

import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.MethodEnum;

public interface SdkApiService {
    /**
     * The batch payload goes as the single string data, and timestamp is a long and merge an int,
     * each sent under the name given.
     */
    @Mtop(api = "mtop.youku.playlog.open.batch.push")
    WrapMtop<BaseEduMtopPojo> addBatchPlayHistory(
            @MParam("data") String data,
            @MParam("appKey") String appKey,
            @MParam("timestamp") long timestamp,
            @MParam("nlid") String nlid,
            @MParam("mediaType") String mediaType,
            @MParam("merge") int merge);

    /**
     * Sends POST with the caller's JSONObject as the whole parameter set, so the caller must get
     * the field names right.
     */
    @Mtop(api = "mtop.youku.playlog.open.push", method = MethodEnum.POST)
    WrapMtop<BaseEduMtopPojo> addPlayHistory(JSONObject jsonObject);

    /**
     * Takes no arguments and asks for version 2.0 of the API, and the reply wraps a list of
     * ChildHistoryDTO.
     */
    @Mtop(api = "mtop.youku.kids.xxyk.playlog.get", version = "2.0")
    WrapMtop<BaseEduMtopPojo<List<ChildHistoryDTO>>> getPlayHistoryList();

    /**
     * Sent as POST, and unlike the batch push its reply body is typed as a String.
     */
    @Mtop(api = "mtop.youku.playlog.open.batch.delete", method = MethodEnum.POST)
    WrapMtop<BaseEduMtopPojo<String>> deleteHistory(
            @MParam("nlid") String nlid,
            @MParam("appKey") String appKey,
            @MParam("timestamp") long timestamp,
            @MParam("data") String data,
            @MParam("mediaType") String mediaType);

    @Mtop(api = "mtop.youku.huluwa.interact.learn.query.level")
    WrapMtop<HLWBaseMtopPojo<LearnLevelQuery>> getLearnLevel(
            @MParam("discipline") String discipline);

    /**
     * Shares its API name with the overload below, and this one also sends ipId.
     */
    @Mtop(api = "mtop.youku.huluwa.interact.learn.user.select.level")
    WrapMtop<HLWBaseMtopPojo<LearnLevelSelect>> selectLearnLevel(
            @MParam("discipline") String discipline,
            @MParam("levelId") long levelId,
            @MParam("ipId") long ipId,
            @MParam("levelEn") String levelEn);

    /**
     * Calls the same API as the overload above but has no ipId argument, so that parameter is not
     * sent.
     */
    @Mtop(api = "mtop.youku.huluwa.interact.learn.user.select.level")
    WrapMtop<HLWBaseMtopPojo<LearnLevelSelect>> selectLearnLevel(
            @MParam("discipline") String discipline,
            @MParam("levelId") long levelId,
            @MParam("levelEn") String levelEn);

    /**
     * Three overloads share this API and send one, three or four of discipline, levelId, ipId and
     * phaseId.
     */
    @Mtop(api = "mtop.youku.huluwa.interact.lesson.map")
    WrapMtop<HLWBaseMtopPojo<LearnCourseMap>> getLearnLevelMap(
            @MParam("discipline") String discipline);

    @Mtop(api = "mtop.youku.huluwa.interact.lesson.map")
    WrapMtop<HLWBaseMtopPojo<LearnCourseMap>> getLearnLevelMap(
            @MParam("discipline") String discipline,
            @MParam("levelId") long levelId,
            @MParam("ipId") long ipId);

    @Mtop(api = "mtop.youku.huluwa.interact.lesson.map")
    WrapMtop<HLWBaseMtopPojo<LearnCourseMap>> getLearnLevelMap(
            @MParam("discipline") String discipline,
            @MParam("levelId") long levelId,
            @MParam("ipId") long ipId,
            @MParam("phaseId") long phaseId);

    @Mtop(api = "mtop.youku.huluwa.interact.query.level.display")
    WrapMtop<HLWBaseMtopPojo<LearnLevelQuery>> getLearnLevelDisplay(
            @MParam("discipline") String discipline);

    /**
     * The reply is typed as a LearnCourseMap, not as a separate report type.
     */
    @Mtop(api = "mtop.youku.huluwa.interact.report.learn.log")
    WrapMtop<HLWBaseMtopPojo<LearnCourseMap>> reportLearnLog(
            @MParam("discipline") String discipline,
            @MParam("levelId") long levelId,
            @MParam("ipId") long ipId,
            @MParam("phaseId") long phaseId,
            @MParam("lessonId") long lessonId);

    @Mtop(api = "mtop.youku.huluwa.dispatcher.lesson.map.getlearnmember")
    WrapMtop<HLWBaseMtopPojo<LearnMemberInfo>> getLearnMember(
            @MParam("discipline") String discipline);

    @Mtop(api = "mtop.youku.huluwa.dispatcher.user.member.info",
            method = MethodEnum.POST)
    WrapMtop<HLWBaseMtopPojo<MemberInfoResDTO>> queryMemberInfo();

    /**
     * Marked needLogin, and the entries of the map are the request parameters.
     */
    @Mtop(needLogin = true, api = "mtop.youku.huluwa.interact.watchreport.reportTime")
    WrapMtop<HLWBaseMtopPojo<Boolean>> reportWatch(Map<String, String> map);

    @Mtop(needLogin = true, api = "mtop.youku.huluwa.user.baby.info.get", needEcode = true)
    WrapMtop<HLWBaseMtopPojo<BabyInfo>> getBabyInfo();

    /**
     * Uses version 2.0, with needEcode set and needBabyInfo turned off.
     */
    @Mtop(needLogin = true, version = "2.0", api = "mtop.youku.huluwa.user.baby.info.update", needEcode = true, needBabyInfo = false)
    WrapMtop<HLWBaseMtopPojo<JSONObject>> saveBabyInfo(JSONObject jsonObject);

    /**
     * Sets needEcode but leaves needLogin at its default, unlike the get and update calls above.
     */
    @Mtop(api = "mtop.youku.huluwa.user.baby.info.reset", needEcode = true)
    WrapMtop<HLWBaseMtopPojo<JSONObject>> resetBabyInfo();
}
