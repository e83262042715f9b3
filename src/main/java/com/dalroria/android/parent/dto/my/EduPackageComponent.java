/*
 * Pairs a heading text with a list of child brand entries for an education-package section.
 */
package com.dalroria.android.parent.dto.my;

import com.yc.module.common.dto.ChildBrandDTO;
import com.yc.sdk.business.common.dto.base.BaseDTO;

import java.util.List;

public class EduPackageComponent extends BaseDTO {
    public String text;
    public List<ChildBrandDTO> edupackage;
}
