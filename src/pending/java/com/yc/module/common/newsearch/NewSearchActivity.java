/*
 * Runs a search screen with an input field, a suggestion list and a container that switches
 * between a default page (pageMode 0) and a result page (pageMode 1). Typing reaches
 * afterTextChanged, which calls requestSuggestions to fetch associated words and show them in the
 * list. A chosen suggestion, the search button, the keyboard search action or a voice result all
 * end in doSearch, which stores the keyword in history and opens a new result fragment. pageMode
 * also picks the analytics page name and spm site, and back returns from results to the default
 * page before it closes the screen.
 */
package com.yc.module.common.newsearch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ut.mini.UTAnalytics;
import com.yc.foundation.framework.network.MtopException;
import com.yc.foundation.framework.network.NetworkCall;
import com.yc.foundation.framework.network.NetworkCallback;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.foundation.util.ClickUtil;
import com.yc.module.common.CommonSdkApiService;
import com.yc.module.common.R;
import com.yc.module.common.newsearch.database.HistoryDao;
import com.yc.module.common.newsearch.dto.AssociationalWordDTO;
import com.yc.module.common.newsearch.fragment.SearchDefaultFragment;
import com.yc.module.common.newsearch.fragment.SearchResultFragment;
import com.yc.module.common.newsearch.holder.SearchInputHelper;
import com.yc.module.common.newsearch.holder.SearchSuggestViewHolder;
import com.yc.sdk.SdkEnv;
import com.yc.sdk.base.activity.ChildBaseActivity;
import com.yc.sdk.base.adapter.ContentHolder;
import com.yc.sdk.base.adapter.OnItemClickListener;
import com.yc.sdk.base.adapter.ViewHolderFactory;
import com.yc.sdk.base.card.BaseViewHolderDTO;
import com.yc.sdk.business.service.IAudioBar;
import com.yc.sdk.business.service.IUTBase;
import com.yc.sdk.module.route.RouterUtils;
import com.yc.sdk.widget.ChildAnimBackButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NewSearchActivity extends ChildBaseActivity implements View.OnClickListener {

    private EditText searchInput;
    private View suggestWrap;
    private ChildAnimBackButton backButton;
    private ImageView clearButton;
    private ImageView searchButton;
    private ImageView voiceButton;
    private ImageView filterButton;

    private SearchDefaultFragment defaultFragment;
    private SearchResultFragment resultFragment;

    /**
     * Guards the text watcher: while true, text edits request suggestions. doSearch sets it to
     * false just before its own setText, so that one change is swallowed and the flag returns to
     * true.
     */
    private boolean skipNextTextChange = true;
    private String keyword = "";
    /**
     * Holds 0 for the default page and 1 for results. goBack, getUTPageName and getSpmSite all
     * branch on it.
     */
    private int pageMode = 0;
    private boolean mIsParentMode;
    private SearchInputHelper inputHelper;
    private VoiceSearchDialog voiceDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        stateView.setTitleBarEnabled(false);
        setContentView(R.layout.new_search_activity_layout);
        // Order matters here. Parent mode must be read before initViews passes it to
        // SearchInputHelper, and the views must exist before showDefaultFragment touches
        // filterButton.
        readIntentParams(getIntent());
        initViews();
        showInitialPage();
    }

    private void showInitialPage() {
        // A keyword passed in at launch goes straight to the result page.
        if (!TextUtils.isEmpty(keyword)) {
            doSearch(keyword);
        } else {
            showDefaultFragment();
        }
    }

    private void readIntentParams(Intent intent) {
        // URI query parameters take precedence over intent extras. Either source may give a null
        // keyword, which TextUtils.isEmpty treats as empty.
        Uri uri = intent.getData();
        if (uri != null) {
            keyword = uri.getQueryParameter("keyword");
            mIsParentMode = uri.getBooleanQueryParameter("parent", false);
        } else {
            keyword = getIntent().getStringExtra("keyword");
            mIsParentMode = getIntent().getBooleanExtra("parent", false);
        }
    }

    private void showDefaultFragment() {
        // The default fragment is created once and reused, while the result fragment is rebuilt
        // for every search.
        if (defaultFragment == null) {
            defaultFragment = new SearchDefaultFragment();
        }
        pageMode = 0;
        // The filter button is visible only on the default page and only outside both parent mode
        // and kids mode.
        filterButton.setVisibility(mIsParentMode ? View.GONE : View.VISIBLE);
        if (SdkEnv.isKidsMode()) {
            filterButton.setVisibility(View.GONE);
        }
        // commitAllowingStateLoss keeps the swap from throwing when it runs after the activity has
        // saved its state.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, defaultFragment)
                .commitAllowingStateLoss();
    }

    private void showResultFragment() {
        // A fresh instance is needed so each search starts from the keyword that is current at
        // this moment.
        resultFragment = new SearchResultFragment();
        pageMode = 1;
        resultFragment.setSearchParams(keyword, mIsParentMode);
        filterButton.setVisibility(View.GONE);
        getSupportFragmentManager().beginTransaction().replace(R.id.container, resultFragment)
                .commitAllowingStateLoss();
    }

    private void initViews() {
        backButton = (ChildAnimBackButton) findViewById(R.id.back_btn);
        searchButton = (ImageView) findViewById(R.id.search_btn);
        voiceButton = (ImageView) findViewById(R.id.voice_search);
        clearButton = (ImageView) findViewById(R.id.search_clear_btn);
        filterButton = (ImageView) findViewById(R.id.filter_btn);
        searchInput = (EditText) findViewById(R.id.et_search_input);
        suggestWrap = findViewById(R.id.rv_search_suggest_wrap);
        suggestRecycler = (RecyclerView) findViewById(R.id.rv_search_suggest);
        findViewById(R.id.root_view).setOnClickListener(this);

        backButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        voiceButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        suggestWrap.setOnClickListener(this);
        filterButton.setOnClickListener(this);
        searchInput.addTextChangedListener(mTextWatcher);
        searchInput.setOnEditorActionListener(editorActionListener);
        searchInput.setOnClickListener(this);

        mAdapter = new com.yc.sdk.base.adapter.BaseRecyclerAdapter(this, new ViewHolderFactory(SearchSuggestViewHolder.class));
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(ContentHolder item, int position) {
                // Logs the suggestion and its position, then searches it. For example, position 2
                // gives control "suggest_2" and spm "<site>.suggest_2".
                AssociationalWordDTO data = (AssociationalWordDTO) item.getContent();
                HashMap<String, String> map = new HashMap<String, String>();
                JSONObject args = new JSONObject();
                args.put("keyword", data.associationalWord);
                map.put("track_info", args.toJSONString());
                map.put("spm", getSpmSite() + ".suggest_" + position);
                ServiceManager.getService(IUTBase.class).utControlClick(getUTPageName(), "suggest_" + position, map);
                doSearch(data.associationalWord);
            }
        });
        suggestRecycler.setLayoutManager(new LinearLayoutManager(this));
        suggestRecycler.setOverScrollMode(View.OVER_SCROLL_NEVER);
        suggestRecycler.setAdapter(mAdapter);

        inputHelper = new SearchInputHelper(this, searchInput, mIsParentMode);
    }

    private void setClearButtonVisible(boolean visible) {
        clearButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        inputHelper.onResume();
    }

    private RecyclerView suggestRecycler;
    private com.yc.sdk.base.adapter.BaseRecyclerAdapter mAdapter;
    private NetworkCall suggestRequest;

    /**
     * Only one suggestion request is kept. An unfinished earlier one is cancelled so a stale
     * answer can't overwrite newer results.
     */
    private void requestSuggestions(String keyword) {
        if (isFinishing()) {
            return;
        }
        if (suggestRequest != null && !suggestRequest.isDone()) {
            suggestRequest.cancel();
        }
        suggestRequest = ServiceManager.getService(CommonSdkApiService.class).getAssociationalWord(keyword)
                .execute(new NetworkCallback<List<AssociationalWordDTO>>() {
                    @Override
                    public void onFinish(boolean success, List<AssociationalWordDTO> data, NetworkCall request, MtopException exception) {
                        // Failed or null responses leave the current list and its visibility
                        // unchanged. An empty response hides the list.
                        if (success && data != null) {
                            suggestions.clear();
                            suggestions.addAll(data);
                            if (suggestions.size() > 0) {
                                suggestWrap.setVisibility(View.VISIBLE);
                                mAdapter.setList(suggestions);
                                mAdapter.notifyDataSetChanged();
                            } else {
                                suggestWrap.setVisibility(View.GONE);
                            }
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {

        // Fast repeated taps on any of these controls are ignored.
        if (ClickUtil.isFastClick()) {
            return;
        }

        int id = v.getId();

        if (id == R.id.back_btn) {
            goBack();
        } else if (id == R.id.search_btn) {
            goSearch();
        } else if (id == R.id.search_clear_btn) {
            clear();
        } else if (id == R.id.rv_search_suggest_wrap) {
            // Tapping the backdrop around the suggestions or the page root dismisses the keyboard
            // and the list.
            hideKeyboardAndSuggestions();
        } else if (id == R.id.root_view) {
            hideKeyboardAndSuggestions();
        } else if (id == R.id.filter_btn) {
            openFilter();
        } else if (id == R.id.voice_search) {
            startVoiceSearch();
        } else if (id == R.id.et_search_input) {
            onSearchInputClick();
        }
    }

    private void onSearchInputClick() {
        if (!TextUtils.isEmpty(searchInput.getText())) {
            setClearButtonVisible(true);
            // Suggestions are fetched again only when the list is hidden, for example after it was
            // dismissed by a tap outside.
            if (suggestWrap.getVisibility() != View.VISIBLE) {
                requestSuggestions(searchInput.getText().toString());
            }
        }
    }

    private void startVoiceSearch() {
        // Any earlier dialog is dismissed first, so only one voice dialog is ever showing.
        if (voiceDialog != null) {
            voiceDialog.dismiss();
        }
        voiceDialog = new VoiceSearchDialog(this, voiceRecognizedListener);
        voiceDialog.show();
        // Audio playback is released as the voice dialog opens, before the voice-entry click is
        // logged.
        ServiceManager.getService(IAudioBar.class).releaseAudio();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("spm", IUTBase.SITE + ".page_kid_search.voice.enter");
        ServiceManager.getService(IUTBase.class).utControlClick(getUTPageName(), "click_voiceEnter", map);

    }

    public boolean isParentMode() {
        return mIsParentMode;
    }

    private void openFilter() {
        RouterUtils.navigate(this, "exampleapp://child/filter");
        trackClick("filter", null);
    }

    private void hideKeyboardAndSuggestions() {
        hideKeyboard(this, searchInput);
        suggestWrap.setVisibility(View.GONE);
    }

    /**
     * This also hides the clear button, so every path that closes the keyboard hides it too.
     */
    public void hideKeyboard(Activity activity, EditText editText) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        setClearButtonVisible(false);
    }

    private void goBack() {
        trackClick("back", null);
        // From the result page, back returns to the default page. The input is emptied, and
        // because skipNextTextChange is true at that point the watcher hides the clear button and
        // suggestions.
        if (pageMode == 1 && defaultFragment != null) {
            showDefaultFragment();
            hideKeyboardAndSuggestions();
            searchInput.setText("");
            backButton.resetState();
        } else {
            finish();
        }
    }

    /**
     * A null map is replaced with a new one. A caller's map is changed in place by adding the spm
     * entry.
     */
    private void trackClick(String control, HashMap<String, String> map) {
        HashMap<String, String> properties = map;
        if (properties == null) {
            properties = new HashMap<String, String>();
        }
        properties.put("spm", getSpmSite() + "." + control);
        ServiceManager.getService(IUTBase.class).utControlClick(getUTPageName(), control, properties);
    }

    private void goSearch() {
        String control;
        String keyword;
        // With empty input the hint text is searched as a hot word. If the hint is empty too, the
        // click is still logged but doSearch does nothing.
        if (TextUtils.isEmpty(searchInput.getText())) {
            control = "click_hot";
            if (TextUtils.isEmpty(searchInput.getHint())) {
                keyword = "";
            } else {
                keyword = searchInput.getHint().toString();
            }
        } else {
            control = "click_search";

            keyword = searchInput.getText().toString();
        }
        HashMap<String, String> map = new HashMap<String, String>();
        JSONObject args = new JSONObject();
        args.put("keyword", keyword);
        map.put("track_info", args.toJSONString());
        trackClick(control, map);
        doSearch(keyword);
    }

    public void doSearch(String keyword) {
        // Empty keywords are ignored entirely.
        if (!TextUtils.isEmpty(keyword)) {
            this.keyword = keyword;
            hideKeyboard(this, searchInput);
            suggestWrap.setVisibility(View.GONE);
            // A pending suggestion request is cancelled so its answer can't reopen the list over
            // the results.
            if (suggestRequest != null && !suggestRequest.isDone()) {
                suggestRequest.cancel();
            }
            // 避免下面的setText触发联想词请求
            skipNextTextChange = false;
            searchInput.setText(keyword);
            // Every executed search is recorded in history before the results are shown.
            HistoryDao.getInstance().addKeyword(keyword);
            // showResultFragment reads this.keyword, which is why the field is assigned first
            // above.
            showResultFragment();
        }
    }

    public void clear() {
        // Emptying the text runs the watcher, which hides the clear button and the suggestion
        // list.
        searchInput.setText("");
        keyword = "";
        trackClick("clear", null);
    }

    /**
     * Holds the last successful suggestion response, which is handed to mAdapter as its list.
     */
    ArrayList<BaseViewHolderDTO> suggestions = new ArrayList<>();

    TextWatcher mTextWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // This consumes the one change that doSearch marked and re-arms the guard for later
            // edits.
            if (!skipNextTextChange) {
                skipNextTextChange = true;
                return;
            }

            // Non-empty text shows the clear button and fetches suggestions. Empty text hides both
            // the clear button and the list.
            if (searchInput != null && !TextUtils.isEmpty(searchInput.getText())) {
                setClearButtonVisible(true);
                requestSuggestions(searchInput.getText().toString());
            } else {
                setClearButtonVisible(false);
                suggestWrap.setVisibility(View.GONE);
            }
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        inputHelper.onPause();
        UTAnalytics.getInstance().getDefaultTracker().pageDisAppear(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        inputHelper.onDestroy();
        // The dialog is torn down only while it is showing. The reference is dropped in every
        // case.
        if (voiceDialog != null && voiceDialog.isShowing()) {
            voiceDialog.onDestroy();
        }
        voiceDialog = null;
    }

    @Override
    public boolean isTitleBarHidden() {
        return false;
    }

    @NonNull
    @Override
    public String getUTPageName() {
        // Analytics names follow pageMode, so they change as the page switches between default and
        // results.
        return pageMode == 0 ? "page_search_default" : "page_kid_searchresullt";
    }

    @NonNull
    @Override
    public String getSpmSite() {
        return pageMode == 0 ? SearchConstants.DEFAULT_SPM_SITE : SearchConstants.KIDS_SPM_SITE;
    }

    @Override
    public HashMap<String, String> getUTExtraArgs() {
        return null;
    }

    TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // The keyboard's search key behaves like the search button. Other editor actions are
            // not consumed.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                goSearch();
                return true;
            }
            return false;
        }
    };

    private VoiceSearchDialog.RecognizedListener voiceRecognizedListener = new VoiceSearchDialog.RecognizedListener() {
        @Override
        public void onStopRecognized(String text) {
            // Empty recognition results are ignored. Otherwise the recognised text is searched
            // like a typed keyword.
            if (!TextUtils.isEmpty(text)) {
                keyword = text;
                doSearch(keyword);
            }
        }
    };
}
