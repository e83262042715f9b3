/*
 * String keys, grouped in the nested Home interface, that name the kinds of home-page sections.
 * Several values drop the HOME_ prefix, for example HOME_STAR is "STAR". Code that compares
 * strings must therefore use the value and not the constant's name.
 */
package com.yc.module.cms.view;

public class TagName {

    /**
     * 首页上特有的
     */
    public interface Home {
        String HOME_AGE_TITLE = "AGETITLE";

        String AUDIO_N="AUDIO_N";
        String AUDIO_2N="AUDIO_2N";
        String BOOK_N="BOOK_N";
        String BOOK_2N="BOOK_2N";
        String VIDEO_2N = "VIDEO_2N";

        String HOME_THEME_2N = "THEME_2N";

        String HOME_STAR = "STAR";
        String STAR_2N = "STAR_2N";//明星见面会2N

        String BOOK_SERIES = "BOOK_SERIES";

        String VIDEO_1_N = "VIDEO_1_N";

        String CHILD_STAR_LIST = "CHILD_STAR_LIST";

        String HOME_VIEDEO_HISTORY = "HOME_VIEDEO_HISTORY";
        String SEARCH_HISTORY = "SEARCH_HISTORY";

    }
}
