package com.youku.share.sdk.shareinterface;

import java.io.Serializable;

/**
 * Pass-code share data that a page's share info may carry; the app reads none of its fields.
 */
public class ShareUPassInfo implements Serializable {
}
