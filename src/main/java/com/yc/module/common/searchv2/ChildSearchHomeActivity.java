/*
 * Runs the search start screen: a scaled top bar with a text box, live keyword suggestions, voice
 * and filter entry points, and a content fragment fed by a page that is loaded from the launch
 * URI. onCreate reads the URI, builds the views and then loads the page. Typing drives suggestion
 * requests through the text watcher, and only one request is kept in eduMtop at a time. Every
 * search path ends in goSearch(String), which records history and opens the result route. A
 * click-tracking event with a page-based spm is sent for each user action.
 */
package com.yc.module.common.searchv2;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.yc.buss.kidshome.NewHomeVideoKeys;
import com.yc.foundation.framework.network.MtopException;
import com.yc.foundation.framework.network.MtopResultCallback;
import com.yc.foundation.framework.network.MtopTask;
import com.yc.foundation.framework.network.dto.HLWBaseMtopPojo;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.foundation.util.DeviceUtil;
import com.yc.foundation.util.Logger2;
import com.yc.foundation.util.ScreenUtils;
import com.yc.module.cms.activity.ChildTwoTierStructureActivity;
import com.yc.module.cms.dos.PageDO;
import com.yc.module.cms.dto.ComponentDTO;
import com.yc.module.cms.dto.ItemResult;
import com.yc.module.cms.dto.ModuleDTO;
import com.yc.module.cms.dto.NodeDTO;
import com.yc.module.cms.dto.PageDTO;
import com.yc.module.cms.dto.TemplateDTO;
import com.yc.module.cms.util.CmsHelper;
import com.yc.module.cms.widget.AbnormalTitleLayout;
import com.yc.module.common.CommonSdkApiService;
import com.yc.module.common.R;
import com.yc.module.common.flutter.FlutterSearchDrawables;
import com.yc.module.common.newsearch.database.SearchHistoryManager;
import com.yc.module.common.newsearch.dto.AssociationalWordDTO;
import com.yc.module.common.newsearch.holder.SearchTextComponentV2;
import com.yc.module.simplebase.preload.PageCache;
import com.yc.sdk.SdkServiceLocator;
import com.yc.sdk.base.ChildConfig;
import com.yc.sdk.base.PagePath;
import com.yc.sdk.base.adapter.BaseAdapterItem;
import com.yc.sdk.base.adapter.CommonAdapter;
import com.yc.sdk.base.adapter.RouteItemClickAdapter;
import com.yc.sdk.base.adapter.SingleTypeMapper;
import com.yc.sdk.base.fragment.ChildBaseDataFragment;
import com.yc.sdk.base.ut.IUtPageFragment;
import com.yc.sdk.business.service.IAudioBar;
import com.yc.sdk.business.service.IUTBase;
import com.yc.sdk.flutter.FlutterDrawables;
import com.yc.sdk.module.route.RouterUtils;
import com.yc.sdk.widget.ChildAnimBackButton;
import com.yc.sdk.widget.ChildRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@PagePath(path = "/search")
public class ChildSearchHomeActivity extends ChildTwoTierStructureActivity {

    public final String TAG = getClass().getSimpleName();

    private ChildAnimBackButton mBackBtn;
    private EditText mEditText;
    private ImageView mClearBtn;
    private ImageView mSearchBtn;

    private ImageView mVoiceSearch;
    private ImageView mFilterBtn;
    private ChildRecyclerView mSuggestRecyclerView;
    private View mHotView;

    private View mTopPanel;
    private LinearLayout mSearchBg;
    private LinearLayout searchTopLayout;

    /**
     * Parsed from the nodeId query parameter; stays -1 when the URI is missing or the value is not
     * a number.
     */
    protected long nodeId = -1;
    public PageDO pageDO;

    /**
     * Read from the URI as well. It changes the layout, the hint, the voice and result routes, and
     * how the loaded page is trimmed.
     */
    private boolean isLexue;

    ChildBaseDataFragment currentFragment;
    private View mSuggestLayout;
    /**
     * Current suggestion request. It is cancelled before a new one starts, on an emptied box, on
     * search and on destroy, so a stale response cannot overwrite newer suggestions.
     */
    private MtopTask eduMtop;
    private CommonAdapter mAdapter;

