package com.youku.ai.sdk.common.enums;

/**
 * Type of an AI task (BaseAiInputParams, TaskEntity). No task type is named by this app's code.
 */
public enum TaskTypeEnums {
}
