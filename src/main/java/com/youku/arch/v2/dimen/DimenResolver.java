/*
 * Turns a dimension attribute name into pixels by trying, in order, the item's style value, an
 * integer strategy token and a dimen resource of the same name, and returns -1 when none is found.
 * resolveTokenDimen runs the same lookup without the style step.
 */
package com.youku.arch.v2.dimen;

import com.youku.arch.util.ResourceUtil2;
import com.youku.arch.v2.IItem;
import com.youku.arch.v2.support.StyleResolver;
import com.youku.middlewareservice.provider.info.AppInfoProvider2;
import com.youku.responsive.util.ResponsiveUtil;
import com.youku.style.StyleVisitor;
import com.youku.token.IntegerStrategyTokenManager;

public class DimenResolver extends DimenBase {
    public static int resolveDimen(final IItem item, String attr) {
        return resolveStyleDimen(StyleResolver.resolveStyle(item), attr);
    }

    /**
     * Whether resolveDimen finds a value for attr (style, token or dimen resource).
     */
    public static boolean hasDimen(final IItem item, String attr) {
        // A resolved 0 counts as found; only the -1 sentinel means absent.
        return resolveDimen(item, attr) >= 0;
    }

    public static int resolveStyleDimen(final StyleVisitor sv, String attr) {
        int result = -1;
        boolean isResponsive = ResponsiveUtil.isResponsiveLayoutEnabled();
        // Style values are skipped whenever responsive layout is enabled, which leaves the token
        // or the resource to decide. A style value is in dp and goes through the cached dp2px. A
        // style value of 0 yields 0, which passes the >= 0 check and is returned without
        // consulting tokens.
        if (!isResponsive && null != sv && sv.hasStyleValue(attr)) {
            result = dp2px(sv.getStyleIntValue(attr));
        }

        if (result >= 0) {
            return result;
        }

        // Fall back to the token value, then to the dimen resource of the same name
        Integer integer = IntegerStrategyTokenManager.getInstance().getToken(AppInfoProvider2.getAppContext(), attr);
        if (null == integer) {
            int id = ResourceUtil2.getIdentifier(AppInfoProvider2.getApplication(), attr, "dimen");
            if (id > 0) {
                // getDimensionPixelSize already yields whole pixels, so resource values need no dp
                // conversion.
                integer = AppInfoProvider2.getApplication().getResources().getDimensionPixelSize(id);
            }
        }
        return null == integer ? -1 : integer;
    }

    public static int resolveTokenDimen(String attr) {
        Integer integer = IntegerStrategyTokenManager.getInstance().getToken(AppInfoProvider2.getAppContext(), attr);
        if (null == integer) {
            int id = ResourceUtil2.getIdentifier(AppInfoProvider2.getApplication(), attr, "dimen");
            if (id > 0) {
                integer = AppInfoProvider2.getApplication().getResources().getDimensionPixelSize(id);
            }
        }
        return null == integer ? -1 : integer;
    }

}
