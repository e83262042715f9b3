/*
 * Abstract serializable model base that keeps a component's raw ItemData and its ActionBean;
 * subclasses implement parseData to derive their own fields.
 */
package com.youku.player2.plugin.newarch.mvp;

import com.youku.onepage.service.detail.action.bean.ActionBean;
import com.youku.player2.plugin.newarch.data.ItemData;

import java.io.Serializable;

public abstract class BaseModel implements Serializable {

    private ItemData itemData;
    private ActionBean actionBean;

    /**
     * Subclasses supply the parsing; this base class only stores the item and the action.
     */
    public abstract void parseData();

    public ItemData getItemData() {
        return itemData;
    }

    public void setItemData(ItemData itemData_) {
        itemData = itemData_;
    }

    public ActionBean getActionBean() {
        return actionBean;
    }

    public void setActionBean(ActionBean actionBean_) {
        actionBean = actionBean_;
    }
}
