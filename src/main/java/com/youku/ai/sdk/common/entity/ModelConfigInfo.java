package com.youku.ai.sdk.common.entity;

import java.io.Serializable;

/**
 * One private model handed over at initialisation (AiInitParams.customizeModel).
 */
public class ModelConfigInfo implements Serializable {
    private static final long serialVersionUID = 1L;
}
