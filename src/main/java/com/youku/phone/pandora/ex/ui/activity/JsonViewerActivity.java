/*
 * Displays JSON in a JsonRecyclerView nested inside a HorizontalScrollView and coordinates the two
 * so that multi-finger gestures reach the list. The value returned by a_2.a().s for the intent's
 * "id" extra is cast to String. It is bound with a text size of 16, but only when it is non-empty.
 */
package com.youku.phone.pandora.ex.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.youku.phone.pandora.ex.R;
import com.youku.phone.pandora.ex.debugwindow.DebugWindowService;

import tech.ralvevan.pandora.ui.jsonview.JsonRecyclerView;
import tech.ralvevan.pandora.util.a_2;

/**
 * Shows a JSON string stored under the intent's "id" extra and deletes that entry when the
 * activity is destroyed, unless a configuration change recreates it.
 */
public class JsonViewerActivity extends FragmentActivity {

    private JsonRecyclerView mRecyclewView;
    private HorizontalScrollView mHScrollView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_activity_json_viewer);

        mHScrollView = findViewById(R.id.hsv);
        mRecyclewView = findViewById(R.id.rv_json);
        mRecyclewView.setScaleEnable(true);

        mRecyclewView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {

            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {

                final int action = e.getAction();
                switch (action & e.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN: {
                        break;
                    }
                    case MotionEvent.ACTION_POINTER_DOWN: {
                        // When a second finger goes down, the horizontal scroller is stopped from
                        // intercepting touches. The multi-touch gesture then stays with the
                        // RecyclerView until a pointer lifts.
                        mHScrollView.requestDisallowInterceptTouchEvent(true);
                        break;
                    }
                    case MotionEvent.ACTION_POINTER_UP: {
                        mHScrollView.requestDisallowInterceptTouchEvent(false);
                        break;
                    }
                    case  MotionEvent.ACTION_UP: {
                    }
                }
                // Returning false never claims the gesture in this listener, so the RecyclerView
                // still handles every event itself.
                return false;
            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {

            }
        });

        String key = getIntent().getStringExtra("id");
        String value = (String) a_2.a().s(key);
        // A null or empty value leaves the list unbound and empty.
        if (!TextUtils.isEmpty(value)) {
            mRecyclewView.bindJson(value);
            mRecyclewView.setTextSize(16);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The entry is removed on exit, and the debug window service is started again as the
        // viewer closes. A configuration change keeps both for the recreated viewer.
        if (isChangingConfigurations()) return;
        a_2.a().delete(getIntent().getStringExtra("id"));
        startService(new Intent(this, DebugWindowService.class));
    }
}
