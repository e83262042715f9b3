/*
 * Renders a JSON string in a zoomable RecyclerView that sits inside a horizontal scroll view. The
 * caller passes a cache id to setData after the views exist. The string obtained for that id is
 * bound to the list, and the same id is handed to the cache's delete call in onDestroy, so the
 * entry lasts only as long as the page. finish swallows any Throwable raised by the base class.
 */
package com.youku.phone.pandora.ex.debugwindow;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import androidx.recyclerview.widget.RecyclerView;

import com.didichuxing.doraemonkit.ui.base.BaseFloatPage;
import com.youku.phone.pandora.ex.R;

import tech.ralvevan.pandora.ui.jsonview.JsonRecyclerView;
import tech.ralvevan.pandora.util.a_2;

public class JsonViewerFloatPage extends BaseFloatPage {
    private JsonRecyclerView jsonRecyclerView;
    private HorizontalScrollView mHScrollView;
    /**
     * Remembered so onDestroy releases the same cache entry that setData read.
     */
    private String dataId;

    @Override
    protected View onCreateView(Context context, ViewGroup rootView) {
        return LayoutInflater.from(context).inflate(R.layout.layout_window_json_viewer,rootView, false);
    }

    @Override
    protected void onViewCreated(View rootView) {
        super.onViewCreated(rootView);
        mHScrollView = findViewById(R.id.hsv);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JsonViewerFloatPage.this.finish();
            }
        });
        jsonRecyclerView = findViewById(R.id.rv_json);
        // Turning on scaling lets the list handle pinches, which is why the touch listener below
        // sorts out multi-finger gestures with the outer scroller.
        jsonRecyclerView.setScaleEnable(true);
        // While a second finger is down the horizontal scroller is told not to intercept, so a
        // pinch reaches the list instead of scrolling sideways; when that finger lifts,
        // interception is allowed again. Returning false leaves every event to the list's own
        // handling.
        jsonRecyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                int action = e.getAction() & e.getActionMasked();
                switch (action) {
                    case MotionEvent.ACTION_POINTER_DOWN:
                        mHScrollView.requestDisallowInterceptTouchEvent(true);
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        mHScrollView.requestDisallowInterceptTouchEvent(false);
                        break;
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_UP:
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        break;
                    case MotionEvent.ACTION_OUTSIDE:
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                    default:
                        break;
                }
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {

            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }
        });


    }

    /**
     * Must be called after onViewCreated, because jsonRecyclerView is null before then. A null or
     * empty string leaves the list unbound and the text size unchanged.
     */
    public void setData(String jsonStringCacheId) {
        this.dataId = jsonStringCacheId;
        String json = (String) a_2.a().s(jsonStringCacheId);
        if (!TextUtils.isEmpty(json)) {
            jsonRecyclerView.bindJson(json);
            jsonRecyclerView.setTextSize(16);
        }
    }

    /**
     * Intercept the Back key
     *
     * @return true if intercepted, otherwise false
     */
    @Override
    protected boolean onBackPressed() {
        finish();
        return true;
    }

    @Override
    public void onHomeKeyPress() {
        finish();
    }

    @Override
    public void onRecentAppKeyPress() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        a_2.a().delete(dataId);
    }

    @Override
    public void finish() {
        // A Throwable from the base finish is printed and dropped, so closing never passes an
        // error up to the caller.
        try {
            super.finish();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
