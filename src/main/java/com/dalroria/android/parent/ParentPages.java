/*
 * Holds UT page names, each made of the IUTBase.SITE prefix, a dot and a page identifier.
 */
package com.dalroria.android.parent;

import com.yc.sdk.business.service.IUTBase;

/**
 * UT统计，家长端专用。
 */
public class ParentPages {

    /**
     * UT页面名称
     */
    public static final String PAGE_PARENTS = IUTBase.SITE + ".Page_Xkid_Parents";
    public static final String PAGE_PARENTS_MINE = IUTBase.SITE + ".Page_Xkid_Parents_mine";
    public static final String PAGE_PARENTS_V2 = IUTBase.SITE + ".Page_Xkid_Parents_v2";

}
