/*
 * Screen that hosts a ClassifyChildFragment in TOPLIST mode with a fixed title. Only bgColor comes
 * from the launch: from the URI query when the intent has data, otherwise from extras. No nodeId
 * is put in the arguments. The back key and the home button finish the activity.
 */
package com.dalroria.android.Classify.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.MenuItem;

import com.dalroria.android.Base.DalroRiaBaseActivity;
import com.dalroria.android.Classify.fragment.ClassifyChildFragment;
import com.dalroria.android.R;

public class TopListActivity extends DalroRiaBaseActivity {
    public ClassifyChildFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_classify);
        setupFragment();
    }

    private void setupFragment() {
        String bgColor = "";
        Uri uri = this.getIntent().getData();
        try {
            if (uri != null) {
                // An absent bgColor parameter or extra gives null, which is stored in the bundle
                // as it is.
                bgColor = uri.getQueryParameter("bgColor");
            } else {
                Intent intent = this.getIntent();
                bgColor = intent.getStringExtra("bgColor");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Bundle bundle = new Bundle();
        bundle.putString("bgColor", bgColor);
        // The title is a fixed string literal here, where VipActivity takes its title from a
        // string resource.
        bundle.putString("nodeName", "排行榜");
        bundle.putBoolean("hasTitle", true);
        bundle.putSerializable("fragmentType", ClassifyChildFragment.CLASSIFY_TYPE.TOPLIST);

        android.support.v4.app.FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        fragment = new ClassifyChildFragment();
        fragment.setArguments(bundle);
        // Uses the same tag as ClassifyNoTabActivity, so a lookup by that tag finds the hosted
        // fragment in either screen.
        transaction.replace(R.id.fragment_container, fragment, "fragment_classify_no_tab");
        transaction.commit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);

    }
}
