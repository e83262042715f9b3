/*
 * Adapts a bound item into the header model. parseModel must run first: it stores the item and,
 * when present, the module's BasicModuleValue property. The getters then read the item's row
 * coordinate and its tab list.
 */
package com.youku.aipartner.component.home_multi_tab.model;

import com.youku.aipartner.component.home_multi_tab.contract.SeeCartonMultiTabHeaderContract;
import com.youku.arch.v2.IItem;
import com.youku.arch.v2.IModule;
import com.youku.arch.v2.pom.BasicModuleValue;
import com.youku.arch.v2.view.AbsModel;
import com.youku.basic.pom.property.TabItemDTO;

import java.util.List;

public class SeeCartonMultiTabHeaderModel extends AbsModel<IItem> implements SeeCartonMultiTabHeaderContract.Model<IItem> {

    IItem item;
    IModule module;
    private BasicModuleValue moduleValue;

    @Override
    public void parseModel(IItem data) {
        this.item = data;
        this.module = data.getModule();
        if (module != null && module.getProperty() != null && module.getProperty() instanceof BasicModuleValue) {
            moduleValue = (BasicModuleValue) module.getProperty();
        }
    }

    @Override
    public int getModulePos() {
        return item.getCoordinate().row;
    }

    @Override
    public List<TabItemDTO.Tab> getTabs() {
        // Requires the item's property to be a TabItemDTO, otherwise the cast throws
        // ClassCastException.
        return ((TabItemDTO)item.getProperty()).tabs;
    }
}
