// Stand-in for the APM performance monitor SDK (outside code, not served by any registry).
package com.taobao.monitor.procedure;

/** A measured stretch of work (launch, page load, ...). */
public interface IProcedure {
    String topic();
}
