/*
 * Screen that hosts a VipClassifyChildFragment, a subtype of ClassifyChildFragment, in VIP mode.
 * Only nodeId comes from the launch: from the URI query when the intent has data, otherwise from
 * extras. The title comes from a string resource. The back key and the home button finish the
 * activity.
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
import com.dalroria.android.Classify.fragment.VipClassifyChildFragment;
import com.dalroria.android.R;

public class VipActivity extends DalroRiaBaseActivity {
    /**
     * Declared as the base type, but setupFragment assigns a VipClassifyChildFragment.
     */
    public ClassifyChildFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_classify);
        setupFragment();
    }

    private void setupFragment() {
        long nodeId = -1;
        Uri uri = this.getIntent().getData();
        try {
            if (uri != null) {
                // A missing or non-numeric nodeId makes parseLong throw; the catch logs it and
                // nodeId stays -1.
                nodeId = Long.parseLong(uri.getQueryParameter("nodeId"));
            } else {
                Intent intent = this.getIntent();
                nodeId = intent.getLongExtra("nodeId", -1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Bundle bundle = new Bundle();
        bundle.putLong("nodeId", nodeId);
        bundle.putString("nodeName", getString(R.string.classify_vip_page_name));
        bundle.putBoolean("hasTitle", true);
        bundle.putSerializable("fragmentType", ClassifyChildFragment.CLASSIFY_TYPE.VIP);

        android.support.v4.app.FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        fragment = new VipClassifyChildFragment();
        fragment.setArguments(bundle);
        // This tag differs from the other classify screens, so a lookup by tag can tell this
        // fragment apart.
        transaction.replace(R.id.fragment_container, fragment, "fragment_classify_vip");
        transaction.commit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Finishes on key down before passing the event on.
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
