/*
 * Runs a search screen: a text box with live keyword suggestions, voice input and a search step
 * that records history and swaps the container between a default fragment and a result fragment.
 * onCreate reads the keyword and parent flag from the launching intent, builds the views, then
 * either searches at once or shows the default page. Typing feeds requestSuggestions through the
 * text watcher, while keyboard submit, the search button, a suggestion tap and voice results all
 * end in searchKeyword. The shared pageMode field (0 default, 1 result) picks the tracking page
 * name and SPM and decides what back does.
 */
package com.dalroria.android.newsearch;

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
import com.yc.foundation.util.NetworkUtil;
import com.yc.foundation.framework.network.MtopCallback;
import com.yc.foundation.framework.network.MtopException;
import com.yc.foundation.framework.network.MtopResponse;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.sdk.base.activity.ChildBaseActivity;
import com.yc.sdk.base.adapter.CardAdapter;
import com.yc.sdk.base.adapter.ChildBaseViewHolder;
import com.yc.sdk.base.adapter.OnItemClickListener;
import com.yc.sdk.base.adapter.ViewHolderFactory;
import com.yc.sdk.business.service.IUTBase;
import com.yc.sdk.module.route.RouterUtils;
import com.yc.sdk.widget.ChildAnimBackButton;
import com.dalroria.android.R;
import com.dalroria.android.AppStatus;
import com.dalroria.android.home.InputHelper;
import com.dalroria.android.mtop.RankMtopApi;
import com.dalroria.android.newsearch.database.SearchHistoryStore;
import com.dalroria.android.newsearch.dto.AssociationalWordDTO;
import com.dalroria.android.newsearch.fragment.SearchDefaultFragment;
import com.dalroria.android.newsearch.fragment.SearchResultFragment;
import com.dalroria.android.newsearch.holder.SearchSuggestViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NewSearchActivity extends ChildBaseActivity implements View.OnClickListener {

    /**
     * When false, the next afterTextChanged is skipped and the flag is set back to true;
     * searchKeyword clears it just before writing the keyword into the box.
     */
    private boolean                 suppressTextWatch = true;
    private String                  keyword           = "";
    /**
     * 0 while the default fragment is shown, 1 while a result fragment is shown.
     */
    private int                     pageMode          = 0;
    private MtopResponse            suggestCall;
    private boolean                 mIsParentMode;
    private InputHelper            inputHelper;
    private VoiceDialog             voiceDialog;
    private View                    suggestWrap;
    private EditText                inputText;
    private ImageView               clearButton;
    private ChildAnimBackButton     backButton;
    private ImageView               searchButton;
    private ImageView               voiceSearchButton;
    private ImageView               filterButton;
    private RecyclerView            suggestList;
    private SearchDefaultFragment   defaultFragment;
    private SearchResultFragment    resultFragment;
    private CardAdapter mAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: readIntent must run before initViews because InputHelper takes
        // mIsParentMode, and initViews before showInitialPage because both later paths touch
        // filterButton and inputText.
        activityDelegate.setEnabled(false);
        setContentView(R.layout.new_search_activity_layout);
        readIntent(getIntent());
        initViews();
        showInitialPage();
    }

    private void showInitialPage(){
        // TextUtils.isEmpty also covers a null keyword, which a URI without a keyword parameter
        // gives. Launching with a keyword skips the default page, so defaultFragment stays null
        // and back then finishes the activity.
        if(!TextUtils.isEmpty(keyword)){
            searchKeyword(keyword);
        }else{
            showDefaultFragment();
        }
    }

    private void readIntent(Intent intent){
        Uri uri = intent.getData();
        // A data URI wins; its "parent" query value is parsed as a boolean that defaults to false.
        // Without a URI the same two keys are read from the extras.
        if(uri != null){
            keyword = uri.getQueryParameter("keyword");
            mIsParentMode = uri.getBooleanQueryParameter("parent", false);
        }else{
            keyword = getIntent().getStringExtra("keyword");
            mIsParentMode = getIntent().getBooleanExtra("parent", false);
        }
    }

    private void showDefaultFragment(){
        // The default fragment is created once and reused, unlike the result fragment.
        if(defaultFragment == null){
            defaultFragment = new SearchDefaultFragment();
        }
        pageMode = 0;
        filterButton.setVisibility(mIsParentMode ? View.GONE : View.VISIBLE);
        getSupportFragmentManager().beginTransaction().replace(R.id.container, defaultFragment).commitAllowingStateLoss();
    }

    private void showResultFragment(){
        // A fresh result fragment is built for every search so it carries the current keyword and
        // mode.
        resultFragment = new SearchResultFragment();
        pageMode = 1;
        resultFragment.setSearchParams(keyword, mIsParentMode);
        filterButton.setVisibility(View.GONE);
        getSupportFragmentManager().beginTransaction().replace(R.id.container, resultFragment).commitAllowingStateLoss();
    }

    private void initViews(){
        backButton = (ChildAnimBackButton)findViewById(R.id.back_btn);
        searchButton = (ImageView)findViewById(R.id.search_btn);
        voiceSearchButton = (ImageView)findViewById(R.id.voice_search);
        clearButton = (ImageView)findViewById(R.id.search_clear_btn);
        filterButton = (ImageView)findViewById(R.id.filter_btn);
        inputText = (EditText)findViewById(R.id.et_search_input);
        suggestWrap = findViewById(R.id.rv_search_suggest_wrap);
        suggestList = (RecyclerView)findViewById(R.id.rv_search_suggest);

        findViewById(R.id.root_view).setOnClickListener(this);
        backButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        voiceSearchButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        suggestWrap.setOnClickListener(this);
        filterButton.setOnClickListener(this);

        inputText.addTextChangedListener(inputWatcher);
        inputText.setOnEditorActionListener(editorActionListener);
        inputText.setOnClickListener(this);
        mAdapter = new CardAdapter(this, new ViewHolderFactory<>(SearchSuggestViewHolder.class));
        mAdapter.setOnItemClickListener(new OnItemClickListener(){
            @Override
            public void onItemClick(ChildBaseViewHolder holder, int position) {
                // Reports the tap with the suggestion text in track_info and the row position in
                // the control name, for example position 2 gives "suggest_2" and an SPM ending in
                // ".suggest_2", then searches that word.
                AssociationalWordDTO item = (AssociationalWordDTO)holder.getContent();
                HashMap<String,String>map1=new HashMap<>();
                JSONObject jsonObject=new JSONObject();
                jsonObject.put("keyword",item.associationalWord);
                map1.put("track_info",jsonObject.toJSONString());
                map1.put("spm",getUTPageSPM()+".suggest_"+position);
                ServiceManager.getService(IUTBase.class).utControlClick(getUTPageName(),"suggest_"+position,map1);
                searchKeyword(item.associationalWord);
            }
        });
        suggestList.setLayoutManager(new LinearLayoutManager(this));
        suggestList.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
        suggestList.setAdapter(mAdapter);
        // input helper
        inputHelper = new InputHelper(this, inputText, mIsParentMode);
    }

    private void setClearVisible(boolean visible){
        clearButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        inputHelper.onResume();
    }

    /**
     * Reused across responses: each successful reply clears it and refills it before it is handed
     * to the adapter.
     */
    ArrayList<Object> suggestions = new ArrayList();

    private void requestSuggestions(String param){
        if(!isFinishing()) {
            // Cancels an earlier suggestion request that has not finished before starting a new
            // one, so only the newest request stays open.
            if(suggestCall != null && !suggestCall.isDone()){
                suggestCall.cancel();
            }
            suggestCall = ServiceManager.getService(RankMtopApi.class).getAssociationalWords(param).execute(
                    new MtopCallback<List<AssociationalWordDTO>>() {
                        @Override
                        public void onResult(boolean isSuccess, List<AssociationalWordDTO> data, MtopResponse result, MtopException exception) {
                            // A failed call or null data leaves the panel as it was. An empty list
                            // hides the panel without resetting the adapter's items.
                            if (isSuccess && data != null){
                                suggestions.clear();
                                suggestions.addAll(data);
                                if(suggestions.size() > 0){
                                    suggestWrap.setVisibility(View.VISIBLE);
                                    mAdapter.setItems(suggestions);
                                    mAdapter.notifyDataSetChanged();
                                }else{
                                    suggestWrap.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
            );
        }
    }

    TextWatcher inputWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {}

        @Override
        public void afterTextChanged(Editable s) {
            // Three cases: skip once after a programmatic setText from searchKeyword, show the
            // clear button and fetch suggestions for non-empty text, or hide both when the text is
            // empty. Clearing the box in clear or goBack lands in the last case.
            if (!suppressTextWatch) {
                suppressTextWatch = true;
            }else if (inputText != null && !TextUtils.isEmpty(inputText.getText())) {
                setClearVisible(true);
                requestSuggestions(inputText.getText().toString());
            }else{
                setClearVisible(false);
                suggestWrap.setVisibility(View.GONE);
            }
        }
    };

    TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Only the keyboard's search action submits; returning false for other actions leaves
            // them to the default handling.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                submitSearch();
                return true;
            }
            return false;
        }
    };

    @Override
    public void onClick(View view) {
        // Every click handled here is dropped while NetworkUtil.isClickBlocked reports true.
        if(NetworkUtil.isClickBlocked())return;

        switch (view.getId()){
            case R.id.search_btn :
                submitSearch();
                break;
            case R.id.search_clear_btn :
                clear();
                break;
            case R.id.voice_search :
                startVoiceSearch();
                break;
            case R.id.et_search_input :
                onInputClick();
                break;
            // A tap on the suggestion wrapper or the page background closes the keyboard and the
            // panel.
            case R.id.rv_search_suggest_wrap :
            case R.id.root_view :
                hideSuggestions();
                break;
            case R.id.back_btn :
                goBack();
                break;
            case R.id.filter_btn :
                openFilter();
                break;
        }
    }

    private void onInputClick(){
        if(!TextUtils.isEmpty(inputText.getText())){
            setClearVisible(true);
            // Suggestions are fetched again only when the panel is hidden, so tapping the box
            // while the list shows does not refetch.
            if(suggestWrap.getVisibility() != View.VISIBLE){
                requestSuggestions(inputText.getText().toString());
            }
        }
    }

    private void startVoiceSearch(){
        // Any open dialog is dismissed first so at most one voice dialog is referenced.
        if(voiceDialog != null){
            voiceDialog.dismiss();
        }
        voiceDialog = new VoiceDialog(this, voiceResultListener);
        voiceDialog.show();
        AppStatus.getInstance().setVoiceSearchActive(true);
        HashMap<String,String> extraParam=new HashMap<>();
        extraParam.put("spm", IUTBase.SITE+".page_kid_search.voice.enter");
        ServiceManager.getService(IUTBase.class).utControlClick(getUTPageName(),"click_voiceEnter",extraParam);
    }

    private VoiceDialog.VoiceResultListener voiceResultListener = new VoiceDialog.VoiceResultListener() {
        @Override
        public void onVoiceResult(String ret) {
            // An empty voice result is ignored; otherwise it goes through the same path as a typed
            // search.
            if(!TextUtils.isEmpty(ret)){
                keyword = ret;
                searchKeyword(keyword);
            }
        }
    };

    public boolean isParentMode(){
        return mIsParentMode;
    }

    private void openFilter(){
        RouterUtils.openRoute(NewSearchActivity.this, "youkukids://child/filter");
        trackEvent("filter", null);
    }

    private void hideSuggestions(){
        hideKeyboard(this, inputText);
        suggestWrap.setVisibility(View.GONE);
    }

    public void hideKeyboard(Activity context, EditText view){
        InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        // Hiding the keyboard also hides the clear button, so every caller of this method gets
        // that side effect too.
        setClearVisible(false);
    }

    private void goBack(){
        // Tracked before the page switch, so the event uses the SPM of the page being left.
        trackEvent("back", null);
        // From a result page reached from the default page, back returns to the default page and
        // empties the box. From the default page, or when the activity opened directly on results
        // and no default fragment exists, it finishes.
        if(pageMode == 1 && defaultFragment != null){
            showDefaultFragment();
            hideSuggestions();
            inputText.setText("");
            backButton.playAnimation();
        }else{
            finish();
        }
    }

    private void trackEvent(String label, HashMap<String,String> extraParam){
        if(extraParam == null){
            extraParam = new HashMap<>();
        }
        // The SPM is the current page SPM plus the label, so it depends on pageMode at the moment
        // of the call.
        extraParam.put("spm", getUTPageSPM() + "." + label);
        ServiceManager.getService(IUTBase.class).utControlClick(getUTPageName(), label, extraParam);
    }

    private void submitSearch(){
        String keyword;
        String label;
        // An empty box falls back to the hint text with label "default". If the hint is empty too,
        // the keyword is "", the event is still tracked, and searchKeyword does nothing.
        if(TextUtils.isEmpty(inputText.getText())){
            keyword = TextUtils.isEmpty(inputText.getHint()) ? "" : inputText.getHint().toString();
            label = "default";
        }else{
            keyword = inputText.getText().toString();
            label = "search";
        }
        HashMap<String,String> extraParam = new HashMap<>();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("keyword", keyword);
        extraParam.put("track_info", jsonObject.toJSONString());
        // Tracked before searchKeyword changes pageMode, so the event is recorded against the page
        // the user searched from.
        trackEvent(label, extraParam);
        searchKeyword(keyword);
    }

    public void searchKeyword(String keyword){
        if(!TextUtils.isEmpty(keyword)){
            this.keyword = keyword;
            hideKeyboard(this, inputText);
            suggestWrap.setVisibility(View.GONE);
            // Any unfinished suggestion request is cancelled right after the panel is hidden.
            if(suggestCall != null && !suggestCall.isDone()){
                suggestCall.cancel();
            }
            // Must be set before setText so the watcher ignores this programmatic change instead
            // of requesting suggestions for the submitted word.
            suppressTextWatch = false;
            inputText.setText(keyword);
            // History is saved together with the parent-mode flag.
            SearchHistoryStore.addHistory(keyword, mIsParentMode);
            showResultFragment();
        }
    }

    public void clear(){
        inputText.setText("");
        keyword = "";
        trackEvent("clear", null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        inputHelper.onPause();
        com.ut.mini.c.apr().apu().ci(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        inputHelper.onDestroy();
        // The dialog's onDestroy runs only while it is showing, but the reference is dropped
        // either way.
        if(voiceDialog != null && voiceDialog.isShowing()){
            voiceDialog.onDestroy();
        }
        voiceDialog = null;
    }

    @NonNull
    @Override
    public String getUTPageName() {
        // The page name follows pageMode, so the same activity reports as two pages.
        return pageMode == 0 ? "page_kid_search" : "page_kid_searchresullt";
    }

    @NonNull
    @Override
    public String getUTPageSPM() {
        return pageMode == 0 ? SearchSpmConfig.SPM_SEARCH : SearchSpmConfig.SPM_SEARCH_RESULT;
    }

    @Override
    public HashMap<String, String> getUTPageArgs() {
        // Returns null, so no extra page arguments come from this class.
        return null;
    }

    @Override
    public boolean isAutoTrackPage() {
        // Returns false; every click event in this class is reported through an explicit
        // utControlClick call.
        return false;
    }
}
