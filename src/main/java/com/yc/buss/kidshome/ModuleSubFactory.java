/*
 * Chooses the module class for each module DTO. The first module of a level-1 page that has
 * history becomes HistoryModuleDo. Otherwise an "AGE" module becomes AgeModuleDo, and everything
 * else becomes a plain ModuleDO.
 */
package com.yc.buss.kidshome;

import com.yc.module.cms.common.ModuleDOFactory;
import com.yc.module.cms.dos.ModuleDO;
import com.yc.module.cms.dos.PageDO;
import com.yc.module.cms.dto.ModuleDTO;

public class ModuleSubFactory implements ModuleDOFactory.SubFactory {
    @Override
    public ModuleDO createModuleDO(ModuleDTO moduleDTO, int pageLevel, PageDO ownerPage, boolean hasHistory, int historyPosition) {
        // The history check is tested first, so an "AGE" module in history position 0 on a level-1
        // page becomes HistoryModuleDo, not AgeModuleDo.
        if (pageLevel == 1 && hasHistory && historyPosition == 0) {
            return new HistoryModuleDo(moduleDTO, ownerPage);
        } else if ("AGE".equals(moduleDTO.type)) {
            // 年龄模块
            return new AgeModuleDo(moduleDTO, ownerPage);
        } else {
            return new ModuleDO(moduleDTO, ownerPage);
        }
    }
}
