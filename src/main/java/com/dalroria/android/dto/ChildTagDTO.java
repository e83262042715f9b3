/*
 * Holds an interest-tag card: display and selection flags, a timeout, a title and a list of
 * age-banded tag groups. Its helpers pick the group for a child's age in months, count distinct
 * selected tag ids across all groups, find the default group and flatten every group's tags into
 * one list.
 */
package com.dalroria.android.dto;

import com.yc.sdk.business.common.dto.base.BaseDTO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ChildTagDTO extends BaseDTO  implements Serializable {
    public boolean show;//	true代表显示卡片并显示浮层	boolean
    public boolean selected;// 是否选中	boolean
    public List<InterestTagGroupVo> tagGroups;// 节点内标签列表，区分年龄段	数组 tagGroup
    public int expire;//超时时间  int
    private String interestTagTitle; //标题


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

    /**
     * Expects tagGroups to be set. Converts months to whole years by integer division, so 30
     * months gives 2. It returns the first group in list order whose inclusive ageMin..ageMax
     * range holds that year, then falls back to the first default group, and returns null if
     * neither exists.
     */
    public InterestTagGroupVo getTagGroupForAge(int turnMount) {
        int turnYear = (int) turnMount / 12;
        for (InterestTagGroupVo itgv : tagGroups) {
            if (turnYear <= itgv.ageMax && turnYear >= itgv.ageMin) {
                return itgv;
            }
        }
        for (InterestTagGroupVo itgv : tagGroups) {
            if (itgv.defaultGroup) {
                return itgv;
            }
        }
        return null;
    }

    /**
     * Unions the selected ids of every group, so a tag selected in two groups counts once: {1,2}
     * and {2,3} give 3.
     */
    public int getSelectCount() {
        Set<Long> ids = new HashSet<Long>();
        for (InterestTagGroupVo itgv : tagGroups) {
            ids.addAll(itgv.getSelectIDSet());
        }
        return ids.size();
    }

    /**
     * Same fallback as getTagGroupForAge but with no age check: the first group flagged default,
     * or null.
     */
    public InterestTagGroupVo getDefault() {
        for (InterestTagGroupVo itgv : tagGroups) {
            if (itgv.defaultGroup) {
                return itgv;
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
     * Concatenates tags in group order, skipping null groups and groups with null tags; duplicates
     * across groups are kept.
     */
    public ArrayList<InterestTagVo> getAllTags() {
        ArrayList<InterestTagVo> tagList = new ArrayList<InterestTagVo>();
        for (InterestTagGroupVo item : getTagGroups()) {
            if (item != null) {
                if (item.tags == null) {
                    continue;
                }
                tagList.addAll(item.tags);
            }
        }
        return tagList;
    }
}
