/*
 * Keeps per-tab page data: one map holds the HomeDTO for each tab position, and a second map
 * counts the pages stored for each tab. setHomeDTO replaces a tab's DTO. addHomeDTO merges a later
 * page into the tab's existing DTO and raises its count, or falls back to setHomeDTO when the tab
 * has no DTO yet. clone copies both maps but shares the HomeDTO values they hold, while
 * shallowClone shares the maps themselves.
 */
package com.youku.phone.cmsbase.data;

import com.youku.arch.util.LogUtils2;
import com.youku.middlewareservice.provider.info.AppInfoProvider2;
import com.youku.phone.cmsbase.dto.HomeDTO;

import java.io.Serializable;
import java.util.HashMap;

public class Data implements Serializable, Cloneable {

    /**
     * Keyed by tab position; a tab's value is replaced by setHomeDTO and mutated in place by
     * addHomeDTO.
     */
    private HashMap<Integer, HomeDTO> homeDTOHashMap = new HashMap<Integer, HomeDTO>();

    /**
     * Pages stored per tab; getPageStored reads a missing key as 0.
     */
    private HashMap<Integer, Integer>  pageStoredHashMap    = new HashMap<>();

    private int                    index;

    /**
     * A fresh load sets the tab's count to 1 whatever it was before, while a cache load keeps any
     * existing count.
     */
    public void setHomeDTO(int tab_pos, HomeDTO homeDTO, boolean isFromCache) {
        if (AppInfoProvider2.isDebuggable()) {
            LogUtils2.d("HomePage.Data", "tab_pos=" + tab_pos + ";homeDTO="
                    + homeDTO + ";isFromCache=" + isFromCache);
        }
        homeDTOHashMap.put(tab_pos, homeDTO);
        if (!isFromCache) {
            pageStoredHashMap.put(tab_pos, 1);
        }
    }

    public HomeDTO getHomeDTO(int tab_pos) {
        return homeDTOHashMap.get(tab_pos);
    }

    public int getPageStored(int tab_pos) {
        int result = 0;
        if (pageStoredHashMap != null) {
            Integer storedCount = pageStoredHashMap.get(tab_pos);
            result = storedCount == null ? 0 : storedCount;
        }
        return result;
    }

    public void setPageStored(int tab_pos, int pageStored) {
        pageStoredHashMap.put(tab_pos, pageStored);
    }

    /**
     * 增加一页数据时调用
     */
    public void addHomeDTO(int tab_pos, HomeDTO tempHomeDTO) {
        addHomeDTO(tab_pos, tempHomeDTO, false);
    }

    /**
     * 增加一页数据时调用
     */
    public void addHomeDTO(int tab_pos, HomeDTO tempHomeDTO, boolean refreshAll) {
        // Merging needs both the stored DTO and the incoming one to carry a module result; hasNext
        // and results are then taken from the new page, and its modules are put in front when
        // refreshAll is set or appended otherwise.
        if (homeDTOHashMap != null && homeDTOHashMap.get(tab_pos) != null && homeDTOHashMap.get(tab_pos).getModuleResult() != null &&
                    tempHomeDTO != null && tempHomeDTO.getModuleResult() != null) {
            homeDTOHashMap.get(tab_pos).getModuleResult().setHasNext(tempHomeDTO.getModuleResult().isHasNext());
            homeDTOHashMap.get(tab_pos).getModuleResult().setResults(tempHomeDTO.getModuleResult().getResults());
            // The count only grows when the new page has a module list, e.g. a count of 1 becomes
            // 2 after page two is appended.
            if (tempHomeDTO.getModuleResult().getModules() != null) {
                if(refreshAll) {
                    homeDTOHashMap.get(tab_pos).getModuleResult().getModules().addAll(0, tempHomeDTO.getModuleResult().getModules());
                } else {
                    homeDTOHashMap.get(tab_pos).getModuleResult().getModules().addAll(tempHomeDTO.getModuleResult().getModules());
                }
                // Increments the current count; a tab with no recorded count starts from 0.
                pageStoredHashMap.put(tab_pos, getPageStored(tab_pos) + 1);
            }
        } else if(homeDTOHashMap == null || homeDTOHashMap.get(tab_pos) == null){
            //第一页数据
            setHomeDTO(tab_pos, tempHomeDTO, false);
        }
    }

    public boolean isEmpty(){
        // A tab stored with a null DTO still counts as an entry, so the object is then not empty.
        return homeDTOHashMap == null || (homeDTOHashMap != null && homeDTOHashMap.size() == 0);
    }


    @Override
    public Object clone() throws CloneNotSupportedException {
        // The copied maps can gain or lose tabs independently, but the HomeDTO objects are shared,
        // so addHomeDTO on the copy also changes the original's module lists.
        Data obj = (Data) super.clone();
        if(obj != null && homeDTOHashMap != null) {
            obj.homeDTOHashMap = (HashMap<Integer,HomeDTO>) homeDTOHashMap.clone();
        }
        if( obj != null && pageStoredHashMap != null) {
            obj.pageStoredHashMap = (HashMap<Integer, Integer>) pageStoredHashMap.clone();
        }
        return obj;
    }

    /**
     * Both maps stay shared with the original, so a put on either object shows up in both.
     */
    public Object shallowClone() throws CloneNotSupportedException {
        return super.clone();
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }


}
