package com.youku.phone.pandora.ex.widget.multilevellist.tree;

import java.util.List;

/**
 * 父节点
 */
public interface IParent {
    //是否处于"打开"状态
    boolean isOpen();

    //打开结点(展开下一级)
    List<INode> open();

    //关闭结点(关闭下一级)
    List<INode> close();

    //获得子节点
    List<INode> getChildren();

    //添加子节点
    void addChild(INode child);

    //删除子节点
    void removeChild(INode child);

    //获得子节点的个数
    int getChildCount();

}
