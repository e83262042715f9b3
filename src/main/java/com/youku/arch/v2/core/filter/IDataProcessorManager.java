package com.youku.arch.v2.core.filter;

import com.youku.arch.v2.DomainObject;
import com.youku.arch.v2.core.Node;

import java.util.List;

/**
 * 在 Node 转换为 Component 的过程中提供两个切面。
 */
public interface IDataProcessorManager {
    /**
     * Called with the nodes before the DOM objects are created from them.
     */
    public void beforeDOMCreate(List<Node> nodes, Object data);

    /**
     * Called with the created DOM objects.
     */
    public void afterDOMCreate(List<? extends DomainObject> components, Object data);

    /**
     * Sets the processor this manager filters with.
     */
    public void setCustomDataProcessor(DataProcessor dataProcessor);
}
