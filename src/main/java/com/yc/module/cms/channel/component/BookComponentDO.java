/*
 * Base for book components that only fixes the normal view type at 1006, which subclasses inherit
 * unless they override it.
 */
package com.yc.module.cms.channel.component;

import com.yc.module.cms.dos.ComponentDO;
import com.yc.module.cms.dos.ModuleDO;
import com.yc.module.cms.dto.ComponentDTO;

public abstract class BookComponentDO extends ComponentDO {
    public BookComponentDO(ComponentDTO dto, ModuleDO moduleDO) {
        super(dto, moduleDO);
    }

    @Override
    public int getNormalViewType() {
        return 1006;
    }
}
