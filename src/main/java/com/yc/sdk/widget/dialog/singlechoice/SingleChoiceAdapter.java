/*
 * Adapter for the single-choice list that holds the owning dialog and forwards each row tap to it,
 * so TextVH can reach the dialog through the adapter it is bound with.
 */
package com.yc.sdk.widget.dialog.singlechoice;

import android.content.Context;

import com.yc.sdk.base.adapter.CommonAdapter;
import com.yc.sdk.base.adapter.ViewTypeMapper;

public class SingleChoiceAdapter extends CommonAdapter implements IItemClick {
    private SingleChoiceDialog dialog;

    public SingleChoiceAdapter(Context context, ViewTypeMapper mapper, SingleChoiceDialog dialog) {
        super(context, mapper);
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(int position) {
        dialog.onItemClick(position);
    }
}
