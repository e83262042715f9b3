/*
 * Declares the player's remote calls as annotated methods. Each @Mtop gives the API name and,
 * where set, a version, a login requirement or a dataCheck class. Each @MParam names the request
 * field the argument is sent as. The Java parameter name can differ from that field: the
 * watch-question status and report calls send relateId as questionId. Every method returns a
 * WrapMtop around the response type. getPlayDetail and getShowDetail share one API and both run
 * PlayDetailChecker.
 */
package com.yc.module.player;

import com.yc.foundation.framework.network.WrapMtop;
import com.yc.foundation.framework.network.annotation.MParam;
import com.yc.foundation.framework.network.annotation.Mtop;
import com.yc.foundation.framework.network.dto.BaseEduMtopPojo;
import com.yc.foundation.framework.network.dto.BaseMtopPojo;
import com.yc.foundation.framework.network.dto.HLWBaseMtopPojo;
import com.yc.module.player.data.ChildGameResultVO;
import com.yc.module.player.data.LearnUserQuery;
import com.yc.module.player.data.LearnWordQuery;
import com.yc.module.player.data.LessonQuery;
import com.yc.module.player.data.PageDto;
import com.yc.module.player.data.PlayerDetailDTO;
import com.yc.module.player.data.pay.RecommendResponse;
import com.yc.module.player.dto.TicketUseDTO;
import com.yc.module.player.dto.VideoModelDTO;
import com.yc.module.player.dto.WatchQuestionDTO;
import com.yc.module.player.dto.WatchQuestionReportResultVO;
import com.yc.module.player.frame.ChildPlayListDetailDTO;
import com.yc.sdk.business.common.dto.ChildShowDTO;
import com.yc.sdk.business.common.dto.ChildVideoDTO;

import java.util.ArrayList;
import java.util.List;

/**
 * 教育视频相关接口
 */
public interface PlayerApiService {

	/**
	 * 获取播放详情（分页）
	 */
	@Mtop(api = "mtop.youku.huluwa.dispatcher.show.getShowDetail", version = "2.0", dataCheck = PlayDetailChecker.class)
	WrapMtop<HLWBaseMtopPojo<PageDto<PlayerDetailDTO>>> getPlayDetail(@MParam("showId") String showId,@MParam("videoId") String videoId,
																	  @MParam("parentMode") boolean parentMode,@MParam("pageIndex") int pageIndex,@MParam("pageSize") int pageSize,@MParam("pagination") boolean pagination,
																	  @MParam("filter") boolean filter);

	/**
	 * 获取系列详情
	 */
	@Mtop(api = "mtop.youku.huluwa.dispatcher.show.getShowDetail", version = "2.0", dataCheck = PlayDetailChecker.class)
	WrapMtop<HLWBaseMtopPojo<PageDto<PlayerDetailDTO>>> getShowDetail(@MParam("showId") String showId);

	/**
	 * Loads a folder's videos by folderId. There is no dataCheck, so an empty list is not treated
	 * as an error here.
	 */
	@Mtop(api = "mtop.youku.kids.folder.get")
	WrapMtop<BaseEduMtopPojo<List<ChildVideoDTO>>> getPlayList(@MParam("folderId") String folderId);

	/**
	 * 获取乐学游戏数据
	 */
	@Mtop(api = "mtop.youku.huluwa.interact.lexue.xxyk.game.query")
	WrapMtop<HLWBaseMtopPojo<ChildGameResultVO>> getLearnGame(@MParam("videoIdStr") String videoIdStr);

	/**
	 * 乐学上报数据
	 */
	@Mtop(api = "mtop.youku.huluwa.interact.lexue.subjects.report")
	public WrapMtop<HLWBaseMtopPojo<String>> reportLexueSubject(
												 @MParam("subjectId") long subjectId, @MParam("categoryId") long categoryId,
												 @MParam("knowledgeId") long knowledgeId, @MParam("isFinish") boolean isFinish);

	/**
	 * 获取互动数据
	 */
	@Mtop(api = "mtop.youku.huluwa.interact.query.lesson.wordsAndQuestion")
	WrapMtop<HLWBaseMtopPojo<LessonQuery>> getLessonQuery(@MParam("vid") String videoId, @MParam("scene") String scene);

