/*
 * Base for home components that, once the item list is built, set each item's needMarkTitle flag
 * from an allowItemTitle entry in the component's extraExtend map.
 */
package com.dalroria.android.home.component;

import com.yc.module.cms.dos.ComponentDO;
import com.yc.module.cms.dos.DataListener;
import com.yc.module.cms.dos.ItemDO;
import com.yc.module.cms.dto.ComponentDTO;

public abstract class HomeComponentDO extends ComponentDO {
    public HomeComponentDO() {
    }

    public HomeComponentDO(ComponentDTO componentDTO, DataListener dataListener) {
        super(componentDTO, dataListener);
    }



    @Override
    protected void afterItemDoListGenerate(){
        super.afterItemDoListGenerate();
        boolean allowItemTitle = true;
        if (this.componentDTO.extraExtend!=null){
            Object allowTitle = componentDTO.extraExtend.get("allowItemTitle");
            // Only an Integer equal to 0 turns the flag off. A missing map or key, or a value of
            // another type such as the string "0" or a Long, leaves it true.
            if(allowTitle instanceof Integer){
                if (0 == (int)allowTitle) {
                    allowItemTitle = false;
                }
            }
        }
        if (this.itemDOList !=null) {
            for (ItemDO itemDO : this.itemDOList){
                itemDO.needMarkTitle = allowItemTitle;
            }
        }
    }
}
