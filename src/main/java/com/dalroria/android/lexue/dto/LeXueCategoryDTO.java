/*
 * Serializable record for one category under a subject, holding cover images, titles, ext strings,
 * status, sort order and trigger mode, plus its knowledge items and any nested sub-categories.
 */
package com.dalroria.android.lexue.dto;

import java.io.Serializable;
import java.util.List;

public class LeXueCategoryDTO implements Serializable {

    public Long id;

    public Long subjectId;

    public String coverImageLevel1;

    public String coverImageLevel2;

    public String title;

    public String ext;

    public String gameExt;

    public String subtitle;

    public List<LeXueKnowledgeDTO> knowledgeList;

    public List<LeXueSubCategoryDTO> subCategoryList;

    /**
     * Boxed, so it is null when unset; unboxing it without a check would throw.
     */
    public Boolean hasSubCategory;

    public String status;

    public Long sortOrder;

    public Integer triggerMode;

    public String reviewGameId;

}
