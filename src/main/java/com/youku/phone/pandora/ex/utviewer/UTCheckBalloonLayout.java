/*
 * Shows a floating balloon window that can be dragged around the screen. When tapped, it opens the
 * UT list page if it has no record, or a detail panel for the record whose event id it shows.
 * MovableTouchHelper drives dragging through onMoveStart, moveBy and onMoveEnd, which rewrite the
 * WindowManager params given by setParams and clamp them to the screen; before setParams is
 * called, drags do nothing. As an observer of a UTPluginMonitor, it asks UTFloatWindowManager to
 * show a balloon for each new record and to clear them when data is cleared. A home key receiver
 * stops the viewer through DebugToolService.
 */
package com.youku.phone.pandora.ex.utviewer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.didichuxing.doraemonkit.ui.base.BaseFloatPage;
import com.didichuxing.doraemonkit.ui.base.FloatPageManager;
import com.didichuxing.doraemonkit.ui.base.b_2;
import com.youku.phone.pandora.ex.R;
import com.youku.phone.pandora.ex.debugwindow.DebugToolService;
import com.youku.phone.pandora.ex.debugwindow.MovableTouchHelper;
import com.youku.phone.pandora.ex.debugwindow.UtListFloatPage;

public class UTCheckBalloonLayout extends FrameLayout implements View.OnClickListener,
        MovableTouchHelper.Callback, UTFloatWindowManager.FloatRootWidget, UTPluginMonitor.DataChangeObserver {
    private final Context mContext;
    private UTEventRecord mData = null;
    private UTPluginMonitor mMonitor = null;
    private final View mRootView;
    private TextView mBalloonView;
    private TextView mEventIdView;
    private MovableTouchHelper mTouchHelper;
    private WindowManager.LayoutParams mWmParams;
    private final WindowManager mWindowManager;
    private int mInitX;
    private int mInitY;
    private boolean mIsInManualMove = false;
    /**
     * Set at construction, so onClick also ignores taps within 50 ms of the balloon being created.
     */
    private long mMoveFinishTime = System.nanoTime();
    private boolean mIsMoved = false;
    private HomeKeyReceiver mHomeKeyReceiver = null;
    /**
     * Screen size is read once, from the first instance built, and shared by every later balloon;
     * -1 marks it as not yet read.
     */
    private static int sScreenHeight = -1;
    private static int sScreenWidth = -1;

    public UTCheckBalloonLayout(final Context context, UTEventRecord data) {
        this(context, null, data);
    }

    public UTCheckBalloonLayout(final Context context, AttributeSet attrs, UTEventRecord data) {
        super(context, attrs);
        this.mContext = context;
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        mRootView = LayoutInflater.from(context).inflate(R.layout.ut_check_tool_float_balloon, this);
        mBalloonView = mRootView.findViewById(R.id.float_balloon);
        mEventIdView = mRootView.findViewById(R.id.float_event_id);
        if (sScreenWidth <= 0) {
            DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
            sScreenWidth = dm.widthPixels;
            sScreenHeight = dm.heightPixels;
        }
        if (data != null) {
            mData = data;
            // A balloon for a record uses 54 dip text and shows the event id; without a record the
            // id view keeps its layout visibility.
            mBalloonView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 54);
            mEventIdView.setVisibility(VISIBLE);
            mEventIdView.setText(String.valueOf(data.eventId));
        }
        mRootView.setOnClickListener(this);
        mTouchHelper = new MovableTouchHelper(mContext);
        mTouchHelper.setCallback(this);
    }

    @Override
    public void onClick(View v) {
        // 50L * 1000 * 1000 nanoseconds is 50 ms.
        if (System.nanoTime() - mMoveFinishTime < 50L * 1000 * 1000) {
            return; // 拖动结束 50 毫秒后，才响应 ClickEvent
        }
        if (mData == null) {
            showUtListPanel();
        } else {
            showUtDetailPanel();
        }
    }

    @Override
    public void onMoveStart() {
        if (mWmParams == null) {
            return;
        }
        mInitX = mWmParams.x;
        mInitY = mWmParams.y;
        // Example: on a 1080 px wide screen, a 200 px balloon at x = 1000 is pulled back to x =
        // 880 in both the start position and the params; the window moves only on the next moveBy.
        final int pw = this.getWidth();
        // 初始位置超出屏幕时拉回屏幕内
        if (mInitX + pw > sScreenWidth) {
            mInitX = mWmParams.x = sScreenWidth - pw;
        }
        final int ph = this.getHeight();
        if (mInitY + ph > sScreenHeight) {
            mInitY = mWmParams.y = sScreenHeight - ph;
        }
        mIsInManualMove = true;
        // Starts false, so a press that never reaches moveBy leaves mMoveFinishTime alone and does
        // not block the next click.
        mIsMoved = false;
    }

    @Override
    public void onMoveEnd() {
        mIsInManualMove = false;
        if (mIsMoved) {
            mMoveFinishTime = System.nanoTime();
        }
    }

    @Override
    public void moveBy(int dx, int dy) {
        if (mWmParams == null) {
            return;
        }
        // dx and dy are offsets from the position saved at drag start, not steps since the last
        // call. Example: start x 100 with dx -150 gives -50, which is clamped to 0.
        mWmParams.x = mInitX + dx;
        if (mWmParams.x < 0) {
            mWmParams.x = 0;
        } else if (mWmParams.x + this.getWidth() > sScreenWidth) {
            mWmParams.x = sScreenWidth - this.getWidth();
        }
        mWmParams.y = mInitY + dy;
        if (mWmParams.y < 0) {
            mWmParams.y = 0;
        } else if (mWmParams.y + this.getHeight() > sScreenHeight) {
            mWmParams.y = sScreenHeight - this.getHeight();
        }
        mWindowManager.updateViewLayout(UTCheckBalloonLayout.this, mWmParams);
        mIsMoved = true;
    }

    @Override
    public boolean isInDragableArea(int x, int y) {
        return true;
    }

    @Override
    public void onNewData(UTEventRecord data) {
        // A new record adds a balloon only while the check balloon is shown and debugging is
        // enabled; otherwise this observer ignores it.
        if (UTFloatWindowManager.isCheckBalloonShown() && UTFloatWindowManager.debugEnabled) {
            UTFloatWindowManager.showDataBalloon(mContext, data);
        }
    }

    @Override
    public void onDataCleared() {
        UTFloatWindowManager.clearDataBalloons();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Intercepting lets the touch helper claim a drag gesture before child views handle it.
        if (mTouchHelper.onInterceptTouchEvent(ev)) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mTouchHelper.onTouchEvent(event)) {
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void setParams(WindowManager.LayoutParams params) {
        mWmParams = params;
    }

    public void setUTPluginMonitor(UTPluginMonitor monitor) {
        // Setting the same monitor again returns early, so this observer is never added to it
        // twice. A previous monitor is detached, so only one monitor notifies this balloon. A list
        // page already open under the tag is switched to the new monitor too.
        if (mMonitor == monitor) {
            return;
        }
        if (mMonitor != null) {
            mMonitor.removeObserver(this);
        }
        mMonitor = monitor;
        mMonitor.addObserver(this);
        BaseFloatPage floatPage = FloatPageManager.a().a("cat_ut_list_tag");
        if (floatPage != null && floatPage instanceof UtListFloatPage) {
            UtListFloatPage utListFloatPage = (UtListFloatPage) floatPage;
            utListFloatPage.setUTPluginMonitor(mMonitor);
        }
    }

    public boolean isInManualMove() {
        return mIsInManualMove;
    }

    public TextView getBalloonView() {
        return mBalloonView;
    }

    public TextView getEventIdView() {
        return mEventIdView;
    }

    public void registerHomeKeyReceiver() {
        // The receiver object is reused, but each call registers it with the context again, so
        // calls need to pair with unregisterHomeKeyReceiver.
        if (mHomeKeyReceiver == null) {
            mHomeKeyReceiver = new HomeKeyReceiver();
        }
        // The system broadcasts ACTION_CLOSE_SYSTEM_DIALOGS when, among other cases, the home key
        // is pressed.
        IntentFilter homeFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        mContext.registerReceiver(mHomeKeyReceiver, homeFilter);
    }

    public void unregisterHomeKeyReceiver() {
        if (mHomeKeyReceiver != null) {
            mContext.unregisterReceiver(mHomeKeyReceiver);
        }
    }

    private void showUtListPanel() {
        b_2 floatPageConfig = new b_2(UtListFloatPage.class);
        floatPageConfig.mode = 1;
        // The same tag is used for the lookup just below and in setUTPluginMonitor, so all three
        // must match.
        floatPageConfig.tag = "cat_ut_list_tag";
        FloatPageManager.a().a(floatPageConfig);
        BaseFloatPage floatPage = FloatPageManager.a().a("cat_ut_list_tag");
        if (floatPage != null && floatPage instanceof UtListFloatPage) {
            UtListFloatPage utListFloatPage = (UtListFloatPage) floatPage;
            utListFloatPage.setUTPluginMonitor(mMonitor);
            utListFloatPage.onShow();
        }
    }

    private void showUtDetailPanel() {
        UTDetailPanel detailPanel = UTFloatWindowManager.showDetailPanel(mContext);
        // When no panel comes back, the record is not passed on.
        if (detailPanel != null) {
            detailPanel.setData(mData);
        }
    }

    private static class HomeKeyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())) {
                DebugToolService.stopUtViewer();
            }
        }
    }
}
