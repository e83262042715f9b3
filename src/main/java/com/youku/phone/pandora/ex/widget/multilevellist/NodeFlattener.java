/*
 * Turns a tree into the depth-first row order a list shows, descending only into parents that
 * report themselves open.
 */
package com.youku.phone.pandora.ex.widget.multilevellist;

import androidx.annotation.NonNull;

import com.youku.phone.pandora.ex.widget.multilevellist.tree.INode;
import com.youku.phone.pandora.ex.widget.multilevellist.tree.IParent;

import java.util.ArrayList;
import java.util.List;

/**
 * 树结构-->线性结构
 */
public class NodeFlattener {

    public static List<INode> flatten(@NonNull IParent parent) {
        List<INode> resultList = new ArrayList<>();
        List<INode> childList = parent.getChildren();
        for (INode node : childList) {
            resultList.add(node);

            // Example: children A (open: A1, A2) and B (closed: B1) give A, A1, A2, B.
            if (node instanceof IParent && ((IParent) node).isOpen()) {
                resultList.addAll(flatten((IParent) node));
            }
        }
        return resultList;
    }
}
