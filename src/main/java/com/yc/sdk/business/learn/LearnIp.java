/*
 * A scene, an ip and the prompt text shown for it.
 */
package com.yc.sdk.business.learn;

import com.yc.sdk.business.common.dto.base.BaseDTO;

public class LearnIp extends BaseDTO {
    public String scene;
    public String ip;
    public String promptText;
}
