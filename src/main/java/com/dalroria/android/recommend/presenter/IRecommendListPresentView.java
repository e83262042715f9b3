/*
 * Empty view type that parameterizes the recommend-list presenter's base class.
 */
package com.dalroria.android.recommend.presenter;

public interface IRecommendListPresentView {
}
