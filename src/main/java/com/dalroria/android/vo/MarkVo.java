package com.dalroria.android.vo;

import java.io.Serializable;

/**
 * The corner mark of an item: the url of its icon, or null when the item shows none.
 */
public class MarkVo implements Serializable {
    public String icon;

    public String getIcon() {
        return icon;
    }
}
