/*
 * Bottom dialog whose fixed shell layout holds a ViewStub, and setContentView inflates the
 * caller's layout into that stub.
 */
package com.yc.sdk.widget.pickview;

import android.content.Context;
import android.view.ViewStub;

import com.dalroria.android.R;

public class PickerViewContentDialog extends BottomFullWidthDialog {

    public PickerViewContentDialog(Context context) {
        // A ratio of 0 makes the window height wrap its content.
        super(context, 0);
        super.setContentView(R.layout.child_top_defaults_view_pickerview_dialog);
    }

    @Override
    public void setContentView(int layoutResID) {
        ViewStub vs = (ViewStub) findViewById(R.id.content);
        vs.setLayoutResource(layoutResID);
        vs.inflate();
    }
}
