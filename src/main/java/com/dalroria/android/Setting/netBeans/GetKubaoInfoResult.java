/*
 * Response model fastjson fills from the info request: a status, a code and a nested data object
 * of display fields.
 */
package com.dalroria.android.Setting.netBeans;

public class GetKubaoInfoResult {

    public String status;
    public String code;
    public KuBaoData data;
    public class KuBaoData {
        public int id;
        public String color_1;
        public String color_2;
        public String title;
        public String url;
        public String comment;
        public String comment_for_pad;
    }
}
