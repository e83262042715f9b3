/*
 * Contract for moving from a given fragment to the next or previous page.
 */
package com.yc.module.cms.fragment;

import com.yc.sdk.base.fragment.ChildBaseDataFragment;

public interface IPageChange {

    void toNextPage(ChildBaseDataFragment current);

    void toPreviousPage(ChildBaseDataFragment current);
}
