package com.yc.sdk;

/**
 * Short name for {@link SdkServiceLocator}: the same static service accessors.
 */
public class SdkManager extends SdkServiceLocator {
}
