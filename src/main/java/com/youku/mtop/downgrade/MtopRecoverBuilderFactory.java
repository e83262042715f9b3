package com.youku.mtop.downgrade;

import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.intf.Mtop;

/**
 * A factory to create MtopRecoverBuilder
 */
public class MtopRecoverBuilderFactory {
    /**
     * Create a MtopRecoverBuilder
     */
    public static MtopRecoverBuilder createBuilder(Mtop mtop, MtopRequest request, String ttid) {
        // Each call returns a new builder; nothing is cached or shared between calls.
        return new MtopRecoverBuilder(mtop, request, ttid);
    }
}
