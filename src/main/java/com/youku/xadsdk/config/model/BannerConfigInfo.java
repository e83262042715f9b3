package com.youku.xadsdk.config.model;

import java.io.Serializable;

/**
 * Banner 广告配置; no setting of it is read yet.
 */
public class BannerConfigInfo implements Serializable {
}
