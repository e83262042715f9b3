/*
 * Declares the network calls this module makes, one interface method per remote API. Each method
 * names its API in the @Mtop annotation and sends each argument under the key given in its @MParam
 * annotation. The Java parameter name does not matter; only the annotation key is sent. Each
 * result comes wrapped in WrapMtop around an envelope type, and the envelope depends on the
 * method: HLWBaseMtopPojo for most, BaseMtopPojo or BaseEduMtopPojo for the others. Favourites can
 * be reached by two separate groups of methods. One group is keyed by entityId, entityType and
 * favorType. The other group is keyed by showid, guid and src.
 */
package com.yc.module.common;

import com.alibaba.fastjson.JSONObject;
import com.yc.buss.picturebook.dto.ChildPurchasedPictureBookDTO;
import com.yc.buss.picturebook.dto.ChildShowPackageDTO;
import com.yc.buss.picturebook.dto.CollectionBookResultDto;
import com.yc.foundation.framework.network.WrapMtop;
import com.yc.foundation.framework.network.annotation.MParam;
import com.yc.foundation.framework.network.annotation.Mtop;
import com.yc.foundation.framework.network.dto.BaseEduMtopPojo;
import com.yc.foundation.framework.network.dto.BaseMtopPojo;
import com.yc.foundation.framework.network.dto.HLWBaseMtopPojo;
import com.dalroria.android.filter.FilterParamDTO;
import com.yc.module.common.blacklist.BlackRecommendDTO;
import com.yc.module.common.config.GlobalConfigDTO;
import com.yc.module.common.dto.ChlidBrandDetailDTO;
import com.yc.module.common.dto.ExchangeBenefitDTO;
import com.yc.module.common.dto.PlayLogQueryResDTO;
import com.yc.module.common.dto.PlayLogResDTO;
import com.yc.module.common.favor.ChildFavorDTO;
import com.yc.module.common.favor.FavRemoveResult;
import com.yc.module.common.newsearch.dto.AssociationalWordDTO;
import com.yc.module.common.newsearch.dto.SearchResultDTO;
import com.yc.module.common.usercenter.dto.DeleteUserWorksResultDTO;
import com.yc.module.common.usercenter.dto.FavorResDto;
import com.yc.module.common.usercenter.dto.UserCenterWorksEntryDetailDTO;
import com.yc.module.common.usercenter.dto.UserWorksPageInfoDTO;
import com.yc.module.common.voice.SpeechResDTO;
import com.yc.module.dub.dto.DubProductDTO;
import com.yc.module.dub.dto.UploadResultDTO;
import com.yc.module.upload.dto.FastPreUploadDTO;
import com.yc.sdk.business.common.dto.ChildStarDTO;
import com.yc.sdk.business.common.dto.ChildStarDetailDTO;

import java.util.ArrayList;
import java.util.List;

public interface CommonSdkApiService {

    /**
     * Takes no arguments and returns a GlobalConfigDTO inside the HLWBaseMtopPojo envelope, which
     * most methods here share.
     */
    @Mtop(api = "mtop.youku.huluwa.dipatcher.common.globalConfig")
    WrapMtop<HLWBaseMtopPojo<GlobalConfigDTO>> getGlobalConfig();

    /**
     * Returns a list of FilterParamDTO, a type from a package outside this module's own dto
     * packages.
     */
    @Mtop(api = "mtop.youku.huluwa.dispatcher.filter.params")
    WrapMtop<HLWBaseMtopPojo<List<FilterParamDTO>>> getFilterParams();

    /**
     * Takes no arguments and returns one UserCenterWorksEntryDetailDTO per entry in the list.
     */
    @Mtop(api = "mtop.youku.huluwa.dispatcher.usercenter.works.entry")
    WrapMtop<HLWBaseMtopPojo<List<UserCenterWorksEntryDetailDTO>>> getDoWorkEntry();

    /**
     * Sends needRecommend and entityType under the same names as the Java parameters.
     */
    @Mtop(api = "mtop.youku.huluwa.dispatcher.favor.getFavorShowList")
    WrapMtop<HLWBaseMtopPojo<FavorResDto>> getFavorShowList(@MParam(value = "needRecommend") boolean needRecommend,
                                                            @MParam(value = "entityType") String entityType);

