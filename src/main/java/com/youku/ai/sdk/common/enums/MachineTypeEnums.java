package com.youku.ai.sdk.common.enums;

/**
 * Private machine type handed over at initialisation (AiInitParams). No type is named by this app's code.
 */
public enum MachineTypeEnums {
}
