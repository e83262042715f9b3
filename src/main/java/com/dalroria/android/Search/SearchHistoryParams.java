/*
 * Holds the content URI for the search history table, built on the authority that
 * SearchHistoryProvider registers.
 */
package com.dalroria.android.Search;

import android.net.Uri;
import android.provider.BaseColumns;

public class SearchHistoryParams {

    public static final class SearchHistoryColumns implements BaseColumns {
        public static final Uri CONTENT_URI = Uri.parse("content://com.dalroria.android.Search.SearchHistoryProvider/search_history");
    }
}
