/*
 * Pairs an error-screen view with its presenter: the view only shows texts, an image and button
 * visibility, and hands retry, back and suggestion clicks to the presenter, which decides what to
 * show.
 */
package com.dalroria.android.playback.plugin.playerror;

import com.youku.oneplayer.view.BasePresenter;
import com.youku.oneplayer.view.BaseView;
import com.youku.oneplayer.view.OnInflateListener;

public interface ChildPlayErrorContract extends BasePresenter {

    interface Presenter<V extends View> extends BasePresenter<View>, OnInflateListener{

        /**
         * Called when the clickable span set through setSpannableText is tapped, separately from
         * the retry button's retry().
         */
        void spannableRetry();

        void retry();

        void onBackClick();

        void doClickSuggestionBtn();
    }

    interface View extends BaseView<Presenter> {

        void setSpannableText(String text, int start, int end);

        void setErrorText(String text);

        void setErrorCode(String text);

        void setRetryText(String text);

        void setErrorImage(int id);

        void setSuggestionVisibility(boolean visibility);

        void setRetryVisibility(boolean visibility);

        void setFull();

        void setSmall();
    }
}
