/*
 * Connects the collection page fragment to the four views of its layout. inject looks up each id
 * in source through the ButterKnife finder and stores the view into the matching fragment field;
 * every lookup is required, so a missing id fails. reset sets the same four fields back to null so
 * the fragment stops holding those views.
 */
package com.dalroria.android.Favorite;

import android.widget.Button;

import butterknife.ButterKnife;

import com.dalroria.android.CustomUI.ChildTextView;
import com.dalroria.android.CustomUI.Loading;
import com.dalroria.android.EndlessRecyleView.DalroRiaEndlessRecyleView;
import com.dalroria.android.R;

public class AllCollectPageFragment$$ViewInjector
{
    public static void inject(ButterKnife.Finder finder, final AllCollectPageFragment target, Object source)
    {
        target.mTitle = ((ChildTextView) finder.findRequiredView(source, R.id.all_collect_page_fragment_title, "field 'mTitle'"));
        target.mBack = ((Button) finder.findRequiredView(source, R.id.all_collect_page_fragment_btn_back, "field 'mBack'"));
        target.mRecyclerView = ((DalroRiaEndlessRecyleView) finder.findRequiredView(source, R.id.all_collect_page_fragment_playlist_grid, "field 'mRecyclerView'"));
        target.loading = ((Loading) finder.findRequiredView(source, R.id.all_collect_page_fragment_playlist_loading, "field 'loading'"));
    }

    public static void reset(AllCollectPageFragment target)
    {
        target.mTitle = null;
        target.mBack = null;
        target.mRecyclerView = null;
        target.loading = null;
    }
}
