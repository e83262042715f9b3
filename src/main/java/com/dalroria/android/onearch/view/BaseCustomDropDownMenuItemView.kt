/*
 * The base for drop-down menu entries. It keeps the entry's position and a reference to its owning
 * CustomDropDownMenu, and requires subclasses to find their views, bind data and react to clicks.
 * Callers assign the position and the menu through the setters before binding, so subclasses can
 * read both inside setData. performClick calls onClick only after the standard click handling
 * reports the click as handled.
 */
package com.dalroria.android.onearch.view

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout
import com.android.alibaba.ip.runtime.AndroidInstantRuntime
import com.android.alibaba.ip.runtime.IpChange

abstract class BaseCustomDropDownMenuItemView : RelativeLayout {
    companion object {
        @Transient
        private var `$ipChange`: IpChange? = null
    }

    /**
     * DropDownMenu条目的position
     */
    private var position = 0

    /**
     * The owning menu, null until setCustomDropDownMenu is called, so subclasses must null-check
     * it before use.
     */
    private var dropDownMenu: CustomDropDownMenu? = null

    constructor(context: Context?) : super(context) {
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
    }

    /**
     * 初始化 view 用于初始化自身的view，findViewById
     */
    abstract fun initView()

    /**
     * 设置view的数据
     *
     * @param data view绑定的数据
     */
    abstract fun setData(data: Any?)
    /**
     * Returns the stored position, which stays 0 until setPosition is called, unless the runtime
     * hook replaces the method.
     */
    fun getPosition(): Int {
        val tmpIpChange: IpChange? = `$ipChange`
        return if (AndroidInstantRuntime.support(tmpIpChange, "11465")) {
            (tmpIpChange!!.`ipc$dispatch`("11465", this)) as Int
        } else position
    }

    fun setPosition(position: Int) {
        val tmpIpChange: IpChange? = `$ipChange`
        if (AndroidInstantRuntime.support(tmpIpChange, "11481")) {
            tmpIpChange!!.`ipc$dispatch`("11481", this, position)
            return
        }
        this.position = position
    }

    fun getDropDownMenu(): CustomDropDownMenu? {
        val tmpIpChange: IpChange? = `$ipChange`
        return if (AndroidInstantRuntime.support(
                tmpIpChange,
                "11462"
            )
        ) {
            tmpIpChange!!.`ipc$dispatch`("11462", this) as CustomDropDownMenu?
        } else dropDownMenu
    }

    fun setCustomDropDownMenu(dropDownMenu: CustomDropDownMenu?) {
        val tmpIpChange: IpChange? = `$ipChange`
        if (AndroidInstantRuntime.support(
                tmpIpChange,
                "11475"
            )
        ) {
            tmpIpChange!!.`ipc$dispatch`("11475", this, dropDownMenu)
            return
        }
        this.dropDownMenu = dropDownMenu
    }

    abstract fun onClick()

    /**
     * {@inheritDoc}
     *
     * 点击被处理后回调 [onClick]
     */
    override fun performClick(): Boolean {
        val tmpIpChange: IpChange? = `$ipChange`
        if (AndroidInstantRuntime.support(tmpIpChange, "11470")) {
            return (tmpIpChange!!.`ipc$dispatch`("11470", this)) as Boolean
        }
        // View.performClick returns true only when a click listener was called. With no listener
        // set, onClick is never reached and false is returned.
        val handle: Boolean = super.performClick()
        if (handle) {
            onClick()
        }
        return handle
    }
}
