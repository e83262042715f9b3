/*
 * Enumerates algorithm types, each with a string name and a numeric ID that it exposes through
 * IType.
 */
package com.youku.behaviorsdk.algocall;

/*
* 算法类型枚举
*
* */
public enum AlgoType implements IType{

    RERANK("rerank", 1),
    LEAVING_PREDICATE("leaving_predicate", 2),//离开推预测
    PUSH("push", 3),//基于算法的推送请求
    ASYNC_REQ("async_req", 4),//异步请求接口
    PRELOAD("preload",5),//算法预加载图片类型

    /**
     * ID 19999 sits well apart from the 1 to 5 range; AlgoSubType also uses 19999, so IDs are only
     * unique within one enum.
     */
    UPDATE_CONTENT("content_upd", 19999),

    ;
    AlgoType(String name, int id){
        mName = name;
        mId = id;
    }

    /*类型名*/
    String mName;

    /*类型ID*/
    int mId;

    @Override
    public String typeName() {
        return mName;
    }

    @Override
    public int typeId() {
        return mId;
    }
}
