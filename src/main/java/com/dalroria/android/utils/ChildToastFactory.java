/*
 * Builds the app's long-duration toasts. A single shared factory inflates the child_toast_text
 * layout, puts the message in its text view and wraps it in a DefaultToast.
 */
package com.dalroria.android.Utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.draralor.toast.DefaultToast;
import com.draralor.toast.ToastFactory;
import com.draralor.utils.Util;
import com.dalroria.android.R;

public class ChildToastFactory extends ToastFactory {
	private static ToastFactory instance;

    private ChildToastFactory(Context context){
        super(context);
    }

    /**
     * The first caller's context is kept for every later call, and contexts passed afterwards are
     * ignored.
     */
    public static ToastFactory getInstance(Context context){
        if(instance == null){
            instance = new ChildToastFactory(context);
        }
        return  instance;
    }

	@Override
	public DefaultToast createToast(String message) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.child_toast_text, null);
		TextView contentTV = (TextView) view.findViewById(R.id.content_ctv);
		contentTV.setText(message);

		DefaultToast toast = new DefaultToast(context);
		toast.setView(view);
		toast.setDuration (Toast.LENGTH_LONG);
		// Keeps DefaultToast's starting gravity and sets only a y offset. Utils later replaces
		// this with CENTER.
		toast.setGravity(toast.getGravity(), 0, Util.dpToPx(32.0F));
		return toast;
	}

}
