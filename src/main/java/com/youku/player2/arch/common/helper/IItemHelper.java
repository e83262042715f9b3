/*
 * Contract for reporting item selection and managing the listeners told about it.
 */
package com.youku.player2.arch.common.helper;

public interface IItemHelper {

    void onItemSelected(Object item, int position);

    void addItemSelectedListener(OnItemSelectedListener listener);

    void removeItemSelectedListener(OnItemSelectedListener listener);

    void removeAllListener();

    interface OnItemSelectedListener {

        void onItemSelected(Object item, int position);
    }

}
