// Stand-in for the MegaAbility capability hub SDK (outside code, not served by any registry).
package com.alibaba.ability.callback;

/** Receives an ability call's results. */
public interface IOnCallbackListener {
}
