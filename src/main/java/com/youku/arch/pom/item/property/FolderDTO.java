/*
 * Wraps a single folder id parsed from a fastjson object; null input returns null, and a missing
 * "id" key leaves id null.
 */
package com.youku.arch.pom.item.property;

import com.alibaba.fastjson.JSONObject;
import com.youku.arch.pom.ValueObject;
import com.youku.arch.util.JsonUtils;

public class FolderDTO implements ValueObject {
    public String id;

    public static FolderDTO formatFolderDTO(JSONObject object) {
        FolderDTO dto = null;
        if (object != null) {
            dto = new FolderDTO();
            if (object.containsKey("id")) {
                dto.id =  JsonUtils.getString(object,"id","");
            }
        }
        return dto;
    }

}
