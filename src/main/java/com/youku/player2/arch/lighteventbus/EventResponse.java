/*
 * Empty reply type that ILightEventBus.request returns.
 */
package com.youku.player2.arch.lighteventbus;

public class EventResponse {
}
