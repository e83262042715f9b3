/*
 * Value object for a preview: title, image, video id, favorite id and state, favorite type, an
 * Action and a map of extra serializable values.
 */
package com.youku.basic.pom.property;

import com.youku.arch.pom.ValueObject;
import com.youku.arch.v2.pom.property.Action;

import java.io.Serializable;
import java.util.Map;

public class PopPreview implements ValueObject {
    public String title;
    public String img;
    public String vid;
    public String favorId;
    public Map<String, Serializable> extend;
    public Action action;
    //isFavor(true:收藏状态 false：未收藏状态)
    public boolean isFavor;
    public int favorType;
}
