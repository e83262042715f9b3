/*
 * Static helpers for the CMS layer cover several jobs. They filter components by validity and
 * widen the bottom margin of a sub-adapter's layout. They also validate page, module, component
 * and item DTOs. Each check reports the first problem it finds and returns false, and
 * reportCmsError is the shared path to the error monitor service. checkHistoryModuleExists uses
 * the same path to flag a module list in which no module has a special component.
 */
package com.yc.module.cms.util;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.MarginLayoutHelper;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.foundation.util.ListUtil;
import com.yc.foundation.util.Logger2;
import com.yc.module.cms.dos.ComponentDO;
import com.yc.module.cms.dos.ModuleDO;
import com.yc.module.cms.dto.ComponentDTO;
import com.yc.module.cms.dto.ItemDTO;
import com.yc.module.cms.dto.ModuleDTO;
import com.yc.module.cms.dto.PageDTO;
import com.yc.module.cms.view.SubAdapter;
import com.yc.sdk.SdkServiceLocator;
import com.yc.sdk.base.LayoutDimens;
import com.yc.sdk.business.service.IAccount;
import com.yc.sdk.business.service.IKennelErrorMonitorService;

import java.util.List;

public class CmsHelper {

    @SuppressWarnings("WeakerAccess")
    public static boolean defaultSpacing = true;

    @SuppressWarnings({"WeakerAccess", "unused"})
    public static boolean strictMode;

    public static boolean debugEnabled;

    /**
     * When false, the module, component and item checks return true without inspecting anything;
     * checkPageValid does not read this flag.
     */
    private static boolean validationEnabled = true;

    /**
     * Keeps only the components accepted by ComponentDO.VALID_FILTER.
     */
    public static List<ComponentDO> filterValidComponents(List<ComponentDO> list) {
        return ListUtil.filter(list, ComponentDO.VALID_FILTER);
    }

    /**
     * Only margin helpers are changed: cardPadding14 is added on top of their bottom margin.
     */
    public static void adjustLayoutSpacing(SubAdapter subAdapter) {
        // The margin is added to rather than set, so each call on the same helper raises its
        // bottom margin by another cardPadding14.
        LayoutHelper layoutHelper = subAdapter.onCreateLayoutHelper();
        if (layoutHelper instanceof MarginLayoutHelper) {
            MarginLayoutHelper offsetHelper = (MarginLayoutHelper) layoutHelper;
            offsetHelper.setMarginBottom(offsetHelper.getMarginBottom() + LayoutDimens.cardPadding14);
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // Validation
    ///////////////////////////////////////////////////////////////////////////

    public static boolean checkPageValid(PageDTO dto, String logs, String tag, String uuid) {
        // This check runs regardless of validationEnabled. The module list is tested before the
        // node list, so when both are empty only the module-list error is logged and reported,
        // under the key logs:tag with the uuid on a second line.
        if (ListUtil.isEmpty(dto.moduleList)) {
            Logger2.e(logs, "moduleList is Empty");
            reportCmsError(logs + ":" + tag, "moduleList is Empty\n" + uuid);
            return false;
        }
        if (ListUtil.isEmpty(dto.nodeList)) {
            Logger2.e(logs, "nodeList is Empty");
            reportCmsError(logs + ":" + tag, "nodeList is Empty\n" + uuid);
            return false;
        }
        return true;
    }

    public static boolean checkModuleValid(ModuleDTO dto, String logs) {
        if (!validationEnabled) {
            return true;
        }
        // A null dto or an empty components list fails, and the report includes the DTO's toString
        // for context.
        if (dto == null) {
            reportCmsError(logs, "ModuleDTO = null");
            return false;
        }

        if (ListUtil.isEmpty(dto.components)) {
            reportCmsError(logs, "ModuleDTO.components is empty\n" + dto.toString());
            return false;
        }
        return true;
    }

    public static boolean checkComponentValid(ComponentDTO dto, String logs) {
        if (!validationEnabled) {
            return true;
        }
        // The checks run in order: null, then extraExtend, then itemResult. The first missing one
        // decides both the report text and the false result.
        if (dto == null) {
            reportCmsError(logs, "ComponentDTO = null");
            return false;
        }
        if (dto.extraExtend == null) {
            reportCmsError(logs, "ComponentDTO.extraExtend = null\n" + dto.toString());
            return false;
        }
        if (dto.itemResult == null) {
            reportCmsError(logs, "ComponentDTO.itemResult = null\n" + dto.toString());
            return false;
        }
        return true;
    }

    public static boolean checkItemValid(ItemDTO dto, String logs) {
        if (!validationEnabled) {
            return true;
        }
        // Items follow the same order: null, then extraExtend, then action.
        if (dto == null) {
            reportCmsError(logs, "ItemDTO = null");
            return false;
        }
        if (dto.extraExtend == null) {
            reportCmsError(logs, "ItemDTO.extraExtend = null\n" + dto.toString());
            return false;
        }
        if (dto.action == null) {
            reportCmsError(logs, "ItemDTO.action = null\n" + dto.toString());
            return false;
        }
        return true;
    }

    public static void reportCmsError(String logs, String uuid) {
        // Errors reach the kernel error monitor only when isXXYK is true; otherwise this method
        // does nothing.
        if (SdkServiceLocator.isXXYK()) {
            ServiceManager.getService(IKennelErrorMonitorService.class).reportCMSKernelErrorMonitor(logs, uuid);
        }
    }

    /** Reports an error when none of the given modules contains the history component. */
    public static void checkHistoryModuleExists(List<ModuleDO> moduleDOList) {
        // A null or empty module list reports nothing. Otherwise the loop stops at the first
        // module with a special component. Only when none has one is an error reported and logged,
        // together with the ytid, utdid and login flag.
        if (ListUtil.isNotEmpty(moduleDOList)) {
            boolean flag = false;
            for (ModuleDO moduleDO : moduleDOList) {
                if (moduleDO.hasSpecialComponent()) {
                    flag = true;
                    break;
                }
            }
            if (!flag) {
                String utdid = SdkServiceLocator.getUtdid();
                String ytid = ServiceManager.getService(IAccount.class).getYtid();
                String isLogin = String.valueOf(SdkServiceLocator.isLogin());
                String logs = "ytid:" + ytid + " utdid:" + utdid + " isLogin:" + isLogin;
                reportCmsError("checkHisToryModule", logs + " this home first page don't have historyModule");
                CmsLog.log("checkHisToryModule", logs + " this home first page don't have historyModule");
            }
        }
    }
}
