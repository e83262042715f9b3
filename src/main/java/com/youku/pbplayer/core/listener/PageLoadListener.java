/*
 * Reports how loading a page turned out: success hands over the target PageInfo with direction and
 * deletion flags, failure gives both indices and an error text.
 */
package com.youku.pbplayer.core.listener;

import com.youku.pbplayer.core.data.PageInfo;

public interface PageLoadListener {
    void onPageSuccess(int from, PageInfo to, boolean next, boolean needDelete);

    void onPageError(int from, int to, String error);
}
