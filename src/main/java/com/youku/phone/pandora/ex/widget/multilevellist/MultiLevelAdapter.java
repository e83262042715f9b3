/*
 * Keeps a tree of nodes shown as a flat RecyclerView list and expands or collapses parents in
 * place when they are tapped. The constructor flattens the root's visible descendants into the
 * adapter's data list. Each MultiLevelViewHolder sends row clicks to onClickParent or
 * onClickChild, depending on whether the bound node is a parent. onClickChild is left to
 * subclasses.
 */
package com.youku.phone.pandora.ex.widget.multilevellist;

import android.view.View;

import com.youku.phone.pandora.ex.widget.multilevellist.tree.INode;
import com.youku.phone.pandora.ex.widget.multilevellist.tree.IParent;

import java.util.ArrayList;
import java.util.List;

/**
 * 多级列表：支持item和父节点两种类型
 */
public abstract class MultiLevelAdapter<T extends IParent>
        extends MultiAdapter implements OnMultiLevelItemClickListener {

    private T rootParent;

    public MultiLevelAdapter() {
        this(null);
    }

    public MultiLevelAdapter(T rootParent) {
        this.rootParent = rootParent;
        // The root itself is not in the list; only its children and the children of open parents
        // are.
        setDataList(rootParent == null ? new ArrayList<INode>() : NodeFlattener.flatten(rootParent));
        // Runs inside this constructor, before any subclass constructor body, so creators must not
        // rely on subclass fields set there; registering none throws.
        registerViewHolderCreators();
        if (getViewHolderCreatorCount() == 0) {
            throw new IllegalStateException("register ViewHolderCreator please");
        }
    }

    //由子类实现
    protected abstract void registerViewHolderCreators();

    @Override
    public void onClickParent(IParent parent) {
        List<INode> list = getDataList();
        // Opening inserts the returned children right after the parent. Closing removes them and
        // assumes they sat directly after it, since the removed range starts at index + 1.
        // Example: a parent at 3 that opens two children notifies an insertion at 4 with count 2.
        int index = list.indexOf(parent);
        if (parent.isOpen()) {
            List<INode> childrenNodes = parent.close();
            list.removeAll(childrenNodes);
            notifyItemRangeRemoved(index + 1, childrenNodes.size());
        } else {
            List<INode> childrenNodes = parent.open();
            list.addAll(index + 1, childrenNodes);
            notifyItemRangeInserted(index + 1, childrenNodes.size());
        }
        // Refreshes the parent row itself so it can redraw its open or closed state.
        notifyItemChanged(index);
    }


    public static abstract class MultiLevelViewHolder<T extends INode> extends BaseHolder<T> {

        private View itemView;

        public MultiLevelViewHolder(View itemView, int multiFlag,
                                    OnMultiLevelItemClickListener listener) {
            super(itemView, multiFlag);
            this.itemView = itemView;
            setItemClickListener(listener);
        }

        public void setItemClickListener(OnMultiLevelItemClickListener listener) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    INode node = getData();
                    // A click before any node is bound, or with no listener, does nothing.
                    if (listener != null && node != null) {
                        if (node instanceof IParent) {
                            listener.onClickParent((IParent) node);
                        } else {
                            listener.onClickChild(node);
                        }
                    }
                }
            });
        }
    }

}
