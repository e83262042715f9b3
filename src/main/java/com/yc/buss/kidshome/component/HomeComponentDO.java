/*
 * Base class for the kidshome components: after the parent builds itemDOList, it computes one
 * needMarkTitle flag and writes that same flag to every item.
 */
package com.yc.buss.kidshome.component;

import com.yc.module.cms.dos.ComponentDO;
import com.yc.module.cms.dos.ItemDO;
import com.yc.module.cms.dos.ModuleDO;
import com.yc.module.cms.dto.ComponentDTO;

public abstract class HomeComponentDO extends ComponentDO {

    public HomeComponentDO() {
    }

    public HomeComponentDO(ComponentDTO componentDTO, ModuleDO moduleDO) {
        super(componentDTO, moduleDO);
    }

    //按配置 allowItemTitle 决定条目是否显示标题
    @Override
    protected void afterItemDoListGenerate() {
        super.afterItemDoListGenerate();
        //音频类型默认关闭，其余默认开启
        boolean needShowBars = !"AUDIO_N".equals(type) && !"AUDIO_2N".equals(type);
        if (componentDTO.extraExtend != null) {
            Object allowItemTitle = componentDTO.extraExtend.get("allowItemTitle");
            // Only an Integer of 0 or 1 overrides the type default. A missing key, another number
            // or a non-Integer value such as the string "1" keeps the default, so an AUDIO_2N
            // component with 1 shows titles while one with 2 stays hidden.
            if (allowItemTitle instanceof Integer) {
                int val = (int) allowItemTitle;
                if (val == 0) {
                    needShowBars = false;
                } else  if (val == 1) {
                    needShowBars = true;
                }
            }
        }
        if (itemDOList != null) {
            for (ItemDO itemDO : itemDOList) {
                itemDO.needMarkTitle = needShowBars;
            }
        }
    }

}
