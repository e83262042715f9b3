package com.dalroria.android.theme;

import android.os.Bundle;
import android.view.Window;

import com.dalroria.android.Base.DalroRiaBaseActivity;

/**
 * The theme switch page (jump target "theme"): hosts ThemeFragment, tag "fragment_theme", in the
 * window's content; the fragment's back button finishes it.
 */
public class ThemeActivity extends DalroRiaBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new ThemeFragment(), "fragment_theme")
                    .commit();
        }
    }
}
