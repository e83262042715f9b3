/*
 * fastjson target for the list reply: a code, a status and a total, with each entry giving an
 * ip_id, a name, two images and a show_id.
 */
package com.dalroria.android.Friends;

import java.util.List;

public class FriendsResult {
    public String code;
    public List<DataEntity> data;
    public String status;
    public int total;

    public static class DataEntity {
        public String icon;
        public String index_img;
        public int ip_id;
        public String name;
        public String show_id;
    }
}
