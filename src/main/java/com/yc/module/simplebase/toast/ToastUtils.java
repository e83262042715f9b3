/*
 * Builds toasts whose content is the shared custom layout instead of the default system view.
 */
package com.yc.module.simplebase.toast;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.yc.module.common.R;

/**
 * toast工具类
 */

public class ToastUtils {

    /**
     * 生成自定义布局的 toast
     */
    public static Toast makeText(@NonNull Context context, @NonNull CharSequence text, int duration) {
        Toast result = new Toast(context);
        LayoutInflater inflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null root, so the layout's own root layout parameters are not applied.
        final View v = inflate.inflate(R.layout.child_common_toast_layout, null);
        TextView tv = (TextView) v.findViewById(R.id.tvMessage);
        tv.setText(text);

        result.setView(v);
        // The duration is passed through unchanged, and the toast is returned without being shown;
        // the caller must call show().
        result.setDuration(duration);

        return result;
    }

}
