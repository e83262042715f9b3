/*
 * Holds static page dimensions and a blank check that treats null and whitespace-only strings as
 * blank.
 */
package com.unicom.iap.utils;

public final class UICommonUtils {
	
	    public static int pageHeight ;
	    public static int pageWidth ;
	    
    public static boolean isBlank(String str){
    	return str==null||"".equals(str.trim());
    }
    
    
}
