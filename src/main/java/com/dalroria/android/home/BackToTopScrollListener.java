package com.dalroria.android.home;

import androidx.recyclerview.widget.RecyclerView;

import com.yc.buss.kidshome.interfaces.ShowBackToTopListener;

/**
 * Scroll watcher of the home list: the back-to-top control shows once the list has scrolled
 * further than the fragment's item spacing, and hides again above it.
 */
public class BackToTopScrollListener extends RecyclerView.OnScrollListener {
    private final HomeFragment fragment;
    private int scrolledY;
    private boolean shown;

    public BackToTopScrollListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        scrolledY = Math.max(0, scrolledY + dy);
        // At the very top the offset is exact again, whatever the sum of steps says.
        if (!recyclerView.canScrollVertically(-1)) {
            scrolledY = 0;
        }
        boolean show = scrolledY > HomeFragment.getItemSpacing(fragment);
        ShowBackToTopListener listener = HomeFragment.getBackToTopListener(fragment);
        if (show != shown && listener != null) {
            shown = show;
            listener.showOrHideBackToTop(show);
        }
    }
}
