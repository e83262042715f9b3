/*
 * Serializable list of view-type descriptors, each pairing a name with an Integer id.
 */
package com.youku.arch.v2.adapter;

import java.io.Serializable;
import java.util.List;

public class ViewTypeSettings implements Serializable {

    /**
     * Being an inner class, each descriptor needs an enclosing settings instance.
     */
    public class ViewTypeDesc implements Serializable {
        public String name;
        public Integer id;
    }

    private List<ViewTypeDesc> viewTypes;

    public List<ViewTypeDesc> getViewTypes() {
        return viewTypes;
    }

    public void setViewTypes(List<ViewTypeDesc> viewTypes) {
        this.viewTypes = viewTypes;
    }

}
