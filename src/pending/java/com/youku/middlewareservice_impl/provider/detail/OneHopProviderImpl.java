/*
 * Implements OneHopProvider by forwarding the callback URL to the OneHopHelper singleton.
 */
package com.youku.middlewareservice_impl.provider.detail;

import androidx.annotation.Keep;

import com.youku.middlewareservice.provider.detail.OneHopProvider;
import com.youku.newdetail.ui.activity.OneHopHelper;

@Keep
public class OneHopProviderImpl implements OneHopProvider {


    @Override
    public void updateOneHopCallback(String url) {
        OneHopHelper.getInstance().updateOneHopCallback(url);
    }


}
