/*
 * One row of the user-id suggestion list. It shows a single string in a TextView and reports a tap
 * to the listener along with the text on screen. The view is looked up in initView, and bindData
 * then fills in the text.
 */
package com.dalroria.android.User.Adapter;

import android.view.View;
import android.widget.TextView;

import com.dalroria.android.Adapter.BaseHolder;
import com.dalroria.android.Adapter.BaseItemInfo;
import com.dalroria.android.R;
import com.dalroria.android.Search.OnRecyclerViewItemClickListener;

import java.util.List;

public class LoginHolder extends BaseHolder<String> {

    public TextView textView;
    public OnRecyclerViewItemClickListener clickListener;

    public LoginHolder(View itemView, OnRecyclerViewItemClickListener listener) {
        super(itemView);
        this.clickListener = listener;
    }

    @Override
    public void initView() {
        // The row layout must contain a TextView with id text, or the cast and the listener setup
        // below fail.
        textView= (TextView) rootView.findViewById(R.id.text);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener, taps do nothing.
                if(clickListener != null){
                    // Passes the text currently shown, which is the last value given to bindData,
                    // rather than a position or a model object.
                    clickListener.onItemClick(textView, textView.getText().toString());
                }
            }
        });
    }

    @Override
    public void bindData(String data) {
        textView.setText(data);
    }

    @Override
    public List<BaseItemInfo> getDataList() {
        return null;
    }

    @Override
    public String getContentId() {
        return null;
    }
}
