/*
 * Reply of the favourite removal, reusing the add reply's per-video Data type; the list starts
 * empty.
 */
package com.dalroria.android.PlayHistory.NetBeans;

import java.util.ArrayList;
import java.util.List;

public class CollectCancelResult {

    public List<CollectAddResult.Data> data;

    public CollectCancelResult() {
        data = new ArrayList<>();
    }
}
