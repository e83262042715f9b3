/*
 * Callback for a tapped tab, given the tab's adapter position.
 */
package com.dalroria.android.Classify.adapter;

public interface OnTabClickListener {

    void onTabClick(int position);
}
