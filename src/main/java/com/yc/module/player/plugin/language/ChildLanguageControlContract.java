/*
 * Pairs the language panel view with a presenter that takes row clicks by list position, hiding,
 * and requests to reload the list.
 */
package com.yc.module.player.plugin.language;

import com.youku.oneplayer.view.BasePresenter;
import com.youku.oneplayer.view.BaseView;

public interface ChildLanguageControlContract{
	interface View extends BaseView<Presenter> {

	}
    interface Presenter extends BasePresenter<ChildLanguageView> {
		/**
		 * 点击一个语言
		 * @param index 列表中的位置
		 */
		void onItemClick(int index);

		void onHide();

		void refreshData();
	}

}
