package com.youku.promptcontrol.interfaces;

/**
 * The callback form the page pop layers extend.
 */
public abstract class PromptControlLayerStatusCallbackV2 extends PromptControlLayerStatusCallback {
}
