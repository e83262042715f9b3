/*
 * Shows the phone registration screen as a full activity with no title bar, using the
 * activity_phone_regist layout.
 */
package com.dalroria.android.User.Activity;

import android.os.Bundle;
import android.view.Window;

import com.dalroria.android.Base.DalroRiaBaseActivity;
import com.dalroria.android.R;

public class PhoneRegistActivity extends DalroRiaBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_regist);
    }
}
