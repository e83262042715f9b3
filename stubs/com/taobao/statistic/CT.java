// Stand-in for the old analytics SDK's control-type enum (outside code, not served by any registry); no
// caller names a constant, so it declares none.
package com.taobao.statistic;

public enum CT {
}
