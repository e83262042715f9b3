package com.youku.ai.sdk.common.entity;

import java.io.Serializable;

/**
 * One private biz class handed over at initialisation (AiInitParams.customizeBiz).
 */
public class BizInterfaceConfigInfo implements Serializable {
    private static final long serialVersionUID = 1L;
}
