/*
 * Dialog that shows a list of ChoiceItem rows in a vertical RecyclerView and reports which row was
 * tapped. The list must be given through setList before the dialog is created, because
 * initRecyclerView passes it to the adapter only once; later setList calls change only the field.
 * Row taps go from TextVH through SingleChoiceAdapter to onItemClick, which closes the dialog and
 * then notifies the Listener.
 */
package com.yc.sdk.widget.dialog.singlechoice;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yc.foundation.framework.ILayoutRes;
import com.yc.foundation.util.Logger2;
import com.yc.sdk.base.adapter.CommonAdapter;
import com.yc.sdk.base.adapter.SingleTypeMapper;
import com.yc.sdk.widget.dialog.ChildAlertDialog;
import com.dalroria.android.R;

import java.util.List;

public class SingleChoiceDialog extends ChildAlertDialog implements ILayoutRes, IItemClick {

    /**
     * Receives the adapter position of the chosen row, called after dismiss has been requested.
     */
    public interface Listener {
        void onItemSelect(int position);
    }

    private CommonAdapter commonAdapter;
    private RecyclerView recyclerView;
    private Listener listener;
    private List<ChoiceItem> list;
    private int scrollPosition;

    protected SingleChoiceDialog() {
        super(null);
    }

    public void setList(List<ChoiceItem> list) {
        this.list = list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutRes());
        Logger2.debug("SingleChoiceDialog", "onCreate " + hashCode());
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        initRecyclerView();
        // The scroll is posted so it runs after onCreate returns, when the RecyclerView already
        // has its layout manager and adapter; a zero position is skipped because the list starts
        // at the top.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                if (scrollPosition != 0) {
                    Logger2.debug("SingleChoiceDialog", "scrollToPosition " + scrollPosition);
                    recyclerView.scrollToPosition(scrollPosition);
                }
            }
        });
    }

    private void initRecyclerView() {
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        commonAdapter = new SingleChoiceAdapter(getContext(), new SingleTypeMapper<>(TextVH.class), this);
        recyclerView.setAdapter(commonAdapter);
        // The list is handed over after setAdapter; if setList was never called, the field is
        // still null here.
        commonAdapter.setList(list);
        DividerItemDecoration divider = new DividerItemDecoration(recyclerView.getContext(), DividerItemDecoration.VERTICAL);
        divider.setDrawable(new ColorDrawable(ContextCompat.getColor(getContext(), R.color.dialog_single_choice_divide)));
        recyclerView.addItemDecoration(divider);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.child_dialog_single_choice;
    }

    @Override
    public void onItemClick(int position) {
        // The dialog is dismissed before the listener runs; with a null listener, a tap only
        // closes the dialog.
        dismiss();
        if (listener != null) {
            listener.onItemSelect(position);
        }
    }
}
