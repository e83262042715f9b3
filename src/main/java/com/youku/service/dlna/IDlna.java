package com.youku.service.dlna;

/**
 * Implemented by com.youku.service.dlna.NoOpDlnaService.
 */
public interface IDlna {
    void disConnectDLNAOrAirPlay();
}
