/*
 * Holds the drop-down suggestion words that SearchSuggestPostBean parses, each with a title and
 * stream type.
 */
package com.dalroria.android.Search.Beans;

import java.util.ArrayList;

public class SearchSuggestBean {

    public ArrayList<DropWord> dropWords;

    public static class DropWord {
        public String title;
        public String stream_type;

    }
}
