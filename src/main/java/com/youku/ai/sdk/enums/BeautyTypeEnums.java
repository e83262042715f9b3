/*
 * Lists two beauty effects, each with its effect type string and a default intensity, and exposes
 * them as a list.
 */
package com.youku.ai.sdk.enums;

import java.util.ArrayList;
import java.util.List;

public enum BeautyTypeEnums {

    //美白常用参数
     AX3D_SKIN_WHITEN("AX3D_SKIN_WHITEN",0.5f),
 //磨皮参数
     AX3D_SKIN_SMOOTH_ADVANCED("AX3D_SKIN_SMOOTH_ADVANCED",0.3f);

   /**
    * Filled once in declaration order at class load. getPool hands out this same list, so edits by
    * one caller are seen by all.
    */
   private static List<BeautyTypeEnums> pool = new ArrayList<>();
   static{
       for(BeautyTypeEnums item : values()){
           pool.add(item);
       }
   }

    public static List<BeautyTypeEnums> getPool(){
        return pool;
    }
    private String type;
    private float intensity;

    BeautyTypeEnums(final String type, final float intensity) {
        this.type = type;
        this.intensity = intensity;
    }

    public String getType() {
        return type;
    }

    public float getIntensity(){
        return intensity;
    }
}
