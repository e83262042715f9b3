/*
 * Shows a horizontal strip of small login icons built from a caller-supplied list. Each icon is
 * inflated from the item layout and wired to its item's click listener.
 */
package com.youku.usercenter.passport.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.youku.usercenter.passport.login.R;

import java.util.List;

public class PassportSmallSNSWidget extends LinearLayout {

    private static final String TAG = "YKLogin.SnsSet";

    public PassportSmallSNSWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addSnsWidgetItems(List<SnsWidgetItem> itemList) {
        // A null or empty list adds nothing. Each call appends icons after any already present.
        if (itemList != null && itemList.size() > 0) {
            for (SnsWidgetItem item: itemList) {
                // Inflating with no parent means addView gives the icon this layout's default
                // params.
                ImageView imageView = (ImageView) LayoutInflater.from(getContext()).inflate(R.layout.passport_login_sns_item, null);
                imageView.setImageResource(item.icon);
                imageView.setOnClickListener(item.onClickListener);
                addView(imageView);
            }
        }
    }
}
