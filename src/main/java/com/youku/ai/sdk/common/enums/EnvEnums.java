package com.youku.ai.sdk.common.enums;

/**
 * Server environment of the speech service (EnvConfigEntity). No environment is named by this app's code.
 */
public enum EnvEnums {
}
