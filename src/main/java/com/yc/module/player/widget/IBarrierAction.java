/*
 * Declares a contract for adding, removing, clearing and filtering by integer barrier values.
 */
package com.yc.module.player.widget;

public interface IBarrierAction {
    void addBarrier(int barrier, int affectByBarriers);

    int filterByBarrier(int barrier);

    void removeBarrier(int barrier);

    void clearBarriers();
}
