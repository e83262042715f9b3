/*
 * Turns view types into holders for the friends grid. createHolder inflates a blank item for type
 * -1 and a star card for FRIENDS_ITEM_TYPE, and onCreateViewHolder hands its work to it.
 */
package com.dalroria.android.Friends;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.dalroria.android.Adapter.BaseHolder;
import com.dalroria.android.Adapter.DalroRiaBaseAdapter;
import com.dalroria.android.R;

public class FriendsAdapter extends DalroRiaBaseAdapter {
    public FriendsAdapter(Activity activity) {
        super(activity);
    }

    public BaseHolder createHolder(ViewGroup parent, int viewType) {
        BaseHolder holder = null;
        switch (viewType) {
            // -1 is the view type returned by FriendsBlankItemInfo in FriendsFragment.
            case -1:
                holder = new FriendsBlankHolder(inflater.inflate(R.layout.item_friends_blank, parent, false));
                break;
            case FriendsFragment.FriendsItemInfo.FRIENDS_ITEM_TYPE:
                // attachToRoot is false because RecyclerView attaches item views itself.
                View view = inflater.inflate(R.layout.item_friends, parent, false);
                holder = new FriendsHolder(view);
                break;
            // Any other view type leaves the holder null, so the item list should hold only these
            // two types.
            default:
                break;
        }
        return holder;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }
}
