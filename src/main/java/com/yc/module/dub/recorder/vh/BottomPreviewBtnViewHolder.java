/*
 * Shows the bottom "make" button of the dub recorder list, bound to a WorkStatistics item. The
 * button becomes active only once the done count equals the total. A click is forwarded to the
 * hosting context when that context implements OnDubRecorderItemListener, and the no-score label
 * is shown only for works that are not video works.
 */
package com.yc.module.dub.recorder.vh;

import android.view.View;
import android.widget.TextView;

import com.yc.module.common.R;
import com.yc.module.dub.dto.WorkStatistics;
import com.yc.module.dub.recorder.callback.OnDubRecorderItemListener;
import com.yc.sdk.base.adapter.BaseAdapterItem;
import com.yc.sdk.base.adapter.CommonAdapter;
import com.yc.sdk.widget.ChildTextView;

public class BottomPreviewBtnViewHolder extends BaseAdapterItem<WorkStatistics> {
    private TextView makeBtn;
    private ChildTextView ctvNoscore;

    @Override
    protected int itemViewId() {
        return R.layout.child_dub_item_bottom_preview;
    }

    @Override
    protected void afterViewCreated() {
        makeBtn = (TextView) findById(R.id.makeBtn);
        makeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the context does not implement the listener, the click does nothing.
                if(getContext() instanceof OnDubRecorderItemListener) {
                    ((OnDubRecorderItemListener)getContext()).clickMake();
                }
            }
        });
        ctvNoscore = (ChildTextView) findById(R.id.ctvNoscore);
    }

    @Override
    protected void bindView(WorkStatistics data, CommonAdapter adapter) {
        // With rangeX 5 and total 5 the button is enabled and shows the preview text; with 3 of 5
        // it is disabled and the formatted text shows both counts.
        if(data.rangeX == data.total){
            makeBtn.setEnabled(true);
            makeBtn.setText(R.string.dub_preview_project);
            makeBtn.setTextColor(0xffffffff);
            makeBtn.setBackgroundResource(R.drawable.child_dub_long_btn_bg);
        }else{
            makeBtn.setEnabled(false);
            makeBtn.setText(context.getString(R.string.dub_make_btn_txt, data.rangeX, data.total));
            makeBtn.setBackgroundResource(R.drawable.child_dub_long_btn_bg_disable);
        }

        if(data.videoWork){
            // INVISIBLE rather than GONE keeps the label's space, so the layout does not shift.
            ctvNoscore.setVisibility(View.INVISIBLE);
        }else{
            ctvNoscore.setVisibility(View.VISIBLE);
        }
    }

}
