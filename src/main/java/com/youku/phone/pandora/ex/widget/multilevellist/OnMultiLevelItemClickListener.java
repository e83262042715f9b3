/*
 * Receives row taps split by node kind; MultiLevelAdapter handles parents itself and leaves child
 * taps to its subclasses.
 */
package com.youku.phone.pandora.ex.widget.multilevellist;

import com.youku.phone.pandora.ex.widget.multilevellist.tree.INode;
import com.youku.phone.pandora.ex.widget.multilevellist.tree.IParent;

public interface OnMultiLevelItemClickListener {
    //点击父节点
    void onClickParent(IParent parent);

    //点击子节点
    void onClickChild(INode child);
}
