package com.youku.phone.freeflow;

/** The free-flow SDK's entry under the name the player uses: {@link FreeFlowApi}. */
public class FreeFlowManager {

    public static FreeFlowApi getInstance() {
        return FreeFlowApi.getInstance();
    }
}