    /**
     * Last keyword sent to search; clear() resets it to an empty string.
     */
    private String mCurKey = "";
    View.OnFocusChangeListener mTextFocusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // On gaining focus with text already in the box, the suggestion list is fetched again
            // for that text. Losing focus hides the keyboard, the clear button and the list.
            if (hasFocus) {
                final boolean b = TextUtils.isEmpty(mEditText.getText());
                mClearBtn.setVisibility(b ? View.GONE : View.VISIBLE);
                if (b) {
                    hideSuggestLayout();
                } else {
                    requestHotData(mEditText.getText().toString());
                }
            } else {
                hideSoftInput();
                mClearBtn.setVisibility(View.GONE);
                hideSuggestLayout();
            }
        }
    };
    TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Runs for user edits only, because setTextDirect detaches this watcher while it
            // writes text itself. An emptied box cancels the pending request so its late result
            // cannot show the list again.
            boolean hasText = mEditText != null && !TextUtils.isEmpty(mEditText.getText());
            if (hasText) {
                mClearBtn.setVisibility(View.VISIBLE);
                mHotView.setVisibility(View.GONE);
                requestHotData(mEditText.getText().toString());
            } else {
                mHotView.setVisibility(View.VISIBLE);
                mClearBtn.setVisibility(View.GONE);
                if (eduMtop != null) {
                    eduMtop.cancel();
                }
                cleanAndHideSuggestLayout();
            }
        }
    };
    TextView.OnEditorActionListener mOnKeyClickGoSearch = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Returns true for the keyboard's search action so the event is consumed; other
            // actions fall through to default handling.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                goSearch();
                return true;
            }
            return false;
        }
    };

    private SearchHistoryDo searchHistoryDO;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The URI is parsed before initView so that initSize and initTopView can read isLexue;
        // loadData runs last, after the views it fills exist.
        parseIntent();
        pageFrame.enableTitleBar(true);
        pageFrame.enableStateView(false);
        pageFrame.setAbnormalView(new AbnormalTitleLayout(this));
        setContentView(getLayoutRes());
        initView();
        loadData();
    }

    @Override
    protected void initView() {
        super.initView();
        // Taps on the root view reach onClick, and any id other than the text box or clear button
        // hides the keyboard and drops focus.
        rootView.setOnClickListener(this);
        findById(R.id.back_btn).setBackground(FlutterDrawables.getBackButtonSelector(this));
    }

    private boolean needExposureRocket = true;

    private void parseIntent() {
        Uri uri = getIntent().getData();
        if (uri != null) {
            String nodeId = uri.getQueryParameter("nodeId");
            String lexue = uri.getQueryParameter("isLexue");
            try {
                // isLexue is parsed only after nodeId succeeds. A missing or non-numeric nodeId
                // throws here, so isLexue keeps its default false.
                this.nodeId = Long.parseLong(nodeId);
                isLexue = Boolean.parseBoolean(lexue);
            } catch (NumberFormatException e) {
                Logger2.error(TAG, Log.getStackTraceString(e));
            }
        }
    }

    @Override
    public void initTopView() {
        // initSize must run first because it assigns every view field used by the rest of this
        // method.
        initSize();
        if (SdkServiceLocator.isDeviceSupported()) {
            mFilterBtn.setVisibility(View.GONE);
        } else {
            mFilterBtn.setOnClickListener(this);
        }
        mSuggestRecyclerView.setNeedEnterAnimator(false);
        // The recycler view itself acts as the suggestion layer; bringToFront keeps it drawn above
        // the fragment content.
        mSuggestLayout = mSuggestRecyclerView;
        mSuggestLayout.bringToFront();
        mBackBtn.setOnClickListener(this);
        mSearchBtn.setOnClickListener(this);
        mVoiceSearch.setOnClickListener(this);
        mClearBtn.setOnClickListener(this);
        mSuggestLayout.setOnClickListener(this);
        mEditText.addTextChangedListener(mTextWatcher);
        mEditText.setOnEditorActionListener(mOnKeyClickGoSearch);
        mEditText.setOnFocusChangeListener(mTextFocusListener);

        mAdapter = new CommonAdapter(this, new SingleTypeMapper(
                SearchSuggestViewHolderV2.class));
        // The tag gives the suggestion rows the page name and spm. The common data object is built
        // once, on first request, and then reused.
        mAdapter.setTag(new IUtPageFragment() {
            private JSONObject mCommonUtData;

            @Override
            public String getUTPageName() {
                return ChildSearchHomeActivity.this.getUTPageName();
            }

            @Override
            public String getUtPageSPM() {
                return ChildSearchHomeActivity.this.getUTPageSPM();
            }

            @Override
            public JSONObject getUtCommonData() {
                if (mCommonUtData == null) {
                    mCommonUtData = new JSONObject();
                    mCommonUtData.put("pageName", getUTPageName());
                    mCommonUtData.put("spm", getUTPageSPM());
                }
                return mCommonUtData;
            }
        });
        mAdapter.setOnItemClickListener(new RouteItemClickAdapter() {
            @Override
            public void onItemClick(BaseAdapterItem item, int position) {
                AssociationalWordDTO info = (AssociationalWordDTO) item.getContent();
                HashMap<String, String> ut = new HashMap<>();
                JSONObject jb = new JSONObject();
                jb.put("keyword", info.associationalWord);

                ut.put("track_info", jb.toJSONString());
                // Positions are reported from 1, so the first suggestion row gets the suffix
                // ".searchbox_word.1".
                ut.put("spm", getUTPageSPM() + ".searchbox_word." + (position + 1));

                ServiceManager.getService(IUTBase.class).utControlClick(
                        getUTPageName(), "click_searchbox_word", ut);

                goSearch(info.associationalWord);
            }
        });

        mSuggestRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mSuggestRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mSuggestRecyclerView.setAdapter(mAdapter);

        // In lexue mode no SearchTextComponentV2 is attached and the hint is a fixed string.
        // goSearch therefore never searches the hint in that mode.
        if (!isLexue) {
            getLifecycle().addObserver(new SearchTextComponentV2(this, mEditText));
        } else {
            mEditText.setHint("点击这里输入");
        }
    }

    /**
     * Sizes are given in units of a 750 by 1334 reference layout and are multiplied by the scale.
     * With a scale of 1.44, the search box becomes (int)(614 * 1.44) = 884 px wide and the top bar
     * (int)(156 * 1.44) = 224 px high.
     */
    private void initSize() {

        float scale = getFlutterScale();
        int width;

        // The top panel is attached to rootView here, so every findViewById below searches that
        // inflated panel.
        mTopPanel = LayoutInflater.from(this).inflate(getTopLayout(), rootView, true);

        searchTopLayout = mTopPanel.findViewById(R.id.search_top_layout);
        ViewGroup.LayoutParams topLp = searchTopLayout.getLayoutParams();
        topLp.height = (int) (156f * scale);

        mBackBtn = mTopPanel.findViewById(R.id.back_btn);
        width = (int) (108f * scale);
        ViewGroup.LayoutParams backLp = mBackBtn.getLayoutParams();
        backLp.height = backLp.width = width;

        mSearchBtn = mTopPanel.findViewById(R.id.search_btn);
        width = (int) (48f * scale);
        LinearLayout.LayoutParams searchLp = (LinearLayout.LayoutParams) mSearchBtn.getLayoutParams();
        searchLp.height = searchLp.width = width;
        searchLp.rightMargin = (int) (32f * scale);

        mHotView = mTopPanel.findViewById(R.id.child_search_hot);
        ViewGroup.LayoutParams hotLp = mHotView.getLayoutParams();
        // The hot view reuses width as it stands at this point, so it gets the same 48-unit square
        // as the search button.
        hotLp.height = hotLp.width = width;

        mVoiceSearch = mTopPanel.findViewById(R.id.voice_search);
        mVoiceSearch.setBackground(FlutterSearchDrawables.getVoiceSearchIcon(this));
        width = (int) (108f * scale);
        ViewGroup.LayoutParams voiceLp = mVoiceSearch.getLayoutParams();
        voiceLp.height = voiceLp.width = width;

        mClearBtn = mTopPanel.findViewById(R.id.search_clear_btn);
        mFilterBtn = mTopPanel.findViewById(R.id.filter_btn);

        if (isLexue) {
            mFilterBtn.setVisibility(View.GONE);
            mHotView.setVisibility(View.GONE);
            // The lexue panel's top margin equals the top bar height, so it starts directly below
            // the bar instead of under it.
            View view = LayoutInflater.from(this).inflate(R.layout.search_page_lexue, rootView, false);
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            lp.topMargin = topLp.height;
            view.setLayoutParams(lp);
            rootView.addView(view);
        }

        // The filter button is sized even when it has been hidden above, because its layout params
        // are set without checking visibility.
        width = (int) (108f * scale);
        ViewGroup.LayoutParams filterLp = mFilterBtn.getLayoutParams();
        filterLp.height = filterLp.width = width;

        mSearchBg = mTopPanel.findViewById(R.id.search_bg);
        mSearchBg.setBackground(FlutterSearchDrawables.getSearchBackground(this));
        width = (int) (614f * scale);
        LinearLayout.LayoutParams searchBgLp = (LinearLayout.LayoutParams) mSearchBg.getLayoutParams();
        searchBgLp.leftMargin = (int) (196f * scale);
        searchBgLp.width = width;
        searchBgLp.height = (int) (120f * scale);

        mEditText = mTopPanel.findViewById(R.id.et_search_input);
        mEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 28f * scale);
        LinearLayout.LayoutParams editTextLp = (LinearLayout.LayoutParams) mEditText.getLayoutParams();
        editTextLp.leftMargin = (int) (36f * scale);

        // The suggestion list shares the search box width, 614 units, and has its own left margin
        // of 308 units.
        mSuggestRecyclerView = mTopPanel.findViewById(R.id.rv_search_suggest);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mSuggestRecyclerView.getLayoutParams();
        params.leftMargin = (int) (308f * scale);
        params.width = width;
    }

    private float getFlutterScale() {
        float scale;
        // 1.7786666 is 1334 / 750, the aspect ratio of the reference layout. Screens longer than
        // that scale by the short side, others by the long side. For example, 1080x2340 has a
        // ratio of about 2.17, so the scale is 1080 / 750 = 1.44, while 1080x1920 has a ratio of
        // about 1.778, so the scale is 1920 / 1334, about 1.439.
        if (ScreenUtils.getLongSide(this) * 1f / ScreenUtils.getShortSide(this) > 1.7786666f) {
            scale = ScreenUtils.getShortSide(this) * 1f / 750;
        } else {
            scale = ScreenUtils.getLongSide(this) * 1f / 1334;
        }
        return scale;
    }

    private int getTopLayout() {
        return R.layout.search_top_view;
    }

    @Override
    protected RecyclerView getCurrentRecyclerView() {
        // Stays null until loadData has succeeded and showFirstFragment has created the fragment.
        if (currentFragment == null) {
            return null;
        }
        return ((ChildSearchHomeFragment) currentFragment).getRecyclerView();
    }

    @Override
    public void onClick(View v) {
        // super.onClick runs before the fast-click filter, so repeated taps still reach the base
        // class handling.
        super.onClick(v);
        if (DeviceUtil.isFastClick()) {
            return;
        }

        int id = v.getId();
        if (id == R.id.back_btn) {
            goBack();
        } else if (id == R.id.search_btn) {
            goSearch();
        } else if (id == R.id.search_clear_btn) {
            clear();
        }

        // This second chain is independent of the first; an id belongs to at most one of them.
        if (id == R.id.filter_btn) {
            goFilter();
        } else if (id == R.id.voice_search) {
            goVoiceSearch();
        }

        // The text box and clear button keep focus so the user can go on typing; every other click
        // hides the keyboard.
        if (id != R.id.et_search_input && id != R.id.search_clear_btn) {
            hideInputAndClearFocus();
        }
    }

    private void hideInputAndClearFocus() {
        hideSoftInput();
        mEditText.clearFocus();
    }

    private void goBack() {
        trackViewClick("back", null);
        finish();
    }

    public void clear() {
        hideSuggestLayout();
        // setTextDirect empties the box without firing the watcher, so no request is cancelled
        // here. A response that arrives later can still show the list.
        setTextDirect("");
        mCurKey = "";
        trackViewClick("clear", null);
    }

    private void goVoiceSearch() {
        // The lexue flag is stored in SearchSwitch before routing, so the opened screen can read
        // the mode.
        SearchSwitch.setLexue(isLexue);
        RouterUtils.openRoute(this, "youku://child/search_voice");
        ServiceManager.getService(IAudioBar.class).releaseAudio();

        HashMap<String, String> ut = new HashMap<>();
        ut.put("spm", getUTPageSPM() + ".audio_search");
        ServiceManager.getService(IUTBase.class).utControlClick(
                getUTPageName(), "click_audio_search", ut);
    }

    private void goFilter() {
        RouterUtils.openRoute(this, "youkukids://child/search_result?en_flutter=true&flutter_path=/search_filter");

        HashMap<String, String> ut = new HashMap<>();
        ut.put("spm", getUTPageSPM() + ".audio_filter");
        ServiceManager.getService(IUTBase.class).utControlClick(
                getUTPageName(), "click_filter", ut);
    }

    /**
     * Tracks the click with the keyword in a one-element keywords array, and the event type also
     * forms the spm suffix, for example ".click_search". The actual search is then delegated.
     */
    private void goSearch() {
        String text = mEditText.getText().toString();
        String type;
        if (TextUtils.isEmpty(text)) {
            // With an empty box, the hint text is searched instead and tracked as a hot-word
            // click. If the hint is empty too, or in lexue mode where the hint is fixed, the click
            // is still tracked but goSearch(String) returns without searching.
            text = isLexue || TextUtils.isEmpty(mEditText.getHint()) ? "" : mEditText.getHint().toString();
            type = "click_hot";
        } else {
            type = "click_search";
        }
        HashMap<String, String> ut = new HashMap<>();
        JSONObject jb = new JSONObject();
        JSONArray arrayKey = new JSONArray();
        arrayKey.add(text);
        jb.put("keywords", arrayKey);

        ut.put("track_info", jb.toJSONString());
        ut.put("spm", getUTPageSPM() + "." + type);

        ServiceManager.getService(IUTBase.class).utControlClick(
                getUTPageName(), type, ut);
        goSearch(text);
    }

    public void goSearch(String key) {
        // An empty key returns before any state change, so mCurKey and the box stay as they were.
        if (TextUtils.isEmpty(key))
            return;
        mCurKey = key;
        hideInputAndClearFocus();
        hideSuggestLayout();
        // The pending suggestion request is cancelled so its result cannot reopen the list over
        // the screen being opened.
        if (eduMtop != null && !eduMtop.isDone()) {
            eduMtop.cancel();
        }
        setTextDirect(key);

        SearchHistoryManager.getInstance().addHistory(key);

        SearchSwitch.setLexue(isLexue);
        // The key is URI-encoded, so "a b" becomes keywords=a%20b. The parent flag comes from
        // SdkServiceLocator.isDeviceSupported().
        String url = "youkukids://child/search_result?en_flutter=true&flutter_path=/search_result" +
                "&keywords=" + Uri.encode(key);
        RouterUtils.openRoute(this, url + "&parent=" + SdkServiceLocator.isDeviceSupported());
    }

    public void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
        }
    }

    private void setTextDirect(String text) {
        // The watcher is removed while writing so this programmatic change does not request
        // suggestions or cancel and clear the list. It is added again at the end.
        mEditText.removeTextChangedListener(mTextWatcher);
        mEditText.setText(text);
        if (TextUtils.isEmpty(text)) {
            mHotView.setVisibility(View.VISIBLE);
            mClearBtn.setVisibility(View.GONE);
        } else {
            mHotView.setVisibility(View.GONE);
            // Moves the cursor to the end of the new text. When the text is non-empty, the clear
            // button's visibility is left unchanged.
            mEditText.setSelection(mEditText.getText().length());
        }
        mEditText.addTextChangedListener(mTextWatcher);
    }

    private void requestHotData(String key) {
        // The earlier request is cancelled before the finishing check, so an old request is
        // dropped even when no new one is started.
        if (eduMtop != null && !eduMtop.isDone()) {
            eduMtop.cancel();
        }
        if (isFinishing()) {
            return;
        }
        eduMtop = ServiceManager.getService(CommonSdkApiService.class)
                .getAssociationalWord(key)
                .executeWithCallback(null, new MtopResultCallback<List<AssociationalWordDTO>>() {
                    @Override
                    public void onFinish(boolean success, List<AssociationalWordDTO> resultInfo,
                                         MtopTask task, MtopException exception) {
                        // A failed request or a null list changes nothing, so the previous
                        // suggestions stay as they are. An empty list clears and hides them.
                        if (success && resultInfo != null) {
                            if (resultInfo.size() > 0) {
                                mAdapter.setList(resultInfo);
                                mSuggestLayout.setVisibility(View.VISIBLE);
                                mSuggestLayout.bringToFront();
                            } else {
                                cleanAndHideSuggestLayout();
                            }
                        }
                    }
                });
    }

    private void cleanAndHideSuggestLayout() {
        // The adapter is cleared and refreshed before hiding, so the next time the list is shown
        // it does not flash old rows.
        mAdapter.clear();
        mAdapter.notifyDataSetChanged();
        hideSuggestLayout();
    }

    private void hideSuggestLayout() {
        mSuggestLayout.setVisibility(View.GONE);
    }

    @Override
    public void loadData() {
        // Without a launch URI nothing is requested and the page state is never set.
        if (getIntent().getData() == null) {
            return;
        }
        PageCache.getInstance().openUri(getIntent().getData(), new MtopResultCallback<HLWBaseMtopPojo<PageDTO>>() {
            @Override
            public void onFinish(boolean success, HLWBaseMtopPojo<PageDTO> resultInfo,
                                 MtopTask task, MtopException exception) {
                if (!success || resultInfo == null || resultInfo.getResult() == null) {
                    // The frame state is 2 when the request fails, 1 when the page fails
                    // validation, and 3 once the page is accepted, just before the fragment is
                    // shown.
                    pageFrame.setState(2);
                } else {
                    PageDTO page = resultInfo.getResult();
                    String resultText = task != null ? task.getResultString() : page.toString();
                    if (CmsHelper.checkPageValid(page, TAG, "loadData", resultText)) {
                        // In lexue mode the server's first module is emptied. This happens before
                        // the history module is inserted at index 0, so the history module itself
                        // is never cleared.
                        if (isLexue && !page.moduleList.isEmpty()) {
                            if (page.moduleList.get(0) != null && page.moduleList.get(0).components != null) {
                                page.moduleList.get(0).components.clear();
                            }
                        }
                        ModuleDTO dto = createSearchHistoryModule();
                        page.moduleList.add(0, dto);
                        // The page always starts with the local history module, followed by the
                        // modules from the server.
                        pageDO = new PageDO(page, null, getComponentKey(),
                                getModuleKey(), 1, null);

                        pageFrame.setState(3);
                        showFirstFragment();
                    } else {
                        pageFrame.setState(1);
                    }
                }
                if (task != null) {
                    // The monitor tag is set on the task result whether the load succeeded or not.
                    task.getResult2().tag = getMonitorTag();
                }
            }
        });
    }

    @NonNull
    private ModuleDTO createSearchHistoryModule() {
        // Builds a module with one component tagged SEARCH_HISTORY. Its single item is stored
        // under key 1, and hasNext is false, so the component shows no further pages.
        ModuleDTO dto = new ModuleDTO();
        dto.title = "搜索历史";
        dto.typeExtend = new HashMap<>();
        dto.extraExtend = new HashMap<>();

        ComponentDTO componentDTO = new ComponentDTO();
        JSONObject json = new JSONObject();
        json.put("title", "搜索历史");
        json.put("extraExtend", new JSONObject());
        json.put("action", new JSONObject());
        ItemResult itemResult = new ItemResult();
        itemResult.hasNext = false;
        HashMap<Integer, JSONObject> map = new HashMap<>();
        map.put(1, json);
        itemResult.item = map;
        componentDTO.itemResult = itemResult;
        componentDTO.extraExtend = new HashMap<>();
        componentDTO.template = new TemplateDTO();
        componentDTO.template.tag = "SEARCH_HISTORY";
        componentDTO.template.config = new ArrayList<>();

        List<ComponentDTO> components = new ArrayList<>();
        components.add(componentDTO);
        dto.components = components;
        return dto;
    }

    private void showFirstFragment() {
        // The fragment uses the fixed tag "0", so a fragment already in the manager, for example
        // after recreation, is reused instead of added again.
        ChildSearchHomeFragment childSearchHomeFragment = createFragment(pageDO.getPage().getSelectNode(), "0");
        if (isLexue) {
            childSearchHomeFragment.setNeedNoMore(false);
        }
        // A fragment without data gets its first page via initPageDo; one that already has data
        // has its page replaced instead.
        if (!childSearchHomeFragment.hasData()) {
            childSearchHomeFragment.setFromPrepare(true);
            childSearchHomeFragment.initPageDo(pageDO, false);
        } else {
            childSearchHomeFragment.replacePageDO(pageDO, true);
        }
        childSearchHomeFragment.setShowBackToTopListener(new ShowBackToStartListener() {
            @Override
            public void showOrHideBackToTop(boolean needShow) {
                if (needShow) {
                    if (rocketBackToStart != null) {
                        rocketBackToStart.setVisibility(View.VISIBLE);
                        rocketBackToStart.setImageResource(ChildConfig.isEnglishLanguage() ?
                                R.drawable.home_back_to_top_eng : R.drawable.home_back_to_top);
                        // needExposureRocket turns false the first time the button is shown and
                        // back to true when it is hidden, so each new appearance is handled once.
                        if (needExposureRocket) {
                            Map<String, String> pushArgs = new HashMap<>();
                            pushArgs.put("spm", NewHomeVideoKeys.rocketButtonSpm);
                            needExposureRocket = false;
                        }
                    }
                } else {
                    rocketBackToStart.setVisibility(View.GONE);
                    needExposureRocket = true;
                }
            }
        });
    }

    private ChildSearchHomeFragment createFragment(NodeDTO node, String tag) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // The cast assumes that anything stored under this tag is a ChildSearchHomeFragment.
        ChildSearchHomeFragment fragment = (ChildSearchHomeFragment) manager.findFragmentByTag(tag);

        if (fragment == null) {
            Logger2.error("createFragment: fragment is null");
            fragment = new ChildSearchHomeFragment();
            currentFragment = fragment;
            // setHor(true) is applied only to a newly created fragment; a fragment that is reused
            // keeps its earlier setting.
            fragment.setHor(true);
        } else {
            Logger2.error("createFragment: fragment has exist");
        }
        currentFragment = fragment;
        fragment.setNode(node);

        // Adds the fragment to the container if it is not added yet.
        if (!fragment.isAdded()) {
            Logger2.error("createFragment: add fragment");
            // commitAllowingStateLoss does not throw when the activity state is already saved,
            // unlike commit.
            transaction.add(R.id.container, fragment, tag).commitAllowingStateLoss();
        } else {
            Logger2.error("createFragment:  fragment is added");
        }
        return fragment;
    }

    @Override
    protected void onDestroy() {
        // The suggestion request is cancelled so its callback does not update views after the
        // activity is destroyed.
        if (eduMtop != null) {
            eduMtop.cancel();
        }
        super.onDestroy();
    }

    private void trackViewClick(String action, HashMap<String, String> args) {
        if (args == null) {
            args = new HashMap<>();
        }
        // The spm is the page spm plus the action, for example "<page spm>.back", and the same
        // action is used as the event name.
        args.put("spm", getUTPageSPM() + "." + action);
        ServiceManager.getService(IUTBase.class).utControlClick(getUTPageName(), action, args);
    }

    @Override
    @NonNull
    public String getUTPageSPM() {
        // The spm is the IUTBase site prefix, a dot, and the page name.
        return IUTBase.SITE + '.' + getUTPageName();
    }

    @Override
    public HashMap<String, String> getUTPageArgs() {
        return null;
    }

    @NonNull
    @Override
    public String getUTPageName() {
        return "page_xkid_search";
    }

    @Override
    public boolean isAutoTrackPage() {
        return false;
    }
}