    /**
     * Uses the BaseMtopPojo envelope instead of HLWBaseMtopPojo, so callers must unwrap it
     * differently. The works id is sent under the key "id".
     */
    @Mtop(api = "mtop.youku.mp.video.delete")
    WrapMtop<BaseMtopPojo<DeleteUserWorksResultDTO>> deleteUserWorks(@MParam(value = "id") String id);

    /**
     * Takes no arguments and returns the hot words as plain strings.
     */
    @Mtop(api = "mtop.youku.huluwa.dipatcher.search.hotwords")
    WrapMtop<HLWBaseMtopPojo<List<String>>> getHotWords();

    /**
     * Pages with pageIndex and pageSize. The flag is sent under the key "parentMode", which
     * differs from the "parentModel" key that getPlayLog uses.
     */
    @Mtop(api = "mtop.youku.huluwa.dipatcher.search.searchByKeyWord")
    WrapMtop<HLWBaseMtopPojo<SearchResultDTO>> searchByKeyWord(
            @MParam(value = "pageIndex") int pageIndex,
            @MParam(value = "pageSize") int pageSize,
            @MParam(value = "keyword") String keyword,
            @MParam(value = "aaid") String aaid,
            @MParam(value = "parentMode") boolean parentMode);

    /**
     * The first three keys are the same ones getDubOssAuthInfo sends, so one set of dub
     * identifiers serves both calls; this call adds dubVoiceId.
     */
    @Mtop(api = "mtop.youku.huluwa.dispatcher.dubvoice.getMaterialInfo")
    WrapMtop<HLWBaseMtopPojo<DubProductDTO>> getDubProductDetail(
            @MParam(value = "dubVoicePid") String dubVoicePid,
            @MParam(value = "dubVoiceChannelId") String dubVoiceChannelId,
            @MParam(value = "businessId") String businessId,
            @MParam(value = "dubVoiceId") String dubVoiceId);

    /**
     * Sends the same three dub identifiers as getDubProductDetail, but with fileName in place of
     * dubVoiceId, and returns a FastPreUploadDTO.
     */
    @Mtop(api = "mtop.youku.huluwa.dispatcher.dubvoice.getOssAuthInfo")
    WrapMtop<HLWBaseMtopPojo<FastPreUploadDTO>> getDubOssAuthInfo(
            @MParam(value = "dubVoicePid") String dubVoicePid,
            @MParam(value = "dubVoiceChannelId") String dubVoiceChannelId,
            @MParam(value = "businessId") String businessId,
            @MParam(value = "fileName") String fileName);

    @Mtop(api = "mtop.youku.huluwa.interact.dubvoice.publishUserVideo")
    WrapMtop<HLWBaseMtopPojo<UploadResultDTO>> dubPublishFile(JSONObject params);

    /**
     * Takes no arguments and returns a list of ChildStarDTO; use getChildStarDetail to fetch a
     * single star.
     */
    @Mtop(api = "mtop.youku.huluwa.dispatcher.star.getStarList")
    WrapMtop<HLWBaseMtopPojo<List<ChildStarDTO>>> getNewStarList();

    /**
     * The explicit public modifier has no effect, because interface methods are already public.
     * The parent flag goes out under the key "parentModel", not "parentMode".
     */
    @Mtop(api = "mtop.youku.huluwa.dispatcher.playlog.getPlayLog")
    public WrapMtop<HLWBaseMtopPojo<PlayLogResDTO>> getPlayLog(
            @MParam(value = "parentModel")boolean parentModel,
            @MParam(value = "entityType")String entityType,
            @MParam(value = "needRecommend")boolean needRecommend,
            @MParam(value = "pageIndex")int pageIndex,
            @MParam(value = "pageSize")int pageSize);

    //添加收藏
    @Mtop(api = "mtop.youku.huluwa.dispatcher.favor.addFavor")
    WrapMtop<HLWBaseMtopPojo<Boolean>> addFav(@MParam(value = "entityId") String entityId,
                                              @MParam(value = "entityType") String entityType,
                                              @MParam(value = "favorType") String favType);

