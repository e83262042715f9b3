/*
 * Draggable floating list of recorded requests. onViewCreated wires the close, clear and
 * debug-toggle buttons and sets up the RecyclerView with a MtopResponseAdapter. It then starts
 * loadRequests, which reads up to 20 stored requests on a thread pool and posts them to the
 * adapter if the page is still shown. New requests can be pushed later with addRequest on the UI
 * thread or with addRequestAsync from another thread. Closing the page stops DebugWindowService.
 */
package com.youku.phone.pandora.ex.debugwindow;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.didichuxing.doraemonkit.ui.base.BaseFloatPage;
import com.youku.onearchdev.db.DaoFactory;
import com.youku.onearchdev.db.bean.RequestInfo;
import com.youku.phone.pandora.ex.R;
import com.youku.phone.pandora.ex.adapter.MtopResponseAdapter;
import com.youku.phone.pandora.ex.helper.UiUtils;
import com.yc.foundation.framework.thread.ThreadPools;

import java.util.List;

import tech.ralvevan.pandora.ui.OnViewMoveListener;
import tech.ralvevan.pandora.ui.jsonview.view.MoveInterceptLLayout;

public class RequestListFloatPage extends BaseFloatPage implements View.OnClickListener {
    private View close;
    private MtopResponseAdapter adapter;
    protected WindowManager mWindowManager;
    public final String dateFormat = "yyyy-MM-dd HH:mm:ss";
    private TextView clearButton;
    private TextView clearDebugButton;

    /**
     * Icons for the debug toggle's two states, given bounds once in initDrawable because
     * setCompoundDrawables draws them with the bounds already set.
     */
    private Drawable selectDrawable;
    private Drawable normalDrawable;

    /**
     * Written by the background load and read by showRequests on the UI thread through the posted
     * Runnable.
     */
    private List<RequestInfo> requests;

    private void closeWindow() {
        Context context = getContext();
        Intent intent = new Intent(context, DebugWindowService.class);
        context.stopService(intent);
    }

    /**
     * Touches the adapter directly, so it must run on the UI thread after onViewCreated;
     * addRequestAsync is the variant for other threads.
     */
    public void addRequest(RequestInfo requests) {
        adapter.addRequest(requests);
    }

    @Override
    protected void onCreate(Context context) {
        super.onCreate(context);
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    @Override
    protected View onCreateView(Context context, ViewGroup rootView) {
        return LayoutInflater.from(context).inflate(R.layout.layout_debug_float_window,rootView, false);
    }


    @Override
    protected void onViewCreated(View rootView) {
        MoveInterceptLLayout root = rootView.findViewById(R.id.container);
        // Drags on the container shift the window by each delta, relative to its centred position.
        root.setOnViewMoveListener(new OnViewMoveListener() {
            @Override
            public void onMove(int startX, int startY, int deltaX, int deltaY) {
                getLayoutParams().x += deltaX;
                getLayoutParams().y += deltaY;

                mWindowManager.updateViewLayout(getRootView(), getLayoutParams());
            }
        });
        close = findViewById(R.id.debugwindow_close);
        close.setOnClickListener(this);
        clearButton = (TextView) findViewById(R.id.debugwindow_clear);
        clearButton.setOnClickListener(this);
        clearDebugButton = (TextView) findViewById(R.id.debugwindow_clear_debug);
        clearDebugButton.setOnClickListener(this);

        // Must come after both buttons are found, since it resizes their drawables.
        initDrawable();

        RecyclerView listView = findViewById(R.id.rv_json);
        // add divider
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL);
        Drawable drawable = new ColorDrawable(Color.parseColor("#555555"));
        dividerItemDecoration.setDrawable(drawable);
        listView.addItemDecoration(dividerItemDecoration);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        listView.setLayoutManager(linearLayoutManager);
        // The adapter is set before loadRequests starts, so the posted showRequests always has one
        // to fill.
        adapter = new MtopResponseAdapter();
        listView.setAdapter(adapter);

        loadRequests();
    }

    private void loadRequests(){
        ThreadPools.getRequestThreadPoolExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // load data
                requests = DaoFactory.getRequestInfoDao().findMtops(20);
                if(requests != null && !requests.isEmpty() && isShow()){
                    getRootView().post(new Runnable() {
                        @Override
                        public void run() {
                            showRequests();
                        }
                    });
                }
            }
        });
    }

    private void showRequests() {
        // show data
        adapter.addRequests(requests);
    }

    private void initDrawable() {
        int size = getResources().getDimensionPixelSize(R.dimen.pandora_size_14);
        selectDrawable = getResources().getDrawable(R.drawable.mock_item_select);
        normalDrawable = getResources().getDrawable(R.drawable.mock_item_normal);
        // For example, bounds 0,0 to size,size make each icon a square of the pandora_size_14
        // dimension.
        selectDrawable.setBounds(0, 0, size, size);
        normalDrawable.setBounds(0, 0, size, size);

        UiUtils.setDrawableSize(getResources().getDimensionPixelSize(R.dimen.pandora_size_16), clearButton);
        UiUtils.setDrawableSize(getResources().getDimensionPixelSize(R.dimen.pandora_size_14), clearDebugButton);
    }

    @Override
    public void finish() {
        closeWindow();
        super.finish();
    }

    @Override
    protected void onLayoutParamsCreated(WindowManager.LayoutParams params) {
        params.flags = WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        params.gravity = Gravity.CENTER;
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    public void addRequestAsync(final RequestInfo requestInfo) {
        // Posting to the root view moves the adapter update onto the UI thread, so callers on any
        // thread can add a request.
        getRootView().post(new Runnable() {
            @Override
            public void run() {
                addRequest(requestInfo);
            }
        });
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
    public void onClick(View v) {
        if (v == null)
            return;
        if (v == close) {
            finish();
        } else if (v == clearButton) {
            // Empties the on-screen list through the adapter.
            adapter.clear();
        } else if (v == clearDebugButton) {
            // Flips the button's selected flag and swaps the icon to match: an unselected button
            // becomes selected and shows selectDrawable, and the reverse. Nothing else in this
            // class reacts to the flag.
            boolean selected = clearDebugButton.isSelected();
            clearDebugButton.setCompoundDrawables(selected ? normalDrawable : selectDrawable,
                    null, null, null);
            clearDebugButton.setSelected(!selected);

        }
    }
}
