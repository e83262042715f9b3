/*
 * Static helpers for the parent screens: loading an avatar into a rounded image, warning logs,
 * default head resources, and tracking calls. Each tracking call joins a page name and optional
 * segments, separated by dots, into a path passed to UtTracker. The two page-tracking methods
 * start the path with ParentPages.PAGE_PARENTS_V2. The two supervision methods use a plain page
 * name and also pass arg1 through.
 */
package com.dalroria.android.parent;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.yc.foundation.framework.service.ServiceManager;
import com.yc.foundation.util.AppInfo2;
import com.yc.foundation.util.Logger2;
import com.yc.sdk.business.service.IResourceService;
import com.yc.sdk.util.UtTracker;
import com.yc.sdk.widget.rounded.RoundedImageView;
import com.dalroria.android.R;

public class ParentManager {
    /**
     * 加载加头像
     */
    public static void loadAvatar(RoundedImageView headView, boolean isLogin, boolean isBoy, String avatarUrl) {
        // A remote avatar is loaded only for a logged-in user with a non-empty URL; otherwise the
        // small bundled head drawable is used.
        if (isLogin && !TextUtils.isEmpty(avatarUrl)) {
            // Clears any earlier drawable before the placeholder foreground and the URL are set.
            headView.setImageDrawable(null);
            Drawable defaultDrawable = ServiceManager.getService(IResourceService.class).getDrawableById(
                    R.drawable.child_ip_head_empty_size_72,
                    AppInfo2.getApplication().getResources());
            headView.setPlaceHoldForeground(defaultDrawable);
            headView.setImageUrl(avatarUrl);
        } else {
            headView.setImageDrawable(ServiceManager.getService(IResourceService.class).getDrawableById(
                    R.drawable.child_ip_head_small,
                    AppInfo2.getApplication().getResources()));
        }
    }

    public static void logWarning(String msg) {
        Logger2.warn("ParentManager", msg);
    }

    public static int defaultGirlHeadRes() {
        return R.drawable.child_default_head_girl_small;
    }

    public static int defaultBoyHeadRes() {
        return R.drawable.child_default_head_boy_small;
    }

    /**
     * param 是page后续的参数，以“.”来分割
     */
    public static void trackPageClick(final String clickId, String... param) {
        // Example: trackPageClick(id, "a", "b") builds PAGE_PARENTS_V2 + ".a.b". With no segments,
        // or with a null array, the path is just the page constant.
        StringBuilder builder = new StringBuilder();
        builder.append(ParentPages.PAGE_PARENTS_V2);
        if (param != null && param.length > 0) {
            for (String p : param) {
                builder.append(".");
                builder.append(p);
            }
        }
        UtTracker.sendExposureWithSpm("Page_Xkid_Parents_v2", clickId, builder.toString());
    }


    public static void trackPageExposure(final String clickId, String... param) {
        StringBuilder builder = new StringBuilder();
        builder.append(ParentPages.PAGE_PARENTS_V2);
        if (param != null && param.length > 0) {
            for (String p : param) {
                builder.append(".");
                builder.append(p);
            }
        }
        UtTracker.sendClickWithSpm("Page_Xkid_Parents_v2", clickId, builder.toString());
    }


    public static void trackClick(final String clickId, String arg1, String... param) {
        // Joins segments the same way as the page methods, but the base is the bare page name, so
        // the single segment "x" gives Page_Xkid_Parents_childsupervison_v2.x.
        StringBuilder builder = new StringBuilder();
        builder.append("Page_Xkid_Parents_childsupervison_v2");
        if (param != null && param.length > 0) {
            for (String p : param) {
                builder.append(".");
                builder.append(p);
            }
        }
        UtTracker.sendExposureWithUrl("Page_Xkid_Parents_childsupervison_v2",
                clickId,
                arg1,
                builder.toString());
    }


    public static void trackExposure(final String clickId, String arg1, String... param) {
        // Builds the path exactly as trackClick does; only the UtTracker call differs.
        StringBuilder builder = new StringBuilder();
        builder.append("Page_Xkid_Parents_childsupervison_v2");
        if (param != null && param.length > 0) {
            for (String p : param) {
                builder.append(".");
                builder.append(p);
            }
        }
        UtTracker.sendClickWithUrl("Page_Xkid_Parents_childsupervison_v2",
                clickId,
                arg1,
                builder.toString());
    }

}
