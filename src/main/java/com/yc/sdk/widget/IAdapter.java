package com.yc.sdk.widget;

import java.util.List;

/**
 * An adapter of ChildRecyclerView: it hands out its items and says whether its items are reported
 * as exposed.
 */
public interface IAdapter {

    List getData();

    boolean needReport();
}
