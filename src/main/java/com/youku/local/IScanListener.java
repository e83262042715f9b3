/*
 * Declares the callbacks that report media scan progress, batches, single items and completion.
 */
package com.youku.local;

import java.util.List;

public interface IScanListener {

    public void onScanProgress(int scanned, int total);

    public void onMediaListScanned(List<Media> list);

    public void onMediaScanned(Media media);

    public void onScanComplete();
}
