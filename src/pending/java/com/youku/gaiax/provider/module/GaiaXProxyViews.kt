/*
 * Implements IProxyViews by deferring both view-class lookups to the interface defaults, adding no
 * custom view types.
 */
package com.youku.gaiax.provider.module

import androidx.annotation.Keep

import com.youku.gaiax.api.proxy.IProxyViews

@Keep
class GaiaXProxyViews : IProxyViews {

    override fun getImageViewClass(): Class<*>? {
        return super.getImageViewClass()
    }

    override fun getLottieViewClass(): Class<*>? {
        return super.getLottieViewClass()
    }
}
