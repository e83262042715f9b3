package com.youku.android.homepagemgr;

import android.app.Activity;

/** The home page's navigation entry; the lifecycle code skips it as a first activity. */
public class MainPageNavActivity extends Activity {
}
