package com.youku.ai.sdk.common.interfaces;

/**
 * Result listener of an AI task (TaskEntity, ListenerParams); this app's code calls none of its methods.
 */
public interface IAiListener {
}
