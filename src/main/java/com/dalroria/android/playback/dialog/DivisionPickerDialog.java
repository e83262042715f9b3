/*
 * Shows a MapFilterPickerView filled with the division list, on top of BaseDialogFragment. Both
 * build paths inflate the same layout, find the picker, load the divisions into it and pass the
 * done and cancel views to setButtonListeners, so type 0 and type 1 differ only in who owns the
 * window.
 */
package com.dalroria.android.playback.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.sdk.business.learn.LearnNode;
import com.yc.sdk.widget.picker.datepicker.MapFilterPickerView;
import com.yc.sdk.widget.pickview.PickerViewContentDialog;
import com.dalroria.android.R;

import java.util.List;

public class DivisionPickerDialog extends BaseDialogFragment {
    private static transient IpChange $ipChange;
    private MapFilterPickerView pickerView;
    /**
     * Static, so every instance reads the same list. updateDivisions passes whatever the list
     * holds at build time.
     */
    private static List<LearnNode> mDivisionList;

    @Override
    protected Dialog createDialog(final Bundle savedInstanceState) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "12202")){
            return (Dialog) change.ipc$dispatch("12202", new Object[]{this, savedInstanceState});
        }
        PickerViewContentDialog dialog = new PickerViewContentDialog(getActivity());
        // The picker must be found before updateDivisions runs, because that method dereferences
        // pickerView.
        dialog.setContentView(R.layout.child_dialog_division_picker);
        pickerView = (MapFilterPickerView) dialog.findViewById(R.id.divisionPicker);
        updateDivisions();
        // The done id comes from this app's R, while the cancel id comes from the player module's
        // R. Both must exist in child_dialog_division_picker.
        setButtonListeners(dialog.findViewById(R.id.done), dialog.findViewById(com.yc.module.player.R.id.cancel));
        return dialog;
    }

    @Override
    protected View createDialogView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "12211")){
            return (View) change.ipc$dispatch("12211", new Object[]{this, inflater, container, savedInstanceState});
        }
        // attachToRoot is false because the DialogFragment adds the returned view to its dialog
        // itself.
        View root=inflater.inflate(R.layout.child_dialog_division_picker, container, false);
        pickerView = (MapFilterPickerView) root.findViewById(R.id.divisionPicker);
        updateDivisions();
        setButtonListeners(root.findViewById(R.id.done), root.findViewById(com.yc.module.player.R.id.cancel));
        return root;
    }


    /**
     * Requires pickerView to be set already. Both builders ensure this by calling here right after
     * findViewById.
     */
    private void updateDivisions() {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "12255")){
            change.ipc$dispatch("12255", new Object[]{this});
            return;
        }
        pickerView.setDivisions(mDivisionList);
    }

}
