/*
 * Empty interface used as the view type parameter of BlackListPresenter.
 */
package com.dalroria.android.blacklist.presenter;

public interface IBlackListPresentView {
}
