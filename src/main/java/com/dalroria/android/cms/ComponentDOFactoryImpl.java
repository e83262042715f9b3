/*
 * Turns a component type string (homer) into the matching component model, built from the DTO and
 * its parent module. It returns null when the type is unknown or a flag switches that component
 * off, and it logs every call before dispatching.
 */
package com.dalroria.android.cms;

import com.yc.module.cms.channel.component.Audio3NComponentDO;
import com.yc.module.cms.channel.component.AwardBookComponentDO;
import com.yc.module.cms.channel.component.BannerComponentDO;
import com.yc.module.cms.channel.component.BookHistoryDO;
import com.yc.module.cms.channel.component.BoyLikeComponentDO;
import com.yc.module.cms.channel.component.BrandComponentDO;
import com.yc.module.cms.channel.component.NewBookComponentDO;
import com.yc.module.cms.channel.component.PopularComponentDO;
import com.yc.module.cms.channel.component.UsuallyComponentDO;
import com.yc.module.cms.channel.component.VideoHistoryDO;
import com.yc.module.cms.dos.ComponentDO;
import com.yc.module.cms.dos.ModuleDO;
import com.yc.module.cms.dos.TitleComponentDO;
import com.yc.module.cms.dto.ComponentDTO;
import com.yc.module.cms.util.CmsHelper;
import com.yc.module.cms.util.CmsLog;
import com.yc.module.simplebase.SimpleBaseFlags;

/**
 * 主要是将新的组件数据模型的括建方法
 */
public class ComponentDOFactoryImpl implements com.yc.module.cms.common.ComponentDOFactory.SubFactory {
    @Override
    public ComponentDO createComponentDO(ComponentDTO dto, ModuleDO moduleDO, String homer) {
        CmsLog.log("ComponentFactory", "type=" + homer);
        // Switching on a String throws NullPointerException when homer is null, and matching is
        // exact and case-sensitive.
        switch (homer) {
            case "COMPONENT_TITLE":
                // When hideTitle is set, both title types yield null instead of a model. The title
                // model is the only one that also receives homer, so one class serves both title
                // types.
                if (SimpleBaseFlags.hideTitle) {
                    return null;
                }
                return new TitleComponentDO(dto, moduleDO, homer);
            case "MODULE_TITLE":
                if (SimpleBaseFlags.hideTitle) {
                    return null;
                }
                return new TitleComponentDO(dto, moduleDO, homer);
            case "CHILD_BASE_BANNER":
                return new BannerComponentDO(dto, moduleDO);
            case "CHILD_VIDEO_HISTORY":
                // In strict mode the video history component is dropped entirely.
                if (CmsHelper.strictMode) return null;
                return new VideoHistoryDO(dto, moduleDO);
            case "CHILD_VIDEO_BIG_TRANSVERSE":
                return new BoyLikeComponentDO(dto, moduleDO);
            case "CHILD_VIDEO_BIG_VERTICAL":
                return new PopularComponentDO(dto, moduleDO);
            case "CHILD_VIDEO_FEEDS":
                return new UsuallyComponentDO(dto, moduleDO);
            case "CHILD_BOOK_HISTORY":
                return new BookHistoryDO(dto, moduleDO);
            case "CHILD_BOOK_PRIZE":
                return new AwardBookComponentDO(dto, moduleDO);
            // The series and usually book types are built with the same model class.
            case "CHILD_BOOK_SERIES":
                return new NewBookComponentDO(dto, moduleDO);
            case "CHILD_BOOK_USUALLY":
                return new NewBookComponentDO(dto, moduleDO);
            case "CHILD_BRAND":
                return new BrandComponentDO(dto, moduleDO);
            case "AUDIO_3N":
                return new Audio3NComponentDO(dto, moduleDO);
        }
        // Any type not listed above falls through to here, so callers get null and no component
        // for it.
        return null;
    }


}
