/*
 * Resolves to one fixed result type for every position and dto, kept apart from the area type
 * given to the base class. Presets are built once as static fields and shared by every area that
 * needs a constant layout.
 */
package com.yc.module.cms.view.area;

import com.yc.sdk.business.common.dto.base.BaseDTO;

/**
 * 具体的sub cards的默认配置
 */
public class SubAdapterStyle extends ViewTypeResolver {
    //----start---
    public static SubAdapterStyle TYPE_101 = new SubAdapterStyle(101, 101);
    public static SubAdapterStyle TYPE_102 = new SubAdapterStyle(102, 102);
    /**
     * Area type 106 resolves to 109 (106 + 3), so here the two numbers differ.
     */
    public static SubAdapterStyle TYPE_106 = new SubAdapterStyle(106, 106 + 3);

    public static SubAdapterStyle TYPE_1 = new SubAdapterStyle(1, 1);
    public static SubAdapterStyle TYPE_2 = new SubAdapterStyle(2, 2);
    public static SubAdapterStyle TYPE_3 = new SubAdapterStyle(3, 3);

    public static SubAdapterStyle TYPE_200 = new SubAdapterStyle(200, 200);
    /**
     * Shares area type 200 with TYPE_200 but resolves to 201, so the area type alone does not fix
     * the view type.
     */
    public static SubAdapterStyle TYPE_200_201 = new SubAdapterStyle(200, 201);

    //----end----

    private int resultType;

    public SubAdapterStyle(int viewType, int resultType) {
        super(viewType);
        this.resultType = resultType;
    }

    @Override
    public int resolveViewType(int position, BaseDTO dto) {
        return this.resultType;
    }
}
