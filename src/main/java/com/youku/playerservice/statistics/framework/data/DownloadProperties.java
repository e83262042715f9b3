/*
 * Subclass of DownloadPropertyBag whose only constructor forwards the mode to it.
 */
package com.youku.playerservice.statistics.framework.data;

import com.youku.playerservice.statistics.framework.base.DownloadPropertyBag;

public class DownloadProperties extends DownloadPropertyBag {

    public DownloadProperties(int mode) {
        super(mode);
    }
}
