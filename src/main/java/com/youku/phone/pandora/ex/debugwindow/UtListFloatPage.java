/*
 * Shows a draggable floating list of tracked events from a UTPluginMonitor, with check boxes that
 * choose which event ids the monitor attends to, a clear button and a data balloon switch.
 * setUTPluginMonitor connects the list adapter to the monitor as an observer, and must be called
 * after the view is created. Each check box change rebuilds the monitor's id array using the small
 * array helpers at the bottom. updateHeaderCheckedStatus then works out every box's state again
 * from that array. The balloon switch flips a static flag on UTFloatWindowManager, and finishing
 * the page also stops DebugWindowService.
 */
package com.youku.phone.pandora.ex.debugwindow;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.didichuxing.doraemonkit.ui.base.BaseFloatPage;
import com.youku.phone.pandora.ex.R;
import com.youku.phone.pandora.ex.helper.UiUtils;
import com.youku.phone.pandora.ex.utviewer.UTFloatWindowManager;
import com.youku.phone.pandora.ex.utviewer.UTPluginMonitor;
import com.youku.phone.pandora.ex.utviewer.UTRecyclerViewAdapter;

import tech.ralvevan.pandora.ui.OnViewMoveListener;
import tech.ralvevan.pandora.ui.jsonview.view.MoveInterceptLLayout;

/**
 * 类说明：
 * UT悬浮窗
 */

public class UtListFloatPage extends BaseFloatPage implements View.OnClickListener , CompoundButton.OnCheckedChangeListener {

    public static final String CAT_UT_LIST_TAG = "cat_ut_list_tag";
    private static final String TAG = "UtListFloatPage";

    private Context mContext;
    private View mClose, mClear;
    private TextView mDataBalloonControl;
    private int mInitX, mInitY;
    private WindowManager.LayoutParams mWmParams;
    private WindowManager mWindowManager;
    private static int sScreenWidth = -1, sScreenHeight = -1;

    private RecyclerView mList;
    private UTRecyclerViewAdapter mAdapter;
    private Drawable selectDrawable;
    private Drawable normalDrawable;
    private MovableTouchHelper mTouchHelper;

    private CheckBox mCheckAll, mCheck2001, mCheck2101, mCheck2201, mCheck12002, mCheck12003, mCheck19999, mCheckOther;

    private UTPluginMonitor mMonitor = null;
    /**
     * Set on the first onShow, so later calls to sendExposeEvent return at once.
     */
    private boolean mExposed = false;
    /**
     * The six ids that have their own boxes, followed by the six in EVENT_IDS_OTHER. This array,
     * EVENT_IDS_OTHER and the switch in updateHeaderCheckedStatus must all list the same ids.
     */
    private static final int[] EVENT_IDS_ALL = {
            2001,
            2101,
            2201,
            12002,
            12003,
            19999,
            1010,
            1012,
            5002,
            12021,
            12022,
            12030,
    };
    /**
     * Ids grouped under the single Other box, which are added or removed together.
     */
    private static final int[] EVENT_IDS_OTHER = {
            1010,
            1012,
            5002,
            12021,
            12022,
            12030,
    };

    private void closeWindow() {
        Context context = getContext();
        context.stopService(new Intent(context, DebugWindowService.class));
    }

    @Override
    protected void onCreate(@NonNull Context context) {
        super.onCreate(context);

        mWindowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
    }

    @NonNull
    @Override
    protected View onCreateView(@NonNull Context context, @NonNull ViewGroup rootView) {
        return LayoutInflater.from(context).inflate(R.layout.ut_check_tool_window_list_panel, rootView, false);
    }

