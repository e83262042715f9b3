/*
 * Read-only view of an item's ids, operation types and extra info string.
 */
package com.youku.oneadsdk.model.interfaces;

import java.util.List;

public interface ITaobaoInfoFilter {
    String getItemId();

    List<String> getOpType();

    String getShopId();

    String getSkuId();

    String getExtInfoString();
}
