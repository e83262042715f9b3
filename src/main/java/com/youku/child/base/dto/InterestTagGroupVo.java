/*
 * One age bracket of interest tags, bounded inclusively by ageMin and ageMax in years, with a
 * count and an ID set of the tags currently marked selected.
 */
package com.youku.child.base.dto;

import com.dalroria.android.dto.InterestTagVo;
import com.yc.sdk.business.common.dto.base.BaseDTO;

import java.io.Serializable;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class InterestTagGroupVo extends BaseDTO implements Serializable {

    public List<InterestTagVo> tags;
    public String ageGroup;
    public int ageMin;
    public int ageMax;

    /**
     * 是否为默认选项
     */
    public boolean defaultGroup;

    public int getSelectCnt() {
        int selectCnt = 0;
        for (InterestTagVo vo : tags) {
            if (vo.isSelected()) {
                selectCnt++;
            }
        }
        return selectCnt;
    }

    /**
     * Selected tags sharing an ID collapse to one entry, so this set can be smaller than
     * getSelectCnt.
     */
    public Set<Long> getSelectIDSet() {
        Set<Long> result = new HashSet<>();
        for (InterestTagVo vo : tags) {
            if (vo.isSelected()) {
                result.add(vo.getId());
            }
        }

        return result;
    }
}
