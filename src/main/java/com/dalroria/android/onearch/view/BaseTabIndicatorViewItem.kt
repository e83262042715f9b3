/*
 * The base for tab indicator entries. It stores the entry's position, the data bound to it and the
 * TabIndicator that owns it, and leaves view lookup and click reaction to subclasses. setData is
 * open, and subclasses call super so that getData stays in sync before they render. performClick
 * forwards to onClick only when standard click handling reports a handled click. Every accessor
 * first checks the runtime hook and, when it applies, returns the dispatched result instead.
 */
package com.dalroria.android.onearch.view

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout
import com.android.alibaba.ip.runtime.AndroidInstantRuntime
import com.android.alibaba.ip.runtime.IpChange

abstract class BaseTabIndicatorViewItem : RelativeLayout {
    companion object {
        @Transient
        private var `$ipChange`: IpChange? = null
    }

    /**
     * The owning indicator, null until assigned. The custom getter and setter only add the runtime
     * hook check; otherwise they read and write the backing field directly.
     */
    var titleTabIndicator: TabIndicator? = null
        get() {
            val tmpIpChange: IpChange? = `$ipChange`
            return if (AndroidInstantRuntime.support(
                    tmpIpChange,
                    "11434"
                )
            ) {
                tmpIpChange!!.`ipc$dispatch`("11434", this) as TabIndicator?
            } else field
        }
        set(tabIndicator) {
            val tmpIpChange: IpChange? = `$ipChange`
            if (AndroidInstantRuntime.support(tmpIpChange, "11450")) {
                tmpIpChange!!.`ipc$dispatch`("11450", this, tabIndicator)
                return
            }
            field = tabIndicator
        }
    /**
     * Index of this entry among the tabs, 0 until setPosition is called.
     */
    private var position = 0

    /**
     * view绑定的实体数据
     */
    private var itemData: Any? = null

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
    fun getPosition(): Int {
        val tmpIpChange: IpChange? = `$ipChange`
        return if (AndroidInstantRuntime.support(tmpIpChange, "11430")) {
            (tmpIpChange!!.`ipc$dispatch`("11430", this)) as Int
        } else position
    }

    fun setPosition(position: Int) {
        val tmpIpChange: IpChange? = `$ipChange`
        if (AndroidInstantRuntime.support(tmpIpChange, "11446")) {
            tmpIpChange!!.`ipc$dispatch`("11446", this, position)
            return
        }
        this.position = position
    }

    fun getData(): Any? {
        val tmpIpChange: IpChange? = `$ipChange`
        return if (AndroidInstantRuntime.support(
                tmpIpChange,
                "11426"
            )
        ) {
            // The dispatched result is returned unchanged, without a cast, because the bound data
            // has no fixed type.
            tmpIpChange!!.`ipc$dispatch`("11426", this)
        } else itemData
    }

    open fun setData(data: Any?) {
        val tmpIpChange: IpChange? = `$ipChange`
        if (AndroidInstantRuntime.support(tmpIpChange, "11443")) {
            tmpIpChange!!.`ipc$dispatch`("11443", this, data)
            return
        }
        // Stores the data as given. Null is accepted and clears any earlier binding, so getData
        // then returns null.
        itemData = data
    }

    abstract fun onClick()

    /**
     * {@inheritDoc}
     *
     * 点击被处理后回调 [onClick]
     */
    override fun performClick(): Boolean {
        val tmpIpChange: IpChange? = `$ipChange`
        if (AndroidInstantRuntime.support(tmpIpChange, "11439")) {
            return (tmpIpChange!!.`ipc$dispatch`("11439", this)) as Boolean
        }
        // The click is treated as handled only if a click listener ran. Subclass onClick logic
        // therefore depends on a listener being attached to this view.
        val handle: Boolean = super.performClick()
        if (handle) {
            onClick()
        }
        return handle
    }
}
