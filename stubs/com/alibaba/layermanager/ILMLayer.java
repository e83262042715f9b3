// Stand-in for the popup layer manager SDK (outside code, not served by any registry).
package com.alibaba.layermanager;

/** One layer: a UI container that plugins put their views in. */
public interface ILMLayer<T> {
    T getUIContainer();
}
