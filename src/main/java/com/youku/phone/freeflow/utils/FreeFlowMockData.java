package com.youku.phone.freeflow.utils;

import com.youku.phone.freeflow.YKFreeFlowResult;

/** A free-flow result that debugging puts in place of the real one; null when none is set. */
public class FreeFlowMockData {
    private static volatile YKFreeFlowResult sMockResult;

    public static YKFreeFlowResult getMockResult() {
        return sMockResult;
    }
}
