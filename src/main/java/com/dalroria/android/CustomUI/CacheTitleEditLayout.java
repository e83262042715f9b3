/*
 * Builds a bottom action bar with two modes: EDIT_TYPE shows select-all and delete, and STATE_TYPE
 * shows start-all and pause-all. Button clicks go through OnBtnClickListener. The select-all
 * toggle state lives in the button's view tag, where true means the next click selects everything.
 * Callers keep the labels and enabled states in line with the list through updateSelectState,
 * setDelBtnTex and updateStartPauseState.
 */
package com.dalroria.android.CustomUI;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.eltevel.download.sdk.DownloadInfo;
import com.dalroria.android.Donwload.DeleteAbleItemList;
import com.dalroria.android.R;
import com.dalroria.android.User.Utils.Util;

import java.util.ArrayList;

public class CacheTitleEditLayout extends LinearLayout implements View.OnClickListener {

    /**
     * These are callbacks for the four buttons. This class ignores the boolean that onDelete
     * returns.
     */
    public interface OnBtnClickListener {
        void onSelectChanged(boolean isAll);

        boolean onDelete();

        void onStart();

        void onPause();
    }

    private LayoutInflater inflater;
    private View rootView;
    private RelativeLayout deleteBar;
    private RelativeLayout stateBar;
    public ChildTextView selectAllButton;
    public ChildTextView deleteButton;
    public ChildTextView startAllButton;
    public ChildTextView pauseAllButton;

    /**
     * The default mode is applied in initViews, so a fresh layout starts with the start/pause bar
     * showing.
     */
    private Type type = Type.STATE_TYPE;
    private Activity activity;
    private OnBtnClickListener btnClickListener;

    public enum Type {
        EDIT_TYPE,//编辑中的类型
        STATE_TYPE//默认状态类型
    }

    ColorStateList whiteColors;
    ColorStateList grayColors;

    View.OnClickListener selectAllClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clicks are dropped when Util.canClick returns false. All three click handlers pass
            // the same "onClick" key and 300 ms.
            if (!Util.canClick("onClick", 300L)) {
                return;
            }

