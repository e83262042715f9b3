/*
 * Serializable record for one sub-category, with the same cover, title, ext, sort, trigger and
 * knowledge fields as a category, but a parentId where the category has a subjectId.
 */
package com.dalroria.android.lexue.dto;

import java.io.Serializable;
import java.util.List;

public class LeXueSubCategoryDTO implements Serializable {

    public Long id;

    public Long parentId;

    public String coverImageLevel1;

    public String coverImageLevel2;

    public String title;

    public String ext;

    public String gameExt;

    public List<LeXueKnowledgeDTO> knowledgeList;

    public String subtitle;

    public Long sortOrder;

    public Integer triggerMode;

    public String reviewGameId;

}
