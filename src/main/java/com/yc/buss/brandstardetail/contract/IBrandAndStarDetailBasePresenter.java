/*
 * Entry points a detail view calls to load detail data and play history.
 */
package com.yc.buss.brandstardetail.contract;

public interface IBrandAndStarDetailBasePresenter {
    void loadData();
    void loadHistory();
}