	/**
	 * Looks up a user's learning identity by numeric userId.
	 */
	@Mtop(api = "mtop.youku.huluwa.interact.learn.user.identity")
	WrapMtop<HLWBaseMtopPojo<LearnUserQuery>> getLearnUser(@MParam("userId") long userId);

	/**
	 * Fetches words for a video and scene. It uses the same vid and scene fields as getLessonQuery
	 * but a different API.
	 */
	@Mtop(api = "mtop.youku.huluwa.interact.learn.query.words")
	WrapMtop<HLWBaseMtopPojo<ArrayList<LearnWordQuery>>> getLearnWord(@MParam("vid") String videoId, @MParam("scene") String scene);

	/**
	 * Uploads one lesson report. lessonId and lesson_id are sent as two separate fields,
	 * wordScoreDetail goes as one preformatted string, and the counts and learnTime go as ints.
	 */
	@Mtop(api = "mtop.youku.huluwa.interact.learn.upload.report")
	WrapMtop<HLWBaseMtopPojo<Boolean>> reportLesson(@MParam("lessonId") long lessonId, @MParam("levelId") long levelId, @MParam("ipId") long ipId,
													@MParam("phaseId") long phaseId, @MParam("lesson_id") long lesson_id, @MParam("wordScoreDetail") String wordScoreDetail,
													@MParam("wordNum") int wordNum, @MParam("readNum") int readNum, @MParam("learnTime") int learnTime, @MParam("questionNum") int questionNum,
													@MParam("answerCorrectNum") int answerCorrectNum, @MParam("answerCorrectRatio") float answerCorrectRatio);

	/**
	 * 检测视频是否需要付费
	 */
	@Mtop(api = "mtop.alidme.xgou.payinfo")
	WrapMtop<BaseMtopPojo<RecommendResponse>> getVideoPayInfo(@MParam("req") String req);

	/**
	 * Like getVideoPayInfo, the whole request is sent as one string in req.
	 */
	@Mtop(api = "mtop.alidme.vserve.ticket.exchange")
	WrapMtop<BaseEduMtopPojo<TicketUseDTO>> useTicket(@MParam("req") String req);

	/**
	 * Loads a playlist by numeric id into ChildPlayListDetailDTO.
	 */
	@Mtop(api = "mtop.youku.huluwa.dispatcher.playlist.detail")
	WrapMtop<HLWBaseMtopPojo<ChildPlayListDetailDTO>> loadPlayList(@MParam("playListId") long playListId);

	/**
	 * Sends the page number as a String, in the field page_no.
	 */
	@Mtop(api = "mtop.youku.leibao.downloadflag.load")
	WrapMtop<BaseMtopPojo<VideoModelDTO>> downloadFlag(@MParam("page_no") String pageNo, @MParam("id") String id);


	/**
	 * Play-page recommendations, keyed by showId and seriesId.
	 */
	@Mtop(api = "mtop.youku.huluwa.dispatcher.show.playpage.recommend")
	WrapMtop<HLWBaseMtopPojo<List<ChildShowDTO>>>
	getRecommmendData(@MParam("showId") String showId, @MParam("seriesId") String seriesId);

	/**
	 * 是否购买系列
	 */
	@Mtop(api = "mtop.youku.huluwa.dispatcher.show.purchaseStatus",needLogin = true)
	WrapMtop<HLWBaseMtopPojo<Boolean>> getPurchaseStatus(@MParam("showId") String showId);

	/**
	 * 随堂测验
	 */
	@Mtop(api = "mtop.youku.huluwa.interact.watchquestion.getRelatedWatchQuestion")
	WrapMtop<BaseEduMtopPojo<WatchQuestionDTO>>
	getWatchQuestion(@MParam("relateId") String relateId);

	/**
	 * 随堂测验是否回答
	 */
	@Mtop(api = "mtop.youku.huluwa.interact.watchquestion.getWatchQuestionStatus",needLogin = true)
	WrapMtop<BaseEduMtopPojo<Boolean>>
	getWatchQuestionStatus(@MParam("questionId") String relateId);

	/**
	 * 上报随堂测验回答
	 */
	@Mtop(api = "mtop.youku.huluwa.interact.watchquestion.reportWatchQuestion",needLogin = true)
	WrapMtop<BaseEduMtopPojo<WatchQuestionReportResultVO>>
	reportWatchQuestionStatus(@MParam("questionId") String relateId);
}
