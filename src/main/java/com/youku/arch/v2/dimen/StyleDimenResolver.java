/*
 * Resolves a dimension in pixels from a style visitor, falling back to a font strategy token and
 * then to a dimen resource of the same name, with -1 meaning none was found.
 */
package com.youku.arch.v2.dimen;

import com.youku.arch.util.ResourceUtil2;
import com.youku.middlewareservice.provider.info.AppInfoProvider2;
import com.youku.responsive.util.ResponsiveUtil;
import com.youku.style.StyleVisitor;
import com.youku.token.FontStrategyTokenManager;

public class StyleDimenResolver extends DimenBase {

    public static int resolveDimen(final StyleVisitor sv, String attr) {
        int result = -1;

        boolean isResponsive = ResponsiveUtil.isResponsiveLayoutEnabled();
        if (!isResponsive && null != sv && sv.hasStyleValue(attr)) {
            result = dp2px(sv.getStyleIntValue(attr));
        }

        // Needs a strictly positive result, so a style value that converts to 0 px falls through
        // to the token and resource lookups instead of being returned.
        if (result > 0) {
            return result;
        }

        // Fall back to the token value, then to the dimen resource of the same name
        Integer integer = FontStrategyTokenManager.getInstance().getToken(AppInfoProvider2.getAppContext(), attr);
        if (null == integer) {
            int id = ResourceUtil2.getIdentifier(AppInfoProvider2.getApplication(), attr, "dimen");
            if (id > 0) {
                integer = AppInfoProvider2.getApplication().getResources().getDimensionPixelSize(id);
            }
        }
        return null == integer ? -1 : integer;
    }


}
