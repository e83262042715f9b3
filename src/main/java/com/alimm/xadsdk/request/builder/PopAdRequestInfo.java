package com.alimm.xadsdk.request.builder;

/**
 * Request of a pop (H5) ad; it carries the player fields of PlayerAdRequestInfo only.
 */
public class PopAdRequestInfo extends PlayerAdRequestInfo {
}
