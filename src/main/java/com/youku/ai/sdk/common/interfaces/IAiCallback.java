package com.youku.ai.sdk.common.interfaces;

/**
 * Callback of an AI task (TaskEntity); this app's code calls none of its methods.
 */
public interface IAiCallback {
}
