/*
 * Receives the turn direction and the accumulated Z-axis angle in degrees.
 */
package com.youku.xadsdk.bootad.view.template.vote;

public interface ITurnPKInteractiveCallback {
    void onLeft(float degree);
    void onRight(float degree);
}
