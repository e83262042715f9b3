/*
 * Serializable record for one subject with name, icon, status, sort, ext, a first-subject flag and
 * its category list.
 */
package com.dalroria.android.lexue.dto;

import java.io.Serializable;
import java.util.List;

public class LeXueSubjectDTO implements Serializable {

    public Long id;

    public String name;

    public String icon;

    public String status;

    public Integer sort;

    public String ext;

    public Boolean isFirstSubject;

    public List<LeXueCategoryDTO> categoryList;

}
