/*
 * Declares remote item type codes as string constants.
 */
package com.youku.player2.arch.po.remoteitemconfig;

public interface RemoteItemType {
    String TYPE_ZHEN_XIANG = "64";
}
