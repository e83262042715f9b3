/*
 * Holds a mutable list of VIP level options, each storing a level id, a count, a description and
 * whether it is selected.
 */
package com.yc.module.player.data;

import java.util.ArrayList;

public class VipLevelList {
    public ArrayList<VipLevel> levels = new ArrayList<>();

    public static class VipLevel {

        public VipLevel(long levelId, int count, String description, boolean selected) {
            this.levelId = levelId;
            this.count = count;
            this.description = description;
            this.selected = selected;
        }

        public long levelId;
        public int count;
        public String description;
        public boolean selected;//是否选中
    }
}
