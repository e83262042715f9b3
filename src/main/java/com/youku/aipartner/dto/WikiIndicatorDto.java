package com.youku.aipartner.dto;

import java.io.Serializable;
import java.util.List;

/**
 * The tabs shown by the wiki title indicator: a name and an icon each.
 */
public class WikiIndicatorDto implements Serializable {

    public List<WikiIndicatorItemDto> wikiIndicatorItems;

    public static class WikiIndicatorItemDto implements Serializable {
        public String typeName;
        public String icon;
    }
}
