package com.alimm.xadsdk.click.view;

import android.content.Context;

/**
 * Hosts an ad landing page for the UC kernel; that kernel is not shipped, so the page loads in
 * the system web view.
 */
public class AdWVUCWebViewContainer extends AdSystemWebViewContainer {

    public AdWVUCWebViewContainer(Context context, boolean halfScreen) {
        super(context, halfScreen);
    }
}
