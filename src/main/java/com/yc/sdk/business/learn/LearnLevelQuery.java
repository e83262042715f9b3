/*
 * The result of a level query: the list of levels and the list of learning ips.
 */
package com.yc.sdk.business.learn;

import com.yc.sdk.business.common.dto.base.BaseDTO;

import java.util.List;

public class LearnLevelQuery extends BaseDTO {

    public List<LearnLevel> levels;
    public List<LearnIp> learnIps;
}
