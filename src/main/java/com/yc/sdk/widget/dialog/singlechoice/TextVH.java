/*
 * View holder that draws one ChoiceItem as a text row, shows the selection through the view's
 * selected state, and sends taps to the adapter.
 */
package com.yc.sdk.widget.dialog.singlechoice;

import android.view.View;
import android.widget.TextView;

import com.yc.sdk.base.adapter.BaseAdapterItem;
import com.yc.sdk.base.adapter.CommonAdapter;
import com.dalroria.android.R;

public class TextVH extends BaseAdapterItem<ChoiceItem> {
    private TextView textView;

    @Override
    public int itemViewId() {
        return R.layout.single_choid_item;
    }

    @Override
    public void afterViewCreated() {
        textView = (TextView) this.findById(R.id.text);
    }

    @Override
    public void bindView(ChoiceItem data, final CommonAdapter adapter) {
        textView.setText(data.text);
        textView.setSelected(data.select);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the row is clicked, not captured at bind time; only a
                // SingleChoiceAdapter receives the tap, and any other adapter ignores it.
                int position = getViewPosition();
                if (adapter instanceof SingleChoiceAdapter) {
                    ((SingleChoiceAdapter) adapter).onItemClick(position);
                }
            }
        });
    }
}
