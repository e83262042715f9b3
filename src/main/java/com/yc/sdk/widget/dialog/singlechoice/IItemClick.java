/*
 * Callback that carries the adapter position of a tapped row to its handler.
 */
package com.yc.sdk.widget.dialog.singlechoice;

public interface IItemClick {
    void onItemClick(int position);
}
