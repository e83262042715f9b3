// Stand-in for the APM performance monitor SDK (outside code, not served by any registry).
package com.taobao.monitor.impl.processor;

public interface IProcessorFactory<T extends IProcessor> {
    T createProcessor(long nanoTime);
}
