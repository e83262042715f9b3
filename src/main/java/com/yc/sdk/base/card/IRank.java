/*
 * Exposes the entity id of a ranked item.
 */
package com.yc.sdk.base.card;

public interface IRank {
    String getEntityId();
}
