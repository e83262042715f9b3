/*
 * Catalogue of ten filters that all share the type AX3D_FILTER and a default intensity of 0.8,
 * differing only in filter name, icon file and display label. The static pool lists them in
 * declaration order for callers that iterate over every filter.
 */
package com.youku.ai.sdk.enums;

import java.util.ArrayList;
import java.util.List;

public enum FilterTypeEnums {

    /**
     * Arguments are type, filterName, iconName, displayName and intensity, in that order. For
     * every entry the icon file name is icon_ plus the filter name plus .png.
     */
    G1("AX3D_FILTER","G1","icon_G1.png","樱花",0.8f),
    G2("AX3D_FILTER","G2","icon_G2.png","摩卡",0.8f),
    G3("AX3D_FILTER","G3","icon_G3.png","无印",0.8f),

    L1("AX3D_FILTER","L1","icon_L1.png","夏日",0.8f),
    L2("AX3D_FILTER","L2","icon_L2.png","蜜桃",0.8f),
    L3("AX3D_FILTER","L3","icon_L3.png","海盐",0.8f),
    L4("AX3D_FILTER","L4","icon_L4.png","清晨",0.8f),

    F1("AX3D_FILTER","F1","icon_F1.png","食光",0.8f),
    F2("AX3D_FILTER","F2","icon_F2.png","味蕾",0.8f),
    F3("AX3D_FILTER","F3","icon_F3.png","晨色",0.8f);

    /**
     * Populated once when the enum class loads, with G1 first and F3 last. getPool returns this
     * same list instance rather than a copy.
     */
    private static List<FilterTypeEnums> pool = new ArrayList<>();
    static{
        for(FilterTypeEnums item : values()){
            pool.add(item);
        }
    }

    public static List<FilterTypeEnums> getPool(){
        return pool;
    }
    private String type;
    private String filterName;
    private String iconName;
    private String displayName;
    private float intensity;

    FilterTypeEnums(final String type, final String filterName,final String iconName, final String displayName , final float intensity) {
        this.type = type;
        this.filterName = filterName;
        this.iconName = iconName;
        this.displayName = displayName;
        this.intensity = intensity;
    }

    public String getType() {
        return type;
    }

    public String getFilterName(){
        return filterName;
    }

    public String getIconName(){
        return iconName;
    }

    public String getDisplayName(){
        return displayName;
    }

    public float getIntensity(){
        return intensity;
    }
}
