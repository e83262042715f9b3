/*
 * Binds the fragment's layout views to its public fields and wires click handlers. inject looks up
 * each id through the finder on the source object, casts it to the field's type and, for five of
 * the views, installs a listener that calls back into the target fragment. reset nulls the same
 * ten fields so the fragment drops its view references, and inject must run again before those
 * fields are read.
 */
package com.dalroria.android.Search;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.dalroria.android.CustomUI.ChildEditText;
import com.dalroria.android.CustomUI.Loading;
import com.dalroria.android.R;
import com.dalroria.android.playback.widget.AudioFloatingWindow;

public class SearchHomeFragment$$ViewInjector {
    /**
     * The last argument of each findRequiredView call is the description ButterKnife reports when
     * the id is missing from the layout. Each listener captures target, so every click runs
     * against the fragment passed in here.
     */
    public static void inject(ButterKnife.Finder finder, final SearchHomeFragment target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.iv_search_title_back, "field 'iv_search_title_back' and method 'goBack'");
        target.iv_search_title_back = (ImageView) view;
        view.setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(android.view.View p0) {
                target.goBack();
            }

        });
        view = finder.findRequiredView(source, R.id.iv_search_title_search, "field 'iv_search_title_search' and method 'goSearch'");
        target.iv_search_title_search = (ImageView) view;
        view.setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(android.view.View p0) {
                target.goSearch();
            }

        });
        // The clear icon's listener calls clearSearch, which empties the input and shows the
        // history/hot child page again.
        view = finder.findRequiredView(source, R.id.iv_search_title_clear, "field 'iv_search_title_clear' and method 'onClick'");
        target.iv_search_title_clear = (ImageView) view;
        view.setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(android.view.View p0) {
                target.clearSearch();
            }

        });
        target.rv_search_suggest = (RecyclerView) finder.findRequiredView(source, R.id.rv_search_suggest, "field 'rv_search_suggest'");
        // The suggestion wrapper is kept as a plain View because only its visibility and click are
        // used.
        target.rv_search_suggest_wrap = finder.findRequiredView(source, R.id.rv_search_suggest_wrap, "field 'rv_search_suggest_wrap'");
        target.et_search_input = (ChildEditText) finder.findRequiredView(source, R.id.et_search_input, "field 'et_search_input'");
        // A view holds a single click listener, so this one is replaced when setupData later sets
        // its own listener on the same root layout.
        view = finder.findRequiredView(source, R.id.searchHomeFragment, "field 'searchHomeFragment' and method 'hide'");
        target.searchHomeFragment = (RelativeLayout) view;
        view.setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(android.view.View p0) {
                target.hideSearchPanel();
            }

        });
        target.mAudioFloatingWindow = (AudioFloatingWindow) finder.findRequiredView(source, R.id.main_audiofloatingwindow, "field 'mAudioFloatingWindow'");
        target.mLoading = (Loading) finder.findRequiredView(source, R.id.loading, "field 'mLoading'");
        view = finder.findRequiredView(source, R.id.iv_voice_search, "field 'iv_voice_search' and method 'goVoiceSearch'");
        target.iv_voice_search = (ImageView) view;
        view.setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(android.view.View p0) {
                target.goVoiceSearch();
            }

        });
    }

    /**
     * Every field assigned by inject is nulled here, including the ones without click bindings.
     */
    public static void reset(SearchHomeFragment target) {
        target.iv_search_title_back = null;
        target.iv_search_title_search = null;
        target.iv_search_title_clear = null;
        target.rv_search_suggest = null;
        target.rv_search_suggest_wrap = null;
        target.et_search_input = null;
        target.searchHomeFragment = null;
        target.mAudioFloatingWindow = null;
        target.mLoading = null;
        target.iv_voice_search = null;
    }

}
