/*
 * Shows a dialog with no title and a transparent background that holds a date picker, and reports
 * the picked date when the dialog closes. A caller registers a DateSetListener with
 * setOnDateSetListener before showing it. onCreateView inflates the layout and binds the picker.
 * onDismiss then reads the picker's selection and passes year, month and day to the listener.
 */
package com.dalroria.android.management;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.yc.foundation.util.Logger2;
import com.dalroria.android.R;
import com.dalroria.android.management.iosstyledatepicker.IosStyleDatePicker;

public class BabyInfoDateFragment extends AppCompatDialogFragment {

    /**
     * 选择日期datepicker
     */
    private IosStyleDatePicker datePicker;
    /**
     * 生日日期选择回调
     */
    private DateSetListener dateSetListener;
    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        // The title feature must be requested before the dialog's content is set, which happens
        // after onCreateView returns.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = dialog.getWindow();
        assert window != null;
        // The transparent background and zero decor padding let the layout's own shape reach the
        // window edges.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.getDecorView().setPadding(0, 0, 0, 0);
        Logger2.e("babyInfoEdit onCreateView");
        View root = inflater.inflate(getLayoutId(), container);
        bindViews(root);
        return root;
    }

    public void setOnDateSetListener(DateSetListener dateSetListener) {
        this.dateSetListener = dateSetListener;
    }

    private void bindViews(View root) {
        datePicker = (IosStyleDatePicker) root.findViewById(R.id.date_picker);
    }

    @Override
    public void onDismiss(final DialogInterface dialog) {
        super.onDismiss(dialog);
        if (datePicker != null) {
            // The selection is read on every dismissal, whatever closed the dialog. It is reported
            // only if a listener is set and the picker returns exactly three values, in year,
            // month, day order.
            int[] date = datePicker.getSelectedDate();
            if (dateSetListener != null && date != null && date.length == 3) {
                dateSetListener.onDateSet(date[0], date[1], date[2]);
            }
        }
    }

    private int getLayoutId() {
        return R.layout.fragment_custom_date;
    }

    public interface DateSetListener {

        public void onDateSet(int year, int month, int day);

    }

}
