/*
 * Declares the picture-book network calls as annotated methods. Each method maps to one Mtop API
 * name, each MParam names a request field, and each call returns a WrapMtop around a typed result.
 * Callers get the implementation from ServiceManager, as the settings panel does for entityExist,
 * and then execute the returned wrapper.
 */
package com.yc.buss.picturebook;

import com.alibaba.fastjson.JSONObject;
import com.yc.buss.picturebook.dto.BookSerieDTO;
import com.yc.buss.picturebook.dto.ChildPicturebookDTO;
import com.yc.buss.picturebook.dto.CollectionBookResultDto;
import com.yc.buss.picturebook.dto.EntityInBookShelfDto;
import com.yc.foundation.framework.network.WrapMtop;
import com.yc.foundation.framework.network.annotation.MParam;
import com.yc.foundation.framework.network.annotation.Mtop;
import com.yc.foundation.framework.network.dto.HLWBaseMtopPojo;

import java.util.List;

/**
 * 儿童模式绘本网络请求
 */
public interface IPicBookNet {
    @Mtop(api = "mtop.youku.huluwa.dispatcher.picturebook.bookDetail")
    WrapMtop<HLWBaseMtopPojo<ChildPicturebookDTO>> getPicBookDetail(@MParam("bookId") long bookId);
    @Mtop(api = "mtop.youku.huluwa.dispatcher.bookshelf.getBookshelf")
    WrapMtop<HLWBaseMtopPojo<CollectionBookResultDto>> getBookshelf(@MParam("pageIndex") int pageIndex, @MParam("pageSize") int pageSize, @MParam("offsizeIndex") int offsizeIndex, @MParam("needRecommend") boolean needRecommend);
    /**
     * The settings panel calls this with entity type "picturebook" and a book id, and reads only
     * entityInBookshelf from the result.
     */
    @Mtop(api = "mtop.youku.huluwa.interact.bookshelf.entityExist")
    WrapMtop<HLWBaseMtopPojo<EntityInBookShelfDto>> entityExist(@MParam("entityType") String entityType, @MParam("entityId") long entityId);
    @Mtop(api = "mtop.youku.huluwa.dispatcher.picturebook.bookSerieDetail")
    WrapMtop<HLWBaseMtopPojo<BookSerieDTO>> getBookSeriesDetail(@MParam("serieId") long serieId);
    @Mtop(api = "mtop.youku.huluwa.dispatcher.picturebook.recommendBookList")
    WrapMtop<HLWBaseMtopPojo<List<ChildPicturebookDTO>>> getRecommendBookList(@MParam("bookId") long bookId);
    /**
     * Takes the entity id as a String, unlike the long ids used by the other calls.
     */
    @Mtop(api = "mtop.youku.huluwa.dispatcher.common.auth")
    WrapMtop<HLWBaseMtopPojo<JSONObject>> auth(@MParam("entityType") String entityType, @MParam("entityId") String entityId);

    /**
     * The only call marked needLogin. Its tagId argument is sent as the dataId field.
     */
    @Mtop(api = "mtop.youku.huluwa.interact.dailytask.reportDailyTask",needLogin = true)
    WrapMtop<HLWBaseMtopPojo<Integer>> reportTaskFinish(@MParam("taskId") long taskId,@MParam("dataId") String tagId,@MParam("type") String type);
}
