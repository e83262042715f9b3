// Stand-in for the crash/perf monitoring SDK's error sampling modes (outside code, not served by any
// registry).
package com.alibaba.ha.bizerrorreporter;

public enum BizErrorSampling {
    All,
    OneTenth,
    OnePercent,
    Zero
}
