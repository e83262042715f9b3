package com.ali.user.mobile.register.ui;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Host of the registration pages. The two-step mobile registration page belongs to the login SDK,
 * which is not part of this build: asking for it ends the registration, so the host closes.
 */
public class AliUserRegisterActivity extends AppCompatActivity {

    public void gotoTwoStepMobileRegFragment(Intent intent) {
        finish();
    }
}
