/*
 * A text item built on AbstractItemDTO with a text, an image link and a TextTypeEnum kind;
 * toString prints the text and kind and then appends the parent class's own toString output.
 */
package com.yc.module.cms.dto;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class TextItemDTO extends AbstractItemDTO {

    private static transient IpChange $ipChange;

    public static final long serialVersionUID = 8328937746007539775L;

    public String text;

    public String img;

    // 文本类型
    public TextTypeEnum textType;

    public TextItemDTO() {
    }

    /**
     * Leaves img null; callers that need an image set the public field afterwards.
     */
    public TextItemDTO(String text, TextTypeEnum textType) {
        this.text = text;
        this.textType = textType;
    }

    @Override
    public String toString() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "15427")) {
            return (String) change.ipc$dispatch("15427", new Object[]{this});
        }
        return "TextItemDTO{" +
                "text='" + text + '\'' +
                ", textType=" + textType +
                '}' + super.toString();
    }


}
