/*
 * Shows a full-screen dialog with a three-level MapFilterPickerView and confirm and cancel
 * buttons. newInstance stores the division list and the preselected level, ip and phase ids in
 * static fields, and the listener on the instance. onViewCreated fills the picker, preselects
 * those ids and wires the buttons. Each time the picker reports a selection, confirm is dimmed and
 * disabled if the third node is locked, and re-enabled otherwise. Both buttons report to the
 * MapActionListener, which can call getSelectedDivision, and the dialog dismisses only when a
 * listener is set.
 */
package com.dalroria.android.playback.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.sdk.business.learn.LearnNode;
import com.yc.sdk.widget.picker.datepicker.MapFilterPickerView;
import com.yc.sdk.widget.pickview.Division;
import com.dalroria.android.R;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

public class PickerDialogFragment extends DialogFragment {
    private static transient IpChange $ipChange;

    /**
     * The selection state is static and is set by newInstance, so instances share the latest
     * values. The listener belongs to the instance newInstance returns.
     */
    protected MapActionListener mActionListener;
    private static List<LearnNode> mDivisionList;
    /**
     * Set in onViewCreated. getSelectedDivision dereferences it, so that method works only once
     * the view exists.
     */
    private MapFilterPickerView mapFilterPickerView;
    private static long mLevelId;
    private static long mIpId;
    private static long mPhaseId;
    /**
     * Assigned in onViewCreated after the selection listener is registered. That listener reads
     * this field on each selection to toggle the button.
     */
    private  View confirm;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "12478")){
            change.ipc$dispatch("12478", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        setStyle(0, R.style.FullSreenDialogTheme);
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "12483")){
            return (View) change.ipc$dispatch("12483", new Object[]{this, inflater, container, savedInstanceState});
        }
        Dialog dialog = getDialog();
        getActivity().getWindow();
        // Requested before the view is placed in the dialog, because window features must precede
        // content.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The cutout mode field exists only from API 28. On older versions the window keeps its
        // default cutout handling.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Window window1 = getDialog().getWindow();
            WindowManager.LayoutParams lp = window1.getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            window1.setAttributes(lp);
        }
        return inflater.inflate(R.layout.child_map_dialog_layout, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "12604")){
            change.ipc$dispatch("12604", new Object[]{this, view, savedInstanceState});
            return;
        }
        mapFilterPickerView = (MapFilterPickerView) view.findViewById(R.id.divisionPicker);
        mapFilterPickerView.setDivisions(mDivisionList);
        // The argument order is level, ip, phase, whereas newInstance takes levelId, phaseId,
        // ipId. Keep the two in step when editing either one.
        mapFilterPickerView.selectedItem(mLevelId, mIpId, mPhaseId);
        mapFilterPickerView.setOnDateSelectedListener(new Function3<LearnNode, LearnNode, LearnNode, Unit>() {
            private static transient IpChange $ipChange;

            @Override
            public Unit invoke(LearnNode learnNode, LearnNode learnNode2, LearnNode learnNode3) {
                return onDateSelected(learnNode, learnNode2, learnNode3);
            }

            // Locked nodes disable the confirm button
            public Unit onDateSelected(LearnNode learnNode, LearnNode learnNode2, LearnNode learnNode3) {
                IpChange change1 = $ipChange;
                if(AndroidInstantRuntime.support(change1, "11985")){
                    return (Unit) change1.ipc$dispatch("11985", new Object[]{this, learnNode, learnNode2, learnNode3});
                }
                // Only the third node's locking flag is checked; the first two nodes do not affect
                // the button.
                if(learnNode3.locking){
                    // Half alpha plus a null listener makes taps on confirm do nothing until an
                    // unlocked node is selected.
                    confirm.setAlpha(.5f);
                    confirm.setOnClickListener(null);
                }else {
                    confirm.setAlpha(1f);
                    // Restores the same behaviour as the initial listener set further down.
                    confirm.setOnClickListener(new View.OnClickListener() {
                        private static transient IpChange $ipChange;

                        @Override
                        public void onClick(View v) {
                            IpChange change = $ipChange;
                            if(AndroidInstantRuntime.support(change, "12260")){
                                change.ipc$dispatch("12260", new Object[]{this, v});
                                return;
                            }
                            // With no listener, the tap is ignored and the dialog stays open.
                            if(mActionListener!=null){
                                mActionListener.onDoneClick(PickerDialogFragment.this);
                                PickerDialogFragment.this.dismiss();
                            }
                        }
                    });
                }
                return null;
            }
        });

        // Confirm starts enabled even if the preselected node is locked; only a later selection
        // event can disable it.
        confirm = view.findViewById(R.id.child_map_ok);
        confirm.setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange change = $ipChange;
                if(AndroidInstantRuntime.support(change, "12292")){
                    change.ipc$dispatch("12292", new Object[]{this, v});
                    return;
                }
                if(mActionListener!=null){
                    mActionListener.onDoneClick(PickerDialogFragment.this);
                    PickerDialogFragment.this.dismiss();
                }
            }
        });

        // Cancel also needs a listener to close the dialog; with none, tapping it does nothing.
        view.findViewById(R.id.child_map_cancel).setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange change = $ipChange;
                if(AndroidInstantRuntime.support(change, "12609")){
                    change.ipc$dispatch("12609", new Object[]{this, v});
                    return;
                }
                if(mActionListener!=null){
                    mActionListener.onCancelClick(PickerDialogFragment.this);
                    PickerDialogFragment.this.dismiss();
                }
            }
        });

    }

    /**
     * The static fields are overwritten on every call. An instance that already exists picks up
     * the new list and ids the next time its view is created.
     */
    public static PickerDialogFragment newInstance(int type, MapActionListener actionListener, List<LearnNode> divisionList, long levelId, long phaseId, long ipId) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "12468")){
            return (PickerDialogFragment) change.ipc$dispatch("12468", new Object[]{type, actionListener, divisionList, levelId, phaseId, ipId});
        }
        PickerDialogFragment pickerDialogFragment = new PickerDialogFragment();
        mDivisionList = divisionList;
        pickerDialogFragment.mActionListener = actionListener;
        mLevelId = levelId;
        mPhaseId = phaseId;
        mIpId = ipId;
        return pickerDialogFragment;
    }

    public Division getSelectedDivision() {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "12462")){
            return (Division) change.ipc$dispatch("12462", new Object[]{this});
        }
        // Returns the day picker's current item. Call this only after onViewCreated, for example
        // from inside onDoneClick.
        return mapFilterPickerView.getDayPickerView().getSelectedItem();
    }
}
