/*
 * Delivers a rerank result: a list of strings for the new order together with the ranked data
 * objects.
 */
package com.youku.behaviorsdk.algocall;

import java.util.List;

public interface RankResultCallback {
    void onRanked(List<String> newOriOrder, List<Object> rankedData);
}
