/*
 * Builds each module as a plain ModuleDO from its DTO and owning page, and is the module builder
 * registered for the "CHANNEL" key.
 */
package com.dalroria.android.cms;

import com.yc.module.cms.common.ModuleDOFactory;
import com.yc.module.cms.dos.ModuleDO;
import com.yc.module.cms.dos.PageDO;
import com.yc.module.cms.dto.ModuleDTO;

/**
 * 主要针对模块数据模型处理类
 */
public class ModuleDOFactoryImpl implements ModuleDOFactory.SubFactory {
    @Override
    public ModuleDO createModuleDO(ModuleDTO dto, int columnCount, PageDO page, boolean isImmersionHeaderModule, int rowCount) {
        return new ModuleDO(dto, page);
    }
}
