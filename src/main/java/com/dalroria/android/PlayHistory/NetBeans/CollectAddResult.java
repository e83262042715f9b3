/*
 * Reply of the favourite add call, with one Data entry per video holding its code, status and
 * favor_status. The list starts empty rather than null.
 */
package com.dalroria.android.PlayHistory.NetBeans;

import java.util.ArrayList;
import java.util.List;

public class CollectAddResult {

    public List<Data> data;

    public CollectAddResult() {
        data = new ArrayList<>();
    }

    public class Data {
        public String vid;
        public String code;
        public String status;
        public int favor_status;
    }
}
