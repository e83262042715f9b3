/*
 * Hosts a blacklist manager with three tabs (show, book, star), each backed by a
 * BlackListCommonFragment that holds that list. A tab tap plays a click animation and then calls
 * switchFragment(int). That call finds or adds the tab's fragment by tag through createFragment,
 * and switchFragment(ChildOneFragment) hides the previous fragment and shows the new one.
 * mCurrentType, mCurrentFragment and mDeleteStatus are shared state that showDelete and onClick
 * read to decide which bottom controls are visible and which fragment receives clear, cancel and
 * delete actions. The add view opens HistoryListActivity for a result, and a RESULT_OK return
 * reloads the visible fragment.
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
import com.yc.sdk.base.activity.ChildBaseActivity;
import com.yc.sdk.base.fragment.ChildOneFragment;
import com.yc.sdk.business.service.IUTBase;
import com.yc.sdk.screen.core.NotchProperty;
import com.yc.sdk.util.ClickAnimator;
import com.yc.sdk.widget.ChildTextView;
import com.dalroria.android.R;
import com.dalroria.android.widget.TitleBarPortrait;

import java.util.HashMap;

/**
 * 黑名单管理
 */
public class BlackListManagerActivity extends ChildBaseActivity implements View.OnClickListener {
    /**
     * Guarded methods check this handler first. When it supports the method's key string, they
     * pass their arguments to ipc$dispatch, and all but initData return right away without running
     * their own body.
     */
    private static transient IpChange $ipChange;
    /**
     * Key for the tab type, used both in each fragment's arguments and in the intent sent to
     * HistoryListActivity. That activity declares the same string separately, so the two values
     * must stay equal.
     */
    public static final String EXTRAS_CURRENT_TAB = "current_tab";
    /**
     * 类型：视频
     */
    public static final int TYPE_SHOW = 0;
    /**
     * 类型：书籍
     */
    public static final int TYPE_BOOK = 1;
    /**
     * 类型：明星
     */
    public static final int TYPE_STAR = 2;
    /**
     * 无
     */
    public static final int TYPE_UNKNOWN = -1;

    /**
     * These strings are FragmentManager tags, so createFragment can find a fragment already added
     * under the same tag instead of adding a second copy.
     */
    static final String TAG_SHOW = "show";
    static final String TAG_BOOK = "book";
    static final String TAG_STAR = "star";
    /**
     * onActivityResult checks this code, so only results from the add flow trigger a reload.
     */
    public static final int ADD_BLACK_REQUEST_CODE = 1;

    /**
     * Tab that initViews selects and shows when the page opens.
     */
    private int mFirstTabType = TYPE_SHOW;
    /**
     * Starting at TYPE_UNKNOWN with no current fragment lets the first switchFragment(int) call
     * pass its early-return check.
     */
    private int mCurrentType = TYPE_UNKNOWN;

    private ChildTextView mTabShow;
    private ChildTextView mTabBook;
    private ChildTextView mTabStar;
    // 底部: 按钮
    private View mAddHistoryView;
    /**
     * Spacer whose visibility is toggled together with the add view and the delete-mode buttons.
     */
    private View space;
    private ChildTextView mCancelBtn;
    private ChildTextView mClearBtn;
    private ChildTextView mDeleteImg;
    private TitleBarPortrait titleBar;

    // Fragments
    private ChildOneFragment mCurrentFragment;

    public static final int STATUS_NORMAL   = 1;
    public static final int STATUS_DELETE   = 2;
    /**
     * Read by showDelete to choose the normal or delete layout of the bottom bar. onClick sets it
     * before calling showDelete.
     */
    public int mDeleteStatus = STATUS_NORMAL;//删除状态

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25210")) {
            ipChange.ipc$dispatch("25210", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        pageFrame.enableTitleBar(true);
        pageFrame.enableStateView(false);
        // The layout must be set before initViews, because every findById there looks up views
        // inside it.
        setContentView(R.layout.activity_black_list_manager);
        initViews();
        initData();
    }

