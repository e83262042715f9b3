/*
 * Returns an item's property cast to BasicItemValue, or null when the item is null or its property
 * is null or of another type.
 */
package com.youku.basic.util;

import com.youku.arch.v2.IItem;
import com.youku.arch.v2.pom.BasicItemValue;

public class BasicItemUtils {

    public static BasicItemValue getBasicItemValue(IItem item){
        if(item!=null && item.getProperty() instanceof BasicItemValue){
            return (BasicItemValue) item.getProperty();
        }
        return null;
    }
}
