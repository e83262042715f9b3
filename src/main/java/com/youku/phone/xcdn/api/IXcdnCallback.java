package com.youku.phone.xcdn.api;

import com.youku.phone.xcdnengine.XcdnEngine;

/**
 * Download callback of the xcdn api: gets the task's events (EVENT_FINISH with STATUS_SUCCESS when
 * the file is complete).
 */
public interface IXcdnCallback extends XcdnEngine.Callback {
}