    @Override
    public void onNotchPropertyCallback(NotchProperty notchProperty) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25213")) {
            ipChange.ipc$dispatch("25213", new Object[]{this, notchProperty});
            return;
        }
        super.onNotchPropertyCallback(notchProperty);
        // After the base class handles the notch, the root view is adjusted for it.
        adapterNotchScreen(findViewById(R.id.clRootView));
    }

    private void initViews() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25195")) {
            ipChange.ipc$dispatch("25195", new Object[]{this});
            return;
        }
        titleBar = findById(R.id.child_bl_header_layout);
        mDeleteImg = findById(R.id.child_iv_delete);
        mCancelBtn = findById(R.id.child_btn_cancel);
        mClearBtn = findById(R.id.child_btn_clear);
        mAddHistoryView = findById(R.id.child_bl_add_history);
        space = findById(R.id.space_2);
        mDeleteImg.setOnClickListener(this);
        mCancelBtn.setOnClickListener(this);
        mClearBtn.setOnClickListener(this);
        // The delete icon stays hidden until showDelete runs in normal status.
        mDeleteImg.setVisibility(View.GONE);
        mAddHistoryView.setOnClickListener(this);

        mTabShow = findById(R.id.top_tab_1);
        mTabBook = findById(R.id.top_tab_2);
        mTabStar = findById(R.id.top_tab_3);

        // setTab stores each type as the view's tag. The click handler and updateTabUI later read
        // it back to know which tab a view stands for.
        setTab(mTabShow, getText(R.string.black_list_tab_show).toString(), TYPE_SHOW);
        setTab(mTabBook, getText(R.string.black_list_tab_book).toString(), TYPE_BOOK);
        setTab(mTabStar, getText(R.string.black_list_tab_star).toString(), TYPE_STAR);

        titleBar.setTitle("黑名单管理");
        titleBar.setOnBackListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "25167")) {
                    ipChange.ipc$dispatch("25167", new Object[]{this, v});
                    return;
                }
                onBackPressed();
            }
        });

        // Selects the first tab, creates or finds its fragment, and shows it.
        switchFragment(mFirstTabType);
        pageFrame.setState(3);
    }

    /**
     * Sets the tab label and its type tag, and wires a click that animates first and switches
     * afterwards. The switch therefore happens inside the animation's Runnable, not directly in
     * onClick.
     */
    private void setTab(ChildTextView btn, String txt, int index) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25217")) {
            ipChange.ipc$dispatch("25217", new Object[]{this, btn, txt, index});
            return;
        }
        btn.setText(txt);
        btn.setTag(index);
        btn.setOnClickListener(new View.OnClickListener() {//切换标签页面，第一步

            @Override
            public void onClick(final View v) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "25770")) {
                    ipChange.ipc$dispatch("25770", new Object[]{this, v});
                    return;
                }
                ClickAnimator.playClickAnimation(new Runnable() {//切换标签页面，第二步

                    @Override
                    public void run() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "25544")) {
                            ipChange.ipc$dispatch("25544", new Object[]{this});
                            return;
                        }
                        // The tag is checked before the cast, so a view without an Integer tag
                        // switches nothing.
                        if (v.getTag() instanceof Integer) {
                            switchFragment((Integer) v.getTag());
                        }
                    }
                }, v);
            }
        });
    }

    /**
     * 比较重置
     */
    void switchFragment(int type) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25227")) {
            ipChange.ipc$dispatch("25227", new Object[]{this, type});
            return;
        }
        // Tapping the tab that is already shown does nothing. The null check lets the very first
        // call through even if type matched.
        if (mCurrentFragment != null && type == mCurrentType) {//已经在了，忽略
            return;
        }

        // The type is stored before updateTabUI so that the selected state reflects the new tab.
        mCurrentType = type;
        updateTabUI();

        ChildOneFragment f = null;

        // The show and book tabs show the add view and spacer; the star tab hides both. Any other
        // type leaves f null, so no fragment changes, but mCurrentType and the tab highlights have
        // already been updated.
        switch (type) {
            case TYPE_SHOW:
                mAddHistoryView.setVisibility(View.VISIBLE);
                space.setVisibility(View.VISIBLE);
                f = createFragment(TAG_SHOW);
                break;
            case TYPE_BOOK:
                mAddHistoryView.setVisibility(View.VISIBLE);
                space.setVisibility(View.VISIBLE);
                f = createFragment(TAG_BOOK);
                break;
            case TYPE_STAR:
                mAddHistoryView.setVisibility(View.GONE);
                space.setVisibility(View.GONE);
                f = createFragment(TAG_STAR);
                break;
            default:
                break;
        }

        if (f != null) {
            switchFragment(f);
        }
    }

    /**
     * 切换Tab
     */
    private boolean switchFragment(ChildOneFragment fragment) {//切换标签页面，第三步
        // Returns false and does nothing when the fragment is already current. The first call only
        // shows the fragment. Later calls hide the old fragment and show the new one in a single
        // transaction, so both changes apply together.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25233")) {
            return (boolean) ipChange.ipc$dispatch("25233", new Object[]{this, fragment});
        }
        if (mCurrentFragment == fragment) {
            return false;
        }
        if (mCurrentFragment == null) {
            // commitAllowingStateLoss lets the switch run even after the activity's state has been
            // saved, at the cost of that change possibly not surviving a restore.
            getSupportFragmentManager().beginTransaction().show(fragment).commitAllowingStateLoss();
        } else {
            getSupportFragmentManager().beginTransaction().hide(mCurrentFragment)
                    .show(fragment).commitAllowingStateLoss();
        }
        // Recorded here so that onClick, reloadData and the early returns all target the visible
        // fragment.
        mCurrentFragment = fragment;

        return true;
    }


    /**
     * Returns the fragment for a tag and makes sure it is added to the container, but does not
     * show it. Showing is left to switchFragment(ChildOneFragment).
     */
    private ChildOneFragment createFragment(String tag) {//创建跟各个黑名单列表对应的fragment
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25174")) {
            return (ChildOneFragment) ipChange.ipc$dispatch("25174", new Object[]{this, tag});
        }
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        // A fragment left from an earlier add, for example after recreation, is reused with its
        // original arguments. Only a new one gets arguments; for example, tag "book" gets
        // current_tab = TYPE_BOOK (1).
        ChildOneFragment f = (ChildOneFragment) fm.findFragmentByTag(tag);
        if (f == null) {
            f = new BlackListCommonFragment();
            Bundle arguments = new Bundle();
            switch (tag) {
                case TAG_SHOW:
                    arguments.putInt(EXTRAS_CURRENT_TAB, TYPE_SHOW);
                    break;
                case TAG_BOOK:
                    arguments.putInt(EXTRAS_CURRENT_TAB, TYPE_BOOK);
                    break;
                case TAG_STAR:
                    arguments.putInt(EXTRAS_CURRENT_TAB, TYPE_STAR);
                    break;
                default:
                    break;
            }
            f.setArguments(arguments);
        }
        // The add is committed in its own transaction, ahead of the show transaction that
        // switchFragment commits next, so the add is queued first.
        if (!f.isAdded()) {
            ft.add(R.id.container, f, tag).commitAllowingStateLoss();
        }
        return f;
    }

    /**
     * Re-enables all three tabs, undoing updateUIByUnEnable, and marks as selected only the tab
     * whose stored tag equals mCurrentType. Integer == int unboxes, so the comparison is by value.
     */
    private void updateTabUI() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25237")) {
            ipChange.ipc$dispatch("25237", new Object[]{this});
            return;
        }
        mTabShow.setEnabled(true);
        mTabBook.setEnabled(true);
        mTabStar.setEnabled(true);
        if (mTabShow.getTag() instanceof Integer) {
            Integer tag = (Integer) mTabShow.getTag();
            mTabShow.setSelected(tag == mCurrentType);
        }
        if (mTabBook.getTag() instanceof Integer) {
            Integer tag = (Integer) mTabBook.getTag();
            mTabBook.setSelected(tag == mCurrentType);
        }
        if (mTabStar.getTag() instanceof Integer) {
            Integer tag = (Integer) mTabStar.getTag();
            mTabStar.setSelected(tag == mCurrentType);
        }
    }

    /**
     * In delete mode the tabs are disabled so the list cannot change while items are being
     * removed. updateTabUI enables them again.
     */
    private void updateUIByUnEnable() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25259")) {
            ipChange.ipc$dispatch("25259", new Object[]{this});
            return;
        }
        mTabShow.setEnabled(false);
        mTabBook.setEnabled(false);
        mTabStar.setEnabled(false);
    }

    /**
     * 要显示删除 、要显示取消的时候调用
     */
    void showDelete() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25223")) {
            ipChange.ipc$dispatch("25223", new Object[]{this});
            return;
        }
        // Normal status: tabs are enabled, the add view follows the tab rule (hidden for star),
        // the delete icon is shown, and clear and cancel are hidden. Delete status: tabs are
        // disabled, the add view and delete icon are hidden, and clear, cancel and the spacer are
        // shown.
        if (mDeleteStatus == STATUS_NORMAL) {
            updateTabUI();
            if (mCurrentType == TYPE_STAR) {
                mAddHistoryView.setVisibility(View.GONE);
                space.setVisibility(View.GONE);
            } else {
                mAddHistoryView.setVisibility(View.VISIBLE);
                space.setVisibility(View.VISIBLE);
            }
            mDeleteImg.setVisibility(View.VISIBLE);
            mClearBtn.setVisibility(View.GONE);
            mCancelBtn.setVisibility(View.GONE);
        } else {
            updateUIByUnEnable();
            mAddHistoryView.setVisibility(View.GONE);
            mDeleteImg.setVisibility(View.GONE);
            space.setVisibility(View.VISIBLE);
            mClearBtn.setVisibility(View.VISIBLE);
            mCancelBtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides the delete icon, the delete-mode buttons and the spacer. It leaves the add view and
     * the tab states unchanged.
     */
    void noDataDeleteGone() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25201")) {
            ipChange.ipc$dispatch("25201", new Object[]{this});
            return;
        }
        mDeleteImg.setVisibility(View.GONE);
        mClearBtn.setVisibility(View.GONE);
        mCancelBtn.setVisibility(View.GONE);
        space.setVisibility(View.GONE);
    }

    @NonNull
    @Override
    public String getUTPageSPM() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25187")) {
            return (String) ipChange.ipc$dispatch("25187", new Object[]{this});
        }
        // The SPM is IUTBase.SITE followed by the same page name that getUTPageName returns.
        return IUTBase.SITE + ".Page_Xkid_Parent_childsupervision_blacklist";
    }

    @Override
    public void onClick(View v) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25207")) {
            ipChange.ipc$dispatch("25207", new Object[]{this, v});
            return;
        }
        // Each button is forwarded to the current fragment only when it is a
        // BlackListCommonFragment. Clear leaves mDeleteStatus unchanged. Cancel and delete first
        // set the status and redraw the bottom bar, then notify the fragment.
        if (v == mClearBtn) {
            if (mCurrentFragment != null && mCurrentFragment instanceof BlackListCommonFragment) {
                ((BlackListCommonFragment) mCurrentFragment).onClearClick();
            }
        } else if (v == mCancelBtn) {
            mDeleteStatus = STATUS_NORMAL;
            showDelete();
            if (mCurrentFragment != null && mCurrentFragment instanceof BlackListCommonFragment) {
                ((BlackListCommonFragment) mCurrentFragment).onCancelClick();
            }
        } else if (v == mDeleteImg) {
            mDeleteStatus = STATUS_DELETE;
            showDelete();
            if (mCurrentFragment != null && mCurrentFragment instanceof BlackListCommonFragment) {
                ((BlackListCommonFragment) mCurrentFragment).onDeleteClick();
            }
        } else if (v == mAddHistoryView) {
            // The add view is visible only on the show and book tabs, so the type passed here
            // opens HistoryListActivity on the matching tab.
            Intent intent = new Intent(BlackListManagerActivity.this, HistoryListActivity.class);
            intent.putExtra(EXTRAS_CURRENT_TAB, mCurrentType);
            startActivityForResult(intent, ADD_BLACK_REQUEST_CODE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25203")) {
            ipChange.ipc$dispatch("25203", new Object[]{this, requestCode, resultCode, data});
            return;
        }
        // A cancelled or unrelated result leaves the list as it is.
        if (ADD_BLACK_REQUEST_CODE == requestCode && RESULT_OK == resultCode) {
            reloadData();
        }
    }

    /**
     * Delegates to the visible fragment. Hidden tabs are not reloaded here.
     */
    void reloadData() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25215")) {
            ipChange.ipc$dispatch("25215", new Object[]{this});
            return;
        }
        if (mCurrentFragment != null && mCurrentFragment instanceof BlackListCommonFragment) {
            ((BlackListCommonFragment) mCurrentFragment).reloadData();
        }
    }

    @Override
    public HashMap<String, String> getUTPageArgs() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25177")) {
            return (HashMap) ipChange.ipc$dispatch("25177", new Object[]{this});
        }
        return null;
    }

    @NonNull
    @Override
    public String getUTPageName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25183")) {
            return (String) ipChange.ipc$dispatch("25183", new Object[]{this});
        }
        return "Page_Xkid_Parent_childsupervision_blacklist";
    }


    /**
     * Has no body beyond the dispatch check.
     */
    void initData() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25192")) {
            ipChange.ipc$dispatch("25192", new Object[]{this});
        }
    }

    @Override
    protected boolean isCheckDuration() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25199")) {
            return (boolean) ipChange.ipc$dispatch("25199", new Object[]{this});
        }
        // Reports false to the base class for this page.
        return false;
    }
}
