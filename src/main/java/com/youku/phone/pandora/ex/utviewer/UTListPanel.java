/*
 * A floating, draggable panel that lists captured events and lets the user pick which event ids
 * the monitor listens to. Each check box change builds a new id array from the monitor's current
 * one and hands it back. updateHeaderCheckedStatus then re-derives every box from that array, so
 * the monitor's array decides what is shown as checked. Drags start only in the header:
 * MovableTouchHelper takes the touch, and onMoveStart and moveBy move the shared
 * WindowManager.LayoutParams within the screen. Moves do nothing until setParams has supplied
 * those params, and check changes and clearing go through the monitor set by setUTPluginMonitor.
 */
package com.youku.phone.pandora.ex.utviewer;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.youku.phone.pandora.ex.R;
import com.youku.phone.pandora.ex.helper.UiUtils;
import com.youku.phone.pandora.ex.debugwindow.MovableTouchHelper;

public class UTListPanel extends FrameLayout implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, MovableTouchHelper.Callback, UTFloatWindowManager.FloatRootWidget {
    private static final String TAG = "UTListPanel";

    private final Context mContext;
    private final WindowManager mWindowManager;

    private final View mRootView;

    private final View mHeaderContainer;
    private final CheckBox mCheckAll;
    private final CheckBox mCheck2001;
    private final CheckBox mCheck2101;
    private final CheckBox mCheck2201;
    private final CheckBox mCheck12002;
    private final CheckBox mCheck12003;
    private final CheckBox mCheck19999;
    private final CheckBox mCheckOther;
    private final View mClose;
    private final View mClear;
    private final TextView mDataBalloonControl;
    private final ListView mList;

    private UTListAdapter mAdapter;
    private Drawable normalDrawable, selectDrawable;

    /**
     * The "other" box stands for this whole group. EVENT_IDS_ALL is the six ids that have their
     * own boxes, followed by this group.
     */
    private static final int [] EVENT_IDS_OTHER = {1010, 1012, 5002, 12021, 12022, 12030};
    private static final int [] EVENT_IDS_ALL = {2001, 2101, 2201, 12002, 12003, 19999, 1010, 1012, 5002, 12021, 12022, 12030};

    private MovableTouchHelper mTouchHelper;

    /**
     * Read once by the first panel built and then shared by every later instance; -1 means not
     * read yet.
     */
    private static int sScreenWidth = -1, sScreenHeight = -1;

    /**
     * The window position at drag start; moveBy adds the drag offsets to these, not to the current
     * position.
     */
    private int mInitX, mInitY;
    private WindowManager.LayoutParams mWmParams;

    private UTPluginMonitor mMonitor = null;
    /**
     * Set by the first sendExposeEvent call and never reset.
     */
    private boolean mExposed = false;

    public UTListPanel(Context context, AttributeSet attrs) {
        super(context, attrs);

        mContext =context;
        mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        // Inflating with this as parent attaches the layout to the panel, which is why
        // findViewById on this finds the header and list below.
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.ut_check_tool_float_list_panel, this);

        mHeaderContainer = findViewById(R.id.header_container);
        mCheckAll = mHeaderContainer.findViewById(R.id.check_all);
        mCheck2001 = mHeaderContainer.findViewById(R.id.check_2001);
        mCheck2101 = mHeaderContainer.findViewById(R.id.check_2101);
        mCheck2201 = mHeaderContainer.findViewById(R.id.check_2201);
        mCheck12002 = mHeaderContainer.findViewById(R.id.check_12002);
        mCheck12003 = mHeaderContainer.findViewById(R.id.check_12003);
        mCheck19999 = mHeaderContainer.findViewById(R.id.check_19999);
        mCheckOther = mHeaderContainer.findViewById(R.id.check_other);
        mClose = mRootView.findViewById(R.id.close);
        mClear = mRootView.findViewById(R.id.clear);
        mDataBalloonControl = (TextView) mRootView.findViewById(R.id.data_balloon_switch);
        mList = findViewById(R.id.ut_list);

