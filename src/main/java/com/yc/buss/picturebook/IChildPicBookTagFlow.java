/*
 * Contract for views that take a list of tag strings. ChildPBookTagFlowAdapter implements it.
 */
package com.yc.buss.picturebook;

import java.util.List;

public interface IChildPicBookTagFlow {
    void setData(List<String> tags, boolean fromInit);
}
