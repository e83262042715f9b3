package com.yunos.tvhelper.ui.trunk.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.Preconditions;
import com.yunos.tvhelper.ui.api.UiApiDef;
import com.yunos.tvhelper.ui.app.activity.BaseActivity;
import com.yunos.tvhelper.ui.trunk.booster.ProjBoosterFragment;

public class ProjBoosterActivity extends BaseActivity {
    public static void startWithParam(Activity caller, String param) {
        Preconditions.checkArgument(caller != null);

        Uri uri = new Uri.Builder().scheme("videoapp").authority("multiscreen")
                .appendPath("proj_booster").appendQueryParameter("param", param)
                .build();

        caller.startActivity(new Intent("android.intent.action.VIEW")
                .setData(uri));
    }

    public static void start(Activity caller, UiApiDef.ProjBoosterParam param) {
        Preconditions.checkArgument(caller != null);
        Preconditions.checkArgument(param != null && param.checkValid());

        startWithParam(caller, JSON.toJSONString(param));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        installFragment(new ProjBoosterFragment());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Replacing the stored intent makes later getIntent calls, such as one from the new
        // fragment, see the new link.
        setIntent(intent);
        installFragment(new ProjBoosterFragment());
    }
}
