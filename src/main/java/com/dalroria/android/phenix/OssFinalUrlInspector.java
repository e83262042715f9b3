/*
 * Implements the image view's final-URL hook by passing the original URL and target size to
 * PhenixUtil's getFinalImageUrl.
 */
package com.dalroria.android.phenix;

import com.taobao.uikit.extend.feature.view.TUrlImageView;

public class OssFinalUrlInspector implements TUrlImageView.FinalUrlInspector {

    @Override
    public String inspectFinalUrl(String originUrl, int width, int height) {
        return PhenixUtil.getInstance().getFinalImageUrl(originUrl, width, height);
    }
}
