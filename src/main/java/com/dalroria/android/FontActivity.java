/*
 * Shows the font_test layout and looks up its abcd TextView; setContentView must run first,
 * because findViewById searches the inflated layout.
 */
package com.dalroria.android;

import android.os.Bundle;
import android.support.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import android.widget.TextView;

public class FontActivity extends AppCompatActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.font_test);

        TextView view = (TextView) findViewById(R.id.abcd);
    }
}
