/*
 * Enumerates algorithm subtypes, each with a name and numeric ID. The IDs are grouped by thousands
 * digit (1xxx, 2xxx up to 5xxx), and one outlier sits at 19999.
 */
package com.youku.behaviorsdk.algocall.subtype;

public enum AlgoSubType implements ISubType{

    RE_RANK_LONG_VIDEO("long_video", 1001),//长视频重排
    RE_RANK_SHORT_VIDEO("short_video", 1002),//短视频重排

    /**
     * The name "short_video" repeats RE_RANK_SHORT_VIDEO's, so names are not unique; tell subtypes
     * apart by ID or constant.
     */
    LEAVING_PREDICATE_SHORT_VIDEO("short_video", 2002),//短视频离开推预测

    SEARCH_PAGE("search_page", 3001),//搜索页

    SEND_REQUEST("send_request", 4004),//请求算法接口
    GET_RESULT("get_result", 4005),//请求算法最终结果

    PLAYER("player", 5001),//播放器
    PAGE("page", 5002),//页面
    /**
     * 19999 falls outside the thousands grouping used above.
     */
    RERANK_PREPARE("rerank_prepare", 19999),//预备期的重排

    ;

    String mName;
    int mId;

    AlgoSubType(String name,int id){
        mName = name;
        mId = id;
    }


    @Override
    public int typeId() {
        return mId;
    }

    @Override
    public String typeName() {
        return mName;
    }
}
