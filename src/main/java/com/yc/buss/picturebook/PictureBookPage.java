/*
 * Holds the tracking page name, made by appending a fixed suffix to the IUTBase site prefix.
 */
package com.yc.buss.picturebook;

import com.yc.sdk.business.service.IUTBase;

public class PictureBookPage {
    public final static String pageName = IUTBase.SITE + ".Page_Xkid_Book_Series";
}
