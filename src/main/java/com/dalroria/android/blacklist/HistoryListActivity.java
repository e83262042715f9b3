/*
 * Shows a history list from which entries can be added to the blacklist, opened by
 * BlackListManagerActivity with the tab type in its intent. initData reads that type first, then
 * initViews highlights the matching tab and adds a single HistoryListFragment carrying the type,
 * or reuses one already in the container. The positive button's visibility and enabled flag are
 * set through showPositiveBtn and updatePositiveBtn, and a click on it is passed to the fragment.
 * onAddBlackResult finishes with RESULT_OK so the caller reloads, while back finishes with
 * RESULT_CANCELED.
 */
package com.dalroria.android.blacklist;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.foundation.util.ColorUtil;
import com.yc.sdk.base.activity.ChildBaseActivity;
import com.yc.sdk.screen.core.NotchProperty;
import com.yc.sdk.util.ClickAnimator;
import com.yc.sdk.widget.ChildTextView;
import com.dalroria.android.R;
import com.dalroria.android.widget.TitleBarPortrait;

import java.util.HashMap;

public class HistoryListActivity extends ChildBaseActivity implements View.OnClickListener {
    /**
     * Guarded methods pass their arguments to this handler's ipc$dispatch and return early when it
     * supports their key string.
     */
    private static transient IpChange $ipChange;

    public static final int TYPE_SHOW = 0;
    public static final int TYPE_BOOK = 1;
    /**
     * Must match BlackListManagerActivity.EXTRAS_CURRENT_TAB, the key that activity writes the tab
     * type under.
     */
    public static final String EXTRAS_CURRENT_TAB = "current_tab";

    /**
     * Used when the intent carries no tab extra.
     */
    private int mCurrentType = TYPE_SHOW;

    private ChildTextView mTabShow;
    private ChildTextView mTabBook;
    // 底部: 按钮
    private ChildTextView mPositiveBtn;
    private TitleBarPortrait titleBar;

    // Fragments
    private HistoryListFragment mFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25589")) {
            ipChange.ipc$dispatch("25589", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        pageFrame.enableTitleBar(true);
        pageFrame.enableStateView(false);
        setContentView(R.layout.activity_history_list);
        // initData must run before initViews, so that mCurrentType is already read from the intent
        // when the tabs are highlighted and the fragment arguments are built.
        initData();
        initViews();
    }

