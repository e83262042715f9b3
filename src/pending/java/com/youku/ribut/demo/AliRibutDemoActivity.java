/*
 * Shows the demo's start screen and opens ScanActivity when the scan button is tapped.
 */
package com.youku.ribut.demo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.dalroria.android.R;

public class AliRibutDemoActivity extends Activity {


    private Button scanButton;

    private Button connectButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set the layout before initButtons runs, because it looks up both button ids in this
        // layout and casts them to Button.
        setContentView(R.layout.activity_ali_ribut_demo);
        initButtons();
    }

    private void initButtons() {
        scanButton = (Button) findViewById(R.id.ribut_scan_button);
        connectButton = (Button) findViewById(R.id.ribut_connect_button);

        scanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The explicit Intent names ScanActivity directly, so that activity must be
                // declared in the app manifest for this start to work.
                startActivity(new Intent(AliRibutDemoActivity.this,ScanActivity.class));
            }
        });
    }
}
