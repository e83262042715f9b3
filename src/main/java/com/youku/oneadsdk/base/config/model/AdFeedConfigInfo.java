/*
 * A distinct type with exactly the members of AdCloudConfigInfo, adding none.
 */
package com.youku.oneadsdk.base.config.model;

public class AdFeedConfigInfo extends AdCloudConfigInfo {
}