    @Override
    public void onNotchPropertyCallback(NotchProperty notchProperty) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25591")) {
            ipChange.ipc$dispatch("25591", new Object[]{this, notchProperty});
            return;
        }
        super.onNotchPropertyCallback(notchProperty);
        adapterNotchScreen(findViewById(R.id.clRootView));
    }

    private void initViews() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25576")) {
            ipChange.ipc$dispatch("25576", new Object[]{this});
            return;
        }
        titleBar = findById(R.id.child_bl_header_layout);
        mPositiveBtn = findById(R.id.child_btn_ok);
        mPositiveBtn.setOnClickListener(this);
        // The button stays hidden until showPositiveBtn(true), which also gives it the Boolean tag
        // that onClick reads.
        mPositiveBtn.setVisibility(View.GONE);

        mTabShow = findById(R.id.top_tab_1);
        mTabBook = findById(R.id.top_tab_2);

        titleBar.setTitle("观看历史记录");
        titleBar.setOnBackListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "25143")) {
                    ipChange.ipc$dispatch("25143", new Object[]{this, v});
                    return;
                }
                onBackPressed();
            }
        });

        // These tabs get no click listener. They only show which type the list holds, with one
        // highlighted by updateTabUI.
        setTab(mTabShow, getText(R.string.black_list_tab_show).toString(), TYPE_SHOW);
        setTab(mTabBook, getText(R.string.black_list_tab_book).toString(), TYPE_BOOK);
        updateTabUI();

        pageFrame.setState(3);

        FragmentManager fm = getSupportFragmentManager();
        // After recreation the fragment already in the container is reused and keeps its original
        // type argument. Only when none exists is a new one added with mCurrentType.
        mFragment = (HistoryListFragment) fm.findFragmentById(R.id.container);
        if (mFragment != null) {
            return;
        }
        FragmentTransaction ft = fm.beginTransaction();
        mFragment = new HistoryListFragment();
        Bundle arguments = new Bundle();
        arguments.putInt(EXTRAS_CURRENT_TAB, mCurrentType);
        mFragment.setArguments(arguments);
        ft.add(R.id.container, mFragment).commitAllowingStateLoss();
    }

    void initData() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25573")) {
            ipChange.ipc$dispatch("25573", new Object[]{this});
            return;
        }
        Intent intent = getIntent();
        // finish() only schedules closing, so onCreate still continues into initViews with the
        // default type.
        if (getIntent() == null) {
            finish();
        } else {
            // For example, an extra of 1 selects the book tab; a missing extra keeps TYPE_SHOW.
            mCurrentType = intent.getIntExtra(EXTRAS_CURRENT_TAB, TYPE_SHOW);
        }
    }

    private void setTab(ChildTextView btn, String txt, int index) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25597")) {
            ipChange.ipc$dispatch("25597", new Object[]{this, btn, txt, index});
            return;
        }
        // The tag stored here is what updateTabUI compares against mCurrentType.
        btn.setText(txt);
        btn.setTag(index);
    }

    private void updateTabUI() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25607")) {
            ipChange.ipc$dispatch("25607", new Object[]{this});
            return;
        }
        // Enables both tabs and selects the one whose Integer tag equals mCurrentType; Integer ==
        // int compares by value.
        mTabShow.setEnabled(true);
        mTabBook.setEnabled(true);
        if (mTabShow.getTag() instanceof Integer) {
            Integer tag = (Integer) mTabShow.getTag();
            mTabShow.setSelected(tag == mCurrentType);
        }
        if (mTabBook.getTag() instanceof Integer) {
            Integer tag = (Integer) mTabBook.getTag();
            mTabBook.setSelected(tag == mCurrentType);
        }
    }

    @Override
    public void onClick(View v) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25586")) {
            ipChange.ipc$dispatch("25586", new Object[]{this, v});
            return;
        }
        if (v == mPositiveBtn) {
            // The tag is the enabled flag from updatePositiveBtn and is reset to false by
            // showPositiveBtn, so a visible button always holds a Boolean. Both states call
            // onPositiveClick; only the enabled one plays the click animation first.
            if (!(Boolean) mPositiveBtn.getTag()) {
                onPositiveClick();
            } else {
                ClickAnimator.playClickAnimation(new Runnable() {

                    @Override
                    public void run() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "25553")) {
                            ipChange.ipc$dispatch("25553", new Object[]{this});
                            return;
                        }
                        onPositiveClick();
                    }
                }, mPositiveBtn);
            }
        }
    }

    void onPositiveClick() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25594")) {
            ipChange.ipc$dispatch("25594", new Object[]{this});
            return;
        }
        // Does nothing if no fragment was created, for example when the handler took over
        // initViews.
        if (mFragment != null) {
            mFragment.onPositiveClick();
        }
    }

    /**
     * Each call resets the enabled flag to false, so a newly shown button stays unanimated until
     * updatePositiveBtn(true). The text colour is left as it was.
     */
    void showPositiveBtn(boolean show) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25600")) {
            ipChange.ipc$dispatch("25600", new Object[]{this, show});
            return;
        }
        mPositiveBtn.setTag(false);
        if (show) {
            mPositiveBtn.setVisibility(View.VISIBLE);
        } else {
            mPositiveBtn.setVisibility(View.GONE);
        }
    }

    void updatePositiveBtn(boolean enable) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25603")) {
            ipChange.ipc$dispatch("25603", new Object[]{this, enable});
            return;
        }
        // Stores the flag as the tag that onClick reads. Enabled and disabled use different colour
        // strings, and both fall back to the same default if parsing fails.
        mPositiveBtn.setTag(enable);
        if (enable) {
            mPositiveBtn.setTextColor(ColorUtil.parseColorOrDefault("#000000", 0xff000000));
        } else {
            mPositiveBtn.setTextColor(ColorUtil.parseColorOrDefault("#4D000000", 0xff000000));
        }
    }

    void onAddBlackResult() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25580")) {
            ipChange.ipc$dispatch("25580", new Object[]{this});
            return;
        }
        // RESULT_OK is the only result the caller's onActivityResult reacts to, making it reload
        // its list.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onBackPressed() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25582")) {
            ipChange.ipc$dispatch("25582", new Object[]{this});
            return;
        }
        // The result is set explicitly so that leaving through back never triggers the caller's
        // reload.
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }

    @Override
    public HashMap<String, String> getUTPageArgs() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25564")) {
            return (HashMap) ipChange.ipc$dispatch("25564", new Object[]{this});
        }
        return null;
    }

    @NonNull
    @Override
    public String getUTPageName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25566")) {
            return (String) ipChange.ipc$dispatch("25566", new Object[]{this});
        }
        return null;
    }

    @NonNull
    @Override
    public String getUTPageSPM() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25570")) {
            return (String) ipChange.ipc$dispatch("25570", new Object[]{this});
        }
        return null;
    }
}
