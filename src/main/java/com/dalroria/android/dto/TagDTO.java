/*
 * Holds a tag with its id, display name and jump URL; toString prints all three fields.
 */
package com.dalroria.android.dto;

import com.yc.sdk.business.common.dto.base.BaseDTO;

public class TagDTO extends BaseDTO {
    public long tagId;
    public String tagName;
    public String jumpUrl;

    @Override
    public String toString() {
        return "TagDTO{" +
                "tagId=" + tagId +
                ", tagName='" + tagName + '\'' +
                ", jumpUrl='" + jumpUrl + '\'' +
                '}';
    }
}
