package com.youku.arch.v3

import android.view.View
import com.youku.arch.v2.core.ItemValue
import com.youku.arch.v3.event.EventHandler
import com.youku.arch.v3.view.IContract
import com.youku.arch.v3.view.Presenter

/**
 * 根据配置创建Presenter的接口
 */
interface IPresenterCreator<DATA : IItem<ItemValue>, MODEL : IContract.Model<DATA>, VIEW : IContract.View> {

    /**
     *
     * @param type
     * @param name
     * @param tag
     * @param alias
     * @param itemView
     * @param handler
     * @param params
     * @return
     */
    fun createPresenter(type: String?, name: String?, tag: String?, alias: String?, itemView: View?, handler: EventHandler?, params: Map<String, Any?>?): Presenter<DATA, MODEL, VIEW>?

    companion object {
        /**
         * params中，是否提前加载的Key，检查此值不需要加前缀
         */
        const val CONFIG_KEY_IN_ADVANCE = "PresenterCreator.inAdvance"
    }
}
