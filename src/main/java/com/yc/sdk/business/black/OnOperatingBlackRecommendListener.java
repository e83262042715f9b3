/*
 * Callback that receives one success flag when a list operation finishes.
 */
package com.yc.sdk.business.black;

public interface OnOperatingBlackRecommendListener{
    void onOperatingResult(boolean isSuccess);
}