    /**
     * Returns a PlayLogQueryResDTO, not the PlayLogResDTO that getPlayLog returns, even though
     * both take an entityType.
     */
    @Mtop(api = "mtop.youku.huluwa.dispatcher.recommend.sceneRecommend")
    WrapMtop<HLWBaseMtopPojo<PlayLogQueryResDTO>> sceneRecommend(@MParam(value = "entityType") String entityType,
                                                           @MParam(value = "scene") String scene);

    //移除收藏
    @Mtop(api = "mtop.youku.huluwa.dispatcher.favor.removeFavor")
    WrapMtop<HLWBaseMtopPojo<Boolean>> removeFav(@MParam(value = "entityId") String entityId,
                                                 @MParam(value = "entityType") String entityType,
                                                 @MParam(value = "favorType") String favType);

    //清空收藏夹
    @Mtop(api = "mtop.youku.huluwa.dispatcher.favor.clearFavor")
    WrapMtop<HLWBaseMtopPojo<Boolean>> clearFavs(@MParam(value = "entityType") String entityType,
                                                 @MParam(value = "favorType") String favType);


    /**
     * The star id is a long, so an id taken from ChildStarDTO must fit that type.
     */
    @Mtop(api = "mtop.youku.huluwa.dispatcher.star.getStarDetail")
    WrapMtop<HLWBaseMtopPojo<ChildStarDetailDTO>> getChildStarDetail(@MParam(value = "starId") long starId);

    //获取关键字联想
    @Mtop(api = "mtop.youku.huluwa.dipatcher.search.getAssociationalWord")
    WrapMtop<HLWBaseMtopPojo<List<AssociationalWordDTO>>> getAssociationalWord(@MParam(value = "keyword") String keyword);

    //获取语音结果
    @Mtop(api = "mtop.youku.huluwa.dispatcher.speech.analysis")
    WrapMtop<HLWBaseMtopPojo<SpeechResDTO>> nlu(@MParam(value = "words") String words);

    //批量删除收藏
    @Mtop(api = "mtop.tudou.subscribe.service.subscribe.favourite.batchRemove")
    WrapMtop<BaseMtopPojo<FavRemoveResult>> favBatchRemove(@MParam(value = "sids") String sids,
                                                           @MParam(value = "src") String src,
                                                           @MParam(value = "guid") String guid);

    //获取收藏列表
    @Mtop(api = "mtop.youku.kids.xxyk.playlist.getv3")
    WrapMtop<BaseEduMtopPojo<List<ChildFavorDTO>>> favList(@MParam(value = "guid") String guid);

    //合并收藏
    @Mtop(api = "mtop.tudou.subscribe.service.subscribe.favourite.merge")
    WrapMtop<BaseMtopPojo<JSONObject>> mergeFav(@MParam(value = "src") String src,
                                                @MParam(value = "guid") String guid);

    //合并书架
    @Mtop(api = "mtop.youku.huluwa.interact.bookshelf.merge")
    WrapMtop<HLWBaseMtopPojo<Boolean>> bookshelfMerge();

    //兑换权益 需要登录
    @Mtop(api = "mtop.youku.huluwa.interact.benefit.exchange", needLogin = true)
    WrapMtop<HLWBaseMtopPojo<ExchangeBenefitDTO>> exchangeBook(@MParam(value = "type") String type,
                                                               @MParam(value = "did") String did);

    //获取绘本书架
    @Mtop(api = "mtop.youku.huluwa.dispatcher.bookshelf.getBookshelf")
    WrapMtop<HLWBaseMtopPojo<CollectionBookResultDto>> getBookshelf(@MParam(value = "pageIndex") int pageIndex,
                                                                    @MParam(value = "pageSize") int pageSize,
                                                                    @MParam(value = "offsizeIndex") int offsizeIndex,
                                                                    @MParam(value = "needRecommend") boolean needRecommend);

