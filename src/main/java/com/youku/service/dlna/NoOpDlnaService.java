/*
 * Implements IDlna with an empty disconnect, so calling it has no effect.
 */
package com.youku.service.dlna;

public class NoOpDlnaService implements IDlna {
    @Override
    public void disConnectDLNAOrAirPlay() {
    }
}
