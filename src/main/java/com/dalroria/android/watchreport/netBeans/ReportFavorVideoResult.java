/*
 * Parsed reply of ReportFavorVideoBean: a list of entries, each a vid with its code and status.
 */
package com.dalroria.android.watchreport.netBeans;

import java.util.ArrayList;
import java.util.List;

public class ReportFavorVideoResult {

    public List<Data> data = new ArrayList<Data>();

    public class Data {
        public String vid;
        public String code;
        public String status;
    }
}
