/*
 * Empty interface used as the view type parameter of HistoryListPresenter.
 */
package com.dalroria.android.blacklist.presenter;

public interface IHistoryListPresentView {
}