            // A null tag counts as true. Tracing it: a tag of true becomes false, the label
            // becomes "取消全选" and onSelectChanged(true) is called. A later click turns the tag back
            // to true, sets the label to "全选" and resets delete to its disabled "删除" state.
            boolean isCheckAll = (Boolean) v.getTag() == null ? true : (Boolean) v.getTag();
            if (isCheckAll) {
                v.setTag(false);
                setAllBtnTex("取消全选");
            } else {
                v.setTag(true);
                setAllBtnTex("全选");
                setDelBtnTex("删除");
            }
            btnClickListener.onSelectChanged(isCheckAll);
        }
    };

    View.OnClickListener deleteClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            if (!Util.canClick("onClick", 300L)) {
                return;
            }

            btnClickListener.onDelete();
        }
    };

    @Override
    public void onClick(View v) {
        if (!Util.canClick("onClick", 300L)) {
            return;
        }

        // Only the start and pause buttons route here. Each call checks that a listener has been
        // set.
        switch (v.getId()) {
            case R.id.btnAllStart:
                if (btnClickListener != null) {
                    btnClickListener.onStart();
                }
                break;
            case R.id.btnAllPause:
                if (btnClickListener != null) {
                    btnClickListener.onPause();
                }
                break;
        }
    }

    public CacheTitleEditLayout(Context context) {
        this(context, null);
    }

    public CacheTitleEditLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The constructor casts the context to Activity, so any other context type throws
        // ClassCastException.
        activity = (Activity) context;
        whiteColors = getResources().getColorStateList(R.color.white);
        grayColors = getResources().getColorStateList(R.color.color_f0f0f0);
        initViews();
    }

    private void initViews() {
        inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = inflater.inflate(R.layout.cache_title_edit_layout, this, true);
        deleteBar = (RelativeLayout) rootView.findViewById(R.id.bottomDeleteLinearLayout);
        stateBar = (RelativeLayout) rootView.findViewById(R.id.bottomStateLinearLayout);
        // setType only needs the two bars, so it can run before the buttons are looked up.
        setType(type);
        selectAllButton = (ChildTextView) rootView.findViewById(R.id.btnALLSelect);
        deleteButton = (ChildTextView) rootView.findViewById(R.id.btnDeleteSelect);
        startAllButton = (ChildTextView) rootView.findViewById(R.id.btnAllStart);
        pauseAllButton = (ChildTextView) rootView.findViewById(R.id.btnAllPause);
        selectAllButton.setOnClickListener(selectAllClickListener);
        deleteButton.setOnClickListener(deleteClickListener);
        startAllButton.setOnClickListener(this);
        pauseAllButton.setOnClickListener(this);
    }

    public void setType(Type type) {
        this.type = type;
        // Exactly one of the two bars is visible after each call with a non-null type.
        if (type == Type.EDIT_TYPE) {
            deleteBar.setVisibility(View.VISIBLE);
            stateBar.setVisibility(View.GONE);
        } else if (type == Type.STATE_TYPE) {
            deleteBar.setVisibility(View.GONE);
            stateBar.setVisibility(View.VISIBLE);
        }
    }

    public void setAllBtnTex(String txt) {
        selectAllButton.setText(txt);
    }

    public void setDelBtnTex(String txt) {
        // This overload always disables and dims the delete button, whatever text is passed in.
        deleteButton.setEnabled(false);
        deleteButton.setClickable(false);
        // The colors are ARGB values: alpha 0x70 gives the dimmed look, and the opaque 0xffee9500
        // is used when enabled.
        deleteButton.setTextColor(0x70ee9500);
        deleteButton.setText(txt);
    }

    public void setDelBtnTex(Integer num) {
        // A null or zero count disables the button. For example, 3 enables it and shows "删除 (3)".
        if (null == num || num == 0) {
            deleteButton.setEnabled(false);
            deleteButton.setClickable(false);
            deleteButton.setText("删除");
            deleteButton.setTextColor(0x70ee9500);
        } else {
            deleteButton.setEnabled(true);
            deleteButton.setClickable(true);
            deleteButton.setText("删除 (" + num + ")");
            deleteButton.setTextColor(0xffee9500);
        }
    }

    /**
     * @param isAll true:表示txt是全选，false:表示txt是取消全选
     */
    public void setAllBtnTag(boolean isAll) {
        selectAllButton.setTag(isAll);
    }

    public void resetButtons() {
        setAllBtnTex("全选");
        setDelBtnTex("删除");
        // Setting the tag to true means the next select-all click selects everything.
        selectAllButton.setTag(true);
    }

    public void setOnBtnListener(OnBtnClickListener listener) {
        btnClickListener = listener;
    }

    public void updateSelectState(DeleteAbleItemList selectedList, ArrayList<DownloadInfo> infos) {
        // Only the counts are compared. An empty selection with an empty info list counts as 0 ==
        // 0, so it is treated as fully selected.
        if (selectedList.toArray() != null && infos != null && selectedList.toArray().length == infos.size()) {//已经是全选
            setAllBtnTag(false);
            setAllBtnTex("取消全选");
        } else {
            setAllBtnTag(true);
            setAllBtnTex("全选");
        }

    }

    public void updateStartPauseState(int selectCount, int totalCount) {
        // The order of these checks matters. (0, anything) disables both buttons, (5, 5) enables
        // pause only, (3, 0) enables start only, and (2, 5) enables both.
        if (selectCount == 0) {
            pauseAllButton.setEnabled(false);
            startAllButton.setEnabled(false);
            pauseAllButton.setTextColor(0x70ee9500);
            startAllButton.setTextColor(0x70ee9500);
        } else if (selectCount == totalCount) {
            pauseAllButton.setEnabled(true);
            startAllButton.setEnabled(false);
            pauseAllButton.setTextColor(0xffee9500);
            startAllButton.setTextColor(0x70ee9500);
        } else if (totalCount == 0) {
            pauseAllButton.setEnabled(false);
            startAllButton.setEnabled(true);
            pauseAllButton.setTextColor(0x70ee9500);
            startAllButton.setTextColor(0xffee9500);
        } else {
            pauseAllButton.setEnabled(true);
            startAllButton.setEnabled(true);
            pauseAllButton.setTextColor(0xffee9500);
            startAllButton.setTextColor(0xffee9500);
        }
    }
}
