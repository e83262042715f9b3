/*
 * Maps a component type string from page data to the matching kids-home component object. It
 * returns null both for unknown types and for cases that are deliberately suppressed, so callers
 * see no difference between the two. The video components also receive whether their owning module
 * is of type "AGE". The history component is skipped when the owning page's data came from local
 * storage. Both title types are skipped while the global SimpleBaseFlags.hideTitle flag is set.
 */
package com.yc.buss.kidshome;

import com.yc.buss.kidshome.component.Audio_1NDo;
import com.yc.buss.kidshome.component.Audio_2NDo;
import com.yc.buss.kidshome.component.BookMyAccountDo;
import com.yc.buss.kidshome.component.BookSeriesDo;
import com.yc.buss.kidshome.component.Book_1NDo;
import com.yc.buss.kidshome.component.Book_2NDo;
import com.yc.buss.kidshome.component.HomeAgeTitleDo;
import com.yc.buss.kidshome.component.HomeStarDo;
import com.yc.buss.kidshome.component.HomeVideoHistoryDo;
import com.yc.buss.kidshome.component.StarListDo;
import com.yc.buss.kidshome.component.Star_2NDo;
import com.yc.buss.kidshome.component.Theme_2NDo;
import com.yc.buss.kidshome.component.Video_1NDo;
import com.yc.buss.kidshome.component.Video_2NDo;
import com.yc.module.cms.common.ComponentDOFactory;
import com.yc.module.cms.dos.ComponentDO;
import com.yc.module.cms.dos.HomeTitleComponentDO;
import com.yc.module.cms.dos.PageLoadState;
import com.yc.module.cms.dos.ModuleDO;
import com.yc.module.cms.dto.ComponentDTO;
import com.yc.module.common.searchv2.SearchHistoryDo;
import com.yc.module.simplebase.SimpleBaseFlags;

public class ComponentSubFactory implements ComponentDOFactory.SubFactory {
    @Override
    public ComponentDO createComponentDO(ComponentDTO componentDTO, ModuleDO moduleDO, String type) {
        // A switch on a String throws NullPointerException when type is null, so callers must pass
        // a non-null type.
        switch (type) {
            case "BOOK_N":
                return new Book_1NDo(componentDTO, moduleDO);
            case "BOOK_SERIES":
                return new BookSeriesDo(componentDTO, moduleDO);
            case "AGETITLE": //年龄组title
                return new HomeAgeTitleDo(componentDTO, moduleDO);
            case "CHILD_STAR_LIST": //明星区
                return new StarListDo(componentDTO, moduleDO);
            case "VIDEO_1_N":
                // The third argument is true only when the owning module's DTO type equals "AGE"
                // (see isAgeModule); the same check is applied to VIDEO_2N below.
                return new Video_1NDo(componentDTO, moduleDO, isAgeModule(moduleDO));
            case "VIDEO_2N":
                return new Video_2NDo(componentDTO, moduleDO, isAgeModule(moduleDO));
            case "HOME_VIEDEO_HISTORY":
                // A null loadState is treated as not loaded locally, so the history component is
                // still created in that case.
                PageLoadState loadState = moduleDO.getOwner().loadState;
                if (loadState != null && loadState.isFromLocal) {
                    // 若使用本地数据，则不创建历史记录组件
                    return null;
                }
                return new HomeVideoHistoryDo(componentDTO, moduleDO);
            case "BOOK_2N":
                return new Book_2NDo(componentDTO, moduleDO);
            case "STAR_2N":
                return new Star_2NDo(componentDTO, moduleDO);// 宫格式样的明星区
            case "STAR":
                return new HomeStarDo(componentDTO, moduleDO);
            case "THEME_2N":
                return new Theme_2NDo(componentDTO, moduleDO);
            case "AUDIO_N":
                return new Audio_1NDo(componentDTO, moduleDO);
            case "AUDIO_2N":
                return new Audio_2NDo(componentDTO, moduleDO);
            case "SEARCH_HISTORY":
                return new SearchHistoryDo(componentDTO, moduleDO);
            // Both title types share one branch, and the raw type string is handed to the
            // constructor unchanged.
            case "COMPONENT_TITLE":
            case "MODULE_TITLE":
                if(SimpleBaseFlags.hideTitle){
                    return null;
                }
                return new HomeTitleComponentDO(componentDTO, moduleDO,type);
            case "SQUARE":
                return new BookMyAccountDo(componentDTO, moduleDO);
            // Any type not listed above yields null, with no error.
            default:
                return null;
        }
    }

    /**
     * Putting the literal first makes a null type field simply compare false; moduleDO and its DTO
     * must still be non-null.
     */
    private boolean isAgeModule(ModuleDO moduleDO) {
        return "AGE".equals(moduleDO.getModuleDTO().type);
    }
}
