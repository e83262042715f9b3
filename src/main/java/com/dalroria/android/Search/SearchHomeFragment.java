/*
 * Runs the search screen: a title bar with a text input, a suggestion list, and a child page area
 * that shows either the history/hot page or a result page. Typing goes through searchTextWatcher.
 * Non-empty text requests server suggestions tagged with a sequence number, so only the newest
 * reply fills the list. Empty text hides the list or reloads stored history, depending on
 * searchState. search() trims the key, saves it to history and swaps in a new
 * SearchResultFragment, and voice recognition feeds the same path. setupData must run after the
 * root view exists because it injects the views every listener reads.
 */
package com.dalroria.android.Search;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.draralor.mtop.IMtopRequestCallBack;
import com.draralor.utils.Logger;
import com.draralor.voiceRecognize.RecognizeListener;
import com.dalroria.android.Adapter.BaseItemInfo;
import com.dalroria.android.Base.DalroRiaBaseFragment;
import com.dalroria.android.CustomUI.ChildEditText;
import com.dalroria.android.CustomUI.Loading;
import com.dalroria.android.CustomUI.NormalDialog;
import com.dalroria.android.CustomUI.RecognizeProcessView;
import com.dalroria.android.Mtop.MtopAsyncTask;
import com.dalroria.android.Mtop.SearchHotMtopRequest;
import com.dalroria.android.mtop.SearchHotResult;
import com.dalroria.android.R;
import com.dalroria.android.Search.Adapters.SearchAdapter;
import com.dalroria.android.Search.Beans.SearchHistorySuggestItem;
import com.dalroria.android.Search.Beans.SearchSuggestBean;
import com.dalroria.android.Search.Beans.SearchSuggestItem;
import com.dalroria.android.Search.Beans.SearchSuggestSearchLastItem;
import com.dalroria.android.User.Utils.Util;
import com.dalroria.android.Utils.AudioUtils;
import com.dalroria.android.Utils.Utils;
import com.dalroria.android.DalroRiaApplication;
import com.dalroria.android.playback.widget.AudioFloatingWindow;

import java.util.ArrayList;

public class SearchHomeFragment extends DalroRiaBaseFragment {
    /**
     * Static, so the last search's voice/text origin is shared by every instance and readable from
     * other classes.
     */
    public static boolean voiceSearch = false;
    @InjectView(R.id.iv_search_title_back)
    public ImageView iv_search_title_back;
    @InjectView(R.id.iv_search_title_clear)
    public ImageView iv_search_title_clear;
    @InjectView(R.id.iv_search_title_search)
    public ImageView iv_search_title_search;
    @InjectView(R.id.rv_search_suggest)
    public RecyclerView rv_search_suggest;
    @InjectView(R.id.rv_search_suggest_wrap)
    public View rv_search_suggest_wrap;
    @InjectView(R.id.et_search_input)
    public ChildEditText et_search_input;
    SearchHisHotFragment hisHotFragment;
    SearchResultFragment searchResultFragment;
    @InjectView(R.id.searchHomeFragment)
    public RelativeLayout searchHomeFragment;
    @InjectView(R.id.main_audiofloatingwindow)
    public AudioFloatingWindow mAudioFloatingWindow;
    @InjectView(R.id.loading)
    public Loading mLoading;
    private SearchAdapter searchAdapter;
    /**
     * Shared by the history loader and the server suggestion callback; whichever finishes last
     * decides what the adapter shows.
     */
    ArrayList<BaseItemInfo> suggestItems = new ArrayList();
    /**
     * Counts only history entries, not the trailing item, and is not updated by server
     * suggestions.
     */
    private int suggestCount = 0;
    private final int STATE_HOME = 1;
    private final int STATE_RESULT = 2;
    /**
     * Starts at 1 (home) and becomes 2 after the first successful search; nothing shown sets it
     * back to 1.
     */
    private int searchState = 1;
    @InjectView(R.id.iv_voice_search)
    public ImageView iv_voice_search;

    TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        public boolean onEditorAction(TextView textView, int keyCode, KeyEvent keyEvent) {
            boolean result = false;
            // Only editor action id 3 starts a search and consumes the event; any other action
            // returns false so default handling runs.
            if (keyCode == 3) {
                SearchHomeFragment.this.goSearch();
                result = true;
            }
            return result;
        }
    };
    TextWatcher searchTextWatcher = new TextWatcher() {
        public void beforeTextChanged(CharSequence charSequence, int ii, int ii1, int ii2) {
        }

        public void onTextChanged(CharSequence charSequence, int ii, int ii1, int ii2) {
        }

        // Programmatic setText calls arrive here too, so setSearchText lowers skipTextChange
        // first, and that one change is skipped.
        public void afterTextChanged(Editable editable) {
            // A skipped change re-arms the flag, so the next real edit is processed normally.
            if (!SearchHomeFragment.this.skipTextChange) {
                SearchHomeFragment.this.skipTextChange = true;
            } else if (TextUtils.isEmpty(editable)) {
                SearchHomeFragment.this.iv_search_title_clear.setVisibility(View.GONE);
                // Bumping the sequence makes any suggestion reply still in flight fail its seq
                // check, so it cannot reopen the list after the text was cleared.
                SearchHomeFragment.this.suggestSeq++;
                // On the home page an empty box just hides suggestions; after a search it shows
                // the stored history instead.
                if (SearchHomeFragment.this.searchState == 1) {
                    SearchHomeFragment.this.rv_search_suggest_wrap.setVisibility(View.GONE);
                } else {
                    SearchManager.loadSearchHistory(SearchHomeFragment.this.getActivity(), SearchHomeFragment.this.historyListener);
                }
            } else {
                SearchHomeFragment.this.iv_search_title_clear.setVisibility(View.VISIBLE);
                SearchHomeFragment.this.requestSuggest();
            }
        }
    };

    /**
     * Rebuilds the suggestion list from history strings. A null array is treated as empty. For
     * three entries the list gets three history items plus one trailing item and becomes visible;
     * for zero the wrapper is hidden and the adapter gets an empty list.
     */
    OnSqlDoneListener historyListener = new OnSqlDoneListener() {
        @Override
        public void onSqlDone(ArrayList<String> msgArray) {
            int ii = 0;
            if (msgArray == null) {
                ii = 0;
            } else {
                ii = msgArray.size();
            }
            SearchHomeFragment.this.suggestCount = ii;
            SearchHomeFragment.this.suggestItems.clear();
            for (ii = 0; ii < SearchHomeFragment.this.suggestCount; ++ii) {
                SearchHistorySuggestItem item = new SearchHistorySuggestItem();
                item.setData(msgArray.get(ii));
                SearchHomeFragment.this.suggestItems.add(item);
            }
            // The trailing item is appended only when at least one history entry exists.
            if (SearchHomeFragment.this.suggestItems.size() > 0) {
                SearchSuggestSearchLastItem lastItem = new SearchSuggestSearchLastItem();
                lastItem.setData("清空历史");
                SearchHomeFragment.this.suggestItems.add(lastItem);
                SearchHomeFragment.this.rv_search_suggest_wrap.setVisibility(View.VISIBLE);
            } else {
                SearchHomeFragment.this.rv_search_suggest_wrap.setVisibility(View.GONE);
            }
            SearchHomeFragment.this.searchAdapter.setItems(SearchHomeFragment.this.suggestItems);
            SearchHomeFragment.this.searchAdapter.notifyDataSetChanged();
        }
    };
    /**
     * True means text changes are handled; setSearchText sets it false for exactly one change.
     */
    private boolean skipTextChange = true;
    /**
     * Data equal to the fixed clear-history marker asks for confirmation before clearing; any
     * other non-empty data is searched as a text query.
     */
    OnRecyclerViewItemClickListener itemClickListener = new OnRecyclerViewItemClickListener<String>() {
        @Override
        public void onItemClick(View view, String data) {
            if (!TextUtils.isEmpty(data)) {
                if (data.equals("com.child.android.able.clear.history")) {
                    // With suggestCount at 0 there is no history to delete, so the click does
                    // nothing.
                    if (SearchHomeFragment.this.suggestCount != 0) {
                        SearchHomeFragment.this.showConfirmDialog("确定", "取消", "是否确定删除？不可找回哟", SearchHomeFragment.this.getActivity(), new Runnable() {
                            public void run() {
                                // The same historyListener refreshes the list after clearing,
                                // which with no entries hides the wrapper.
                                SearchManager.clearSearchHistory(SearchHomeFragment.this.getActivity(), SearchHomeFragment.this.historyListener);
                                SearchManager.trackSearchDeleteRecent();
                            }
                        }, (Runnable) null);
                    }
                } else {
                    SearchHomeFragment.this.search(data, false);
                }
            }
        }
    };

    @OnClick(R.id.iv_search_title_back)
    public void goBack() {
        // Only when Util.isAllowed returns true does the click play a sound, send tracking and
        // finish the activity.
        if (com.dalroria.android.User.Utils.Util.isAllowed("goBack")) {
            DalroRiaApplication.soundPlayer.loadSound(R.raw.press_icon, 2);
            // Tracking differs by page: the home return event in state 1, the results return event
            // otherwise.
            if (this.searchState == 1) {
                SearchManager.trackReturnClick();
            } else {
                SearchManager.trackResultsReturnClick();
            }
            this.getActivity().finish();
        }
    }

    @OnClick(R.id.iv_search_title_search)
    public void goSearch() {
        DalroRiaApplication.soundPlayer.loadSound(R.raw.press_icon, 2);
        String searchKey = "";
        // An empty box searches the hint text. If the hint is also empty, search gets "" and shows
        // the empty-key toast, after the network check.
        if (TextUtils.isEmpty(this.et_search_input.getText())) {
            SearchManager.trackSearchDefaultClick();
            searchKey = TextUtils.isEmpty(this.et_search_input.getHint()) ? "" : this.et_search_input.getHint().toString();        } else {
            SearchManager.trackSearchClick();
            searchKey = this.et_search_input.getText().toString();
        }
        this.search(searchKey, false);
    }

    /**
     * The network check comes first, so offline searches show a toast and play the no-internet
     * audio even for an empty key.
     */
    protected void search(String searchKey, boolean isVoice) {
        if(!Util.isNetworkConnected()){
            Utils.showToastRes(R.string.none_network);
            AudioUtils.playResource((Context) this.getActivity(), R.raw.audio_no_internet, (MediaPlayer.OnCompletionListener)null);
            return;
        }
        // A whitespace-only key is rejected. For "  cats ", the trimmed "cats" is written back to
        // the box, saved to history and passed to the result page.
        if (!TextUtils.isEmpty(searchKey) && !TextUtils.isEmpty(searchKey.trim())) {
            searchKey = searchKey.trim();
            // setSearchText raises the skip flag first, so writing the key does not request
            // suggestions.
            setSearchText(searchKey);
            this.rv_search_suggest_wrap.setVisibility(View.GONE);
            // From here on, clearing the box loads history instead of hiding the list.
            this.searchState = 2;
            this.hideSoftInput(this.getActivity(), this.et_search_input);
            SearchManager.saveSearchHistory(this.getActivity(), searchKey);
            Bundle resultBundle = new Bundle();
            resultBundle.putString("search_key", searchKey);
            // A new result fragment is built for every search and given the shared loading view
            // before it replaces the current child page.
            this.searchResultFragment = new SearchResultFragment();
            this.searchResultFragment.loadingView = this.mLoading;
            this.searchResultFragment.setArguments(resultBundle);
            // commitAllowingStateLoss lets the swap go through even after the fragment's state has
            // been saved, instead of throwing.
            this.getChildFragmentManager().beginTransaction().replace(R.id.layout_search_child_page, this.searchResultFragment).commitAllowingStateLoss();
            // Assigned through this, but it is the static flag.
            this.voiceSearch = isVoice;
            if(isVoice){
                SearchManager.trackVoiceRecognize();
            }
        } else {
            Utils.showToastText("搜索词为空");
        }
    }

    /**
     * setText("") goes through the watcher: the clear icon is hidden and pending suggestion
     * replies are invalidated. After a search, history is also reloaded into the suggestion list.
     */
    @OnClick(R.id.iv_search_title_clear)
    public void clearSearch() {
        DalroRiaApplication.soundPlayer.loadSound(R.raw.press_icon, 2);
        this.et_search_input.setText("");
        if (searchResultFragment != null) {
            searchResultFragment.hideAllLoading();
        }
        // The history/hot page is reused if it already exists and is only created when missing.
        if (hisHotFragment == null) {
            hisHotFragment = new SearchHisHotFragment();
        }
        this.getChildFragmentManager().beginTransaction().replace(R.id.layout_search_child_page, hisHotFragment).commitAllowingStateLoss();
    }

    /**
     * The selection is placed at the end, so for "cats" the cursor sits at index 4.
     */
    public void setSearchText(String searchKey) {
        this.skipTextChange = false;
        this.et_search_input.setText(searchKey);
        this.et_search_input.setSelection(searchKey.length());
        this.iv_search_title_clear.setVisibility(View.VISIBLE);
    }

    /**
     * Uses the edit text's window token with flags 0 to close the soft keyboard.
     */
    public void hideSoftInput(Activity act, EditText editText) {
        Util.logEvent("SoftInput", "hide");
        InputMethodManager manager = (InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    @OnClick(R.id.searchHomeFragment)
    public void hideSearchPanel() {
        hideSoftInput(getActivity(), et_search_input);
    }

    @Override
    public int getLayoutId() {
        return R.layout.search_home_fragment_layout;
    }

    /**
     * The views must be injected before the adapter, listeners or the pre-draw hook touch any
     * field.
     */
    @Override
    public void setupData(Bundle bundle) {
        ButterKnife.inject(this, rootView);
        // onSaveInstanceState always writes not_first, so the first child page is added only on a
        // fresh start, while view injection, adapter and listeners are set up every time.
            searchAdapter = new SearchAdapter(getActivity(), itemClickListener);
            rv_search_suggest.setLayoutManager(new LinearLayoutManager(getActivity()));
            rv_search_suggest.setOverScrollMode(View.OVER_SCROLL_NEVER);
            rv_search_suggest.setAdapter(searchAdapter);
            et_search_input.addTextChangedListener(searchTextWatcher);
            et_search_input.setOnEditorActionListener(editorActionListener);
            et_search_input.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    if (hasFocus) {
                        SearchManager.trackSearchActive();
                    }
                }
            });
            if (bundle == null || !bundle.getBoolean("not_first")) {
                hisHotFragment = new SearchHisHotFragment();
                getChildFragmentManager().beginTransaction().replace(R.id.layout_search_child_page, hisHotFragment).commitAllowingStateLoss();
            }
            // This listener replaces the injected one on the root layout. Tapping the background
            // now also hides the suggestion list, not only the keyboard.
            searchHomeFragment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    hideSearchPanel();
                    rv_search_suggest_wrap.setVisibility(View.GONE);
                }
            });
            // Tapping the empty area of the suggestion wrapper closes the keyboard and the list
            // the same way.
            findChildView(R.id.rv_search_suggest_wrap).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideSearchPanel();
                    rv_search_suggest_wrap.setVisibility(View.GONE);
                }
            });
            // The observer is kept in a field. The voice button is positioned on the first
            // pre-draw, when the search icon has real coordinates.
            viewTreeObserver = iv_search_title_search.getViewTreeObserver();
            viewTreeObserver.addOnPreDrawListener(preDrawListener);
    }

    @Override
    public void loadData() {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("not_first", true);
    }

    @Override
    public void onRetry2() {
    }

    @Override
    public void initViews() {
    }

    @Override
    public void initListeners() {
    }

    /**
     * Unbinding here pairs with bindAudioService in onViewCreated, so each created view binds once
     * and releases once.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mAudioFloatingWindow.unbindAudioService();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mAudioFloatingWindow.setNoteArrowR2L(false);
        mAudioFloatingWindow.bindAudioService();
        mAudioFloatingWindow.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                SearchManager.trackAudioClick();
            }
        });
    }

    /**
     * Leaving the screen stops any feedback audio and cancels a running voice recognition.
     */
    @Override
    public void onPause() {
        super.onPause();
        AudioUtils.stopPlayback();
        if (this.recognizeView != null) {
            this.recognizeView.cancel();
        }
    }

    /**
     * title becomes the confirm button text and close the cancel text. Each button dismisses the
     * dialog before running its Runnable, and a null Runnable is skipped.
     */
    public void showConfirmDialog(String title, String close, String detail, Context context, final Runnable okClick, final Runnable cancelClick) {
        final NormalDialog.DialogInfo info = new NormalDialog.DialogInfo(detail, NormalDialog.DialogType.TYPE_TWO_BUTTON);
        final NormalDialog dialog = new NormalDialog(this.getActivity(), info);
        dialog.show();
        dialog.setButtonTexts(title, close);
        dialog.setButtonListeners(new View.OnClickListener() {
            public void onClick(View arg0) {
                dialog.dismiss();
                if (okClick != null) {
                    okClick.run();
                }
            }
        }, new View.OnClickListener() {
            public void onClick(View arg0) {
                dialog.dismiss();
                if (cancelClick != null) {
                    cancelClick.run();
                }
            }
        });
    }

    ViewTreeObserver viewTreeObserver = null;
    ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            // layoutDone makes the adjustment run once per fragment instance. The listener stays
            // registered but does nothing afterwards.
            if (!layoutDone) {
                adjustVoiceButton();
                layoutDone = true;
            }
            // Returning true lets the current frame draw.
            return true;
        }
    };
    boolean layoutDone = false;

    /**
     * Places the voice button just right of the search icon. If the icon's visible rect ends at
     * x=600 and the dimension resolves to 20, leftMargin becomes 620. The button is made visible
     * only after it has been positioned.
     */
    private void adjustVoiceButton() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) iv_voice_search.getLayoutParams();
        Rect rect = new Rect();
        iv_search_title_search.getGlobalVisibleRect(rect);
        int x = rect.right + (int) getResources().getDimension(R.dimen.voice_button_margin_left);
        params.leftMargin = x;
        iv_voice_search.setLayoutParams(params);
        iv_voice_search.setVisibility(View.VISIBLE);
    }


    @OnClick(R.id.iv_voice_search)
    public void goVoiceSearch() {
        DalroRiaApplication.soundPlayer.loadSound(R.raw.press_icon, 2);
        // Uses isNetworkAvailable, while search() checks isNetworkConnected.
        if (Util.isNetworkAvailable()) {
            if (getActivity() != null) {
                hideSoftInput(this.getActivity(), this.et_search_input);
                // Each press creates a new recognition view, and the listeners below dismiss it
                // and clear the field.
                recognizeView = new RecognizeProcessView(getActivity());
                recognizeView.startRecognition(recognizeListener, recognizeViewCallback);
            }
        } else {
            Utils.showToastRes(R.string.none_network);
        }
    }

    private RecognizeListener recognizeListener = new RecognizeListener() {
        @Override
        public void onResult(int code, String words) {
            recognizeView.dismiss();
            recognizeView = null;
            // Only code 0 runs a search, marked as voice. Any other code just closes the view.
            if (code == 0) {
                search(words, true);
            }
        }

        // Codes 1 and 2 share one toast and code 4 another; other codes show nothing. When
        // offline, the no-network toast and audio are used instead whatever the code.
        @Override
        public void onError(int code) {
            if (Util.isNetworkAvailable()) {
                switch (code) {
                    case 1:
                    case 2:
                        Logger.debug("Recognize error code" + code);
                        Utils.showToastRes(R.string.recognize_error);
                        break;
                    case 4:
                        Logger.debug("Recognize nothing！");
                        Utils.showToastRes(R.string.recognize_nothing);
                        break;
                    default:
                        break;
                }
            } else {
                Utils.showToastRes(R.string.none_network);
                AudioUtils.playResource((Context) getActivity(), R.raw.audio_no_internet, (MediaPlayer.OnCompletionListener) null);
            }
            // These lines expect recognizeView to still be set when an error arrives.
            recognizeView.dismiss();
            recognizeView = null;
        }
    };

    private RecognizeProcessView recognizeView = null;
    private RecognizeProcessView.ViewCallback recognizeViewCallback = new RecognizeProcessView.ViewCallback() {
        @Override
        public void onRecognizeDuration(long duration) {
            if (duration > 0) {
                // Only positive durations are tracked, divided by 1000: 2500 is reported as 2.5f.
                SearchManager.trackVoiceLength(1.0f * duration / 1000);
            }
        }
    };
    //search suggest
    private MtopAsyncTask suggestTask = null;
    /**
     * Incremented for every suggestion request and for every change to empty text; a reply is
     * applied only if its captured value still matches.
     */
    private int suggestSeq = 0;
    /**
     * A failed or empty reply leaves the current list and its visibility unchanged. Otherwise the
     * list is rebuilt with one item per result, each using that entry's "title" string and an
     * empty stream type.
     */
    private IMtopRequestCallBack<SearchHotResult> suggestCallback = new IMtopRequestCallBack<SearchHotResult>() {
        @Override
        public void onResult(boolean result, SearchHotResult data, int errorCode) {
            if (result && data != null && data.getResult() != null && data.getResult().size() > 0) {
                suggestItems.clear();
                for (int i = 0; i < data.getResult().size(); i++) {
                    SearchSuggestItem item = new SearchSuggestItem();
                    SearchSuggestBean.DropWord dropWord = new SearchSuggestBean.DropWord();
                    dropWord.title = data.getResult().get(i).getString("title");
                    dropWord.stream_type = "";
                    item.setData(dropWord);
                    suggestItems.add(item);
                }
                if (suggestItems.size() > 0) {
                    rv_search_suggest_wrap.setVisibility(View.VISIBLE);
                    searchAdapter.setItems(suggestItems);
                    searchAdapter.notifyDataSetChanged();
                } else {
                    rv_search_suggest_wrap.setVisibility(View.GONE);
                }
            }
        }
    };

    /**
     * Sends the current input text as the suggestion query; it is skipped once the activity is
     * gone.
     */
    private void requestSuggest() {
        if (isActivityGone()) {
            return;
        }
        if (suggestTask != null && suggestTask.getStatus() != AsyncTask.Status.FINISHED) {
            suggestTask.cancel(true);
        }
        final SearchHotMtopRequest mtopRequest = new SearchHotMtopRequest(getSafeContext(), et_search_input.getText().toString());
        // Captures the new sequence value. If the user types "c" then "ca", the reply for "c"
        // carries seq n and is dropped once "ca" has raised suggestSeq to n+1.
        final int seq = ++suggestSeq;
        mtopRequest.startRequest(new IMtopRequestCallBack<SearchHotResult>() {
            @Override
            public void onResult(boolean result, SearchHotResult data, int errorCode) {
                if (seq == suggestSeq) {
                    suggestCallback.onResult(result, data, errorCode);
                }
            }
        });
    }
}
