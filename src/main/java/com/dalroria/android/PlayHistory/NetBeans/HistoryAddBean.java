/*
 * Status and code of a history update reply; toString joins both labelled values into one line.
 */
package com.dalroria.android.PlayHistory.NetBeans;

public class HistoryAddBean {
    public String status;
    public String code;

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(" status : ").append(status);
        sb.append("  code : ").append(code);
        return sb.toString();
    }
}
