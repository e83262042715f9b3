/*
 * Carries the definition code chosen while building the cache definition list.
 */
package com.dalroria.android.playback.widget;

class CacheParams {
    String definitionCode;
}
