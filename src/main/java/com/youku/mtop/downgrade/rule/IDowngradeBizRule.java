/*
 * Contract for supplying extra native rules from request parameters, and for naming the parameter
 * keys consulted.
 */
package com.youku.mtop.downgrade.rule;

import java.util.List;
import java.util.Map;

public interface IDowngradeBizRule {
    List<String> getExtraNativeRule(Map<String, String> params);
    List<String> getCareParamsForNativeRule();
}
