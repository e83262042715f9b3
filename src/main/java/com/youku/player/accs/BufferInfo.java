/*
 * Declares no members; PlayerAccsData keeps an array of it in buffer_info.
 */
package com.youku.player.accs;

public class BufferInfo {
}
