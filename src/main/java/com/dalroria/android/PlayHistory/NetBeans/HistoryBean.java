/*
 * One page of play history: the reply code, status, total as text and the list of items. The data
 * list stays null until something fills it.
 */
package com.dalroria.android.PlayHistory.NetBeans;

import java.util.ArrayList;

public class HistoryBean {
    public String code;
    public String status;
    public String total;
    public ArrayList<HistoryItemBean> data;
}
