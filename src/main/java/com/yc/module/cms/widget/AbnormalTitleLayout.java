/*
 * Builds the error-state page with a back button that uses the shared back selector and closes the
 * hosting screen when tapped. The context passed in must be an Activity, since it is cast to one
 * and finished on tap.
 */
package com.yc.module.cms.widget;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.yc.sdk.flutter.FlutterDrawables;
import com.yc.module.common.R;
import com.yc.sdk.widget.AbnormalStateView;

public class AbnormalTitleLayout extends AbnormalStateView {
    public AbnormalTitleLayout(Context context) {
        super(context, R.layout.child_abnormal_layout_title);
        Activity activity = (Activity) context;
        View backView = rootView.findViewById(R.id.abnormal_page_back);
		backView.setBackground(FlutterDrawables.getBackButtonSelector(backView.getContext()));
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
    }
}
