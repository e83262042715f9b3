package com.youku.weex;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the screens that show one Weex page. The Weex renderer is not part of this build, so
 * such a screen has no page to show.
 */
public class WXBasePageActivity extends AppCompatActivity {
}
