/*
 * Holder for a RecyclerView row whose whole item view is a TextView, cast once in the constructor
 * and exposed as textView.
 */
package com.dalroria.android.parent.good;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class BabyTagViewHolder extends RecyclerView.ViewHolder {

    public TextView textView;
    public BabyTagViewHolder(View itemView) {
        super(itemView);
        textView = (TextView) itemView;
    }
}
