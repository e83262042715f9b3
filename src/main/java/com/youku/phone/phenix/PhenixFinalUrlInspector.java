/*
 * Supplies the final image URL for a TUrlImageView request by passing the URL and target size
 * unchanged to the shared PhenixUtil instance.
 */
package com.youku.phone.phenix;

import com.taobao.uikit.extend.feature.view.TUrlImageView;

public class PhenixFinalUrlInspector implements TUrlImageView.FinalUrlInspector {
    @Override
    public String inspectFinalUrl(String url, int targetWidth, int targetHeight) {
        com.dalroria.android.phenix.PhenixUtil phenixUtil = PhenixUtil.getInstance;
        return phenixUtil.getFinalImageUrl(url, targetWidth, targetHeight);
    }
}
