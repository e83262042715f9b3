/*
 * Reads the channel id, node id and background colour from the launch intent during onCreate and
 * passes them to a new ClassifyFragment as Bundle arguments. The fragment then replaces whatever
 * is in the container. A missing or unparsable id becomes -1. The node id is also kept in a field
 * for getNodeId. PageHandler writes straight into the fragment's pager adapter map, so it only has
 * an effect once the fragment has built that adapter. The back key finishes the activity.
 */
package com.dalroria.android.Classify.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.dalroria.android.Base.DalroRiaBaseActivity;
import com.dalroria.android.Classify.fragment.ClassifyFragment;
import com.dalroria.android.R;

/**
 * Hosts ClassifyFragment (tag "fragment_classify", which its TAB children look up). channelId,
 * nodeId and bgColor come from the data Uri's query, else from the extras (callers put the ids as
 * strings or longs).
 */
public class ClassifyActivity extends DalroRiaBaseActivity {
    /**
     * Null until setupFragment runs, and public so other code can reach the current fragment.
     */
    public ClassifyFragment fragment;
    /**
     * Stays -1 until setupFragment runs, and is -1 afterwards too when the id was absent or not a
     * number.
     */
    private long nodeId = -1;
    public final PageHandler pageHandler = new PageHandler();

    /**
     * Told by a page that its data has loaded (nodeId of the page); unlocks paging away from it,
     * as ClassifyPagerAdapter does for its own pages.
     */
    public class PageHandler {
        public void notifyLoaded(long nodeId) {
            // Before the fragment or its adapter exists, the notification is dropped rather than
            // kept for later.
            if (fragment != null && fragment.getPagerAdapter() != null) {
                fragment.getPagerAdapter().getPagingStateMap().put(nodeId, true);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_classify);
        setupFragment();
    }

    private void setupFragment() {
        long channelId = -1;
        String bgColor = "";
        Uri uri = getIntent().getData();
        // With a Uri present, the extras are not read at all, so a Uri without a channelId query
        // gives -1 even when an extra holds one. A missing bgColor query gives null here, not the
        // empty string.
        if (uri != null) {
            channelId = toLong(uri.getQueryParameter("channelId"));
            nodeId = toLong(uri.getQueryParameter("nodeId"));
            bgColor = uri.getQueryParameter("bgColor");
        } else {
            Intent intent = getIntent();
            channelId = longExtra(intent, "channelId");
            nodeId = longExtra(intent, "nodeId");
            bgColor = intent.getStringExtra("bgColor");
        }
        Bundle bundle = new Bundle();
        bundle.putLong("channelId", channelId);
        bundle.putLong("nodeId", nodeId);
        bundle.putString("bgColor", bgColor);
        fragment = new ClassifyFragment();
        fragment.setArguments(bundle);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // This runs on every onCreate, recreation included, so each time a fresh fragment with the
        // same tag replaces the container's content.
        transaction.replace(R.id.fragment_container, fragment, "fragment_classify");
        transaction.commit();
    }

    private static long longExtra(Intent intent, String key) {
        // Bundle.get returns the stored object. An Integer 42 or a Long 42 gives 42 through
        // Number, a String "42" is parsed to 42, and any other type is parsed from its toString,
        // so a Boolean gives -1.
        Object value = intent.getExtras() == null ? null : intent.getExtras().get(key);
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        return toLong(value == null ? null : value.toString());
    }

    private static long toLong(String value) {
        try {
            // null gives -1 and "12" gives 12. A real id of -1 cannot be told apart from a missing
            // one.
            return value == null ? -1 : Long.parseLong(value);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public long getNodeId() {
        return nodeId;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // finish is called first, and the key still goes on to the base class, whose result is
            // returned.
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
