/*
 * Callback that delivers a list of strings once a query finishes.
 */
package com.dalroria.android.Search;

import java.util.ArrayList;

public interface OnSqlDoneListener {

    void onSqlDone(ArrayList<String> results);
}
