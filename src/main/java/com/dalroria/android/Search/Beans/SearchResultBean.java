/*
 * One page of search results as parsed by SearchResultPostBean and SearchResultVideoBean: a total
 * kept as text, a has_policy flag and the list of SearchItem entries.
 */
package com.dalroria.android.Search.Beans;

import java.util.ArrayList;

public class SearchResultBean {

    public String total;
    public int has_policy;
    public ArrayList<SearchItem> result;

    public class SearchItem {
        public String img;
        public String title;
        public String sub_title;
        public String view_count;
        public String stream_type;
        public String vid;
        public String desc;
        /*剧集 ID**/
        public String show_id;
    }

}
