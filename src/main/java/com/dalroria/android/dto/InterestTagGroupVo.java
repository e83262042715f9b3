/*
 * Holds one age band of interest tags, compared inclusively against ageMin and ageMax by
 * ChildTagDTO. It reports how many tags are selected and which ids they carry.
 */
package com.dalroria.android.dto;

import com.yc.sdk.business.common.dto.base.BaseDTO;

import java.io.Serializable;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class InterestTagGroupVo extends BaseDTO  implements Serializable {
    public String ageGroup;
    public int ageMax;
    public int ageMin;
    public boolean defaultGroup;// 是否默认组
    public List<InterestTagVo> tags;

    public  int getSelectCnt() {
        int count = 0;
        for (InterestTagVo itv : tags) {
            if (itv.isSelected()) {
                count++;
            }
        }
        return count;
    }

    /**
     * Duplicate ids collapse here, so getSelectCnt can exceed this set's size when two selected
     * tags share an id.
     */
    public Set<Long> getSelectIDSet() {
        Set<Long> ids = new HashSet<Long>();
        for (InterestTagVo itv : tags) {
            if (itv.isSelected()) {
                ids.add(itv.getId());
            }
        }
        return ids;
    }
}
