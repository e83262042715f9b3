package com.dalroria.android.widget.datepicker.test;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import anet.channel.strategy.b;
import com.taobao.chargecenter.AlitelecomTestActivity;
import com.dalroria.android.R;
import com.yunos.startup.AppBootstrap;

/**
 * Test screen whose only button, btn1, opens AlitelecomTestActivity. AppBootstrap.init(this) is
 * called on every onCreate; it does its work only the first time.
 */
public class DatePickerTestActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ds_basic_example_activity);
        b.getIpByHttpDns("r1.media.example");
        AppBootstrap.init(this);

        findViewById(R.id.btn1).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DatePickerTestActivity.this , AlitelecomTestActivity.class);
                startActivity(intent);
            }
        });
    }
}