    //获取绘本授权信息 需要登录
    @Mtop(api = "mtop.youku.huluwa.dispatcher.picturebook.listPurchasedBook", needLogin = true)
    WrapMtop<HLWBaseMtopPojo<List<ChildPurchasedPictureBookDTO>>> getBookPurchasedList();

    //添加黑名单 需要登录
    @Mtop(api = "mtop.youku.huluwa.interact.black.addBlacklist", needLogin = true)
    WrapMtop<HLWBaseMtopPojo<Boolean>> addBlack(@MParam(value = "entityType") String entityType,
                                                @MParam(value = "entityId") String entityId);

    //批量添加黑名单 需要登录
    @Mtop(api = "mtop.youku.huluwa.interact.black.batchAddBlackList", needLogin = true)
    WrapMtop<HLWBaseMtopPojo<Boolean>> batchAddBlackList(@MParam(value = "entities") String entities);

    //批量删除黑名单 需要登录
    @Mtop(api = "mtop.youku.huluwa.interact.black.batchDelBlackList", needLogin = true)
    WrapMtop<HLWBaseMtopPojo<Boolean>> batchDelBlack(@MParam(value = "entities") String entities);

    //获取有声读物授权信息 需要登录
    @Mtop(api = "mtop.youku.huluwa.dispatcher.show.audioShowPurchased", needLogin = true)
    WrapMtop<HLWBaseMtopPojo<List<JSONObject>>> getAudioPurchasedList();

    //获取黑名单 需要登录
    @Mtop(api = "mtop.youku.huluwa.interact.black.getBlacklistMetaData", needLogin = true)
    WrapMtop<HLWBaseMtopPojo<ArrayList<BlackRecommendDTO>>> getSimplifyBlackList();

    //获取精简推荐列表 可不登陆
    @Mtop(api = "mtop.youku.huluwa.dispatcher.collect.list")
    WrapMtop<HLWBaseMtopPojo<ArrayList<BlackRecommendDTO>>> getSimplifyRecommendList();

    //获取用户秀场活动入口列表
    @Mtop(api = "mtop.youku.huluwa.dispatcher.activity.userShowPackageList", needLogin = true)
    WrapMtop<HLWBaseMtopPojo<List<ChildShowPackageDTO>>> getUserShowPackageList();

    //获取用户视频
    @Mtop(api = "mtop.youku.huluwa.interact.works.userVideoList")
    WrapMtop<HLWBaseMtopPojo<UserWorksPageInfoDTO>> getUserWorks(@MParam(value = "pageIndex") int pageIndex,
                                                                    @MParam(value = "pageSize") int pageSize);

    /**
     * The brand id is sent as a long under the key "brandId".
     */
    @Mtop(api = "mtop.youku.huluwa.dispatcher.brand.getBrandDetail")
    WrapMtop<HLWBaseMtopPojo<ChlidBrandDetailDTO>> getChildBrandDetail(@MParam(value = "brandId") long brandId);

    //添加收藏
    @Mtop(api = "mtop.tudou.subscribe.service.subscribe.favourite.create", version = "1.0")
    public WrapMtop<BaseEduMtopPojo<Boolean>> favAdd(@MParam(value = "showid") String showId, @MParam(value = "guid") String childId, @MParam(value = "src") String referKey);

    /**
     * Matches favAdd key for key: showId is sent as "showid", childId as "guid" and referKey as
     * "src". It returns a BaseEduMtopPojo, not the HLWBaseMtopPojo of removeFav.
     */
    @Mtop(api = "mtop.tudou.subscribe.service.subscribe.favourite.remove", version = "1.0")
    public WrapMtop<BaseEduMtopPojo<Boolean>> favRemove(@MParam(value = "showid") String showId, @MParam(value = "guid") String childId, @MParam(value = "src") String referKey);

    /**
     * Sends only "showid" and "guid", with no "src" key, unlike favAdd and favRemove.
     */
    @Mtop(api = "mtop.tudou.subscribe.service.subscribe.favourite.isfav", version = "1.0")
    public WrapMtop<BaseEduMtopPojo<Boolean>> isFav(@MParam(value = "showid") String showId, @MParam(value = "guid") String childId);

}
