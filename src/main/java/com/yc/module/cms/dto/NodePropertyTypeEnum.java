/*
 * Lists node property types, each with a description and an integer code. A pool built once in the
 * static block maps codes back to constants.
 */
package com.yc.module.cms.dto;

import java.util.HashMap;
import java.util.Map;

public enum NodePropertyTypeEnum {

    REFRESH_IMG("刷新图片",0),
    HOT_SEARCH_KEYWORD("搜索热词",1),
    FILTER_SETTING("筛选设置",2);




    public String desc;

    public Integer value;

    public static Map<Integer, NodePropertyTypeEnum> pool = new HashMap<Integer, NodePropertyTypeEnum>();

    static {
        for (NodePropertyTypeEnum typeEnum: values()) {
            pool.put(typeEnum.value, typeEnum);
        }
    }

    /**
     * A code with no constant, such as 3, or a null code returns null.
     */
    public static NodePropertyTypeEnum index(Integer code){
        return pool.get(code);
    }


    NodePropertyTypeEnum(String desc, Integer value) {
        this.desc = desc;
        this.value = value;
    }


}
