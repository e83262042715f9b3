/*
 * A vertical, centered LinearLayout that shows two rows of projection-control buttons and rebuilds
 * them as a DLNA projection request moves through its states. Once the host fragment's view is
 * created, the view registers a projection listener. Each callback refills mBtns1 and mBtns2, then
 * calls updateBtns_1 or updateBtns_2, which drop the row's child views and create one TextView per
 * list item. Clicks on those TextViews reach one shared listener that routes by view id to the
 * fragment's plugin, or stops the projection. Play-speed text and the install flag are also kept
 * in the live request's attributes, so onProjSucc can restore them after rebuilding the rows.
 */
package com.yunos.tvhelper.ui.bridge.playerprojctrl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.renretra.tv.lib.ali_tvsharelib.all.utils.AssertUtil;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.Logger2;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.StrUtil;
import com.dalroria.android.R;
import com.yunos.tvhelper.ui.app.UiAppDef;
import com.yunos.tvhelper.ui.app.activity.BaseFragment;
import com.yunos.tvhelper.youku.dlna.api.DlnaApiBu;
import com.yunos.tvhelper.youku.dlna.api.DlnaPublic;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PlayerProjBtnsView extends LinearLayout implements
        UiAppDef.IFragmentEvtListener {
    // ===========================================================
    // Constants
    // ===========================================================

    private static final String PROP_PLAYSPEED_INFO = "player_playspeed_info";
    /**
     * Together with the key above, names an entry in the live request's attribute map, written by
     * updatePlaySpeed and toggleInstallCibn and read back in onProjSucc.
     */
    private static final String PROP_INSTALLCIBN_ON = "player_installcibn_on";

    // ===========================================================
    // Inner classes
    // ===========================================================

    private enum ProjCtrlBtn {
        /**
         * Each button pairs the view id its TextView receives with a string resource for a fixed
         * label; -1 means the label comes from the item's text instead, as for definition,
         * language and play speed.
         */
        DEVPICKER(R.id.player_proj_devpicker,
                R.string.player_proj_devpicker),

        EXIT(R.id.player_proj_exit,
                R.string.player_proj_exit),

        RETRY(R.id.player_proj_retry,
                R.string.player_proj_retry),

        INSTALLCIBN(R.id.player_proj_installcibn,
                R.string.player_proj_installcibn),

        DEFINITION(R.id.player_proj_definition,
                -1),

        LANG(R.id.player_proj_lang,
                -1),

        PLAYSPEED(R.id.player_proj_playspeed,
                -1);

        final int mViewId;
        /**
         * A value of -1 makes updateBtns_1 and updateBtns_2 show ProjCtrlBtnItem.mText rather than
         * a resource.
         */
        final int mTextResId;

        ProjCtrlBtn(int viewId, int textResId) {
            mViewId = viewId;
            mTextResId = textResId;
        }
    }

    // ===========================================================
    // Fields
    // ===========================================================

    private List<ProjCtrlBtnItem> mBtns1 = new ArrayList<ProjCtrlBtnItem>();
    /**
     * Ordered buttons of the two rows: mBtns1 feeds player_proj_btns_1 and must be non-empty
     * whenever that row is drawn, while this list feeds player_proj_btns_2 and may be empty.
     */
    private List<ProjCtrlBtnItem> mBtns2 = new ArrayList<ProjCtrlBtnItem>();
    /**
     * Set in onFragmentViewCreated and cleared in onFragmentDestroyView; clicks are ignored while
     * it is null, and the row builders use its activity to create views.
     */
    private PlayerProjCtrlFragment2 mFragment;
    private boolean mOnFinishInflateCalled;
    /**
     * Set at the start of each request and cleared on the first retry click, so retry reaches the
     * plugin at most once per request.
     */
    private boolean mEnableRetry;

    private static class ProjCtrlBtnItem {
        ProjCtrlBtn button;
        String mText;

        ProjCtrlBtnItem(ProjCtrlBtn btn) {
            this.button = btn;
            this.mText = null;
        }

        ProjCtrlBtnItem(ProjCtrlBtn btn, String text) {
            this.button = btn;
            this.mText = text;
        }

        /**
         * Items are equal when they are the same object or name the same button, whatever their
         * text; this lets toggleInstallCibn remove an existing INSTALLCIBN entry using a fresh
         * item.
         */
        @Override
        public boolean equals(@Nullable Object obj) {
            return (super.equals(obj) // same object
                    || (null != obj) && (obj instanceof ProjCtrlBtnItem) && (((ProjCtrlBtnItem) obj).button == button));
        }
    }

    // ===========================================================
    // Constructors
    // ===========================================================

    public PlayerProjBtnsView(Context context) {
        super(context);
        constructor();
    }

    public PlayerProjBtnsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        constructor();
    }

    public PlayerProjBtnsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        constructor();
    }

    // ===========================================================
    // Getter & Setter
    // ===========================================================

    private String tag() {
        return Logger2.tag(this);
    }

    // ===========================================================
    // Methods
    // ===========================================================

    private void constructor() {
        // Shared setup for every constructor: stacks the two rows vertically and centers them.
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        if (!mOnFinishInflateCalled) {
            mOnFinishInflateCalled = true;
        }
    }

    @Override
    public void onFragmentViewCreated(BaseFragment fragment) {
        // The cast requires the host to be a PlayerProjCtrlFragment2.
        mFragment = (PlayerProjCtrlFragment2) fragment;

        // 没有投屏请求但有预请求时，先按退出状态显示按钮
        if (DlnaPublic.DlnaProjStat.IDLE == DlnaApiBu.getApi().proj().stat() // 没有投屏请求
                && DlnaApiBu.getApi().proj().preReq() != null) {
            // Replays the start and exit callbacks in that order; since the state is idle,
            // onProjReqStart takes req from the pre-request, and onProjExit then leaves retry,
            // exit and device picker in the first row.
            mProjListener.onProjReqStart();
            mProjListener.onProjExit(DlnaApiBu.getApi().proj().preReq().runtime().mExitReason);
        }

        // Registration follows the replay above and is undone in onFragmentDestroyView.
        DlnaApiBu.getApi().proj().registerListener(mProjListener);
    }

    @Override
    public void onFragmentDestroyView(BaseFragment fragment) {
        DlnaApiBu.getApi().proj().unregisterListenerIf(mProjListener);
        mFragment = null;
    }

    @Override
    public void onFragmentPause(BaseFragment fragment) {
    }

    @Override
    public void onFragmentResume(BaseFragment fragment) {
    }

    public void updatePlaySpeed(String text) {
        // The text must be a valid string according to StrUtil.
        AssertUtil.check(StrUtil.isValidStr(text));
        Logger2.d(tag(), "play speed info: " + text);

        TextView tv = (TextView) findViewById(ProjCtrlBtn.PLAYSPEED.mViewId);
        // The play-speed button is added at the front of the second row only when no view with its
        // id exists yet, so repeated calls keep a single entry and only change its text.
        if (null == tv) {
            mBtns2.add(0, new ProjCtrlBtnItem(ProjCtrlBtn.PLAYSPEED));
            updateBtns_2();
        }

        // Looked up again because updateBtns_2 replaced every view in the row.
        TextView playSpeedTv = (TextView) findViewById(ProjCtrlBtn.PLAYSPEED.mViewId);
        playSpeedTv.setText(text);

        // Stored so onProjSucc can re-apply it after rebuilding the second row.
        DlnaApiBu.getApi().proj().req().atts().put(PROP_PLAYSPEED_INFO, text);
    }

    public void toggleInstallCibn(boolean on) {
        Logger2.d(tag(), "install cibn on: " + on);

        ProjCtrlBtnItem installCibn = new ProjCtrlBtnItem(ProjCtrlBtn.INSTALLCIBN);
        // Removal by equality drops any existing INSTALLCIBN entry before it is optionally
        // re-added at the front; for example [EXIT, DEVPICKER] with on true becomes [INSTALLCIBN,
        // EXIT, DEVPICKER], and on false returns it to [EXIT, DEVPICKER].
        mBtns1.remove(installCibn);

        if (on) {
            mBtns1.add(0, installCibn);
        }
        updateBtns_1();

        DlnaApiBu.getApi().proj().req().atts().put(PROP_INSTALLCIBN_ON, on);
    }

    /**
     * Routes by view id; apart from exit during a running projection, each branch only forwards to
     * the fragment's plugin and does nothing when there is none.
     */
    private OnClickListener mOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (null == mFragment) {
                return;
            }

            Logger2.i(tag(), "hit, view id: " + v.getResources().getResourceEntryName(v.getId()));

            if (R.id.player_proj_devpicker == v.getId()) {
                if (mFragment.havePlugin()) {
                    mFragment.plugin().onProjDevPicker();
                }
            } else if (R.id.player_proj_exit == v.getId()) {
                // Exit stops a running projection; when nothing is projecting it asks the plugin
                // to close the panel instead.
                if (DlnaApiBu.getApi().proj().stat() != DlnaPublic.DlnaProjStat.IDLE) { // 正在投屏
                    DlnaApiBu.getApi().proj().stop();
                } else {
                    if (mFragment.havePlugin()) {
                        mFragment.plugin().onCloseProjPanel();
                    }
                }
            } else if (R.id.player_proj_retry == v.getId()) {
                // The flag is cleared before forwarding, so further retry clicks are ignored until
                // the next request starts.
                if (mEnableRetry) {
                    mEnableRetry = false;
                    if (mFragment.havePlugin()) {
                        mFragment.plugin().onProjRetry();
                    }
                }
            } else if (R.id.player_proj_installcibn == v.getId()) {
                if (mFragment.havePlugin()) {
                    mFragment.plugin().onProjInstallCibn();
                }
            } else if (R.id.player_proj_definition == v.getId()) {
                if (mFragment.havePlugin()) {
                    mFragment.plugin().onProjDefinitionPicker();
                }
            } else if (R.id.player_proj_lang == v.getId()) {
                if (mFragment.havePlugin()) {
                    mFragment.plugin().onProjLangPicker();
                }
            } else if (R.id.player_proj_playspeed == v.getId()) {
                if (mFragment.havePlugin()) {
                    mFragment.plugin().onProjPlaySpeedPicker();
                }
            }
        }
    };

    /**
     * The request whose language and definition onProjSucc shows; chosen in onProjReqStart from
     * either the live request or the pre-request.
     */
    private DlnaPublic.DlnaProjReq req;
    private DlnaPublic.IDlnaProjListener mProjListener = new DlnaPublic.IDlnaProjListener() {
        @Override
        public void onProjReqStart() {
            if (DlnaApiBu.getApi().proj().stat() != DlnaPublic.DlnaProjStat.IDLE) { // 正在投屏
                req = DlnaApiBu.getApi().proj().req();
            } else { // 尚未开始投屏
                req = DlnaApiBu.getApi().proj().preReq();
            }

            mEnableRetry = true;

            // While a request starts, the first row offers only exit and the second row is
            // emptied.
            mBtns1.clear();
            mBtns1.add(new ProjCtrlBtnItem(ProjCtrlBtn.EXIT));
            updateBtns_1();

            mBtns2.clear();
            updateBtns_2();
        }

        @Override
        public void onProjReqResult(int result) {
            // Any nonzero result counts as failure and yields retry, exit and device picker; a
            // zero result leaves the rows as onProjReqStart set them.
            if (result != 0) {
                mBtns1.clear();
                mBtns1.add(new ProjCtrlBtnItem(ProjCtrlBtn.RETRY));
                mBtns1.add(new ProjCtrlBtnItem(ProjCtrlBtn.EXIT));
                mBtns1.add(new ProjCtrlBtnItem(ProjCtrlBtn.DEVPICKER));
                updateBtns_1();
            }
        }

        @Override
        public void onProjSucc(DlnaPublic.DlnaProjSuccReason reason, DlnaPublic.DlnaProjSuccMode mode) {
            // Rows are rebuilt only in the STAT_OR_PROG mode; other modes go straight to restoring
            // the stored attributes below.
            if (DlnaPublic.DlnaProjSuccMode.STAT_OR_PROG == mode) {
                mBtns1.clear();
                mBtns1.add(new ProjCtrlBtnItem(ProjCtrlBtn.EXIT));
                mBtns1.add(new ProjCtrlBtnItem(ProjCtrlBtn.DEVPICKER));
                updateBtns_1();

                mBtns2.clear();

                // Language is shown only when the request has a valid language string, and
                // definition is always added, so the row is [LANG, DEFINITION] or [DEFINITION];
                // updatePlaySpeed below may then put PLAYSPEED in front.
                if (StrUtil.isValidStr(req.mLang)) {
                    mBtns2.add(new ProjCtrlBtnItem(ProjCtrlBtn.LANG, req.mLang));
                }

                mBtns2.add(new ProjCtrlBtnItem(ProjCtrlBtn.DEFINITION, req.mDefinition));
                updateBtns_2();
            }

            // 更新播放倍数
            if (DlnaApiBu.getApi().proj().req().atts().containsKey(PROP_PLAYSPEED_INFO)) {
                // Reads the live request, not req, because updatePlaySpeed and toggleInstallCibn
                // write to the live request.
                updatePlaySpeed((String) DlnaApiBu.getApi().proj().req().atts().get(PROP_PLAYSPEED_INFO));
            }

            // 更新安装 CIBN 按钮
            if (DlnaApiBu.getApi().proj().req().atts().containsKey(PROP_INSTALLCIBN_ON)) {
                // The value was stored as a Boolean by toggleInstallCibn and is cast back here.
                toggleInstallCibn((Boolean) (Serializable) DlnaApiBu.getApi().proj().req().atts().get(PROP_INSTALLCIBN_ON));
            }
        }

        @Override
        public void onProjExit(DlnaPublic.DlnaProjExitReason reason) {
            // Same first row as a failed request result, whatever the exit reason, and an empty
            // second row.
            mBtns1.clear();
            mBtns1.add(new ProjCtrlBtnItem(ProjCtrlBtn.RETRY));
            mBtns1.add(new ProjCtrlBtnItem(ProjCtrlBtn.EXIT));
            mBtns1.add(new ProjCtrlBtnItem(ProjCtrlBtn.DEVPICKER));
            updateBtns_1();

            mBtns2.clear();
            updateBtns_2();
        }

        @Override
        public void onUpdatePlayerAttr(DlnaPublic.DlnaPlayerAttr attr) {

        }
    };

    private void updateBtns_1() {
        // The row is rebuilt from scratch on each call, so old views and their ids never linger.
        AssertUtil.check(mBtns1.size() > 0);
        ViewGroup v = (ViewGroup) findViewById(R.id.player_proj_btns_1);
        v.removeAllViews();

        for (int i = 0; i < mBtns1.size(); i++) {
            // Views are created with the fragment's activity, so this runs only while mFragment is
            // set.
            TextView txtView = new TextView(mFragment.activity());
            txtView.setSingleLine(true);
            txtView.setGravity(Gravity.CENTER);
            txtView.setTextAppearance(mFragment.activity(), R.style.Text_PlayerProj_Btn);
            txtView.setId(mBtns1.get(i).button.mViewId);
            if (mBtns1.get(i).button.mTextResId != -1) {
                txtView.setText(mBtns1.get(i).button.mTextResId);
            } else {
                txtView.setText(mBtns1.get(i).mText);
            }
            txtView.setOnClickListener(mOnClickListener);

            // Background follows position: with several buttons the first gets the left segment,
            // the last the right and the rest the middle, e.g. three buttons give left, mid,
            // right; a lone button gets the single one.
            if (mBtns1.size() > 1) {
                if (0 == i) {
                    txtView.setBackgroundResource(R.mipmap.player_proj_btn1_left);
                } else if (i == (mBtns1.size() - 1)) {
                    txtView.setBackgroundResource(R.mipmap.player_proj_btn1_right);
                } else {
                    txtView.setBackgroundResource(R.mipmap.player_proj_btn1_mid);
                }
            } else { // 1 button
                txtView.setBackgroundResource(R.mipmap.player_proj_btn1_single);
            }

            // Fixed width shrinks as the row grows: one button uses the large width, two the
            // medium, three or more the small.
            int btnWidth = (1 == mBtns1.size() ? getResources().getDimensionPixelSize(R.dimen.player_proj_btn1_item_width_l)
                    : (2 == mBtns1.size() ? getResources().getDimensionPixelSize(R.dimen.player_proj_btn1_item_width_m)
                            : getResources().getDimensionPixelSize(R.dimen.player_proj_btn1_item_width_s)));
            android.widget.LinearLayout.LayoutParams lp = new android.widget.LinearLayout.LayoutParams(btnWidth, LayoutParams.WRAP_CONTENT);
            // A divider-sized left margin separates each button from the one before it.
            if (i > 0) {
                lp.setMargins(getResources().getDimensionPixelSize(R.dimen.divider_size), 0, 0, 0);
            }

            v.addView(txtView, lp);
        }
    }

    /**
     * Unlike the first row, this row may end up empty; buttons take their content width with a
     * minimum, and all share one background.
     */
    private void updateBtns_2() {
        ViewGroup v = (ViewGroup) findViewById(R.id.player_proj_btns_2);
        v.removeAllViews();

        for (int i = 0; i < mBtns2.size(); i++) {
            TextView txtView = new TextView(mFragment.activity());
            txtView.setSingleLine(true);
            txtView.setGravity(Gravity.CENTER);
            txtView.setTextAppearance(mFragment.activity(), R.style.Text_PlayerProj_Btn);
            txtView.setId(mBtns2.get(i).button.mViewId);
            if (mBtns2.get(i).button.mTextResId != -1) {
                txtView.setText(mBtns2.get(i).button.mTextResId);
            } else {
                txtView.setText(mBtns2.get(i).mText);
            }
            txtView.setOnClickListener(mOnClickListener);

            txtView.setBackgroundResource(R.mipmap.player_proj_btn2);
            txtView.setMinWidth(getResources().getDimensionPixelSize(R.dimen.player_proj_btn2_item_width));

            int btnWidth = LayoutParams.WRAP_CONTENT;
            android.widget.LinearLayout.LayoutParams lp = new android.widget.LinearLayout.LayoutParams(btnWidth, LayoutParams.WRAP_CONTENT);
            // The row was emptied above, so the child count equals i here and every button but the
            // first gets the gap.
            if (v.getChildCount() > 0) {
                lp.setMargins(getResources().getDimensionPixelSize(R.dimen.player_proj_btn2_item_gap), 0, 0, 0);
            }

            v.addView(txtView, lp);
        }
    }
}
