package com.yc.module.cms.dto;

import java.io.Serializable;
import java.util.Map;

/**
 * One node (channel tab) of a CMS page: its id and key, the name shown on the tab, the spm it
 * reports under and free extra attributes (icon, title images, hideNode, ...).
 */
public class NodeDTO implements Serializable {
    private static final long serialVersionUID = 1L;

    public Long id;
    public String nodeKey;
    public String name;
    public String spm;
    public Map<String, Serializable> extraAttribute;

    public Long getId() {
        return id;
    }

    public String getNodeKey() {
        return nodeKey;
    }

    public String getName() {
        return name;
    }

    public String getSpm() {
        return spm;
    }

    public Map<String, Serializable> getExtraAttribute() {
        return extraAttribute;
    }
}
