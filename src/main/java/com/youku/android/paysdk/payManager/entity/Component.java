/*
 * Serializable holder of display fields for one item: text, icon, badge, selection, link and an
 * Action; all fields are public and start null.
 */
package com.youku.android.paysdk.payManager.entity;

import androidx.annotation.Keep;

import com.youku.arch.v2.pom.property.Action;

import java.io.Serializable;

@Keep
public class Component implements Serializable {
    public String attribute;
    public String code;
    public String icon;
    public String selected;
    public String superscript;
    public String text;
    //额外文案
    public String additionalText;

    public String type;
    public String url;

    public Action action;

}
