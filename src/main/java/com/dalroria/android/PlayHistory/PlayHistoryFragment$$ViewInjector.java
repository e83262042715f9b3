/*
 * Binds the views of a PlayHistoryFragment layout to the fragment's public fields and wires the
 * back and retry clicks to its handlers. inject runs when ButterKnife.inject is called on the
 * fragment and must come before those fields are read. reset clears the same fields again.
 */
package com.dalroria.android.PlayHistory;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.dalroria.android.CustomUI.ChildTextView;
import com.dalroria.android.R;
import com.dalroria.android.playback.widget.AudioFloatingWindow;

public class PlayHistoryFragment$$ViewInjector {

    public static void inject(ButterKnife.Finder finder, final PlayHistoryFragment target, Object source) {
        View view;
        // findRequiredView fails when the id is absent from the source, and the description string
        // names the field for that error message.
        view = finder.findRequiredView(source, R.id.playHistoryBackImg, "field 'playHistoryBackImg' and method 'onBack'");
        target.playHistoryBackImg = (ImageView) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks call the fragment's handler through the final target reference captured
                // here, so later field changes do not redirect them.
                target.onBackClick();
            }
        });
        target.playHistoryBackTxt = (ChildTextView) finder.findRequiredView(source, R.id.playHistoryBackTxt, "field 'playHistoryBackTxt'");
        target.playHistoryRecyclerView = (RecyclerView) finder.findRequiredView(source, R.id.playHistoryRecyclerView, "field 'playHistoryRecyclerView'");
        target.playHistoryErrorPage = (RelativeLayout) finder.findRequiredView(source, R.id.playHistoryErrorPage, "field 'playHistoryErrorPage'");
        // Same pattern as the back image: the view is bound first, then its click is routed to
        // onRetryClick.
        view = finder.findRequiredView(source, R.id.playHistoryRetry, "field 'playHistoryRetry' and method 'onRetryClick'");
        target.playHistoryRetry = (ImageView) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.onRetryClick();
            }
        });
        target.mAudioFloatingWindow = (AudioFloatingWindow) finder.findRequiredView(source, R.id.main_audiofloatingwindow, "field 'mAudioFloatingWindow'");
    }

    /**
     * Only the field references are cleared; the click listeners set in inject stay attached to
     * the views themselves.
     */
    public static void reset(PlayHistoryFragment target) {
        target.playHistoryBackImg = null;
        target.playHistoryBackTxt = null;
        target.playHistoryRecyclerView = null;
        target.playHistoryErrorPage = null;
        target.playHistoryRetry = null;
        target.mAudioFloatingWindow = null;
    }
}
