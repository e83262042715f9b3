// Stand-in for the UIKit widget library (outside code, not served by any registry).
package com.taobao.uikit.extend.component.activity.album.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The album screen's data: folders (index 0 = all photos), their image counts, the selection and
 * the visible grid range.
 */
public class AlbumData {
    private static final AlbumData INSTANCE = new AlbumData();
    public static final List<String> folderNames = new ArrayList<>();
    public static final List<String> folderPaths = new ArrayList<>();
    public static final List<Integer> folderCounts = new ArrayList<>();
    public static final List<String> selectedPhotos = new ArrayList<>();
    public static int firstVisiblePosition;
    public static int lastVisiblePosition;
    public int maxSelectCount = 9;

    public static AlbumData getInstance() {
        return INSTANCE;
    }

    public void init() {
        release();
        folderNames.add("");
        folderPaths.add("");
        folderCounts.add(0);
    }

    public void release() {
        folderNames.clear();
        folderPaths.clear();
        folderCounts.clear();
        selectedPhotos.clear();
        firstVisiblePosition = 0;
        lastVisiblePosition = 0;
    }
}
