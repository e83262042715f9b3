/*
 * Holds a single ArpTable instance with explicit create and destroy steps; create asserts that no
 * instance exists yet.
 */
package com.renretra.tv.lib.ali_tvsharelib.all.arp;

import com.renretra.tv.lib.ali_tvsharelib.all.utils.AssertEx;

/**
 * <pre>
 * Address resolution protocol table
 */
public class ArpTable {
    /**
     * singleton
     */
    private static ArpTable inst = null;
    
    /**
     * ===================== lifecycle
     */
    public static void create() {
        AssertEx.check(null == inst);
        inst = new ArpTable();
    }
    public static void destroy() {
        if (null != inst) {
            ArpTable dyingInst = inst;
            // The static reference is cleared before release runs, so the instance is no longer
            // reachable while it is being released.
            inst = null;
            dyingInst.release();
        }
    }
    
    private ArpTable() {}
    
    private void release() {

    }
}
