/*
 * Adds a boolean checked-index-changed query on top of the per-category preload query.
 */
package com.youku.arch.page;

public interface IHomeContainerV3 extends IHomeContainerV2{
    boolean isCheckedIndexChanged();
}
