/*
 * Wraps a platform toast in a custom inflated layout that shows the message centred on screen.
 * configure must run before show, because show hands the stored toast to a utility. The image view
 * is looked up but never filled in here.
 */
package com.youku.resource.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.dalroria.android.R;

public class YkToast {

    private TextView textView;
    private TUrlImageView imageView;
    private Toast toast;

    public YkToast() {
    }

    /**
     * Returns this so calls can be chained; calling it again replaces the stored toast and views.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public YkToast configure(Context context, CharSequence message, int duration) {
        toast = Toast.makeText(context, message, duration);
        View view = LayoutInflater.from(context).inflate(R.layout.resource_yk_toast, null);
        textView = (TextView)view.findViewById(R.id.yk_toast_text);
        textView.setText(message);
        imageView = (TUrlImageView)view.findViewById(R.id.yk_toast_img);
        toast.setView(view);
        toast.setGravity(Gravity.CENTER, 0, 0);
        return this;
    }

    public void show() {
            com.youku.utils.ToastUtils.show(toast);
    }

}
