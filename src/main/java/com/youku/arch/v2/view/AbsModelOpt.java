/*
 * Adds a pre-render props type parameter to AbsModel without new members.
 */
package com.youku.arch.v2.view;

import com.alibaba.light.IPreRenderProps;
import com.youku.arch.v2.IItem;

public abstract class AbsModelOpt<D extends IItem, PR extends IPreRenderProps> extends AbsModel<D> {


}
