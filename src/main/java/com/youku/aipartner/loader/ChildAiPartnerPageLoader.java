/*
 * Passes its container to ChildAiPartnerPageEventLoader and adds no behaviour of its own.
 */
package com.youku.aipartner.loader;

import com.youku.arch.v2.IContainer;

public class ChildAiPartnerPageLoader extends ChildAiPartnerPageEventLoader{


    public ChildAiPartnerPageLoader(IContainer container) {
        super(container);
    }
}
