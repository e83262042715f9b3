package com.youku.oneplayerbase.plugin.playererror;

import com.youku.oneplayer.view.BasePresenter;
import com.youku.oneplayer.view.BaseView;
import com.youku.oneplayer.view.OnInflateListener;

/**
 * Pairs the player error plugin as presenter with its error view. The presenter also hears when
 * the view is inflated.
 */
public interface PlayErrorContract {

    interface Presenter<V> extends BasePresenter<V>, OnInflateListener {
        void spannableRetry();

        void retry();

        void doClickSuggestionBtn();

        void onBackClick();
    }

    interface View extends BaseView<Presenter> {
        void setSpannableText(String text, int start, int end);

        void setErrorText(String errorStr);

        void setErrorCode(String errorCode);

        void setRetryText(String text);

        void setErrorImage(int iconResId);

        void setSuggestionVisibility(boolean visibility);

        void setRetryVisibility(boolean visibility);

        void setFull();

        void setSmall();
    }
}
