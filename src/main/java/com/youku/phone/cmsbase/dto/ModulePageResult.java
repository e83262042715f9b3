package com.youku.phone.cmsbase.dto;

import java.util.List;

/**
 * One page of a tab's modules: the modules, the count the server reported, and whether a next
 * page exists.
 */
public class ModulePageResult extends BaseDTO {
    private List<ModuleDTO> modules;
    private int results;
    private boolean hasNext;

    public List<ModuleDTO> getModules() {
        return modules;
    }

    public void setModules(List<ModuleDTO> modules) {
        this.modules = modules;
    }

    public int getResults() {
        return results;
    }

    public void setResults(int results) {
        this.results = results;
    }

    public boolean isHasNext() {
        return hasNext;
    }

    public void setHasNext(boolean hasNext) {
        this.hasNext = hasNext;
    }
}
