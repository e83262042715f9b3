package com.yc.sdk.widget.pickview;

import java.util.List;

/**
 * Division
 */
public interface Division extends PickerItem {

    /**
     * get a Division name
     * @return the name of the division
     */
    public String getName();


    /**
     * the parent of this division
     * @return the parent of this division
     */
    public Division getParent();

    /**
     * the children of this division
     * @return the children of this division
     */
    public List<? extends Division> getChildren();

}
