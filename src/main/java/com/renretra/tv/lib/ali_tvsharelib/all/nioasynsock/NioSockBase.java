/*
 * Empty abstract base with no members, extended by the marker classes.
 */
package com.renretra.tv.lib.ali_tvsharelib.all.nioasynsock;

abstract class NioSockBase {
}
