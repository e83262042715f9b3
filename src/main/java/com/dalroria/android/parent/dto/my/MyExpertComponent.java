/*
 * Pairs a heading text with the list of experts shown beneath it.
 */
package com.dalroria.android.parent.dto.my;

import com.yc.sdk.business.common.dto.base.BaseDTO;

import java.util.List;

public class MyExpertComponent extends BaseDTO {
    public String text;
    public List<ExpertDTO> expert;
}
