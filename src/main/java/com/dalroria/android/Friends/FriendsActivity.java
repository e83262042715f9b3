/*
 * Shows the friends screen by loading its layout and placing a FriendsFragment into the container
 * view. The fragment gets a createdByFriends argument of true, so it shows its own title bar and
 * back button.
 */
package com.dalroria.android.Friends;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.dalroria.android.Base.DalroRiaBaseActivity;
import com.dalroria.android.R;

public class FriendsActivity extends DalroRiaBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friends);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        FriendsFragment fragment = new FriendsFragment();
        Bundle args = new Bundle();
        args.putBoolean("createdByFriends",true);
        fragment.setArguments(args);
        // replace() removes any fragment already in the container, and the tag lets this one be
        // found later.
        transaction.replace(R.id.container, fragment, "fragment_friends");
        transaction.commit();
    }
}
