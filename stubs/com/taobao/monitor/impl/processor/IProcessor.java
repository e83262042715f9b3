// Stand-in for the APM performance monitor SDK (outside code, not served by any registry).
package com.taobao.monitor.impl.processor;

/** Measures one kind of event. */
public interface IProcessor {
}
