/*
 * Public, memberless subclass of NioSockBase; it adds nothing.
 */
package com.renretra.tv.lib.ali_tvsharelib.all.nioasynsock;

public class NioSockMarkerTwo extends NioSockBase {
}
