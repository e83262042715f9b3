/*
 * Holds a jump action: a type string meant to match one of the JUMP_TYPE constants, plus an extra
 * payload object and a fixed className value set on every instance.
 */
package com.dalroria.android.vo;

import com.yc.sdk.business.common.dto.base.BaseDTO;

import java.io.Serializable;

/**
 * 跳转数据模型
 *
 */
public class ActionDTO extends BaseDTO implements Serializable {

    public static final String JUMP_TYPE_NON = "NON";
    public static final String JUMP_TYPE_URL = "JUMP_TO_URL";
    public static final String JUMP_TYPE_VIDEO = "JUMP_TO_VIDEO";
    public static final String JUMP_TYPE_SHOW = "JUMP_TO_SHOW";


    public String type;
    public ActionExtra extra;
    protected String className = "com.youku.haibao.client.dto.ActionDTO";

    public String getType() {
        return type;
    }
    public void setType(String type) {
        this.type = type;
    }
    public ActionExtra getExtra() {
        return extra;
    }
    public void setExtra(ActionExtra extra) {
        this.extra = extra;
    }

    /**
     * Non-static inner class with no members, so creating one needs an enclosing ActionDTO
     * instance and it carries no data of its own.
     */
    public class ActionExtra{

    }

    @Override
    public String toString() {
        // When extra is unset this prints "extra=null"; otherwise it prints ActionExtra's default
        // Object text, since that class declares no toString.
        return "ActionDTO{" +
                "type='" + type + '\'' +
                ", extra=" + extra +
                '}';
    }
}
