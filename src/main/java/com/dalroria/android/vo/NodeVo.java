/*
 * Serializable tree node with id, name, picture, type, parent id, level and child flag, with its
 * children nested in subNodeList.
 */
package com.dalroria.android.vo;

import java.io.Serializable;
import java.util.List;

public class NodeVo implements Serializable {
    public long id;
    public String name;
    public String picUrl;
    public int nodeType;
    public long parentId;
    public int hasChild;
    public int level;
    public List<NodeVo> subNodeList;
}
