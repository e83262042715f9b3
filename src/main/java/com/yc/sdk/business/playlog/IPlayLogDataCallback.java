/*
 * Receives the result of getPlayLogFull: record lists and an end flag on success, an error
 * otherwise.
 */
package com.yc.sdk.business.playlog;

import java.util.List;

public interface IPlayLogDataCallback {

    void onDataFinishSuccess(String vid, boolean isProjColumn, List recs, List extrasRecs, boolean isEnd);

    void onDataFinishFailure(String error, boolean isFirst);
}
