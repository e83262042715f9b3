/*
 * Shows a vertical, centered panel of projection control buttons (definition, language, play
 * speed, retry, exit) and an error label, and rebuilds the button row as DLNA projection state
 * changes. The hosting PlayerProjCtrlFragment3 drives it: onFragmentViewCreated stores the
 * fragment, replays start and exit for a request that already ended, and registers mProjListener,
 * while onFragmentDestroyView unregisters it and drops the fragment. Listener callbacks and
 * updatePlaySpeed edit the ordered list mBtns2, and updateBtns_2 then recreates every button view
 * from that list. Clicks go to the fragment's plugin or stop projection. The play speed text is
 * also stored in the current request's attributes so that onProjSucc can restore the button after
 * a rebuild.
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

import com.renretra.tv.lib.ali_tvsharelib.all.utils.Logger2;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.Preconditions;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.StringUtils2;
import com.dalroria.android.R;
import com.yunos.tvhelper.ui.app.UiAppDef.IFragmentEvtListener;
import com.yunos.tvhelper.ui.app.activity.BaseFragment;
import com.yunos.tvhelper.youku.dlna.api.DlnaApiBu;
import com.yunos.tvhelper.youku.dlna.api.DlnaPublic;
import com.yunos.tvhelper.youku.dlna.api.DlnaPublic.DlnaPlayerAttr;
import com.yunos.tvhelper.youku.dlna.api.DlnaPublic.DlnaProjExitReason;
import com.yunos.tvhelper.youku.dlna.api.DlnaPublic.DlnaProjReq;
import com.yunos.tvhelper.youku.dlna.api.DlnaPublic.DlnaProjStat;
import com.yunos.tvhelper.youku.dlna.api.DlnaPublic.DlnaProjSuccMode;
import com.yunos.tvhelper.youku.dlna.api.DlnaPublic.IDlnaProjListener;

import java.util.ArrayList;
import java.util.List;

public class PlayerProjBtnsView3 extends LinearLayout implements IFragmentEvtListener {


    // /////////////////////////////////////////////////////////////////////////
    // fields

    private static final String PROP_PLAYSPEED_INFO = "player_playspeed_info";

    /**
     * Each button kind pairs a view id with a fixed text resource; -1 means the label comes from
     * ProjBtnItem.mText instead, e.g. DEFINITION shows projReq.mDefinition.
     */
    private enum ProjCtrlBtn {
        DEFINITION(R.id.player_proj_definition, -1),
        RETRY(R.id.player_proj_retry, R.string.player_proj_retry),
        LANG(R.id.player_proj_lang, -1),
        EXIT(R.id.player_proj_exit, R.string.player_proj_exit),
        PLAYSPEED(R.id.player_proj_playspeed, -1);
        ProjCtrlBtn(int viewId, int textResId) {
            mViewId = viewId;
            mTextResId = textResId;
        }
        final int mViewId;
        final int mTextResId;
    }

    /**
     * One entry of the button row: a kind plus optional dynamic text. equals matches on kind
     * alone, so two items with different text but the same kind compare equal.
     */
    private static class ProjBtnItem {
        ProjBtnItem(ProjCtrlBtn button) {
            this.button = button;
            this.mText = null;
        }
        ProjBtnItem(ProjCtrlBtn button, String text) {
            this.button = button;
            this.mText = text;
        }
        @Override
        public boolean equals(@Nullable Object obj) {
            return super.equals(obj)
                    || (obj != null && obj instanceof ProjBtnItem && ((ProjBtnItem)obj).button == button);
        }
        ProjCtrlBtn button;
        String mText;
    }

    // sub related
    private List<ProjBtnItem> mBtns2 = new ArrayList<ProjBtnItem>();

    // view related
    private PlayerProjCtrlFragment3 mFragment;
    private TextView mPlayerPorjError;
    /**
     * Set on every onProjReqStart and cleared by the first RETRY click, so repeated taps trigger
     * at most one onProjRetry per request.
     */
    private boolean mEnableRetry;

    /**
     * Makes the lookup in onFinishInflate run only on the first call.
     */
    private boolean mOnFinishInflateCalled;

    // /////////////////////////////////////////////////////////////////////////
    // public methods

    public PlayerProjBtnsView3(Context context) {
        super(context);
        constructor();
    }

    public PlayerProjBtnsView3(Context context, AttributeSet attrs) {
        super(context, attrs);
        constructor();
    }

    public PlayerProjBtnsView3(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        constructor();
    }

    /**
     * Shared by all three constructors so every inflation path gets the same orientation and
     * gravity.
     */
    private void constructor() {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        do {
            if (mOnFinishInflateCalled) {  // only initialize once
                break;
            }
            mOnFinishInflateCalled = true;
            
            // Error label; onProjExit shows it and onProjReqStart hides it again.
            mPlayerPorjError = (TextView)findViewById(R.id.proj_error);
            
        } while(false);
    }

    @Override
    public void onFragmentViewCreated(BaseFragment fragment) {
        // The cast means this view may only be hosted by a PlayerProjCtrlFragment3.
        mFragment = (PlayerProjCtrlFragment3)fragment;

        // check project status
        if (DlnaProjStat.IDLE == DlnaApiBu.api().proj().stat()
                && DlnaApiBu.api().proj().preReq() != null) {
            // 补发投屏开始和失败的广播 - 已经有投屏request了，但是recevier还没注册
            mProjListener.onProjReqStart();
            // The order matters: onProjReqStart picks preReq as projReq (stat is IDLE) and resets
            // the row, and onProjExit then replaces the row with RETRY and shows the error label.
            mProjListener.onProjExit(DlnaApiBu.api().proj().preReq().runtime().mExitReason);
        }

        // start monitor proj status
        DlnaApiBu.api().proj().registerListener(mProjListener);
    }

    @Override
    public void onFragmentDestroyView(BaseFragment fragment) {
        // stop monitor proj status
        DlnaApiBu.api().proj().unregisterListenerIf(mProjListener);

        // With the listener gone, onClick sees null here and ignores later taps.
        mFragment = null;
    }

    @Override
    public void onFragmentPause(BaseFragment fragment) {
    }

    @Override
    public void onFragmentResume(BaseFragment fragment) {
    }

    // /////////////////////////////////////////////////////////////////////////
    // public methods

    public void updatePlaySpeed(String info) {
        // An empty or invalid info string fails here, before any view is touched.
        Preconditions.checkTrue(StringUtils2.isValidStr(info));

        Logger2.d(tag(), "play speed info: " + info);

        // The button is added only when its view is absent; otherwise only its text changes.
        // Example: row [DEFINITION, LANG, EXIT] with the close panel shown gives index 3 - 1 = 2,
        // so the row becomes [DEFINITION, LANG, PLAYSPEED, EXIT]; without the close panel it is
        // appended at the end.
        if (findViewById(ProjCtrlBtn.PLAYSPEED.mViewId) == null) {
            // insert before the exit button if it is shown
            int index = mBtns2.size();
            if (mFragment.havePlugin() && mFragment.plugin().shouldShowClosePanel()) {
                --index;
            }
            mBtns2.add(index, new ProjBtnItem(ProjCtrlBtn.PLAYSPEED));
            updateBtns_2();
        }
        // Looked up again because updateBtns_2 may have just replaced every button view.
        TextView playSpeedBtn = (TextView)findViewById(ProjCtrlBtn.PLAYSPEED.mViewId);
        // The text is also stored in the current request's attributes, so onProjSucc can re-add
        // the button after it rebuilds the row.
        playSpeedBtn.setText(info);

        // attach info
        DlnaApiBu.api().proj().req().atts().put(PROP_PLAYSPEED_INFO, info);
    }

    // /////////////////////////////////////////////////////////////////////////
    // sub methods - view related

    private void updateBtns_2() {
        // Container with id player_proj_btns_2 inside this layout; it is emptied and refilled on
        // every call.
        ViewGroup btns2view = (ViewGroup)findViewById(R.id.player_proj_btns_2);

        // remove all
        btns2view.removeAllViews();

        // add new
        for (int i = 0; i < mBtns2.size(); ++i) {
            // Buttons use the fragment's activity as context, so mFragment must be set whenever
            // the row is rebuilt.
            TextView button = new TextView(mFragment.activity());

            button.setSingleLine(true);

            button.setGravity(Gravity.CENTER);

            button.setTextAppearance(
                    mFragment.activity(), R.style.Text_PlayerProj_Btn);

            // set id, text and handler
            button.setId(mBtns2.get(i).button.mViewId);
            // -1 is the sentinel for a kind with no fixed label; those buttons show the item's
            // mText.
            if (mBtns2.get(i).button.mTextResId != -1) {
                button.setText(mBtns2.get(i).button.mTextResId);
            } else {
                button.setText(mBtns2.get(i).mText);
            }
            // A single shared listener handles every button and dispatches on the view id set just
            // above.
            button.setOnClickListener(mOnClickListener);

            // set bkg and dimension
            button.setBackgroundResource(R.mipmap.player_proj_btn2);
            button.setMinWidth(getResources().getDimensionPixelSize(R.dimen.player_proj_btn2_item_width));
            button.setMinHeight(getResources().getDimensionPixelSize(R.dimen.player_proj_btn2_item_height));

            // add to panel
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // A margin is added only when a button is already present, so n buttons get n - 1 gaps
            // and none before the first.
            if (btns2view.getChildCount() > 0) {
                // left margin between buttons
                params.setMargins(getResources().getDimensionPixelSize(R.dimen.player_proj_btn2_item_gap), 0, 0, 0);
            }
            btns2view.addView(button, params);
        }
    }

    // /////////////////////////////////////////////////////////////////////////
    // sub methods - controller related

    // DLNA's proj listener
    private IDlnaProjListener mProjListener = new IDlnaProjListener() {

        // Request whose definition and language fill the buttons in onProjSucc; it is set in
        // onProjReqStart.
        private DlnaProjReq projReq;

        @Override
        public void onProjReqStart() {
            // While a projection is active the live request is used; when idle (as in the replay
            // from onFragmentViewCreated) the previous request is used.
            if (DlnaApiBu.api().proj().stat() != DlnaProjStat.IDLE) {
                projReq = DlnaApiBu.api().proj().req();
            } else {
                projReq = DlnaApiBu.api().proj().preReq();
            }

            mEnableRetry = true;
            mPlayerPorjError.setVisibility(View.GONE);
            mBtns2.clear();
            // During connection the row is empty except for EXIT, and EXIT appears only when the
            // plugin asks for the close panel.
            if(mFragment.havePlugin() && mFragment.plugin().shouldShowClosePanel()){
                mBtns2.add(new ProjBtnItem(ProjCtrlBtn.EXIT));
            }
            updateBtns_2();
        }

        @Override
        public void onProjReqResult(int error) {
            // A result of 0 keeps the current row; any other code empties it.
            if(error == 0){
                return;
            }
            mBtns2.clear();
            updateBtns_2();
        }

        @Override
        public void onProjSucc(DlnaPublic.DlnaProjSuccReason reason, DlnaPublic.DlnaProjSuccMode mode) {

            // Only STAT_OR_PROG success rebuilds the row as definition, then language (only if it
            // is a valid string), then EXIT; other modes leave the row unchanged.
            if (DlnaProjSuccMode.STAT_OR_PROG == mode) {
                mBtns2.clear();
                mBtns2.add(new ProjBtnItem(ProjCtrlBtn.DEFINITION, projReq.mDefinition));
                if (StringUtils2.isValidStr(projReq.mLang)) {
                    mBtns2.add(new ProjBtnItem(ProjCtrlBtn.LANG, projReq.mLang));
                }

                if(mFragment != null && mFragment.havePlugin() && mFragment.plugin().shouldShowClosePanel()) {
                    mBtns2.add(new ProjBtnItem(ProjCtrlBtn.EXIT));
                }

                updateBtns_2();
            }

            // restore play speed button
            if (DlnaApiBu.api().proj().req().atts().containsKey(PROP_PLAYSPEED_INFO)) {
                updatePlaySpeed((String)DlnaApiBu.api().proj().req().atts().get(PROP_PLAYSPEED_INFO));
            }
        }

        @Override
        public void onProjExit(DlnaProjExitReason reason) {
            // Every exit reason ends the same way: a row with a single RETRY button, and the error
            // label shown.
            mBtns2.clear();
            mPlayerPorjError.setVisibility(View.VISIBLE);
            mBtns2.add(new ProjBtnItem(ProjCtrlBtn.RETRY));
            updateBtns_2();
        }

        @Override
        public void onUpdatePlayerAttr(DlnaPlayerAttr attr) {
        }
    };

    // /////////////////////////////////////////////////////////////////////////
    // sub methods - utils

    private OnClickListener mOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            // Taps after onFragmentDestroyView are ignored.
            if (mFragment != null) {
                // View ids are the resource ids from ProjCtrlBtn, so the resource entry name
                // identifies which button was hit.
                Logger2.i(tag(), "hit, view id: " + view.getResources().getResourceEntryName(view.getId()));

                if (R.id.player_proj_retry == view.getId()) {
                    // Only the first tap per request reaches the plugin; onProjReqStart enables
                    // retry again.
                    if (mEnableRetry) {
                        mEnableRetry = false;
                        if (mFragment.havePlugin()) {
                            mFragment.plugin().onProjRetry();
                        }
                    }
                } else if (R.id.player_proj_definition == view.getId()) {
                    if (mFragment.havePlugin()) {
                        mFragment.plugin().onProjDefinitionPicker();
                    }
                } else if (R.id.player_proj_lang == view.getId()) {
                    if (mFragment.havePlugin()) {
                        mFragment.plugin().onProjLangPicker();
                    }
                } else if(R.id.player_proj_playspeed == view.getId()){
                    if (mFragment.havePlugin()) {
                        mFragment.plugin().onProjPlaySpeedPicker();
                    }
                } else if (R.id.player_proj_exit == view.getId()) {
                    // EXIT stops an active projection; when already idle it asks the plugin to
                    // close the panel instead.
                    if (DlnaApiBu.api().proj().stat() != DlnaProjStat.IDLE) {
                        DlnaApiBu.api().proj().stop();
                    }else{
                        if(mFragment.havePlugin()){
                            mFragment.plugin().onCloseProjPanel();
                        }
                    }
                }
            }
        }
    };

    private String tag() {
        return Logger2.tag(this);
    }

}
