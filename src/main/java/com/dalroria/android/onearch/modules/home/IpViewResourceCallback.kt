/*
 * Receives the result of the home IP image lookup: a found drawable is set on the view directly,
 * otherwise the image is loaded through RemoteImg using the same key.
 */
package com.dalroria.android.onearch.modules.home

import android.graphics.drawable.Drawable
import com.taobao.uikit.extend.feature.view.TUrlImageView
import com.yc.sdk.business.service.IResourceService
import com.yc.sdk.util.RemoteImg

class IpViewResourceCallback(private val view: TUrlImageView) : IResourceService.RemoteResourceNotFoundCallback {

    override fun onFindRemoteResourceFail() {
        RemoteImg.Builder().setImgKey("child_ip_home_activity").build().display(view)
    }

    override fun onFindRemoteResourceSuccess(drawable: Drawable) {
        view.setImageDrawable(drawable)
    }

}
