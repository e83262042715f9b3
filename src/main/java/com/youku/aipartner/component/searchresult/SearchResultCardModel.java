/*
 * Extracts the image URL, title and action of a search result card from the item's basic value.
 * parseModel keeps the item, its component and the component's property, then looks up the basic
 * value. Every getter returns null while no basic value is held, such as before parsing or when
 * the lookup found none.
 */
package com.youku.aipartner.component.searchresult;

import com.youku.arch.v2.IComponent;
import com.youku.arch.v2.IItem;
import com.youku.arch.v2.pom.BasicComponentValue;
import com.youku.arch.v2.pom.BasicItemValue;
import com.youku.arch.v2.pom.property.Action;
import com.youku.arch.v2.view.AbsModel;
import com.youku.basic.util.BasicItemUtils;

public class SearchResultCardModel
    extends AbsModel<IItem>
    implements SearchResultCardContract.Model<IItem> {
  private IComponent mComponent;
  private IItem item;
  private BasicItemValue itemValue;
  private BasicComponentValue componentValue;

  @Override
  public void parseModel(IItem data) {
    item = data;
    if (item != null) {
      mComponent = item.getComponent();
    }
    if (mComponent != null) {
      componentValue = (BasicComponentValue) mComponent.getProperty();
    }
    // Called even for a null item; the getters depend on this value alone, not on the component.
    this.itemValue = BasicItemUtils.getBasicItemValue(item);
  }

  @Override
  public String getImgUrl() {
    return itemValue != null ? itemValue.img : null;
  }

  @Override
  public String getTitle() {
    return itemValue != null ? itemValue.title : null;
  }

  @Override
  public Action getAction() {
    return itemValue != null ? itemValue.action : null;
  }
}
