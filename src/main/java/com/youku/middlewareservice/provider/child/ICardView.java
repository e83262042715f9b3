/*
 * Declares a card that exposes its title and root View, can switch to another showId, and reports
 * the result of refreshView as success or failure through the Callback it is given.
 */
package com.youku.middlewareservice.provider.child;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

public interface ICardView {


    String getTitle();

    interface Callback {
        void onSuccess();

        void onBindAutoTracker(View view, int position, ChildAutoTracker tracker);

        void onFail();
    }

    /**
     * Passed in through setPlayerAbility so the card can open a half-screen card Fragment with
     * arguments.
     */
    interface IPlayerAblitity {
        void showHalfScreenCard(Fragment fragment, Bundle args);
    }

    void changeShowId(String showId);

    void refreshView(Callback callback);

    View getView();

    void setPlayerAbility(IPlayerAblitity playerAbility);

    void onResume();

}
