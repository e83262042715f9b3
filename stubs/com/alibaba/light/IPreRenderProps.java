// Stand-in for the pre-render (async card layout) framework (outside code, not served by any registry).
package com.alibaba.light;

/** Work a list item does off the main thread before it is drawn. */
public interface IPreRenderProps<T> {
    void asyncPrepare(T data);

    void asyncLayout();

    void prepareContentDescription();

    void resetSize();
}
