/*
 * A serializable page response holding the selected and parent nodes, their lists, the page's
 * modules, a hasNext flag and extra results. getSelectNode picks the nodeList entry whose id
 * matches node's, and falls back to the first entry.
 */
package com.yc.module.cms.dto;

import com.yc.foundation.util.Logger2;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class PageDTO implements Serializable {
    private static final long serialVersionUID = 2810794447120239311L;

    public NodeDTO node;
    public NodeDTO parentNode;
    public List<NodeDTO> nodeList;
    public List<NodeDTO> parentNodeList;
    public List<ModuleDTO> moduleList;
    public Boolean hasNext;
    public Map<String, Serializable> extResult;

    /**
     * Both fallbacks, a null node and no matching id, return nodeList.get(0), so nodeList must be
     * non-null and non-empty or this throws. Example: node id 7 with list ids 3 and 7 returns the
     * second entry.
     */
    public NodeDTO getSelectNode() {
        if (node == null) {
            Logger2.error("PageDTO", "getSelectNode is null ");
            return nodeList.get(0);
        }
        // Unboxing into long means a node whose id is null throws here.
        long nodeId = node.getId();
        for (NodeDTO nodeDTO : nodeList) {
            if (nodeDTO.getId().equals(nodeId)) {
                return nodeDTO;
            }
        }
        Logger2.error("PageDTO", "getSelectNode is null ");
        return nodeList.get(0);
    }

    public List<NodeDTO> getNodeList() {
        return nodeList;
    }

    public List<ModuleDTO> getModuleList() {
        return moduleList;
    }

    public Boolean getHasNext() {
        return hasNext;
    }

    public void setHasNext(Boolean hasNext) {
        this.hasNext = hasNext;
    }

    public Map<String, Serializable> getExtResult() {
        return extResult;
    }

    @Override
    public String toString() {
        return "PageDTO{" +
                "node=" + node +
                ", parentNode=" + parentNode +
                ", nodeList=" + nodeList +
                ", parentNodeList=" + parentNodeList +
                ", moduleList=" + moduleList +
                ", hasNext=" + hasNext +
                ", extResult=" + extResult +
                '}';
    }
}