    @Override
    protected void onViewCreated(@NonNull View rootView) {
        ((MoveInterceptLLayout) rootView.findViewById(R.id.float_root)).setOnViewMoveListener(
                new OnViewMoveListener() {
                    @Override
                    public void onMove(int l, int t, int dx, int dy) {
                        // Drag deltas are added to the window offsets. With CENTER gravity the
                        // offsets count from the screen centre, but each delta still moves the
                        // window by that many pixels.
                        WindowManager.LayoutParams layoutParams = getLayoutParams();
                        layoutParams.x += dx;
                        layoutParams.y += dy;
                        mWindowManager.updateViewLayout(getRootView(), getLayoutParams());
                    }
                }
        );

        mContext = rootView.getContext();

        mCheckAll = rootView.findViewById(R.id.check_all);
        mCheck2001 = rootView.findViewById(R.id.check_2001);
        mCheck2101 = rootView.findViewById(R.id.check_2101);
        mCheck2201 = rootView.findViewById(R.id.check_2201);
        mCheck12002 = rootView.findViewById(R.id.check_12002);
        mCheck12003 = rootView.findViewById(R.id.check_12003);
        mCheck19999 = rootView.findViewById(R.id.check_19999);
        mCheckOther = rootView.findViewById(R.id.check_other);

        mClose = rootView.findViewById(R.id.close);
        mClear = rootView.findViewById(R.id.clear);
        mDataBalloonControl = rootView.findViewById(R.id.data_balloon_switch);
        mList = findViewById(R.id.ut_list);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(new ColorDrawable(Color.parseColor("#555555")));
        mList.addItemDecoration(dividerItemDecoration);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        mList.setLayoutManager(layoutManager);

        // Screen size is cached in static fields, so only the first page created reads the display
        // metrics.
        if (sScreenWidth <= 0) {
            DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
            sScreenWidth = metrics.widthPixels;
            sScreenHeight = metrics.heightPixels;
        }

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

        mAdapter = new UTRecyclerViewAdapter(mContext);
        mList.setAdapter(mAdapter);
        initDrawable();
        // The icon starts from the static flag, so a new page shows the state an earlier page
        // left.
        mDataBalloonControl.setCompoundDrawables(UTFloatWindowManager.debugEnabled?selectDrawable:normalDrawable, null, null, null);
    }

    private void initDrawable(){
        int size = getResources().getDimensionPixelSize(R.dimen.pandora_size_14);
        selectDrawable = getResources().getDrawable(R.drawable.mock_item_select);
        normalDrawable = getResources().getDrawable(R.drawable.mock_item_normal);
        selectDrawable.setBounds(0,0,size,size);
        normalDrawable.setBounds(0,0,size,size);
        UiUtils.setDrawableSize(getResources().getDimensionPixelSize(R.dimen.pandora_size_16), mDataBalloonControl);//设置图标大小
    }

    @Override
    public void finish() {
        // Stops DebugWindowService before the base finish runs. Back, home, recent-apps and the
        // close button all come here.
        closeWindow();
        super.finish();
    }

    @Override
    protected void onLayoutParamsCreated(@NonNull WindowManager.LayoutParams lp) {
        // Same flags as the data page: no key focus, and the window may extend past the screen
        // edges.
        lp.flags = WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS |
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
        ;
        lp.gravity = Gravity.CENTER;
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
    }

