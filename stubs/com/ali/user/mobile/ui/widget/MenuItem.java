// Stand-in for the Alibaba login SDK's bottom menu entry (outside code, not served by any registry).
package com.ali.user.mobile.ui.widget;

/**
 * One entry of a bottom menu. A colour of 0 or a size of 0 keeps the default look.
 */
public class MenuItem {

    public int textColor;
    public float textSize;
    public int bgColor;
    private String text;
    private MenuItemOnClickListener onClickListener;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public MenuItemOnClickListener getMenuItemOnClickListener() {
        return onClickListener;
    }

    public void setMenuItemOnClickListener(MenuItemOnClickListener listener) {
        this.onClickListener = listener;
    }
}
