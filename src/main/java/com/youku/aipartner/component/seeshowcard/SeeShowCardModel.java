/*
 * Reads a see-show card's summary, image URL, title and action from the item's basic value.
 * parseModel stores the item, its component and the component's property, then fetches the basic
 * value; each getter returns the matching field or null when no basic value is held. Calling a
 * getter before parseModel therefore gives null.
 */
package com.youku.aipartner.component.seeshowcard;

import com.youku.arch.v2.IComponent;
import com.youku.arch.v2.IItem;
import com.youku.arch.v2.pom.BasicComponentValue;
import com.youku.arch.v2.pom.BasicItemValue;
import com.youku.arch.v2.pom.property.Action;
import com.youku.arch.v2.view.AbsModel;
import com.youku.basic.util.BasicItemUtils;

public class SeeShowCardModel
        extends AbsModel<IItem>
        implements SeeShowCardContract.Model<IItem> {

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
        // Fetched even for a null item; only this value feeds the four getters.
        this.itemValue = BasicItemUtils.getBasicItemValue(item);
    }

    /**
     * Returned as stored, so an item without a summary yields null here too.
     */
    @Override
    public String getSummary() {
        if (itemValue != null) {
            return itemValue.summary;
        }
        return null;
    }

    @Override
    public String getImg() {
        if (itemValue != null) {
            return itemValue.img;
        }
        return null;
    }

    @Override
    public Action getAction() {
        if (itemValue != null) {
            return itemValue.action;
        }
        return null;
    }

    @Override
    public String getTitle() {
        if (itemValue != null) {
            return itemValue.title;
        }
        return null;
    }
}
