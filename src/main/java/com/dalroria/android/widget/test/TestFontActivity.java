/*
 * Activity that only shows the test_font layout and adds no behaviour of its own beyond the
 * standard AppCompatActivity lifecycle.
 */
package com.dalroria.android.widget.test;

import android.os.Bundle;
import android.support.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.dalroria.android.R;

public class TestFontActivity extends AppCompatActivity{

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_font);
    }
}
