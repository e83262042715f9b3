package com.youku.playerservice.statistics.framework.data;

import com.youku.playerservice.statistics.framework.base.AdPropertyBag;

/**
 * Adds nothing; passes mode straight through to AdPropertyBag's constructor.
 */
public class UploadProperties extends AdPropertyBag {

    public UploadProperties(int mode) {
        super(mode);
    }
}
