package com.fenvevo.android.sticker;

import java.io.Serializable;
import java.util.ArrayList;

/** A sticker package: the directory it was unpacked to and its items, read from its JSON. */
public class StickerResInfo implements Serializable {
    public String dirPath;
    public ArrayList<StickerResItemInfo> items;
}