    @Override
    protected boolean onBackPressed() {
        //如果只是覆盖在开发者页面上且没有侵占用户正常页面，可以返回true吞掉用户的回退按键事件，
        //否则认真考虑后才决定是否要吞，避免用户无法正常返回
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
    public void onClick(View v){
        if (v == null){
            return;
        }
        if(v == mClose){
            finish();
        }
        else if(v == mClear){
            clearData();
        }
        else if (v==mDataBalloonControl){
            UTFloatWindowManager.debugEnabled = !UTFloatWindowManager.debugEnabled;//degugEnable为false才要隐藏数据氢气球
            mDataBalloonControl.setCompoundDrawables(UTFloatWindowManager.debugEnabled?selectDrawable:normalDrawable, null, null, null);
            // Turning the flag off also clears balloons already shown.
            if(!UTFloatWindowManager.debugEnabled){
                UTFloatWindowManager.clearDataBalloons();
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView == mCheckAll) {
            // The All box replaces the whole set: all twelve ids when checked, an empty array when
            // cleared. The individual boxes are then synced by updateHeaderCheckedStatus.
            mMonitor.setAttentionEventIds(isChecked ? EVENT_IDS_ALL : new int[0]);
        } else {
            // The other boxes edit the current array. Checking a box adds its id, and checking
            // Other merges in all six Other ids; clearing removes them. A monitor must have been
            // set first.
            int[] eventIds = mMonitor.getAttentionEventIds2();
            int[] newEventIds = null;
            if (buttonView == mCheckOther) {
                newEventIds = isChecked ? mergeIntArray(eventIds, EVENT_IDS_OTHER) : diffIntArray(eventIds, EVENT_IDS_OTHER);
            } else if (buttonView == mCheck2001) {
                newEventIds = isChecked ? addIntToArray(eventIds, 2001) : removeIntFromArray(eventIds, 2001);
            } else if (buttonView == mCheck2101) {
                newEventIds = isChecked ? addIntToArray(eventIds, 2101) : removeIntFromArray(eventIds, 2101);
            } else if (buttonView == mCheck2201) {
                newEventIds = isChecked ? addIntToArray(eventIds, 2201) : removeIntFromArray(eventIds, 2201);
            } else if (buttonView == mCheck12002) {
                newEventIds = isChecked ? addIntToArray(eventIds, 12002) : removeIntFromArray(eventIds, 12002);
            } else if (buttonView == mCheck12003) {
                newEventIds = isChecked ? addIntToArray(eventIds, 12003) : removeIntFromArray(eventIds, 12003);
            } else if (buttonView == mCheck19999) {
                newEventIds = isChecked ? addIntToArray(eventIds, 19999) : removeIntFromArray(eventIds, 19999);
            }

            mMonitor.setAttentionEventIds(newEventIds);
        }

        // Works out every box again from the new array. For example, clearing 2001 while All is
        // checked leaves eleven ids, so All becomes unchecked without another change to the
        // monitor.
        updateHeaderCheckedStatus();
    }

    public void setUTPluginMonitor(UTPluginMonitor monitor) {
        // Passing the current monitor does nothing. Otherwise the adapter stops observing the old
        // monitor before it observes the new one, so it never gets updates from two. onViewCreated
        // must have run first, since mAdapter is created there.
        if (mMonitor == monitor) return;
        if (mMonitor != null) {
            mMonitor.removeObserver(mAdapter);
        }

        mMonitor = monitor;
        updateHeaderCheckedStatus();

        mMonitor.addObserver(mAdapter);
        mAdapter.setData(mMonitor.getData());
    }

    public void onShow() {
        // Rebinds every row from the adapter's data, then records the first exposure.
        mAdapter.notifyDataSetChanged();

        sendExposeEvent();
    }

    private void clearData() {
        mMonitor.clearData();
    }

    private void updateHeaderCheckedStatus() {
        if (mMonitor == null) return;
        int[] ids = mMonitor.getAttentionEventIds2();
        if (ids == null) return;

        // Slots 0 to 5 stand for 2001, 2101, 2201, 12002, 12003 and 19999, in the same order as
        // the setChecked calls below.
        boolean[] checkStatus = {
                //  默认 CHECK_2001 CHECK_2101 CHECK_2201 CHECK_12002 CHECK_12003 CHECK_19999 checked false
            false, false, false, false, false, false
        };
        int otherEventIdCount = 0;

        for (int i = 0; i < ids.length; ++i) {
            switch (ids[i]) {
                case 1010:
                case 1012:
                case 5002:
                case 12021:
                case 12022:
                case 12030:
                    // This counts occurrences, not distinct ids. The helpers never insert an id
                    // that is already present, so a count of six means every Other id is attended.
                    ++otherEventIdCount;
                    break;
                case 2001:
                    checkStatus[0] = true;
                    break;
                case 2101:
                    checkStatus[1] = true;
                    break;
                case 2201:
                    checkStatus[2] = true;
                    break;
                case 12002:
                    checkStatus[3] = true;
                    break;
                case 12003:
                    checkStatus[4] = true;
                    break;
                case 19999:
                    checkStatus[5] = true;
                    break;
                default:
                    // An unknown id is only logged and leaves every slot as it was.
                    Log.e(TAG, "updateHeaderCheckedStatus: unrecognized event id " + ids[i]);
                    break;
            }
        }

        // All is checked only when every Other id is present and all six slots are true. For
        // example, ids {2001, 1010} give checkedOther false and check only the 2001 box.
        boolean checkedOther = otherEventIdCount == EVENT_IDS_OTHER.length;

        boolean checkAll = checkedOther;
        if (checkedOther) {
            for (boolean checked : checkStatus) {
                if (!checked) {
                    checkAll = false;
                    break;
                }
            }
        }

        setChecked(mCheckAll, checkAll);
        setChecked(mCheck2001, checkStatus[0]);
        setChecked(mCheck2101, checkStatus[1]);
        setChecked(mCheck2201, checkStatus[2]);
        setChecked(mCheck12002, checkStatus[3]);
        setChecked(mCheck12003, checkStatus[4]);
        setChecked(mCheck19999, checkStatus[5]);
        setChecked(mCheckOther, checkedOther);
    }

    private void setChecked(CompoundButton button, boolean checked) {
        if (checked != button.isChecked()) {
            // The listener is detached while the box is checked in code. Otherwise
            // onCheckedChanged would run and rewrite the monitor's ids during a sync that should
            // only mirror them.
            button.setOnCheckedChangeListener(null);
            button.setChecked(checked);
            button.setOnCheckedChangeListener(this);
        }
        // Text turns green when checked and white when not, even for boxes whose state did not
        // change.
        button.setTextColor(checked ? 0xFF00FF00 : 0XFFFFFFFF);
    }

    private boolean isIntInArray(int[] array, int i) {
        for (int value : array) {
            if (i == value) {
                return true;
            }
        }

        return false;
    }

    private int[] stripArrayToSize(int[] array, int size) {
        // Returns the input itself when nothing needs trimming, so callers may get their own array
        // back rather than a copy.
        if (size >= array.length) return array;

        int[] newArray = new int[size];
        System.arraycopy(array, 0, newArray, 0, size);

        return newArray;
    }

    private int[] mergeIntArray(int[] array1, int[] array2) {
        // Sized for the worst case, then trimmed. Merging {2001, 1010} with the Other ids copies
        // both, skips 1010 and appends five more, giving index 7 and a seven-element result.
        // Duplicates inside array2 are not checked for.
        int[] array = new int[array1.length + array2.length];
        System.arraycopy(array1, 0, array, 0, array1.length);
        int index = array1.length;
        for (int i : array2) {
            if (!isIntInArray(array1, i)) {
                array[index++] = i;
            }
        }

        return stripArrayToSize(array, index);
    }

    private int[] diffIntArray(int[] array1, int[] array2) {
        // Keeps, in order, the ids of array1 that are not in array2. For example, {2001, 1010,
        // 5002} minus the Other ids leaves {2001}.
        int[] array = new int[array1.length];
        int index = 0;
        for (int i : array1) {
            if (!isIntInArray(array2, i)) {
                array[index++] = i;
            }
        }

        return stripArrayToSize(array, index);
    }

    private int[] addIntToArray(int[] array, int i) {
        int[] newArray = new int[array.length + 1];
        int index = 0;
        boolean contains = false;
        for (int j : array) {
            newArray[index++] = j;
            if (j == i) {
                contains = true;
            }
        }

        // If the id is already present, the original array is returned and the filled copy is
        // dropped. So adding 2001 to {2001} stays {2001}, while adding 2101 gives {2001, 2101}.
        if (contains) return array;

        newArray[index] = i;

        return newArray;
    }

    private int[] removeIntFromArray(int[] array, int i) {
        // Drops every copy of the id, so removing 2001 from {2001, 2101} gives {2101}. An absent
        // id gives a full-length copy equal to the input.
        int[] newArray = new int[array.length];
        int index = 0;
        for (int j : array) {
            if (j != i) {
                newArray[index++] = j;
            }
        }

        return stripArrayToSize(newArray, index);
    }

    private void sendExposeEvent() {
        // Only the first call gets past this check.
        if (mExposed) return;

        mExposed = true;
    }
}
