/*
 * Exposes a list of ActionMenu entries through getMenus; nothing in the class assigns the field.
 */
package com.youku.ui.activity.actionbar;

import java.util.ArrayList;

/**
 * 记录了每个item的信息
 */
public class ActionMenuStore {

    private ArrayList<ActionMenu> menus;

    public ArrayList<ActionMenu> getMenus() {
        return menus;
    }
}
