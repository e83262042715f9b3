/*
 * Holds interest tag groups and picks the group that fits a child's age given in months, falling
 * back to the group flagged as default. It also merges the selected tag IDs of all groups into one
 * distinct count and flattens every group's tags into a single list. The expire, selected and show
 * values and the title are carried as plain data next to the groups.
 */
package com.youku.child.base.dto;

import com.dalroria.android.dto.InterestTagVo;
import com.yc.sdk.business.common.dto.base.BaseDTO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class ChildTagDTO extends BaseDTO implements Serializable {

    public int expire;
    public List<InterestTagGroupVo> tagGroups;
    public boolean selected;
    public boolean show;

    private String interestTagTitle;

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public List<InterestTagGroupVo> getTagGroups() {
        return tagGroups;
    }

    public void setTagGroups(List<InterestTagGroupVo> tagGroups) {
        this.tagGroups = tagGroups;
    }

    public InterestTagGroupVo getTagGroupForAge(int month) {
        // Months are floored to whole years and both bounds are inclusive, so 23 months gives year
        // 1 and matches a group with ageMin 1 and ageMax 3.
        final int year = month / 12;
        for(InterestTagGroupVo vo: tagGroups) {
            if(year <= vo.ageMax && year >= vo.ageMin) {
                return vo;
            }
        }

        // Reached only when no age range matched; the first default group wins, and null is
        // returned if no group is flagged.
        for(InterestTagGroupVo vo: tagGroups) {
            if(vo.defaultGroup) {
                return vo;
            }
        }
        return null;
    }

    public int getSelectCount() {
        // A set is used so an ID selected in two groups counts once; groups selecting {5, 7} and
        // {7} give 2.
        Set<Long> set = new HashSet<Long>();

        for (InterestTagGroupVo vo : tagGroups) {
            set.addAll(vo.getSelectIDSet());
        }
        return set.size();
    }

    /**
     * 获取 默认的组
     */
    public InterestTagGroupVo getDefault(){
        for (InterestTagGroupVo vo : tagGroups) {
            if(vo.defaultGroup){
                return  vo;
            }
        }
        return null;
    }

    public String getInterestTagTitle() {
        return interestTagTitle;
    }

    public void setInterestTagTitle(String interestTagTitle) {
        this.interestTagTitle = interestTagTitle;
    }

    /**
     *
     * @return 全部标签的list
     */
    public ArrayList<InterestTagVo> getAllTags(){
        ArrayList<InterestTagVo> result = new ArrayList<>();

        // Null groups and groups without tags are skipped; tags are appended in group order and
        // duplicates are kept.
        for (InterestTagGroupVo vo : getTagGroups()) {
            if(vo == null){
                continue;
            }
            if(vo.tags != null){
                result.addAll(vo.tags);
            }
        }

        return result;
    }
}
