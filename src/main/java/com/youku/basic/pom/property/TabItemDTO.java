/*
 * Item value holding an Action and a list of tabs; each Tab has a title, its own Action and a list
 * of keywords.
 */
package com.youku.basic.pom.property;

import com.youku.arch.pom.ValueObject;
import com.youku.arch.v2.pom.BasicItemValue;
import com.youku.arch.v2.pom.property.Action;
import com.youku.arch.v2.pom.property.TextItem;

import java.util.List;

public class TabItemDTO extends BasicItemValue {
    public Action action;
    public List<Tab> tabs;

    public static class Tab implements ValueObject {
        public String title;
        public Action action;
        public List<Keyword> keywords;
    }

    /**
     * Adds nothing to TextItem and only gives keywords their own type.
     */
    public static class Keyword extends TextItem {
    }
}
