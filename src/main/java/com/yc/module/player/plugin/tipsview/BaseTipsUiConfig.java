/*
 * Empty Serializable base class; it adds no fields or methods of its own.
 */
package com.yc.module.player.plugin.tipsview;

import java.io.Serializable;

public class BaseTipsUiConfig implements Serializable {


}
