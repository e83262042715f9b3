/*
 * Up to four feature key and value string pairs, held as numbered field pairs rather than a
 * collection.
 */
package com.yc.sdk.business.learn;

import com.yc.sdk.business.common.dto.base.BaseDTO;

public class LearnLevelExt extends BaseDTO {
    public String featureKey1;
    public String featureValue1;
    public String featureKey2;
    public String featureValue2;
    public String featureKey3;
    public String featureValue3;
    public String featureKey4;
    public String featureValue4;
}
