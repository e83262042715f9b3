/*
 * Declares the remote calls this module makes, each tied by annotations to a gateway API name, an
 * optional version and the request key of every parameter. Every call returns a WrapMtop around an
 * HLWBaseMtopPojo holding the reply DTO. Four methods reach the same node data API: one at the
 * default version and three at version 2.0 with more filters. Module data comes from a second API,
 * and rank lists from a feed detail API.
 */
package com.yc.module.cms;

import com.yc.foundation.framework.network.WrapMtop;
import com.yc.foundation.framework.network.annotation.MParam;
import com.yc.foundation.framework.network.annotation.Mtop;
import com.yc.foundation.framework.network.dto.HLWBaseMtopPojo;
import com.yc.module.cms.dto.ModuleDTO;
import com.yc.module.cms.dto.PageDTO;
import com.yc.module.simplebase.dto.RankDTO;

import java.util.List;

public interface CmsApiService {
    /**
     * Default-version node data request taking only node, page and whether to show the node list.
     */
    @Mtop(api = "mtop.youku.huluwa.dispatcher.plato.getNodeData")
    WrapMtop<HLWBaseMtopPojo<PageDTO>> getHomeNodeData(@MParam("nodeId") long nodeId, @MParam("pageNo")  int pageNo, @MParam("showNodeList") boolean showNodeList);

    @Mtop(api = "mtop.youku.huluwa.dispatcher.plato.getNodeData", version = "2.0")
    WrapMtop<HLWBaseMtopPojo<PageDTO>> getNodeDataV2(@MParam("nodeId") long nodeId, @MParam("pageNo")  int pageNo, @MParam("showNodeList") boolean showNodeList,@MParam("ageFilter") boolean ageFilter);

    @Mtop(api = "mtop.youku.huluwa.dispatcher.plato.getNodeData", version = "2.0")
    WrapMtop<HLWBaseMtopPojo<PageDTO>> getNodeDataAge(@MParam("nodeId") long nodeId, @MParam("pageNo")  int pageNo, @MParam("showNodeList") boolean showNodeList,@MParam("ageFilter") boolean ageFilter,@MParam("ageRangeTab")  String ageRangeTab,@MParam("eduRangeTab")  String eduRangeTab,@MParam("englishLevelTab")  Integer englishLevel);

    /**
     * Overloads the default getHomeNodeData by its extra parameters but sends to version 2.0,
     * adding simple, lowModel and the englishLevel key.
     */
    @Mtop(api = "mtop.youku.huluwa.dispatcher.plato.getNodeData", version = "2.0")
    WrapMtop<HLWBaseMtopPojo<PageDTO>> getHomeNodeData(@MParam("nodeId") long nodeId, @MParam("pageNo")  int pageNo, @MParam("showNodeList") boolean showNodeList,@MParam("simple") boolean simple,@MParam("lowModel") boolean lowModel ,@MParam("englishLevel") int level);

    @Mtop(api = "mtop.youku.huluwa.dispatcher.plato.getModuleData")
    WrapMtop<HLWBaseMtopPojo<List<ModuleDTO>>> getModuleData(@MParam("moduleIds") String moduleIds,@MParam("englishLevel") int level);

    /**
     * Same module request as above with one more field; the showId argument is sent under the key
     * session.
     */
    @Mtop(api = "mtop.youku.huluwa.dispatcher.plato.getModuleData")
    WrapMtop<HLWBaseMtopPojo<List<ModuleDTO>>> getModuleData(@MParam("moduleIds") String moduleIds,@MParam("englishLevel") int level ,@MParam("session") String showId);

    /**
     * scgId is a boxed Long, so it can be passed as null, unlike the primitive feedId.
     */
    @Mtop(api = "mtop.youku.huluwa.dispatcher.feed.detail")
    WrapMtop<HLWBaseMtopPojo<RankDTO>> getRankList(@MParam("feedId") int feedId, @MParam("scgId") Long scgId, @MParam("title") String title);
}
