/*
 * Shows the user agreement screen as a full activity with no title bar, using the
 * activity_agreement layout.
 */
package com.dalroria.android.User.Activity;

import android.os.Bundle;
import android.view.Window;

import com.dalroria.android.Base.DalroRiaBaseActivity;
import com.dalroria.android.R;

public class AgreementActivity extends DalroRiaBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Android requires window features to be requested before any content is set, so this call
        // must stay ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement);

    }

}
