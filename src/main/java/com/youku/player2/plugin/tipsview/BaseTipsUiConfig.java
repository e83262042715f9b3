package com.youku.player2.plugin.tipsview;

import java.io.Serializable;

/**
 * Base of the UI configs a tip's presenter is given (texts, images, buttons of one tip kind).
 */
public class BaseTipsUiConfig implements Serializable {
}
