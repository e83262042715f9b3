/*
 * Screen that hosts a ClassifyChildFragment in NOTAB mode. When the intent carries data it reads
 * nodeId, nodeName and bgColor from the URI's query string; otherwise it reads them from intent
 * extras. These values go into the fragment's arguments together with a title flag. The back key
 * and the home button both finish the activity.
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

public class ClassifyNoTabActivity extends DalroRiaBaseActivity {
    public ClassifyChildFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_classify);
        setupFragment();
    }

    public void setupFragment() {
        String nodeName = "";
        String bgColor = "";
        // Stays -1 whenever nodeId cannot be read, on either path.
        long nodeId = -1;
        Uri uri = this.getIntent().getData();
        try {
            if (uri != null) {
                nodeName = uri.getQueryParameter("nodeName");
                bgColor = uri.getQueryParameter("bgColor");
                // Parsing comes last, so for a URI like ?nodeName=A&bgColor=B with no nodeId, the
                // two strings are kept, parseLong throws, the catch logs it, and nodeId stays -1.
                nodeId = Long.parseLong(uri.getQueryParameter("nodeId"));
            } else {
                Intent intent = this.getIntent();
                nodeId = intent.getLongExtra("nodeId", -1);
                nodeName = intent.getStringExtra("nodeName");
                bgColor = intent.getStringExtra("bgColor");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An absent query parameter or extra leaves nodeName or bgColor null rather than empty,
        // and the value is stored that way.
        Bundle bundle = new Bundle();
        bundle.putLong("nodeId", nodeId);
        bundle.putString("nodeName", nodeName);
        bundle.putString("bgColor", bgColor);
        bundle.putSerializable("fragmentType", ClassifyChildFragment.CLASSIFY_TYPE.NOTAB);
        bundle.putBoolean("hasTitle", true);

        android.support.v4.app.FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        fragment = new ClassifyChildFragment();
        fragment.setArguments(bundle);
        transaction.replace(R.id.fragment_container, fragment, "fragment_classify_no_tab");
        transaction.commit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Finishes on key down, then still passes the event to the base class.
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The home button finishes the screen the same way the back key does.
            finish();
        }
        return super.onOptionsItemSelected(item);

    }
}
