/*
 * Lets the user pick one LearnNode in an IpSelectPickerView and reports the picked node's imgUrl
 * to an IpSelectCallback. setData and setCallback belong before the first show. onCreate builds
 * the picker, gives it the current list and preselects the first entry, and a list set afterwards
 * only replaces the field, not what the picker shows. The confirm button reports the selection and
 * dismisses, while the close icon only dismisses.
 */
package com.dalroria.android.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.sdk.business.learn.LearnNode;
import com.yc.sdk.widget.dialog.ChildCompatDialog;
import com.youku.arch.v3.util.ColorUtil;
import com.youku.arch.v3.util.DensityUtil2;
import com.dalroria.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 *  ip dialog
 */

public class IpSelectDialog extends ChildCompatDialog implements View.OnClickListener {
    private static transient IpChange $ipChange;

    /**
     * Kept so init can build the picker with it.
     */
    private Context mContext;
    /**
     * Starts as an empty list so init can test isEmpty even when setData was never called; setData
     * replaces the reference with the caller's list.
     */
    private List<LearnNode> data = new ArrayList<>();
    private IpSelectPickerView pickerView;
    private FrameLayout pickerContainer;

    public void setCallback(IpSelectCallback callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27575")) {
            change.ipc$dispatch("27575", new Object[]{
                    IpSelectDialog.this ,
                    callback
            });
        } else {

            this.callback = callback;
        }
    }

    public interface IpSelectCallback {
        void onSelect(String ip);
    }

    /**
     * Called from the confirm handler with the selected node's imgUrl.
     */
    private IpSelectCallback callback;

    public void setData(List<LearnNode> d) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27573")) {
            change.ipc$dispatch("27573", new Object[]{
                    IpSelectDialog.this ,
                    d
            });
        } else

        {
            data = d;
        }
    }

    public IpSelectDialog(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27571")) {
            change.ipc$dispatch("27571", new Object[]{
                    IpSelectDialog.this,
                    savedInstanceState
            });
        } else {

            super.onCreate(savedInstanceState);
            setContentView(R.layout.ip_select_dialog);
            findViewById(R.id.word_ok).setOnClickListener(new View.OnClickListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onClick(View v) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "26777")) {
                        change.ipc$dispatch("26777", new Object[]{
                                this ,
                                v
                        });
                    } else {
                        // Takes whatever the picker currently reports as selected and passes on
                        // only its imgUrl field.
                        LearnNode node = pickerView.getSelectedItem();
                        callback.onSelect(node.imgUrl);

                        // Dismisses only after the callback has returned.
                        dismiss();
                    }
                }
            });
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            // Must follow setContentView, since init finds the picker container and the close icon
            // in that layout.
            init();
        }
    }

    private void init() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27567")) {
            change.ipc$dispatch("27567", new Object[]{
                    IpSelectDialog.this
            });
        } else {

            pickerContainer = findViewById(R.id.ip_select_picker_view);
            pickerView = new IpSelectPickerView(mContext);
            // The picker fills the container's width at a fixed height of 39dp converted to
            // pixels.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, DensityUtil2.dp2px(39.0F));
            pickerContainer.addView(pickerView, params);
            // Two colours are parsed from hex strings and three dp sizes are converted to pixels;
            // how each one is drawn is up to IpSelectDivider.
            IpSelectDivider decoration = new IpSelectDivider(
                    ColorUtil.parseColor("#99E5F6FF"),
                    ColorUtil.parseColor("#ffD0E8F4"),
                    DensityUtil2.dp2px(23.0F),
                    DensityUtil2.dp2px(1.0F),
                    DensityUtil2.dp2px(7.0F));
            pickerView.addItemDecoration(decoration);
            // Routes the close icon to this dialog's own onClick.
            findViewById(R.id.iv_dialog_close).setOnClickListener(this);

            pickerView.setData(data);
            // The first node is preselected only when the list is non-empty, and only after the
            // picker has received the data.
            if (!data.isEmpty()) {
                pickerView.selectedItem(data.get(0));
            }
            setOnDismissListener(new OnDismissListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onDismiss(DialogInterface dialog) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "26843")) {
                        change.ipc$dispatch("26843", new Object[]{
                                this ,
                                dialog
                        });
                    }
                }
            });
            updateData();
        }
    }

    @Override
    public void onClick(View v) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27569")) {
            change.ipc$dispatch("27569", new Object[]{
                    IpSelectDialog.this ,
                    v
            });
        } else {

            // Checks the id because onClick is the dialog's single View.OnClickListener entry
            // point; of the shown views, only the close icon is wired to it.
            if (v.getId() == R.id.iv_dialog_close) {
                dismiss();
            }
        }
    }

    private void updateData() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27577")) {
            change.ipc$dispatch("27577", new Object[]{
                    IpSelectDialog.this
            });
        }
    }
}
