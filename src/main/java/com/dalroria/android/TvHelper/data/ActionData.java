/*
 * Holds one action as two strings, a type and a value.
 */
package com.dalroria.android.TvHelper.data;

public class ActionData {
    public String actionType;
    public String actionValue;
}