        if (sScreenWidth <= 0) {
            DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
            sScreenWidth = dm.widthPixels;
            sScreenHeight = dm.heightPixels;
        }

        // All eight boxes share one listener; onCheckedChanged tells them apart by reference.
        mCheckAll.setOnCheckedChangeListener(this);
        mCheck2001.setOnCheckedChangeListener(this);
        mCheck2101.setOnCheckedChangeListener(this);
        mCheck2201.setOnCheckedChangeListener(this);
        mCheck12002.setOnCheckedChangeListener(this);
        mCheck12003.setOnCheckedChangeListener(this);
        mCheck19999.setOnCheckedChangeListener(this);
        mCheckOther.setOnCheckedChangeListener(this);
        mClose.setOnClickListener(this);
        mClear.setOnClickListener(this);
        mDataBalloonControl.setOnClickListener(this);

        mAdapter = new UTListAdapter(mContext);
        mList.setAdapter(mAdapter);

        mTouchHelper = new MovableTouchHelper(mContext);
        mTouchHelper.setCallback(this);
        initDrawable();
        // The balloon icon starts out matching the current global debug flag.
        mDataBalloonControl.setCompoundDrawables(UTFloatWindowManager.debugEnabled ? selectDrawable : normalDrawable,null,null,null);
    }

    public UTListPanel(Context context) {
        this(context, null);
    }


    /**
     * Both icons get the same square bounds. setCompoundDrawables draws a drawable only within the
     * bounds it already has, and equal bounds keep the text from shifting when the icons are
     * swapped.
     */
    private void initDrawable(){
        int width = getResources().getDimensionPixelSize(R.dimen.pandora_size_14);
        selectDrawable = getResources().getDrawable(R.drawable.mock_item_select);
        normalDrawable = getResources().getDrawable(R.drawable.mock_item_normal);
        selectDrawable.setBounds(0, 0,width, width);
        normalDrawable.setBounds(0, 0,width, width);
        int size = getResources().getDimensionPixelSize(R.dimen.pandora_size_16);
        UiUtils.setDrawableSize(size,mDataBalloonControl);
    }

    @Override
    public void onClick(View v) {
        if (v == mClose) {
            closePanel();
        } else if (v == mClear) {
            clearData();
        } else if (v == mDataBalloonControl) {
            // The flag is static on UTFloatWindowManager, so every panel shares it. Turning it off
            // also removes the balloons already showing.
            UTFloatWindowManager.debugEnabled = !UTFloatWindowManager.debugEnabled;
            mDataBalloonControl.setCompoundDrawables(UTFloatWindowManager.debugEnabled ? selectDrawable : normalDrawable,null,null,null);
            if (!UTFloatWindowManager.debugEnabled){
                UTFloatWindowManager.clearDataBalloons();
            }
        }
    }

    @Override
    public boolean isInDragableArea(int x, int y) {
        int width = mHeaderContainer.getWidth();
        int height = mHeaderContainer.getHeight();

        return y <= height && x <= width;
    }

    @Override
    public void onMoveStart() {
        if (mWmParams == null) {
            return;
        }

        mInitX = mWmParams.x;
        mInitY = mWmParams.y;

        int width = getWidth();
        if (mInitX + width > sScreenWidth) {
            mWmParams.x = mInitX = sScreenWidth - width;
        }

        int height = getHeight();
        if (mInitY + height > sScreenHeight) {
            mWmParams.y = mInitY = sScreenHeight - height;
        }
    }

    @Override
    public void moveBy(int dx, int dy) {
        if (mWmParams == null) {
            return;
        }

        mWmParams.x = mInitX + dx;
        if (mWmParams.x < 0) {
            mWmParams.x = 0;
        } else if (mWmParams.x + getWidth() > sScreenWidth) {
            mWmParams.x = sScreenWidth - getWidth();
        }

        mWmParams.y = mInitY + dy;
        if (mWmParams.y < 0) {
            mWmParams.y = 0;
        } else if (mWmParams.y + getHeight() > sScreenHeight) {
            mWmParams.y = sScreenHeight - getHeight();
        }

        mWindowManager.updateViewLayout(this, mWmParams);
    }

    @Override
    public void onMoveEnd() {

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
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
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView == mCheckAll) {
            mMonitor.setAttentionEventIds(isChecked ? EVENT_IDS_ALL : new int[0]);
        } else {
            // The helpers below never write into this array. Each returns a new array, or this
            // same array when the id is already there.
            int[] ids = mMonitor.getAttentionEventIds2();
            int[] newIds = null;

            if (buttonView == mCheckOther) {
                if (isChecked) {
                    newIds = mergeIntArray(ids, EVENT_IDS_OTHER);
                } else {
                    newIds = diffIntArray(ids, EVENT_IDS_OTHER);
                }
            } else if (buttonView == mCheck2001) {
                newIds = isChecked ? addIntToArray(ids, 2001) : removeIntFromArray(ids, 2001);
            } else if (buttonView == mCheck2101) {
                newIds = isChecked ? addIntToArray(ids, 2101) : removeIntFromArray(ids, 2101);
            } else if (buttonView == mCheck2201) {
                newIds = isChecked ? addIntToArray(ids, 2201) : removeIntFromArray(ids, 2201);
            } else if (buttonView == mCheck12002) {
                newIds = isChecked ? addIntToArray(ids, 12002) : removeIntFromArray(ids, 12002);
            } else if (buttonView == mCheck12003) {
                newIds = isChecked ? addIntToArray(ids, 12003) : removeIntFromArray(ids, 12003);
            } else if (buttonView == mCheck19999) {
                newIds =  isChecked ? addIntToArray(ids, 19999) : removeIntFromArray(ids, 19999);
            }

            mMonitor.setAttentionEventIds(newIds);
        }

        updateHeaderCheckedStatus();
    }


    @Override
    public void setParams(WindowManager.LayoutParams paramsHome) {
        mWmParams = paramsHome;

    }

    /**
     * Setting the same monitor again returns early, so the adapter is not registered twice and
     * gets no second setData. Switching monitors first detaches the adapter from the old one.
     */
    public void setUTPluginMonitor(UTPluginMonitor monitor) {
        if (mMonitor == monitor) {
            return;
        }

        if (mMonitor != null) {
            mMonitor.removeObserver(mAdapter);
        }

        mMonitor = monitor;
        updateHeaderCheckedStatus();
        mMonitor.addObserver(mAdapter);
        mAdapter.setData(mMonitor.getData());
    }

    /**
     * Refreshes the list each time it is shown; sendExposeEvent acts only on the first call.
     */
    public void onShow() {
        mAdapter.notifyDataSetChanged();
        sendExposeEvent();
    }

    private void closePanel() {
        UTFloatWindowManager.hideListPanel();
    }

    private void clearData() {
        mMonitor.clearData();
    }

    // Syncs the header check boxes with the event ids currently watched by the monitor.
    private void updateHeaderCheckedStatus() {
        if (mMonitor == null) {
            return;
        }

        int[] ids = mMonitor.getAttentionEventIds2();
        if (ids == null) {
            return;
        }

        // Slots 0 to 5 stand for 2001, 2101, 2201, 12002, 12003 and 19999, in the order they are
        // applied at the end.
        boolean[] eventChecked = new boolean[] {false, false, false, false, false, false};

        // Counts every matching entry, so "other" is checked only when the count equals the group
        // size of six. A duplicate id would be counted twice.
        int otherCheckedCnt = 0;
        for (int i=0; i<ids.length; i++) {
            switch (ids[i]) {
                case 1010:
                case 1012:
                case 5002:
                case 12021:
                case 12022:
                case 12030:
                    ++otherCheckedCnt;
                    break;
                case 2001:
                    eventChecked[0] = true;
                    break;
                case 2101:
                    eventChecked[1] = true;
                    break;
                case 2201:
                    eventChecked[2] = true;
                    break;
                case 19999:
                    eventChecked[5] = true;
                    break;
                case 12002:
                    eventChecked[3] = true;
                    break;
                case 12003:
                    eventChecked[4] = true;
                    break;
                // Ids with no box are logged and leave every box unchanged.
                default:
                    Log.e(TAG, "updateHeaderCheckedStatus: unrecognized event id " + ids[i]);;
                    break;
            }
        }

        boolean checkedOther = otherCheckedCnt == EVENT_IDS_OTHER.length;
        boolean checkedAll = checkedOther;
        if (checkedAll) {
            for (boolean b : eventChecked) {
                if (!b) {
                    checkedAll = false;
                    break;
                }
            }
        }

        setChecked(mCheckAll, checkedAll);
        setChecked(mCheck2001, eventChecked[0]);
        setChecked(mCheck2101, eventChecked[1]);
        setChecked(mCheck2201, eventChecked[2]);
        setChecked(mCheck12002, eventChecked[3]);
        setChecked(mCheck12003, eventChecked[4]);
        setChecked(mCheck19999, eventChecked[5]);
        setChecked(mCheckOther, checkedOther);
    }

    /**
     * The listener is removed while the state is set from code, so onCheckedChanged does not fire
     * and write back to the monitor. The text colour is set on every call, even when the state did
     * not change.
     */
    private void setChecked(CompoundButton checkBox, boolean checked) {
        if (checked != checkBox.isChecked()) {
            checkBox.setOnCheckedChangeListener(null);
            checkBox.setChecked(checked);
            checkBox.setOnCheckedChangeListener(this);
        }

        checkBox.setTextColor(checked ? Color.GREEN : Color.WHITE);
    }

    private boolean isIntInArray(int[] arr, int value) {
        for (int i : arr) {
            if (value == i) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the input itself when it already fits; otherwise it copies the first size entries.
     */
    private int[] stripArrayToSize(int[] arr, int size) {
        if (size >= arr.length) {
            return arr;
        }

        int[] out = new int[size];
        System.arraycopy(arr, 0, out, 0, size);
        return out;
    }

    /**
     * Keeps arr1 in order, then appends each arr2 value that arr1 lacks, and trims the spare
     * slots. For example, {2001, 1010} merged with the other group uses 7 of 8 slots: {2001, 1010,
     * 1012, 5002, 12021, 12022, 12030}.
     */
    private int[] mergeIntArray(int[] arr1, int[] arr2) {
        final int size = arr1.length + arr2.length;
        int[] out = new int[size];
        System.arraycopy(arr1, 0, out, 0, arr1.length);
        int offset = arr1.length;

        for (int v2: arr2) {
            if (!isIntInArray(arr1, v2)) {
                out[offset++] = v2;
            }
        }

        return stripArrayToSize(out, offset);
    }

    /**
     * Keeps the arr1 values that are not in arr2, in their order. For example, {2001, 1010, 1012}
     * minus the other group gives {2001}.
     */
    private int[] diffIntArray(int[] arr1, int[] arr2) {
        final int size = arr1.length;
        int[] out = new int[size];

        int offset = 0;
        for (int v1: arr1) {
            if (!isIntInArray(arr2, v1)) {
                out[offset++] = v1;
            }
        }

        return stripArrayToSize(out, offset);
    }

    /**
     * Copies and appends value at the end; if value is already present, the original array comes
     * back untouched. For example, {2001} plus 2101 gives {2001, 2101}.
     */
    private int[] addIntToArray(int[] arr, int value) {
        int[] out = new int[arr.length + 1];
        int offset = 0;
        boolean repeated = false;

        for (int v: arr) {
            out[offset++] = v;

            if (v == value) {
                repeated = true;
            }
        }

        if (repeated) {
            return arr;
        }

        out[offset] = value;
        return out;
    }

    /**
     * Drops every copy of value. For example, {2001, 2101} minus 2001 gives {2101}; if value is
     * absent, a same-length copy is returned.
     */
    private int[] removeIntFromArray(int[] arr, int value) {
        int[] out = new int[arr.length];
        int offset = 0;

        for (int v: arr) {
            if (v != value) {
                out[offset++] = v;
            }
        }

        return stripArrayToSize(out, offset);
    }

    private void sendExposeEvent() {
        if (mExposed) {
            return;
        }

        mExposed = true;
    }
}
