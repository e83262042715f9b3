// Stand-in for the Phenix image loading SDK (outside code, not served by any registry).
package com.taobao.phenix.compat;

/** Supplies the loader's disk caches; images are kept in memory only here. */
public class d_2 {
}
